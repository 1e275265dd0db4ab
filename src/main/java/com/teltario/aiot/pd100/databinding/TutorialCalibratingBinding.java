/*
 * Holds typed references to the tutorial_calibrating layout: an end button, a RecyclerView and
 * seven Guideline views under a ConstraintLayout root. Both inflate overloads end in bind, which
 * looks up the nine children by id in field order. It either returns a full binding or throws
 * naming the first missing id. The RecyclerView is only referenced here; this class sets no
 * adapter or layout manager on it.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class TutorialCalibratingBinding implements ViewBinding {
  /**
   * Root layout returned by getRoot; the nine fields below are views found under it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button calibratingBEnd;

  /**
   * Typed as RecyclerView, so a caller can attach an adapter to it without a cast.
   */
  @NonNull
  public final RecyclerView calibratingRV;

  /**
   * This set of guidelines differs from the one in the calibrate-success binding: it has h075 in
   * place of h045.
   */
  @NonNull
  public final Guideline guidelineH075;

  @NonNull
  public final Guideline guidelineH0825;

  @NonNull
  public final Guideline guidelineH09;

  @NonNull
  public final Guideline guidelineV01;

  @NonNull
  public final Guideline guidelineV03;

  @NonNull
  public final Guideline guidelineV07;

  @NonNull
  public final Guideline guidelineV09;

  public TutorialCalibratingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button calibratingBEnd, @NonNull RecyclerView calibratingRV,
      @NonNull Guideline guidelineH075, @NonNull Guideline guidelineH0825,
      @NonNull Guideline guidelineH09, @NonNull Guideline guidelineV01,
      @NonNull Guideline guidelineV03, @NonNull Guideline guidelineV07,
      @NonNull Guideline guidelineV09) {
    this.rootView = rootView;
    this.calibratingBEnd = calibratingBEnd;
    this.calibratingRV = calibratingRV;
    this.guidelineH075 = guidelineH075;
    this.guidelineH0825 = guidelineH0825;
    this.guidelineH09 = guidelineH09;
    this.guidelineV01 = guidelineV01;
    this.guidelineV03 = guidelineV03;
    this.guidelineV07 = guidelineV07;
    this.guidelineV09 = guidelineV09;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialCalibratingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialCalibratingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated layout root as the return value, which bind expects.
    View root = inflater.inflate(R.layout.tutorial_calibrating, parent, false);
    // parent must be non-null whenever attachToParent is true, because the root is added to it
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialCalibratingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    // The button and list are checked before the seven guidelines. After a break, id holds the
    // first id in that order whose view was not found.
    missingId: {
      id = R.id.calibratingB_end;
      Button calibratingBEnd = ViewBindings.findChildViewById(rootView, id);
      if (calibratingBEnd == null) {
        break missingId;
      }

      id = R.id.calibratingRV;
      RecyclerView calibratingRV = ViewBindings.findChildViewById(rootView, id);
      if (calibratingRV == null) {
        break missingId;
      }

      // Guideline lookups follow the same null check as the visible views, so each is as mandatory
      // as the button.
      id = R.id.guideline_h075;
      Guideline guidelineH075 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH075 == null) {
        break missingId;
      }

      id = R.id.guideline_h0825;
      Guideline guidelineH0825 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH0825 == null) {
        break missingId;
      }

      id = R.id.guideline_h09;
      Guideline guidelineH09 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH09 == null) {
        break missingId;
      }

      id = R.id.guideline_v01;
      Guideline guidelineV01 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV01 == null) {
        break missingId;
      }

      id = R.id.guideline_v03;
      Guideline guidelineV03 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV03 == null) {
        break missingId;
      }

      id = R.id.guideline_v07;
      Guideline guidelineV07 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV07 == null) {
        break missingId;
      }

      id = R.id.guideline_v09;
      Guideline guidelineV09 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV09 == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; another root type throws ClassCastException before the
      // binding is built.
      return new TutorialCalibratingBinding((ConstraintLayout) rootView, calibratingBEnd,
          calibratingRV, guidelineH075, guidelineH0825, guidelineH09, guidelineV01, guidelineV03,
          guidelineV07, guidelineV09);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
