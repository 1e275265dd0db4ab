/*
 * Gives typed access to the views of the history screen layout so callers can reach them without
 * their own id lookups. Either `inflate` overload loads the layout resource and passes its root to
 * `bind`. `bind` finds each required view by id, in a fixed order, and then calls the constructor
 * with all of them. If any lookup comes back empty, no binding is built and an exception names the
 * first id that failed. Every field is final and set once, so a binding always points at one fixed
 * view tree.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;
import com.liaoinstan.springview.widget.SpringView;

/**
 * Holds the root plus thirty child views, 31 references in all. The only runtime checks on them
 * are made in `bind`, so code that calls the constructor directly gets no such check.
 */
public final class ActivityHistoryBinding implements ViewBinding {
    /**
     * The same object that `bind` received as `rootView`, cast to ConstraintLayout. `getRoot`
     * returns it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The sixteen Guideline fields follow the layout's guideline ids one to one: seven with an H
     * in the name and nine with a V. `bind` looks them up in this field order, before any of the
     * history widgets.
     */
    @NonNull
    public final Guideline guidelineH005;

    @NonNull
    public final Guideline guidelineH01;

    @NonNull
    public final Guideline guidelineH02;

    @NonNull
    public final Guideline guidelineH025;

    @NonNull
    public final Guideline guidelineH04;

    @NonNull
    public final Guideline guidelineH05;

    @NonNull
    public final Guideline guidelineH093;

    @NonNull
    public final Guideline guidelineV005;

    @NonNull
    public final Guideline guidelineV01;

    @NonNull
    public final Guideline guidelineV015;

    @NonNull
    public final Guideline guidelineV02;

    @NonNull
    public final Guideline guidelineV055;

    @NonNull
    public final Guideline guidelineV08;

    @NonNull
    public final Guideline guidelineV085;

    @NonNull
    public final Guideline guidelineV09;

    @NonNull
    public final Guideline guidelineV095;

    /**
     * From here on, the fields are the history-prefixed widgets followed by the toolbar, in the
     * same order that `bind` looks them up.
     */
    @NonNull
    public final ImageView historyBadgeIV;

    @NonNull
    public final LinearLayout historyContextMenu;

    @NonNull
    public final TextView historyEmptyTV;

    @NonNull
    public final ImageView historyMoreIV;

    @NonNull
    public final TextView historyOrderTV;

    /**
     * The only RecyclerView in the binding. Adapter and layout manager setup is left to the code
     * that uses the binding.
     */
    @NonNull
    public final RecyclerView historyRecordRV;

    @NonNull
    public final TextView historySelectBottomCancelTV;

    /**
     * Both FrameLayout fields are containers. Their child TextViews are exposed as separate
     * fields, so callers do not need to look them up again.
     */
    @NonNull
    public final FrameLayout historySelectBottomLayout;

    @NonNull
    public final TextView historySelectBottomOKTV;

    @NonNull
    public final TextView historySortBoxTV;

    @NonNull
    public final FrameLayout historySortLayout;

    /**
     * The layout holds a SpringView from the springview library. Like the others, its lookup is
     * generic and unchecked, so the id must really be on a view of this class.
     */
    @NonNull
    public final SpringView historySpringView;

    @NonNull
    public final TextView historyTitleTV;

    @NonNull
    public final Toolbar toolbar;

