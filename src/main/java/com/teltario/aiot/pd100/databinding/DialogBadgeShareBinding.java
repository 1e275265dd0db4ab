/*
 * Holds typed references to the views of the dialog_badge_share layout, so callers can reach them
 * without their own lookups. A caller either uses inflate, which builds the view tree from the
 * layout and hands it to bind, or calls bind directly on a tree inflated elsewhere. bind resolves
 * each required child by id and then passes every reference to the constructor at once. The
 * resulting object never changes, and getRoot returns the top ConstraintLayout. A missing child
 * makes bind throw rather than return a partly filled binding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

/**
 * Every field is final and set once by the constructor; badgeShareLayout and rootView end up as
 * the same object, because bind takes the layout from the root itself.
 */
public final class DialogBadgeShareBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView badgeShareContent;

    @NonNull
    public final ImageView badgeShareImage;

    @NonNull
    public final ConstraintLayout badgeShareLayout;

    @NonNull
    public final TextView badgeShareTitle;

    /**
     * The eight Guideline fields are required just like the visible views: bind fails if any one
     * of them is absent from the layout.
     */
    @NonNull
    public final Guideline guidelineH01;

    @NonNull
    public final Guideline guidelineH06;

    @NonNull
    public final Guideline guidelineH066;

    @NonNull
    public final Guideline guidelineH075;

    @NonNull
    public final Guideline guidelineV015;

    @NonNull
    public final Guideline guidelineV03;

    @NonNull
    public final Guideline guidelineV06;

    @NonNull
    public final Guideline guidelineV085;

    public DialogBadgeShareBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView badgeShareContent, @NonNull ImageView badgeShareImage,
            @NonNull ConstraintLayout badgeShareLayout, @NonNull TextView badgeShareTitle,
            @NonNull Guideline guidelineH01, @NonNull Guideline guidelineH06,
            @NonNull Guideline guidelineH066, @NonNull Guideline guidelineH075,
            @NonNull Guideline guidelineV015, @NonNull Guideline guidelineV03,
            @NonNull Guideline guidelineV06, @NonNull Guideline guidelineV085) {
        this.rootView = rootView;
        this.badgeShareContent = badgeShareContent;
        this.badgeShareImage = badgeShareImage;
        this.badgeShareLayout = badgeShareLayout;
        this.badgeShareTitle = badgeShareTitle;
        this.guidelineH01 = guidelineH01;
        this.guidelineH06 = guidelineH06;
        this.guidelineH066 = guidelineH066;
        this.guidelineH075 = guidelineH075;
        this.guidelineV015 = guidelineV015;
        this.guidelineV03 = guidelineV03;
        this.guidelineV06 = guidelineV06;
        this.guidelineV085 = guidelineV085;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The return type is narrowed from the ViewBinding interface's View to ConstraintLayout,
        // so callers get the root without a cast.
        return rootView;
    }

    @NonNull
    public static DialogBadgeShareBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater builds no LayoutParams for the root, so layout_
        // attributes on the root element take effect only once a container supplies params when
        // the view is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBadgeShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. Passing parent still lets it create
        // LayoutParams suited to that parent, and attaching by hand afterwards means this call
        // returns the layout's own root rather than the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.dialog_badge_share, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBadgeShareBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that after a break it still holds the id
        // whose lookup failed, which the throw at the end reports.
        int id;
        // The labeled block gives a single failure exit: each null check breaks out to the throw
        // below, and only the fully successful path returns from inside.
        missingId: {
            id = R.id.badge_share_content;
            // Lookups run in a fixed order and stop at the first null, so when several views are
            // missing only the first one in this order is named.
            TextView badgeShareContent = ViewBindings.findChildViewById(rootView, id);
            if (badgeShareContent == null) {
                break missingId;
            }

            id = R.id.badge_share_image;
            ImageView badgeShareImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeShareImage == null) {
                break missingId;
            }

            // badgeShareLayout is rootView itself, cast rather than searched for, so it needs no
            // null check; the cast throws ClassCastException if the root is not a
            // ConstraintLayout.
            ConstraintLayout badgeShareLayout = (ConstraintLayout) rootView;

            id = R.id.badge_share_title;
            TextView badgeShareTitle = ViewBindings.findChildViewById(rootView, id);
            if (badgeShareTitle == null) {
                break missingId;
            }

            id = R.id.guideline_h01;
            Guideline guidelineH01 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineH01 == null) {
                break missingId;
            }

            id = R.id.guideline_h06;
            Guideline guidelineH06 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineH06 == null) {
                break missingId;
            }

            id = R.id.guideline_h066;
            Guideline guidelineH066 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineH066 == null) {
                break missingId;
            }

            id = R.id.guideline_h075;
            Guideline guidelineH075 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineH075 == null) {
                break missingId;
            }

            id = R.id.guideline_v015;
            Guideline guidelineV015 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV015 == null) {
                break missingId;
            }

            id = R.id.guideline_v03;
            Guideline guidelineV03 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV03 == null) {
                break missingId;
            }

            id = R.id.guideline_v06;
            Guideline guidelineV06 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV06 == null) {
                break missingId;
            }

            id = R.id.guideline_v085;
            Guideline guidelineV085 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV085 == null) {
                break missingId;
            }

            return new DialogBadgeShareBinding((ConstraintLayout) rootView, badgeShareContent,
                    badgeShareImage, badgeShareLayout, badgeShareTitle, guidelineH01, guidelineH06,
                    guidelineH066, guidelineH075, guidelineV015, guidelineV03, guidelineV06,
                    guidelineV085);
        }
        // Example: if badge_share_title is absent, id was last set to R.id.badge_share_title
        // before the break, so getResourceName returns that resource's full name and the message
        // ends with it.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces here as a NullPointerException naming the resource, instead of as
        // an unexplained null at some later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
