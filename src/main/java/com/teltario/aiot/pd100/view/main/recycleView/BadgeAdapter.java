/*
 * Binds an array of badges to rows inflated from badge_item, each with a title, an image and a
 * condition line filled with the badge's threshold and drawn with a stroked span. The Context
 * comes from the parent in onCreateViewHolder and is reused by binding and by the share dialog, so
 * binding relies on a holder having been created first. Tapping a row opens a share dialog for any
 * badge that is not an UnknownBadge. That dialog's Share button screenshots the dialog's share
 * layout through PD100Helper. Unknown badges are announced as images and the others as buttons.
 */
package com.teltario.aiot.pd100.view.main.recycleView;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;
import com.teltario.aiot.pd100.utils.BadgeUtils;
import com.teltario.aiot.pd100.utils.PD100Helper;
import com.teltario.aiot.pd100.utils.StrokedTextSpan;
import com.teltario.aiot.pd100.view.dialog.BadgeShareDialogBuilder;

public class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.ViewHolder> {
    public BadgeUtils.Badge[] badges;
    public Context context;

    /**
     * Takes the dialog's window and the badge_share_layout view inside it and hands both to
     * PD100Helper for the screenshot-and-share step.
     */
    private void shareBadge(AlertDialog dialog, final View v) {
        PD100Helper.getScreenShotAndShare(context, dialog.getWindow(), dialog.getWindow().findViewById(R.id.badge_share_layout));
    }

    private void showShareDialog(final int position, final View v) {
        if (!(badges[position] instanceof BadgeUtils.UnknownBadge)) {
            AlertDialog dialog = new BadgeShareDialogBuilder(context)
                    .setBadge(badges[position])
                    .setCancelable(false)
                    .setNegativeButton(context.getString(R.string.badge_share_next_time), null)
                    .setPositiveButton(context.getString(R.string.badge_share_share), null)
                    .show();
            // Setting the Share listener on the button after show(), rather than through
            // setPositiveButton, keeps the dialog open when Share is tapped. The "next time"
            // button, with its null listener, just dismisses the dialog, and setCancelable(false)
            // stops it closing on back or an outside tap.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((view -> shareBadge(dialog, view)));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView conditionView;
        public final ImageView imageView;
        public final ViewGroup layout;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.badge_name);
            conditionView = view.findViewById(R.id.badge_condition);
            imageView = view.findViewById(R.id.badge_img);
            layout = view.findViewById(R.id.badge_layout);
        }
    }

    public BadgeAdapter(BadgeUtils.Badge[] badges) {
        this.badges = badges;
    }

    @NonNull
    @Override
    public BadgeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder and showShareDialog, which have no parent to read it from.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.badge_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BadgeAdapter.ViewHolder holder, final int position) {
        holder.nameView.setText(badges[position].getTitleResId());
        holder.imageView.setImageResource(badges[position].getImageResId());

        // The condition string resource is formatted with the badge's threshold. The whole text
        // then gets a StrokedTextSpan built from the badge's border color, 1 and mainWhite.
        SpannableString txt = new SpannableString(context.getString(badges[position].getConditionStringResId(), badges[position].getThreshold()));
        txt.setSpan(new StrokedTextSpan(context.getColor(badges[position].getBorderColorId()), 1, context.getColor(R.color.mainWhite)), 0, txt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        holder.conditionView.setText(txt, TextView.BufferType.SPANNABLE);
        holder.conditionView.setBackgroundResource(badges[position].getConditionResId());

        // position is captured at bind time. For an UnknownBadge the click still reaches
        // showShareDialog, but nothing is shown.
        holder.layout.setOnClickListener(view -> showShareDialog(position, view));

        // Accessibility
        if (badges[position] instanceof BadgeUtils.UnknownBadge) {
            AccessibilityUtils.setImageDelegate(holder.itemView);
            holder.itemView.setContentDescription(holder.itemView.getContext().getString(R.string.badge_unknown_description, holder.conditionView.getText()));
        } else {
            AccessibilityUtils.setButtonDelegate(holder.itemView);
            // Known badges are read as the condition, then the name, joined by a full-width comma.
            holder.itemView.setContentDescription(holder.conditionView.getText().toString() + "，" + holder.nameView.getText().toString());
        }
    }

    public int getItemCount() {
        return badges.length;
    }

    /**
     * Only swaps the array; the caller must notify the adapter for the rows to update.
     */
    public void setBadges(BadgeUtils.Badge[] badges) {
        this.badges = badges;
    }
}
