/*
 * Holds typed references to the nine required children of the dialog_text_with_number layout,
 * whose root is a ConstraintLayout. Besides a title and two message texts, the children form two
 * parallel groups, numbered 1 and 2, each made of a baseline TextView, an ImageView and a text
 * TextView. inflate builds the tree and passes it to bind. bind resolves the children by id in
 * field order and hands them all to the constructor, or throws naming the first id it could not
 * find.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class DialogTextWithNumberBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final TextView dialogMessageBelow;

    /**
     * Group 1 is three separate views; bind checks each one on its own, so a single missing member
     * fails the whole bind.
     */
    @NonNull
    public final TextView dialogNumberText1Baseline;

    @NonNull
    public final ImageView dialogNumberText1Image;

    @NonNull
    public final TextView dialogNumberText1Text;

    /**
     * Group 2 matches group 1 in types and in the order bind looks its members up.
     */
    @NonNull
    public final TextView dialogNumberText2Baseline;

    @NonNull
    public final ImageView dialogNumberText2Image;

    @NonNull
    public final TextView dialogNumberText2Text;

    @NonNull
    public final TextView dialogTitle;

    /**
     * Stores the nine views and the root without checks; callers normally obtain instances through
     * bind rather than this constructor.
     */
    public DialogTextWithNumberBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dialogMessage, @NonNull TextView dialogMessageBelow,
            @NonNull TextView dialogNumberText1Baseline, @NonNull ImageView dialogNumberText1Image,
            @NonNull TextView dialogNumberText1Text, @NonNull TextView dialogNumberText2Baseline,
            @NonNull ImageView dialogNumberText2Image, @NonNull TextView dialogNumberText2Text,
            @NonNull TextView dialogTitle) {
        this.rootView = rootView;
        this.dialogMessage = dialogMessage;
        this.dialogMessageBelow = dialogMessageBelow;
        this.dialogNumberText1Baseline = dialogNumberText1Baseline;
        this.dialogNumberText1Image = dialogNumberText1Image;
        this.dialogNumberText1Text = dialogNumberText1Text;
        this.dialogNumberText2Baseline = dialogNumberText2Baseline;
        this.dialogNumberText2Image = dialogNumberText2Image;
        this.dialogNumberText2Text = dialogNumberText2Text;
        this.dialogTitle = dialogTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind cast from its argument.
        return rootView;
    }

    @NonNull
    public static DialogTextWithNumberBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root element's layout_ attributes are applied only after
        // the view is placed in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTextWithNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps the return value as the layout root; the manual addView below gives
        // the same attachment when requested.
        View root = inflater.inflate(R.layout.dialog_text_with_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTextWithNumberBinding bind(@NonNull View rootView) {
        // id must stay in scope after the labeled block, because the throw reads it to name the
        // failed lookup.
        int id;
        missingId: {
            // Each step sets id before the lookup, so a break always leaves id matching the view
            // that was not found.
            id = R.id.dialog_message;
            TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogMessage == null) {
                break missingId;
            }

            id = R.id.dialog_message_below;
            TextView dialogMessageBelow = ViewBindings.findChildViewById(rootView, id);
            if (dialogMessageBelow == null) {
                break missingId;
            }

            id = R.id.dialog_number_text_1_baseline;
            TextView dialogNumberText1Baseline = ViewBindings.findChildViewById(rootView, id);
            if (dialogNumberText1Baseline == null) {
                break missingId;
            }

            id = R.id.dialog_number_text_1_image;
            ImageView dialogNumberText1Image = ViewBindings.findChildViewById(rootView, id);
            if (dialogNumberText1Image == null) {
                break missingId;
            }

            id = R.id.dialog_number_text_1_text;
            TextView dialogNumberText1Text = ViewBindings.findChildViewById(rootView, id);
            if (dialogNumberText1Text == null) {
                break missingId;
            }

            id = R.id.dialog_number_text_2_baseline;
            TextView dialogNumberText2Baseline = ViewBindings.findChildViewById(rootView, id);
            if (dialogNumberText2Baseline == null) {
                break missingId;
            }

            id = R.id.dialog_number_text_2_image;
            ImageView dialogNumberText2Image = ViewBindings.findChildViewById(rootView, id);
            if (dialogNumberText2Image == null) {
                break missingId;
            }

            id = R.id.dialog_number_text_2_text;
            TextView dialogNumberText2Text = ViewBindings.findChildViewById(rootView, id);
            if (dialogNumberText2Text == null) {
                break missingId;
            }

            // dialog_title is checked last, so it appears in an error only when all eight earlier
            // views were found.
            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            // Arguments are passed in the same order as the fields; swapping two views of the same
            // type here would compile but bind the wrong widgets.
            return new DialogTextWithNumberBinding((ConstraintLayout) rootView, dialogMessage,
                    dialogMessageBelow, dialogNumberText1Baseline, dialogNumberText1Image,
                    dialogNumberText1Text, dialogNumberText2Baseline, dialogNumberText2Image,
                    dialogNumberText2Text, dialogTitle);
        }
        // Example: if dialog_number_text_2_image is the only absent view, the seven lookups before
        // it succeed, the break leaves id at that value, and the message names it; dialog_title is
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
