/*
 * Builds a text dialog with a title, an optional title icon, a message, two numbered lines and a
 * closing message. The setters only store values, and resource ids are turned into strings at once
 * through the builder's context. show() inflates a fresh binding and copies the title in. It hides
 * each empty section, gives the root view one spoken description of the body, sets it as the
 * dialog view and lets the base builder create and show the dialog. The view is built inside
 * show(), so each call makes its own view from the current field values.
 */
package com.teltario.aiot.pd100.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.DialogTextWithNumberBinding;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;

public class TextDialogWithNumberBuilder extends AlertDialog.Builder {

    public String title;
    public String message;
    public String numberMessage1;
    public String numberMessage2;
    public String belowMessage;

    /**
     * Drawable shown before the title; 0, the field's default, means no icon, and the padding is
     * then ignored too.
     */
    @DrawableRes
    public int titleDrawable;
    /**
     * Gap between icon and title in dp, turned into pixels in show(); 0 leaves the view's existing
     * padding.
     */
    @Dimension(unit = Dimension.DP)
    public int titleDrawablePadding;

    @SuppressLint("InflateParams")
    public TextDialogWithNumberBuilder(@NonNull Context context) {
        super(context, R.style.general_dialog);
    }

    @Override
    public TextDialogWithNumberBuilder setTitle(@Nullable CharSequence title) {
        // A null title is stored as "" and shows as blank text.
        this.title = title != null ? title.toString() : "";
        return this;
    }

    @Override
    public TextDialogWithNumberBuilder setTitle(int titleId) {
        // Resolved here, so a later call of either setTitle form simply overwrites it.
        this.title = getContext().getString(titleId);
        return this;
    }

    @Override
    public TextDialogWithNumberBuilder setMessage(@Nullable CharSequence message) {
        // A null message becomes "", which show() treats as empty and hides the message view.
        this.message = message != null ? message.toString() : "";
        return this;
    }

    @Override
    public TextDialogWithNumberBuilder setMessage(int messageId) {
        this.message = getContext().getString(messageId);
        return this;
    }

    /**
     * Both numbered lines are set together and only from resource ids, not from plain text.
     */
    public TextDialogWithNumberBuilder setNumberMessages(int numberMessage1Id, int numberMessage2Id) {
        this.numberMessage1 = getContext().getString(numberMessage1Id);
        this.numberMessage2 = getContext().getString(numberMessage2Id);
        return this;
    }

    public TextDialogWithNumberBuilder setBelowMessage(int messageBelowId) {
        this.belowMessage = getContext().getString(messageBelowId);
        return this;
    }

    public TextDialogWithNumberBuilder setTitleDrawable(@DrawableRes int titleDrawable, @Dimension(unit = Dimension.DP) int titleDrawablePadding) {
        this.titleDrawable = titleDrawable;
        this.titleDrawablePadding = titleDrawablePadding;
        return this;
    }

    @Override
    public AlertDialog show() {
        DialogTextWithNumberBinding binding = DialogTextWithNumberBinding.inflate(LayoutInflater.from(getContext()));
        binding.dialogTitle.setText(title);
        if (0 != titleDrawable) {
            // The icon goes in the first slot; the three zeros leave the other sides without a
            // drawable.
            binding.dialogTitle.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, 0, 0, 0);
            if (0 != titleDrawablePadding) {
                // multiply density, then truncate: 8dp at density 2.75 gives 22px
                final float scale = getContext().getResources().getDisplayMetrics().density;
                int paddingPixel = (int) (titleDrawablePadding * scale);
                binding.dialogTitle.setCompoundDrawablePadding(paddingPixel);
            }
        }
        if (TextUtils.isEmpty(message)){
            binding.dialogMessage.setVisibility(View.GONE);
        } else {
            binding.dialogMessage.setText(message);
        }
        // An empty numbered line hides its text and its number image together, so no number is
        // left standing alone.
        if (TextUtils.isEmpty(numberMessage1)) {
            binding.dialogNumberText1Text.setVisibility(View.GONE);
            binding.dialogNumberText1Image.setVisibility(View.GONE);
        } else {
            binding.dialogNumberText1Text.setText(numberMessage1);
        }
        if (TextUtils.isEmpty(numberMessage2)) {
            binding.dialogNumberText2Text.setVisibility(View.GONE);
            binding.dialogNumberText2Image.setVisibility(View.GONE);
        } else {
            binding.dialogNumberText2Text.setText(numberMessage2);
        }
        // The closing message follows the same rule: null or empty hides the view instead of
        // showing blank space.
        if (TextUtils.isEmpty(belowMessage)) {
            binding.dialogMessageBelow.setVisibility(View.GONE);
        } else {
            binding.dialogMessageBelow.setText(belowMessage);
        }
        // The root is made a node for accessibility so it can carry the description below; the
        // title is not part of that description.
        binding.getRoot().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Builds one spoken string for the whole dialog: message, then "1" and the first numbered
        // line, then "2" and the second, then the closing message. An empty part is replaced by ""
        // so it adds nothing.
        binding.getRoot().setContentDescription(String.format("，%s，1，%s，2，%s，%s",
                TextUtils.isEmpty(message) ? "" : message,
                TextUtils.isEmpty(numberMessage1) ? "" : numberMessage1,
                TextUtils.isEmpty(numberMessage2) ? "" : numberMessage2,
                TextUtils.isEmpty(belowMessage) ? "" : belowMessage));
        AccessibilityUtils.setTextDelegate(binding.getRoot());

        setView(binding.getRoot());
        // super.show() creates the dialog from the builder, shows it and returns it.
        return super.show();
    }
}
