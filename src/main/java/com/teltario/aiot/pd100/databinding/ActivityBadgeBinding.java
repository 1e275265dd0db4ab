/*
 * View binding for the badge screen layout. It holds typed, non-null references to the layout's
 * root and nineteen child views, so callers need no findViewById calls. Callers either inflate the
 * layout through one of the two inflate methods or pass an already inflated tree to bind. Both
 * paths end in bind, which looks up every child and calls the constructor only when all of them
 * are found. A missing child fails fast with an exception naming its resource id, so a layout edit
 * that drops or renames a view breaks at bind time rather than later.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.teltario.aiot.pd100.R;

/**
 * Instances come from bind; the constructor stores its arguments without checking them.
 */
public final class ActivityBadgeBinding implements ViewBinding {
    /**
     * Each field is final and set once, and through bind none of them is null.
     */
    @NonNull
    public final ViewPager2 badgeClassViewPager;
    @NonNull
    public final RecyclerView badgeContentRecyclerView;
    @NonNull
    public final TextView badgeCount;
    @NonNull
    public final TextView badgeCountHeader;
    @NonNull
    public final LinearLayout badgeCountLayout;
    @NonNull
    public final TextView badgeCountTail;
    @NonNull
    public final ImageView badgeHeaderImg;
    @NonNull
    public final TextView badgeTitle;
    @NonNull
    public final ImageView badgeTitleBack;
    /**
     * Guidelines are invisible ConstraintLayout anchors. They are bound like the other views, so
     * each must exist in the layout even though it draws nothing.
     */
    @NonNull
    public final Guideline guidelineH005;
    @NonNull
    public final Guideline guidelineH01;
    @NonNull
    public final Guideline guidelineH02;
    @NonNull
    public final Guideline guidelineH035;
    @NonNull
    public final Guideline guidelineH045;
    @NonNull
    public final Guideline guidelineH0920;
    @NonNull
    public final Guideline guidelineV005;
    @NonNull
    public final Guideline guidelineV015;
    @NonNull
    public final Guideline guidelineV085;
    @NonNull
    public final Guideline guidelineV095;
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * The parameter order must match the call in bind: the root first, then the children in the
     * order bind looks them up.
     */
    public ActivityBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 badgeClassViewPager, @NonNull RecyclerView badgeContentRecyclerView, @NonNull TextView badgeCount, @NonNull TextView badgeCountHeader, @NonNull LinearLayout badgeCountLayout, @NonNull TextView badgeCountTail, @NonNull ImageView badgeHeaderImg, @NonNull TextView badgeTitle, @NonNull ImageView badgeTitleBack, @NonNull Guideline guidelineH005, @NonNull Guideline guidelineH01, @NonNull Guideline guidelineH02, @NonNull Guideline guidelineH035, @NonNull Guideline guidelineH045, @NonNull Guideline guidelineH0920, @NonNull Guideline guidelineV005, @NonNull Guideline guidelineV015, @NonNull Guideline guidelineV085, @NonNull Guideline guidelineV095) {
        this.root = rootView;
        this.badgeClassViewPager = badgeClassViewPager;
        this.badgeContentRecyclerView = badgeContentRecyclerView;
        this.badgeCount = badgeCount;
        this.badgeCountHeader = badgeCountHeader;
        this.badgeCountLayout = badgeCountLayout;
        this.badgeCountTail = badgeCountTail;
        this.badgeHeaderImg = badgeHeaderImg;
        this.badgeTitle = badgeTitle;
        this.badgeTitleBack = badgeTitleBack;
        this.guidelineH005 = guidelineH005;
        this.guidelineH01 = guidelineH01;
        this.guidelineH02 = guidelineH02;
        this.guidelineH035 = guidelineH035;
        this.guidelineH045 = guidelineH045;
        this.guidelineH0920 = guidelineH0920;
        this.guidelineV005 = guidelineV005;
        this.guidelineV015 = guidelineV015;
        this.guidelineV085 = guidelineV085;
        this.guidelineV095 = guidelineV095;
    }

    /**
     * Returns the layout's top view, the one to attach to a window or a parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with no parent, so the root's layout_* attributes have no parent to build layout
     * params from and are not applied.
     */
    @NonNull
    public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so parent only supplies the layout params and any
     * attaching is done here with addView. Passing attachToParent true with a null parent throws a
     * NullPointerException at addView.
     */
    @NonNull
    public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_badge, parent, false);
        if (attachToParent) {
            // addView keeps the params the inflater built from parent, so the root keeps its
            // layout_* sizes.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the children up one by one, and each lookup runs only if the previous one succeeded,
     * so the constructor is reached only when all nineteen are found.
     * ViewBindings.findChildViewById searches the children of rootView and their descendants, not
     * rootView itself. A view that has the right id but the wrong type fails with a
     * ClassCastException at the assignment, because the generic result is cast to the variable's
     * type.
     */
    @NonNull
    public static ActivityBadgeBinding bind(@NonNull View rootView) {
        // id always names the view being looked up, so after any failed lookup it names the first
        // missing view.
        int id = R.id.badge_class_view_pager;
        // The order of this chain decides which missing view is reported when several are gone.
        ViewPager2 badgeClassViewPager = ViewBindings.findChildViewById(rootView, R.id.badge_class_view_pager);
        if (badgeClassViewPager != null) {
            id = R.id.badge_content_recycler_view;
            RecyclerView badgeContentRecyclerView = ViewBindings.findChildViewById(rootView, R.id.badge_content_recycler_view);
            if (badgeContentRecyclerView != null) {
                id = R.id.badge_count;
                TextView badgeCount = ViewBindings.findChildViewById(rootView, R.id.badge_count);
                if (badgeCount != null) {
                    id = R.id.badge_count_header;
                    TextView badgeCountHeader = ViewBindings.findChildViewById(rootView, R.id.badge_count_header);
                    if (badgeCountHeader != null) {
                        id = R.id.badge_count_layout;
                        // For example, if badge_count_layout were missing, the chain would stop
                        // here with id still set to it, and the five views found before it would
                        // be dropped.
                        LinearLayout badgeCountLayout = ViewBindings.findChildViewById(rootView, R.id.badge_count_layout);
                        if (badgeCountLayout != null) {
                            id = R.id.badge_count_tail;
                            TextView badgeCountTail = ViewBindings.findChildViewById(rootView, R.id.badge_count_tail);
                            if (badgeCountTail != null) {
                                id = R.id.badge_header_img;
                                ImageView badgeHeaderImg = ViewBindings.findChildViewById(rootView, R.id.badge_header_img);
                                if (badgeHeaderImg != null) {
                                    id = R.id.badge_title;
                                    TextView badgeTitle = ViewBindings.findChildViewById(rootView, R.id.badge_title);
                                    if (badgeTitle != null) {
                                        id = R.id.badge_title_back;
                                        ImageView badgeTitleBack = ViewBindings.findChildViewById(rootView, R.id.badge_title_back);
                                        if (badgeTitleBack != null) {
                                            // The guideline lookups follow, in the same order as
                                            // the constructor parameters.
                                            id = R.id.guideline_h005;
                                            Guideline guidelineH005 = ViewBindings.findChildViewById(rootView, R.id.guideline_h005);
                                            if (guidelineH005 != null) {
                                                id = R.id.guideline_h01;
                                                Guideline guidelineH01 = ViewBindings.findChildViewById(rootView, R.id.guideline_h01);
                                                if (guidelineH01 != null) {
                                                    id = R.id.guideline_h02;
                                                    Guideline guidelineH02 = ViewBindings.findChildViewById(rootView, R.id.guideline_h02);
                                                    if (guidelineH02 != null) {
                                                        id = R.id.guideline_h035;
                                                        Guideline guidelineH035 = ViewBindings.findChildViewById(rootView, R.id.guideline_h035);
                                                        if (guidelineH035 != null) {
                                                            id = R.id.guideline_h045;
                                                            Guideline guidelineH045 = ViewBindings.findChildViewById(rootView, R.id.guideline_h045);
                                                            if (guidelineH045 != null) {
                                                                id = R.id.guideline_h0920;
                                                                Guideline guidelineH0920 = ViewBindings.findChildViewById(rootView, R.id.guideline_h0920);
                                                                if (guidelineH0920 != null) {
                                                                    id = R.id.guideline_v005;
                                                                    Guideline guidelineV005 = ViewBindings.findChildViewById(rootView, R.id.guideline_v005);
                                                                    if (guidelineV005 != null) {
                                                                        id = R.id.guideline_v015;
                                                                        Guideline guidelineV015 = ViewBindings.findChildViewById(rootView, R.id.guideline_v015);
                                                                        if (guidelineV015 != null) {
                                                                            id = R.id.guideline_v085;
                                                                            Guideline guidelineV085 = ViewBindings.findChildViewById(rootView, R.id.guideline_v085);
                                                                            if (guidelineV085 != null) {
                                                                                id = R.id.guideline_v095;
                                                                                Guideline guidelineV095 = ViewBindings.findChildViewById(rootView, R.id.guideline_v095);
                                                                                if (guidelineV095 != null) {
                                                                                    // Reached only when every lookup succeeded. The cast
                                                                                    // assumes the layout's top element is a
                                                                                    // ConstraintLayout and throws a ClassCastException
                                                                                    // otherwise.
                                                                                    return new ActivityBadgeBinding((ConstraintLayout) rootView, badgeClassViewPager, badgeContentRecyclerView, badgeCount, badgeCountHeader, badgeCountLayout, badgeCountTail, badgeHeaderImg, badgeTitle, badgeTitleBack, guidelineH005, guidelineH01, guidelineH02, guidelineH035, guidelineH045, guidelineH0920, guidelineV005, guidelineV015, guidelineV085, guidelineV095);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any failed lookup. getResourceName returns the full package:type/entry
        // name, so a missing badge_title gives a message that ends in "id/badge_title" after the
        // package name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
