/*
 * Gives typed access to the eight required child views of the dialog_share_record layout, whose
 * root is a FrameLayout. The inflate overloads create the view tree from that layout and forward
 * it to bind. bind looks up each child by id in a fixed order, then calls the constructor with all
 * of them. The fields are final, so a binding always points at the tree it was built from. If any
 * child is absent, bind throws instead of returning a partial binding.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class DialogShareRecordBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView dialogShareChartImg;

    @NonNull
    public final TextView dialogShareDate;

    /**
     * dialogShareLayout is a ConstraintLayout found among the root's descendants, unlike rootView,
     * which is the FrameLayout at the top.
     */
    @NonNull
    public final ConstraintLayout dialogShareLayout;

    @NonNull
    public final ImageView dialogShareLight;

    @NonNull
    public final TextView dialogShareLocation;

    @NonNull
    public final TextView dialogShareName;

    @NonNull
    public final TextView dialogShareTime;

    /**
     * linearLayout3 is required like every other field, so renaming or removing that id in the
     * layout makes bind fail.
     */
    @NonNull
    public final LinearLayout linearLayout3;

    /**
     * Assigns without validation; only bind ensures that the arguments come from one inflated tree
     * and are non-null.
     */
    public DialogShareRecordBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView dialogShareChartImg, @NonNull TextView dialogShareDate,
            @NonNull ConstraintLayout dialogShareLayout, @NonNull ImageView dialogShareLight,
            @NonNull TextView dialogShareLocation, @NonNull TextView dialogShareName,
            @NonNull TextView dialogShareTime, @NonNull LinearLayout linearLayout3) {
        this.rootView = rootView;
        this.dialogShareChartImg = dialogShareChartImg;
        this.dialogShareDate = dialogShareDate;
        this.dialogShareLayout = dialogShareLayout;
        this.dialogShareLight = dialogShareLight;
        this.dialogShareLocation = dialogShareLocation;
        this.dialogShareName = dialogShareName;
        this.dialogShareTime = dialogShareTime;
        this.linearLayout3 = linearLayout3;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShareRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, so the caller is responsible for placing the returned
        // root in a container or dialog.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShareRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled below rather than by the inflater, so the value returned here
        // is always the layout's FrameLayout root.
        View root = inflater.inflate(R.layout.dialog_share_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShareRecordBinding bind(@NonNull View rootView) {
        // id is kept outside the block so the final throw knows which lookup broke out.
        int id;
        missingId: {
            // Children are resolved in the same order as the constructor parameters, and the first
            // missing one ends the search.
            id = R.id.dialog_share_chart_img;
            ImageView dialogShareChartImg = ViewBindings.findChildViewById(rootView, id);
            if (dialogShareChartImg == null) {
                break missingId;
            }

            id = R.id.dialog_share_date;
            TextView dialogShareDate = ViewBindings.findChildViewById(rootView, id);
            if (dialogShareDate == null) {
                break missingId;
            }

            id = R.id.dialog_share_layout;
            // findChildViewById is generic and takes its type from this variable, so a view with
            // this id but another class fails with ClassCastException at this assignment rather
            // than with the missing-view message.
            ConstraintLayout dialogShareLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogShareLayout == null) {
                break missingId;
            }

            id = R.id.dialog_share_light;
            ImageView dialogShareLight = ViewBindings.findChildViewById(rootView, id);
            if (dialogShareLight == null) {
                break missingId;
            }

            id = R.id.dialog_share_location;
            TextView dialogShareLocation = ViewBindings.findChildViewById(rootView, id);
            if (dialogShareLocation == null) {
                break missingId;
            }

            id = R.id.dialog_share_name;
            TextView dialogShareName = ViewBindings.findChildViewById(rootView, id);
            if (dialogShareName == null) {
                break missingId;
            }

            id = R.id.dialog_share_time;
            TextView dialogShareTime = ViewBindings.findChildViewById(rootView, id);
            if (dialogShareTime == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            // Every child has been found by this point; the root cast is the last thing that can
            // fail.
            return new DialogShareRecordBinding((FrameLayout) rootView, dialogShareChartImg,
                    dialogShareDate, dialogShareLayout, dialogShareLight, dialogShareLocation,
                    dialogShareName, dialogShareTime, linearLayout3);
        }
        // Example: with dialog_share_chart_img and dialog_share_date present but
        // dialog_share_layout absent, the break leaves id at R.id.dialog_share_layout, so that
        // name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
