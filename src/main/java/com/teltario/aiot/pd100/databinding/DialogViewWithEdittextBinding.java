/*
 * Binds the dialog_view_with_edittext layout, whose root is a LinearLayout holding an EditText and
 * two TextViews. inflate builds the tree and forwards it to bind, which resolves the three
 * children by id and constructs the binding, throwing with the missing id's name if one is absent.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class DialogViewWithEdittextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * The binding stores only view references, so any text the user enters has to be read through
     * dialogEdittextEdittext.
     */
    @NonNull
    public final EditText dialogEdittextEdittext;

    @NonNull
    public final TextView dialogEdittextTitle;

    @NonNull
    public final TextView dialogEdittextWarning;

    /**
     * Takes the references as given; bind is the path that checks they exist.
     */
    public DialogViewWithEdittextBinding(@NonNull LinearLayout rootView,
            @NonNull EditText dialogEdittextEdittext, @NonNull TextView dialogEdittextTitle,
            @NonNull TextView dialogEdittextWarning) {
        this.rootView = rootView;
        this.dialogEdittextEdittext = dialogEdittextEdittext;
        this.dialogEdittextTitle = dialogEdittextTitle;
        this.dialogEdittextWarning = dialogEdittextWarning;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogViewWithEdittextBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the returned LinearLayout is unattached, and its root
        // LayoutParams come from wherever it is later added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogViewWithEdittextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the returned view as this layout's root, and parent is
        // still used to build fitting LayoutParams.
        View root = inflater.inflate(R.layout.dialog_view_with_edittext, parent, false);
        // With attachToParent true, a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogViewWithEdittextBinding bind(@NonNull View rootView) {
        // id outlives the labeled block so that the error path can name the lookup that failed.
        int id;
        missingId: {
            id = R.id.dialog_edittext_edittext;
            EditText dialogEdittextEdittext = ViewBindings.findChildViewById(rootView, id);
            if (dialogEdittextEdittext == null) {
                break missingId;
            }

            id = R.id.dialog_edittext_title;
            TextView dialogEdittextTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogEdittextTitle == null) {
                break missingId;
            }

            // dialog_edittext_warning is required like the others: bind fails if the id is absent,
            // whatever the view's visibility.
            id = R.id.dialog_edittext_warning;
            TextView dialogEdittextWarning = ViewBindings.findChildViewById(rootView, id);
            if (dialogEdittextWarning == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all three children are found, and it throws
            // ClassCastException for any other root type.
            return new DialogViewWithEdittextBinding((LinearLayout) rootView,
                    dialogEdittextEdittext, dialogEdittextTitle, dialogEdittextWarning);
        }
        // Example: if the EditText and title are found but dialog_edittext_warning is not, id
        // still holds R.id.dialog_edittext_warning at the break, and its resource name ends the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
