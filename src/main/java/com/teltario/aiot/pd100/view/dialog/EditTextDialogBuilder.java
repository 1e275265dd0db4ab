/*
 * Builds an alert dialog with a title and a text field, and checks the input as it changes against
 * a maximum length and a list of blocked values. When a check fails, a warning appears, is
 * announced for accessibility, and the positive button is disabled; when the input passes, the
 * warning hides and the button is enabled. The builder itself is the TextWatcher, attached the
 * first time setMaxLength or setBlockList is called; show applies the length filter and captures
 * the positive button.
 */
package com.teltario.aiot.pd100.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.utils.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class EditTextDialogBuilder extends AlertDialog.Builder implements TextWatcher {
    private static final String TAG = "EditTextDialogBuilder";

    public final View contentView;
    public final EditText editText;
    public final TextView warningView, titleView;

    /**
     * Null until show returns, so warnings raised earlier change only the warning view.
     */
    public Button positiveButton;
    public String title;
    public String maxLengthMessage, blockListMessage;
    /**
     * 0 means no length limit.
     */
    public int maxLength;
    public List<String> blockList = new ArrayList<>();
    /**
     * Keeps the builder from being added as a listener twice when both setMaxLength and
     * setBlockList are called.
     */
    public boolean textWatcherAdded = false;

    @SuppressLint("InflateParams")
    public EditTextDialogBuilder(@NonNull Context context) {
        super(context, R.style.general_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_view_with_edittext, null);
        editText = contentView.findViewById(R.id.dialog_edittext_edittext);
        warningView = contentView.findViewById(R.id.dialog_edittext_warning);
        titleView = contentView.findViewById(R.id.dialog_edittext_title);

        AccessibilityUtils.setTextDelegate(titleView);
        AccessibilityUtils.setTextDelegate(warningView);
    }

    public final void dismissWarning() {
        Log.d(TAG, "dismissWarning: ");
        if (positiveButton != null) {
            positiveButton.setEnabled(true);
        }
        warningView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d(TAG, "afterTextChanged: ");
        // The length check runs first, so text that is both too long and blocked shows only the
        // length message. Blocked values match only as whole strings by equals: blocking "abc"
        // does not catch "abcd" or "ABC".
        if (maxLength != 0 && s.length() > this.maxLength) {
            showWarning(this.maxLengthMessage);
        } else if (blockList.contains(s.toString())) {
            showWarning(blockListMessage);
        } else {
            dismissWarning();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing
    }

    public final void showWarning(String message) {
        Log.d(TAG, "showWarning: " + message);
        if (positiveButton != null) {
            positiveButton.setEnabled(false);
        }
        warningView.setText(message);
        warningView.setVisibility(View.VISIBLE);

        AccessibilityUtils.sendAnnouncement(warningView.getContext(), message);
    }

    /**
     * setBlockList to editText
     *
     * @param blockList        strings that are not allowed as input
     * @param warningMessage warning message shown when the input matches an entry
     */
    public EditTextDialogBuilder setBlockList(List<String> blockList,
                                              String warningMessage) {
        this.blockListMessage = warningMessage;
        // Replaces any earlier list rather than adding to it; the new entries are checked at the
        // next text change, not against text already entered.
        this.blockList = blockList;

        if (!textWatcherAdded) {
            textWatcherAdded = true;
            editText.addTextChangedListener(this);
        }
        return this;
    }

    public EditTextDialogBuilder setHint(String hint) {
        this.editText.setHint(hint);
        return this;
    }

    /**
     * Set max length and add TextWatcher
     *
     * @param length           int
     * @param warningMessage warning message when user input over length
     */
    public EditTextDialogBuilder setMaxLength(int length,
                                              String warningMessage) {
        this.maxLength = length;
        this.maxLengthMessage = warningMessage;
        if (!textWatcherAdded) {
            textWatcherAdded = true;
            editText.addTextChangedListener(this);
        }
        return this;
    }

    /**
     * Setting text after a check is attached runs afterTextChanged at once, so prefilled text can
     * raise a warning before show.
     */
    public EditTextDialogBuilder setText(String text) {
        this.editText.setText(text);
        return this;
    }

    @Override
    public AlertDialog show() {
        titleView.setText(this.title);
        if (this.maxLength != 0) {
            // The filter allows one character beyond maxLength so the over-length warning can
            // appear: with maxLength 10 the field accepts 11 characters, the 11th shows the
            // warning and disables the button, and a 12th is rejected.
            editText.setFilters(
                    new InputFilter[]{new InputFilter.LengthFilter(
                            this.maxLength + 1)});
        }
        setView(contentView);
        AlertDialog dialog = super.show();

        // The button exists only after show, so a warning raised before this (e.g. by prefilled
        // text) disables it here.
        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setEnabled(warningView.getVisibility() != View.VISIBLE);
        return dialog;
    }

    @Override
    public EditTextDialogBuilder setTitle(int titleId) {
        this.title = getContext().getString(titleId);
        return this;
    }

    @Override
    public EditTextDialogBuilder setTitle(@Nullable CharSequence titleStr) {
        title = (titleStr != null) ? titleStr.toString() : "";
        return this;
    }
}