    public ActivityHistoryBinding(@NonNull ConstraintLayout rootLayout, @NonNull Guideline guidelineH005,
            @NonNull Guideline guidelineH01, @NonNull Guideline guidelineH02,
            @NonNull Guideline guidelineH025, @NonNull Guideline guidelineH04,
            @NonNull Guideline guidelineH05, @NonNull Guideline guidelineH093,
            @NonNull Guideline guidelineV005, @NonNull Guideline guidelineV01,
            @NonNull Guideline guidelineV015, @NonNull Guideline guidelineV02,
            @NonNull Guideline guidelineV055, @NonNull Guideline guidelineV08,
            @NonNull Guideline guidelineV085, @NonNull Guideline guidelineV09,
            @NonNull Guideline guidelineV095, @NonNull ImageView historyBadgeIV,
            @NonNull LinearLayout historyContextMenu, @NonNull TextView historyEmptyTV,
            @NonNull ImageView historyMoreIV, @NonNull TextView historyOrderTV,
            @NonNull RecyclerView historyRecordRV,
            @NonNull TextView historySelectBottomCancelTV,
            @NonNull FrameLayout historySelectBottomLayout,
            @NonNull TextView historySelectBottomOKTV, @NonNull TextView historySortBoxTV,
            @NonNull FrameLayout historySortLayout, @NonNull SpringView historySpringView,
            @NonNull TextView historyTitleTV, @NonNull Toolbar toolbar) {
        // The assignments copy the parameters in order and keep the references the caller passed.
        // Many parameters share a type (sixteen Guidelines, seven TextViews), so two swapped
        // arguments would still compile but would bind the wrong view.
        this.rootLayout = rootLayout;
        this.guidelineH005 = guidelineH005;
        this.guidelineH01 = guidelineH01;
        this.guidelineH02 = guidelineH02;
        this.guidelineH025 = guidelineH025;
        this.guidelineH04 = guidelineH04;
        this.guidelineH05 = guidelineH05;
        this.guidelineH093 = guidelineH093;
        this.guidelineV005 = guidelineV005;
        this.guidelineV01 = guidelineV01;
        this.guidelineV015 = guidelineV015;
        this.guidelineV02 = guidelineV02;
        this.guidelineV055 = guidelineV055;
        this.guidelineV08 = guidelineV08;
        this.guidelineV085 = guidelineV085;
        this.guidelineV09 = guidelineV09;
        this.guidelineV095 = guidelineV095;
        this.historyBadgeIV = historyBadgeIV;
        this.historyContextMenu = historyContextMenu;
        this.historyEmptyTV = historyEmptyTV;
        this.historyMoreIV = historyMoreIV;
        this.historyOrderTV = historyOrderTV;
        this.historyRecordRV = historyRecordRV;
        this.historySelectBottomCancelTV = historySelectBottomCancelTV;
        this.historySelectBottomLayout = historySelectBottomLayout;
        this.historySelectBottomOKTV = historySelectBottomOKTV;
        this.historySortBoxTV = historySortBoxTV;
        this.historySortLayout = historySortLayout;
        this.historySpringView = historySpringView;
        this.historyTitleTV = historyTitleTV;
        this.toolbar = toolbar;
    }

