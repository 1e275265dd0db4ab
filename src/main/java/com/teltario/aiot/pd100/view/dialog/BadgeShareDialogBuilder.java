/*
 * Builds an alert dialog that shows a badge's image, title and message in its own inflated layout
 * instead of the builder's standard title and message. setBadge or the setters store the values in
 * fields; show writes them into the layout and sets it as the dialog view just before showing.
 */
package com.teltario.aiot.pd100.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.BadgeUtils;

public class BadgeShareDialogBuilder extends AlertDialog.Builder {

    public final Context context;
    public final View contentView;
    public String title;
    public String message;
    public int image;

    @SuppressLint("InflateParams")
    public BadgeShareDialogBuilder(@NonNull Context context) {
        super(context, R.style.general_dialog);
        this.context = context;
        // Inflated once with no parent, so the same view is filled again on each call to show.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_badge_share, null);
    }

    public BadgeShareDialogBuilder setBadge(BadgeUtils.Badge badge) {
        setImage(badge.getShareBadgeResId());
        // The title formats badge_share_title with the badge's own title text, and the message
        // formats the badge's share string with its threshold as the argument.
        setTitle(context.getString(R.string.badge_share_title, context.getString(badge.getTitleResId())));
        setMessage(context.getString(badge.getShareBadgeStringResId(), badge.getThreshold()));
        return this;
    }

    @Override
    public AlertDialog show() {
        ((TextView) contentView.findViewById(R.id.badge_share_title))
                .setText(title);
        ((TextView) contentView.findViewById(R.id.badge_share_content))
                .setText(message);
        ((ImageView) contentView.findViewById(R.id.badge_share_image))
                .setImageResource(image);
        setView(contentView);
        return super.show();
    }

    public void setImage(int image) {
        this.image = image;
    }

    // Overridden builder methods
    @Override
    public BadgeShareDialogBuilder setMessage(int messageId) {
        // The text is kept in fields for the custom layout instead of being passed to the base
        // builder, so the dialog's standard title and message stay empty.
        message = getContext().getString(messageId);
        return this;
    }

    @Override
    public BadgeShareDialogBuilder setTitle(int titleId) {
        title = getContext().getString(titleId);
        return this;
    }

    @Override
    public BadgeShareDialogBuilder setMessage(@Nullable CharSequence content) {
        // A null CharSequence is stored as an empty string, so the layout shows an empty line.
        message =  (content != null) ? content.toString() : "";
        return this;
    }

    @Override
    public BadgeShareDialogBuilder setTitle(@Nullable CharSequence titleStr) {
        title =  (titleStr != null) ? titleStr.toString() : "";
        return this;
    }
}
