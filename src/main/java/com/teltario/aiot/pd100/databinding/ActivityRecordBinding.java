/*
 * Gives typed access to the views of the activity_record layout. inflate builds the hierarchy from
 * R.layout.activity_record and passes the root to bind, which walks the child ids in a fixed
 * order. Thirteen views are required and abort binding with an exception when absent. The fourteen
 * guidelines, the RecyclerView and the NestedScrollView are looked up without checks, so they may
 * be null in the returned object, and code that reads them must handle null.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;
import com.github.mikephil.charting.charts.LineChart;

public final class ActivityRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so no widget-specific methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * This and the other thirteen guideline fields hold whatever findChildViewById returned, which
   * is null when the inflated layout lacks that id.
   */
  @Nullable
  public final Guideline guidelineH005;

  @Nullable
  public final Guideline guidelineH01;

  @Nullable
  public final Guideline guidelineH02;

  @Nullable
  public final Guideline guidelineH022;

  @Nullable
  public final Guideline guidelineH027;

  @Nullable
  public final Guideline guidelineH06;

  @Nullable
  public final Guideline guidelineH07;

  @Nullable
  public final Guideline guidelineH08;

  @Nullable
  public final Guideline guidelineH09;

  @Nullable
  public final Guideline guidelineV005;

  @Nullable
  public final Guideline guidelineV015;

  @Nullable
  public final Guideline guidelineV05;

  @Nullable
  public final Guideline guidelineV085;

  @Nullable
  public final Guideline guidelineV095;

  @NonNull
  public final LinearLayout recordBar;

  @NonNull
  public final CheckBox recordChangeMode;

  @NonNull
  public final LinearLayout recordChartWithDescription;

  @NonNull
  public final TextView recordDuringLabelTV;

  @NonNull
  public final TextView recordDuringTV;

  @NonNull
  public final LineChart recordLineChart;

  @NonNull
  public final TextView recordMinutes;

  /**
   * bind does not check this view, so a layout without record_recycler_view still binds and this
   * field is null.
   */
  @Nullable
  public final RecyclerView recordRecyclerView;

  /**
   * Unchecked like recordRecyclerView; it is null when record_scrollView is absent.
   */
  @Nullable
  public final NestedScrollView recordScrollView;

  @NonNull
  public final TextView recordStartTimeTV;

  @NonNull
  public final ImageView recordTitleBack;

  @NonNull
  public final ImageView recordTitleShare;

  @NonNull
  public final TextView recordTitleTV;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes 30 views in declaration order. The nullable ones may be null, and the others are not
   * checked here because bind has already verified them.
   */
  public ActivityRecordBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @Nullable Guideline guidelineH005, @Nullable Guideline guidelineH01,
      @Nullable Guideline guidelineH02, @Nullable Guideline guidelineH022,
      @Nullable Guideline guidelineH027, @Nullable Guideline guidelineH06,
      @Nullable Guideline guidelineH07, @Nullable Guideline guidelineH08,
      @Nullable Guideline guidelineH09, @Nullable Guideline guidelineV005,
      @Nullable Guideline guidelineV015, @Nullable Guideline guidelineV05,
      @Nullable Guideline guidelineV085, @Nullable Guideline guidelineV095,
      @NonNull LinearLayout recordBar, @NonNull CheckBox recordChangeMode,
      @NonNull LinearLayout recordChartWithDescription, @NonNull TextView recordDuringLabelTV,
      @NonNull TextView recordDuringTV, @NonNull LineChart recordLineChart,
      @NonNull TextView recordMinutes, @Nullable RecyclerView recordRecyclerView,
      @Nullable NestedScrollView recordScrollView, @NonNull TextView recordStartTimeTV,
      @NonNull ImageView recordTitleBack, @NonNull ImageView recordTitleShare,
      @NonNull TextView recordTitleTV, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.guidelineH005 = guidelineH005;
    this.guidelineH01 = guidelineH01;
    this.guidelineH02 = guidelineH02;
    this.guidelineH022 = guidelineH022;
    this.guidelineH027 = guidelineH027;
    this.guidelineH06 = guidelineH06;
    this.guidelineH07 = guidelineH07;
    this.guidelineH08 = guidelineH08;
    this.guidelineH09 = guidelineH09;
    this.guidelineV005 = guidelineV005;
    this.guidelineV015 = guidelineV015;
    this.guidelineV05 = guidelineV05;
    this.guidelineV085 = guidelineV085;
    this.guidelineV095 = guidelineV095;
    this.recordBar = recordBar;
    this.recordChangeMode = recordChangeMode;
    this.recordChartWithDescription = recordChartWithDescription;
    this.recordDuringLabelTV = recordDuringLabelTV;
    this.recordDuringTV = recordDuringTV;
    this.recordLineChart = recordLineChart;
    this.recordMinutes = recordMinutes;
    this.recordRecyclerView = recordRecyclerView;
    this.recordScrollView = recordScrollView;
    this.recordStartTimeTV = recordStartTimeTV;
    this.recordTitleBack = recordTitleBack;
    this.recordTitleShare = recordTitleShare;
    this.recordTitleTV = recordTitleTV;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and gets no container layout parameters.
   */
  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only for layout parameters. Attaching separately
    // below keeps the returned View the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves 29 child ids: 13 required and 16 optional. Only a missing required view stops the
   * process.
   */
  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a jump target: each break skips the constructor and goes straight to
    // the single error path after the block.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // From here through guideline_v095 no result is checked, so a missing guideline leaves its
      // local null instead of aborting. id is overwritten by each of these lookups, but a break
      // only ever follows the required lookup that set id just before it.
      id = R.id.guideline_h005;
      Guideline guidelineH005 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_h01;
      Guideline guidelineH01 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_h02;
      Guideline guidelineH02 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_h022;
      Guideline guidelineH022 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_h027;
      Guideline guidelineH027 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_h06;
      Guideline guidelineH06 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_h07;
      Guideline guidelineH07 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_h08;
      Guideline guidelineH08 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_h09;
      Guideline guidelineH09 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_v005;
      Guideline guidelineV005 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_v015;
      Guideline guidelineV015 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_v05;
      Guideline guidelineV05 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_v085;
      Guideline guidelineV085 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_v095;
      Guideline guidelineV095 = ViewBindings.findChildViewById(rootView, id);

      // Required lookups resume here. For example, if record_bar is absent, id equals
      // R.id.record_bar at the break, so the exception names record_bar even though fourteen
      // optional lookups ran before it.
      id = R.id.record_bar;
      LinearLayout recordBar = ViewBindings.findChildViewById(rootView, id);
      if (recordBar == null) {
        break missingId;
      }

      id = R.id.record_change_mode;
      CheckBox recordChangeMode = ViewBindings.findChildViewById(rootView, id);
      if (recordChangeMode == null) {
        break missingId;
      }

      id = R.id.record_chart_with_description;
      LinearLayout recordChartWithDescription = ViewBindings.findChildViewById(rootView, id);
      if (recordChartWithDescription == null) {
        break missingId;
      }

      id = R.id.record_during_labelTV;
      TextView recordDuringLabelTV = ViewBindings.findChildViewById(rootView, id);
      if (recordDuringLabelTV == null) {
        break missingId;
      }

      id = R.id.record_duringTV;
      TextView recordDuringTV = ViewBindings.findChildViewById(rootView, id);
      if (recordDuringTV == null) {
        break missingId;
      }

      id = R.id.record_line_chart;
      LineChart recordLineChart = ViewBindings.findChildViewById(rootView, id);
      if (recordLineChart == null) {
        break missingId;
      }

      id = R.id.record_minutes;
      TextView recordMinutes = ViewBindings.findChildViewById(rootView, id);
      if (recordMinutes == null) {
        break missingId;
      }

      // Optional again: a missing recycler or scroll view yields null, and the next required
      // lookup resets id before any break can happen.
      id = R.id.record_recycler_view;
      RecyclerView recordRecyclerView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.record_scrollView;
      NestedScrollView recordScrollView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.record_startTimeTV;
      TextView recordStartTimeTV = ViewBindings.findChildViewById(rootView, id);
      if (recordStartTimeTV == null) {
        break missingId;
      }

      id = R.id.record_title_back;
      ImageView recordTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (recordTitleBack == null) {
        break missingId;
      }

      id = R.id.record_title_share;
      ImageView recordTitleShare = ViewBindings.findChildViewById(rootView, id);
      if (recordTitleShare == null) {
        break missingId;
      }

      id = R.id.record_titleTV;
      TextView recordTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (recordTitleTV == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 13 required views were found. The cast throws ClassCastException if
      // the root is any other type.
      return new ActivityRecordBinding((ConstraintLayout) rootView, divider, guidelineH005,
          guidelineH01, guidelineH02, guidelineH022, guidelineH027, guidelineH06, guidelineH07,
          guidelineH08, guidelineH09, guidelineV005, guidelineV015, guidelineV05, guidelineV085,
          guidelineV095, recordBar, recordChangeMode, recordChartWithDescription,
          recordDuringLabelTV, recordDuringTV, recordLineChart, recordMinutes, recordRecyclerView,
          recordScrollView, recordStartTimeTV, recordTitleBack, recordTitleShare, recordTitleTV,
          toolbar);
    }
    // Builds the message from the resource name of the failing id, so the NullPointerException
    // names the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
