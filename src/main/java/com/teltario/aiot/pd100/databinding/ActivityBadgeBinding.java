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
 * Holds typed references to every view with an ID in the activity_badge layout, and all of them
 * must be present.
 */
public final class ActivityBadgeBinding implements ViewBinding {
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
    @NonNull
    public final ConstraintLayout root;

    /**
     * The order of the parameters matches the order of the views in bind(), which creates the only
     * instance.
     */
    public ActivityBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 badgeClassViewPager2, @NonNull RecyclerView badgeContentRecyclerView2, @NonNull TextView badgeCount2, @NonNull TextView badgeCountHeader2, @NonNull LinearLayout badgeCountLayout2, @NonNull TextView badgeCountTail2, @NonNull ImageView badgeHeaderImg2, @NonNull TextView badgeTitle2, @NonNull ImageView badgeTitleBack2, @NonNull Guideline guidelineH0052, @NonNull Guideline guidelineH012, @NonNull Guideline guidelineH022, @NonNull Guideline guidelineH0352, @NonNull Guideline guidelineH0452, @NonNull Guideline guidelineH09202, @NonNull Guideline guidelineV0052, @NonNull Guideline guidelineV0152, @NonNull Guideline guidelineV0852, @NonNull Guideline guidelineV0952) {
        this.root = rootView;
        this.badgeClassViewPager = badgeClassViewPager2;
        this.badgeContentRecyclerView = badgeContentRecyclerView2;
        this.badgeCount = badgeCount2;
        this.badgeCountHeader = badgeCountHeader2;
        this.badgeCountLayout = badgeCountLayout2;
        this.badgeCountTail = badgeCountTail2;
        this.badgeHeaderImg = badgeHeaderImg2;
        this.badgeTitle = badgeTitle2;
        this.badgeTitleBack = badgeTitleBack2;
        this.guidelineH005 = guidelineH0052;
        this.guidelineH01 = guidelineH012;
        this.guidelineH02 = guidelineH022;
        this.guidelineH035 = guidelineH0352;
        this.guidelineH045 = guidelineH0452;
        this.guidelineH0920 = guidelineH09202;
        this.guidelineV005 = guidelineV0052;
        this.guidelineV015 = guidelineV0152;
        this.guidelineV085 = guidelineV0852;
        this.guidelineV095 = guidelineV0952;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the views without attaching them to a parent, as done for the content of an
        // activity.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and then adds the view by hand. If
        // attachToParent is true, parent must not be null, or addView throws.
        View root2 = inflater.inflate(R.layout.activity_badge, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    @NonNull
    public static ActivityBadgeBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that the error at the end names the first view
        // that was not found.
        int id = R.id.badge_class_view_pager;
        // Lookups stop at the first missing view, so later views are never searched once one
        // fails.
        ViewPager2 badgeClassViewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.badge_class_view_pager);
        if (badgeClassViewPager2 != null) {
            id = R.id.badge_content_recycler_view;
            RecyclerView badgeContentRecyclerView2 = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.badge_content_recycler_view);
            if (badgeContentRecyclerView2 != null) {
                id = R.id.badge_count;
                TextView badgeCount2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.badge_count);
                if (badgeCount2 != null) {
                    id = R.id.badge_count_header;
                    TextView badgeCountHeader2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.badge_count_header);
                    if (badgeCountHeader2 != null) {
                        id = R.id.badge_count_layout;
                        LinearLayout badgeCountLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.badge_count_layout);
                        if (badgeCountLayout2 != null) {
                            id = R.id.badge_count_tail;
                            TextView badgeCountTail2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.badge_count_tail);
                            if (badgeCountTail2 != null) {
                                id = R.id.badge_header_img;
                                ImageView badgeHeaderImg2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.badge_header_img);
                                if (badgeHeaderImg2 != null) {
                                    id = R.id.badge_title;
                                    TextView badgeTitle2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.badge_title);
                                    if (badgeTitle2 != null) {
                                        id = R.id.badge_title_back;
                                        ImageView badgeTitleBack2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.badge_title_back);
                                        if (badgeTitleBack2 != null) {
                                            id = R.id.guideline_h005;
                                            Guideline guidelineH0052 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h005);
                                            if (guidelineH0052 != null) {
                                                id = R.id.guideline_h01;
                                                Guideline guidelineH012 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h01);
                                                if (guidelineH012 != null) {
                                                    id = R.id.guideline_h02;
                                                    Guideline guidelineH022 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h02);
                                                    if (guidelineH022 != null) {
                                                        id = R.id.guideline_h035;
                                                        Guideline guidelineH0352 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h035);
                                                        if (guidelineH0352 != null) {
                                                            id = R.id.guideline_h045;
                                                            Guideline guidelineH0452 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h045);
                                                            if (guidelineH0452 != null) {
                                                                id = R.id.guideline_h0920;
                                                                Guideline guidelineH09202 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_h0920);
                                                                if (guidelineH09202 != null) {
                                                                    id = R.id.guideline_v005;
                                                                    Guideline guidelineV0052 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_v005);
                                                                    if (guidelineV0052 != null) {
                                                                        id = R.id.guideline_v015;
                                                                        Guideline guidelineV0152 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_v015);
                                                                        if (guidelineV0152 != null) {
                                                                            id = R.id.guideline_v085;
                                                                            Guideline guidelineV0852 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_v085);
                                                                            if (guidelineV0852 != null) {
                                                                                id = R.id.guideline_v095;
                                                                                Guideline guidelineV0952 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_v095);
                                                                                if (guidelineV0952 != null) {
                                                                                    // The cast assumes the root of the layout is a
                                                                                    // ConstraintLayout, and any other root type throws
                                                                                    // ClassCastException.
                                                                                    return new ActivityBadgeBinding((ConstraintLayout) rootView, badgeClassViewPager2, badgeContentRecyclerView2, badgeCount2, badgeCountHeader2, badgeCountLayout2, badgeCountTail2, badgeHeaderImg2, badgeTitle2, badgeTitleBack2, guidelineH0052, guidelineH012, guidelineH022, guidelineH0352, guidelineH0452, guidelineH09202, guidelineV0052, guidelineV0152, guidelineV0852, guidelineV0952);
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
        // Reached only when some required view is missing, and the message uses the resource name
        // of the ID stored in id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
