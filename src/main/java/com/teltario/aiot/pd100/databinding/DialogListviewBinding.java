/*
 * Binds the dialog_listview layout: a FrameLayout root holding one RecyclerView, sortList. inflate
 * builds the tree and passes it to bind, which finds the list by id and constructs the binding, or
 * throws with the id's name if the list is missing.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class DialogListviewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView sortList;

    public DialogListviewBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView sortList) {
        this.rootView = rootView;
        this.sortList = sortList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogListviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogListviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root LayoutParams that fit the
        // parent, yet still returns the FrameLayout root for bind; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_listview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogListviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sortList;
            RecyclerView sortList = ViewBindings.findChildViewById(rootView, id);
            if (sortList == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after the list is found; a root of any other
            // type throws ClassCastException here.
            return new DialogListviewBinding((FrameLayout) rootView, sortList);
        }
        // With a single lookup, id can only hold R.id.sortList when this line runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
