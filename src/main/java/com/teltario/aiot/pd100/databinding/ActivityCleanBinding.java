/*
 * Wraps the views of the activity_clean layout so screen code reads them as typed fields instead
 * of looking each one up by id. Both inflate overloads inflate the layout and hand its root to
 * bind. bind finds every required child under that root and builds the binding; if a child is
 * absent it stops there and throws a NullPointerException naming that child's resource. A binding
 * built this way holds only non-null views, and getRoot returns the layout's root for
 * setContentView or for adding to a parent.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Binds R.layout.activity_clean, the wash monitor screen.
 */
public final class ActivityCleanBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the view it is given to ConstraintLayout, so that view must be
   * the root and not one of its children.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cleanBEnd;

  @NonNull
  public final TextView cleanBatteryTV;

  @NonNull
  public final TextView cleanBluetoothTV;

  @NonNull
  public final LinearLayout cleanChartWithDescription;

  @NonNull
  public final ImageView cleanCleaningIV;

  /**
   * A line chart from the com.github.mikephil.charting library, not a framework widget.
   */
  @NonNull
  public final LineChart cleanLineChart;

  @NonNull
  public final LinearLayoutCompat cleanLogo;

  @NonNull
  public final LinearLayout cleanTime;

  @NonNull
  public final TextView cleanTimeMinute;

  @NonNull
  public final TextView cleanTimeSecond;

  @NonNull
  public final ImageView indexMoreIV;

  /**
   * Takes views already found by bind; when called directly, nothing here checks that the views
   * come from the same layout.
   */
  public ActivityCleanBinding(@NonNull ConstraintLayout rootView, @NonNull Button cleanBEnd,
      @NonNull TextView cleanBatteryTV, @NonNull TextView cleanBluetoothTV,
      @NonNull LinearLayout cleanChartWithDescription, @NonNull ImageView cleanCleaningIV,
      @NonNull LineChart cleanLineChart, @NonNull LinearLayoutCompat cleanLogo,
      @NonNull LinearLayout cleanTime, @NonNull TextView cleanTimeMinute,
      @NonNull TextView cleanTimeSecond, @NonNull ImageView indexMoreIV) {
    this.rootView = rootView;
    this.cleanBEnd = cleanBEnd;
    this.cleanBatteryTV = cleanBatteryTV;
    this.cleanBluetoothTV = cleanBluetoothTV;
    this.cleanChartWithDescription = cleanChartWithDescription;
    this.cleanCleaningIV = cleanCleaningIV;
    this.cleanLineChart = cleanLineChart;
    this.cleanLogo = cleanLogo;
    this.cleanTime = cleanTime;
    this.cleanTimeMinute = cleanTimeMinute;
    this.cleanTimeSecond = cleanTimeSecond;
    this.indexMoreIV = indexMoreIV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false and added by hand afterwards, so the inflater
    // returns the layout's own root rather than the parent; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_clean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCleanBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // child that was not found.
    int id;
    // Each lookup below breaks out of this block at the first missing view; the block returns only
    // when all eleven are found, so reaching the code after it means a view is missing.
    missingId: {
      id = R.id.cleanB_end;
      // findChildViewById searches the root's descendants and returns the view already typed as
      // the declared class.
      Button cleanBEnd = ViewBindings.findChildViewById(rootView, id);
      if (cleanBEnd == null) {
        break missingId;
      }

      id = R.id.cleanBatteryTV;
      TextView cleanBatteryTV = ViewBindings.findChildViewById(rootView, id);
      if (cleanBatteryTV == null) {
        break missingId;
      }

      id = R.id.cleanBluetoothTV;
      TextView cleanBluetoothTV = ViewBindings.findChildViewById(rootView, id);
      if (cleanBluetoothTV == null) {
        break missingId;
      }

      id = R.id.cleanChartWithDescription;
      LinearLayout cleanChartWithDescription = ViewBindings.findChildViewById(rootView, id);
      if (cleanChartWithDescription == null) {
        break missingId;
      }

      id = R.id.cleanCleaningIV;
      ImageView cleanCleaningIV = ViewBindings.findChildViewById(rootView, id);
      if (cleanCleaningIV == null) {
        break missingId;
      }

      id = R.id.cleanLineChart;
      LineChart cleanLineChart = ViewBindings.findChildViewById(rootView, id);
      if (cleanLineChart == null) {
        break missingId;
      }

      id = R.id.cleanLogo;
      LinearLayoutCompat cleanLogo = ViewBindings.findChildViewById(rootView, id);
      if (cleanLogo == null) {
        break missingId;
      }

      id = R.id.cleanTime;
      LinearLayout cleanTime = ViewBindings.findChildViewById(rootView, id);
      if (cleanTime == null) {
        break missingId;
      }

      id = R.id.cleanTimeMinute;
      TextView cleanTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (cleanTimeMinute == null) {
        break missingId;
      }

      id = R.id.cleanTimeSecond;
      TextView cleanTimeSecond = ViewBindings.findChildViewById(rootView, id);
      if (cleanTimeSecond == null) {
        break missingId;
      }

      id = R.id.indexMoreIV;
      ImageView indexMoreIV = ViewBindings.findChildViewById(rootView, id);
      if (indexMoreIV == null) {
        break missingId;
      }

      return new ActivityCleanBinding((ConstraintLayout) rootView, cleanBEnd, cleanBatteryTV,
          cleanBluetoothTV, cleanChartWithDescription, cleanCleaningIV, cleanLineChart, cleanLogo,
          cleanTime, cleanTimeMinute, cleanTimeSecond, indexMoreIV);
    }
    // The lookups run in a fixed order, so the message names only the first missing id in that
    // order; getResourceName turns the numeric id into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