    /**
     * Fulfils the ViewBinding contract by returning the root cast in `bind`. It is the view to
     * install as content or add to a parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Uses no parent and no attach, so the root view is built without layout parameters from any
     * container and is left detached.
     */
    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * `parent` may be null only when `attachToParent` is false. When it is true, `parent.addView`
     * is called on that argument, so a null parent throws a NullPointerException.
     */
    @NonNull
    public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag passed here is always false. `LayoutInflater.inflate` with attach true
        // returns the parent rather than the inflated layout root, and `bind` needs the layout
        // root itself.
        View root = inflater.inflate(R.layout.activity_history, parent, false);
        if (attachToParent) {
            // Attaching here, after inflation, gives the same end state as inflating with attach
            // true, but keeps `root` pointing at the layout's own top view.
            parent.addView(root);
        }
        // Binding happens after any attaching. The lookups search under `root` and do not depend
        // on the parent.
        return bind(root);
    }

    /**
     * A static factory that either returns a fully populated binding or throws. It never returns
     * null or a binding with missing views.
     */
    @NonNull
    public static ActivityHistoryBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error can name the first missing view.
        int id;
        // A labelled block acts as a single failure exit. Each null result breaks out with `id`
        // still holding the id just tried. For example, if `guideline_h005` is found but
        // `guideline_h01` is not, the break happens with `id` equal to `R.id.guideline_h01`, and
        // that id is the one reported.
        missingId: {
            // Each step sets `id` before the lookup, so the variable always names the view being
            // tried at the moment of a break.
            id = R.id.guideline_h005;
            // `ViewBindings.findChildViewById` searches below `rootView` and returns a View typed
            // by the assignment target. A view that exists but has another class fails with a
            // ClassCastException here, not with the missing-view error.
            Guideline guidelineH005 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineH005 == null) {
                break missingId;
            }

            id = R.id.guideline_h01;
            Guideline guidelineH01 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineH01 == null) {
                break missingId;
            }

            id = R.id.guideline_h02;
            Guideline guidelineH02 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineH02 == null) {
                break missingId;
            }

            id = R.id.guideline_h025;
            Guideline guidelineH025 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineH025 == null) {
                break missingId;
            }

            id = R.id.guideline_h04;
            Guideline guidelineH04 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineH04 == null) {
                break missingId;
            }

            id = R.id.guideline_h05;
            Guideline guidelineH05 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineH05 == null) {
                break missingId;
            }

            id = R.id.guideline_h093;
            Guideline guidelineH093 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineH093 == null) {
                break missingId;
            }

            id = R.id.guideline_v005;
            Guideline guidelineV005 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV005 == null) {
                break missingId;
            }

            id = R.id.guideline_v01;
            Guideline guidelineV01 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV01 == null) {
                break missingId;
            }

            id = R.id.guideline_v015;
            Guideline guidelineV015 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV015 == null) {
                break missingId;
            }

            id = R.id.guideline_v02;
            Guideline guidelineV02 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV02 == null) {
                break missingId;
            }

            id = R.id.guideline_v055;
            Guideline guidelineV055 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV055 == null) {
                break missingId;
            }

            id = R.id.guideline_v08;
            Guideline guidelineV08 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV08 == null) {
                break missingId;
            }

            id = R.id.guideline_v085;
            Guideline guidelineV085 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV085 == null) {
                break missingId;
            }

            id = R.id.guideline_v09;
            Guideline guidelineV09 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV09 == null) {
                break missingId;
            }

            id = R.id.guideline_v095;
            Guideline guidelineV095 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineV095 == null) {
                break missingId;
            }

            // After the sixteen guidelines, the same check-and-break pattern continues for the
            // history widgets, so the first absent one among those ends the lookup in the same
            // way.
            id = R.id.historyBadgeIV;
            ImageView historyBadgeIV = ViewBindings.findChildViewById(rootView, id);
            if (historyBadgeIV == null) {
                break missingId;
            }

            id = R.id.historyContextMenu;
            LinearLayout historyContextMenu = ViewBindings.findChildViewById(rootView, id);
            if (historyContextMenu == null) {
                break missingId;
            }

            id = R.id.historyEmptyTV;
            TextView historyEmptyTV = ViewBindings.findChildViewById(rootView, id);
            if (historyEmptyTV == null) {
                break missingId;
            }

            id = R.id.historyMoreIV;
            ImageView historyMoreIV = ViewBindings.findChildViewById(rootView, id);
            if (historyMoreIV == null) {
                break missingId;
            }

            id = R.id.historyOrderTV;
            TextView historyOrderTV = ViewBindings.findChildViewById(rootView, id);
            if (historyOrderTV == null) {
                break missingId;
            }

            id = R.id.historyRecordRV;
            RecyclerView historyRecordRV = ViewBindings.findChildViewById(rootView, id);
            if (historyRecordRV == null) {
                break missingId;
            }

            id = R.id.historySelectBottomCancelTV;
            TextView historySelectBottomCancelTV = ViewBindings.findChildViewById(rootView, id);
            if (historySelectBottomCancelTV == null) {
                break missingId;
            }

            id = R.id.historySelectBottomLayout;
            FrameLayout historySelectBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (historySelectBottomLayout == null) {
                break missingId;
            }

            id = R.id.historySelectBottomOKTV;
            TextView historySelectBottomOKTV = ViewBindings.findChildViewById(rootView, id);
            if (historySelectBottomOKTV == null) {
                break missingId;
            }

            id = R.id.historySortBoxTV;
            TextView historySortBoxTV = ViewBindings.findChildViewById(rootView, id);
            if (historySortBoxTV == null) {
                break missingId;
            }

            id = R.id.historySortLayout;
            FrameLayout historySortLayout = ViewBindings.findChildViewById(rootView, id);
            if (historySortLayout == null) {
                break missingId;
            }

            id = R.id.historySpringView;
            SpringView historySpringView = ViewBindings.findChildViewById(rootView, id);
            if (historySpringView == null) {
                break missingId;
            }

            id = R.id.historyTitleTV;
            TextView historyTitleTV = ViewBindings.findChildViewById(rootView, id);
            if (historyTitleTV == null) {
                break missingId;
            }

            // This is the last lookup. Once it passes, all thirty required children were found,
            // and only the root cast can still fail.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast of `rootView` is unchecked. If the layout's top view is not a
            // ConstraintLayout, a ClassCastException is thrown here, after every child lookup has
            // already succeeded. The arguments must stay in the constructor's parameter order.
            return new ActivityHistoryBinding((ConstraintLayout) rootView, guidelineH005,
                    guidelineH01, guidelineH02, guidelineH025, guidelineH04, guidelineH05,
                    guidelineH093, guidelineV005, guidelineV01, guidelineV015, guidelineV02,
                    guidelineV055, guidelineV08, guidelineV085, guidelineV09, guidelineV095,
                    historyBadgeIV, historyContextMenu, historyEmptyTV, historyMoreIV,
                    historyOrderTV, historyRecordRV, historySelectBottomCancelTV,
                    historySelectBottomLayout, historySelectBottomOKTV, historySortBoxTV,
                    historySortLayout, historySpringView, historyTitleTV, toolbar);
        }
        // Only reached through a break. `getResourceName` turns the numeric id left in `id` into
        // its full resource name, so the message is readable, for example the entry for
        // `historyRecordRV`.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException with the resource name appended.
        // Callers get this failure at bind time instead of a null field later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
