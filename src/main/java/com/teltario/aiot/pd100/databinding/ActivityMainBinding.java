/*
 * Gives typed, direct access to the views of the activity_main layout, so callers need no repeated
 * id lookups. inflate builds the hierarchy from R.layout.activity_main and hands the root to bind;
 * a caller can also call bind on a root that is already inflated. bind resolves each child id in a
 * fixed order and throws at the first missing one, so any instance it returns has every field set.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * This is the same object that bind received, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Guideline guidelineH0225;

  @NonNull
  public final TextView indexDebugBaselineTV;

  @NonNull
  public final TextView indexDebugHumidityTV;

  @NonNull
  public final TextView indexDebugPdTempTV;

  @NonNull
  public final TextView indexDebugTempTV;

  @NonNull
  public final TextView indexDebugUvLedTV;

  @NonNull
  public final TextView indexDebugVoltageTV;

  @NonNull
  public final FragmentContainerView navHostFragmentActivity;

  /**
   * Stores the views as given and checks nothing itself; bind verifies each view before it calls
   * this constructor.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull Guideline guidelineH0225,
      @NonNull TextView indexDebugBaselineTV, @NonNull TextView indexDebugHumidityTV,
      @NonNull TextView indexDebugPdTempTV, @NonNull TextView indexDebugTempTV,
      @NonNull TextView indexDebugUvLedTV, @NonNull TextView indexDebugVoltageTV,
      @NonNull FragmentContainerView navHostFragmentActivity) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.guidelineH0225 = guidelineH0225;
    this.indexDebugBaselineTV = indexDebugBaselineTV;
    this.indexDebugHumidityTV = indexDebugHumidityTV;
    this.indexDebugPdTempTV = indexDebugPdTempTV;
    this.indexDebugTempTV = indexDebugTempTV;
    this.indexDebugUvLedTV = indexDebugUvLedTV;
    this.indexDebugVoltageTV = indexDebugVoltageTV;
    this.navHostFragmentActivity = navHostFragmentActivity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflater uses parent only to build layout parameters. Attaching
    // happens separately below, so the returned View is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in the order below. When control leaves the block early, id still holds the
   * id of the view that was missing.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a jump target: each break skips the constructor and falls through to a
    // single throw site shared by all nine lookups.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.guideline_h0225;
      Guideline guidelineH0225 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH0225 == null) {
        break missingId;
      }

      id = R.id.index_debug_baselineTV;
      TextView indexDebugBaselineTV = ViewBindings.findChildViewById(rootView, id);
      if (indexDebugBaselineTV == null) {
        break missingId;
      }

      id = R.id.index_debug_humidityTV;
      TextView indexDebugHumidityTV = ViewBindings.findChildViewById(rootView, id);
      if (indexDebugHumidityTV == null) {
        break missingId;
      }

      id = R.id.index_debug_pd_tempTV;
      TextView indexDebugPdTempTV = ViewBindings.findChildViewById(rootView, id);
      if (indexDebugPdTempTV == null) {
        break missingId;
      }

      id = R.id.index_debug_tempTV;
      TextView indexDebugTempTV = ViewBindings.findChildViewById(rootView, id);
      if (indexDebugTempTV == null) {
        break missingId;
      }

      id = R.id.index_debug_uv_ledTV;
      TextView indexDebugUvLedTV = ViewBindings.findChildViewById(rootView, id);
      if (indexDebugUvLedTV == null) {
        break missingId;
      }

      id = R.id.index_debug_voltageTV;
      TextView indexDebugVoltageTV = ViewBindings.findChildViewById(rootView, id);
      if (indexDebugVoltageTV == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_activity;
      FragmentContainerView navHostFragmentActivity = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivity == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation, guidelineH0225,
          indexDebugBaselineTV, indexDebugHumidityTV, indexDebugPdTempTV, indexDebugTempTV,
          indexDebugUvLedTV, indexDebugVoltageTV, navHostFragmentActivity);
    }
    // Converts the numeric id to its resource name for the message. For example, a missing
    // guideline reports the full name of guideline_h0225 rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
