/*
 * Binds the dialog_text_with_checkbox layout, a ConstraintLayout root holding one CheckBox and
 * three TextViews. inflate creates the tree and hands it to bind. bind finds the four children by
 * id in order and passes them to the constructor; a missing child makes it throw with the name of
 * that child's id.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class DialogTextWithCheckboxBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The binding keeps no state of its own, so whether the box is checked must be read from
     * dialogCheckbox itself.
     */
    @NonNull
    public final CheckBox dialogCheckbox;

    @NonNull
    public final TextView dialogHint;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final TextView dialogTitle;

    /**
     * Plain assignment; construction through bind is what guarantees that all four views exist.
     */
    public DialogTextWithCheckboxBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox dialogCheckbox, @NonNull TextView dialogHint,
            @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
        this.rootView = rootView;
        this.dialogCheckbox = dialogCheckbox;
        this.dialogHint = dialogHint;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTextWithCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the views with no parent, leaving attachment and root LayoutParams to whoever
        // shows the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTextWithCheckboxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand after inflation, so the inflater returns this layout's root
        // even when a parent is supplied.
        View root = inflater.inflate(R.layout.dialog_text_with_checkbox, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTextWithCheckboxBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, which after a break is the missing one.
        int id;
        missingId: {
            // The four lookups stop at the first null, so at most one missing id is ever reported.
            id = R.id.dialog_checkbox;
            CheckBox dialogCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (dialogCheckbox == null) {
                break missingId;
            }

            id = R.id.dialog_hint;
            TextView dialogHint = ViewBindings.findChildViewById(rootView, id);
            if (dialogHint == null) {
                break missingId;
            }

            id = R.id.dialog_message;
            TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogMessage == null) {
                break missingId;
            }

            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new DialogTextWithCheckboxBinding((ConstraintLayout) rootView, dialogCheckbox,
                    dialogHint, dialogMessage, dialogTitle);
        }
        // Example: if dialog_checkbox is found but dialog_hint is not, the break happens with id
        // equal to R.id.dialog_hint, and the message names that resource; dialog_message and
        // dialog_title are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
