/*
 * Builds an alert dialog with a title, message, hint and an optional checkbox whose state is saved
 * to an SPRepository preference on each change. The setters store strings in fields. show binds
 * them into the inflated layout, hides the checkbox when it has no text, attaches the save
 * listener and sets the layout as the dialog view.
 */
package com.teltario.aiot.pd100.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.databinding.DialogTextWithCheckboxBinding;
import com.teltario.aiot.pd100.repository.SPRepository;

public class CheckboxDialogBuilder extends AlertDialog.Builder {

    public final DialogTextWithCheckboxBinding binding;
    public String title;
    public String message;
    public String hint;
    public String checkboxText;
    public String preferenceKey;
    public SPRepository preferences;

    @SuppressLint("InflateParams")
    public CheckboxDialogBuilder(@NonNull Context context) {
        super(context, R.style.general_dialog);
        // Inflated once per builder and reused by each show.
        binding = DialogTextWithCheckboxBinding.inflate(LayoutInflater.from(context));
    }

    private void saveCheckedState(CompoundButton buttonView, boolean isChecked) {
        // With no repository or an empty key, the checkbox still toggles but nothing is stored;
        // otherwise the value is written on every toggle, not only when the dialog closes.
        if (preferences == null || TextUtils.isEmpty(preferenceKey)) return;

        preferences.setPrefBoolean(preferenceKey, isChecked);
    }

    /**
     * Set SPRepository and SPRepository key
     *
     * @param sp            SPRepository
     * @param preferenceKey SPRepository key
     */
    public CheckboxDialogBuilder setPreference(SPRepository sp, String preferenceKey) {
        this.preferenceKey = preferenceKey;
        this.preferences = sp;
        return this;
    }


    @Override
    public AlertDialog show() {
        binding.dialogTitle.setText(title);
        binding.dialogMessage.setText(message);
        binding.dialogHint.setText(hint);
        // With no checkbox text, the checkbox is hidden and no listener is attached, so no
        // preference is written.
        if (TextUtils.isEmpty(checkboxText)) {
            binding.dialogCheckbox.setVisibility(View.GONE);
        } else {
            binding.dialogCheckbox.setText(checkboxText);
            binding.dialogCheckbox.setOnCheckedChangeListener(
                    this::saveCheckedState);
        }
        setView(binding.getRoot());
        return super.show();
    }

    // Regain Override Method
    @Override
    public CheckboxDialogBuilder setMessage(int messageId) {
        // The text is kept in fields for the custom layout, so the base builder's own title and
        // message stay unset; a null CharSequence is stored as an empty string.
        message = getContext().getString(messageId);
        return this;
    }

    @Override
    public CheckboxDialogBuilder setTitle(int titleId) {
        title = getContext().getString(titleId);
        return this;
    }

    @Override
    public CheckboxDialogBuilder setMessage(@Nullable CharSequence content) {
        message =  (content != null) ? content.toString() : "";
        return this;
    }

    @Override
    public CheckboxDialogBuilder setTitle(@Nullable CharSequence titleStr) {
        title = (titleStr != null) ? titleStr.toString() : "";
        return this;
    }

    // Setter
    public CheckboxDialogBuilder setCheckboxMessage(int checkMsg) {
        // The id is resolved to a string at once, while the builder is still being set up.
        this.checkboxText = getContext().getString(checkMsg);
        return this;
    }

    public CheckboxDialogBuilder setHint(int hint) {
        this.hint = getContext().getString(hint);
        return this;
    }
}
