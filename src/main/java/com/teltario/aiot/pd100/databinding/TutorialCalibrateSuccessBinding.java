/*
 * Holds typed references to the tutorial_calibrate_success layout: a button, an image, a text view
 * and seven Guideline views under a ConstraintLayout root. Callers get an instance from inflate,
 * which inflates the layout and then binds it, or from bind on an existing tree. bind checks ten
 * ids in a fixed order and throws naming the first one that is absent. Guidelines are required
 * just like the visible views, so a layout lacking any of them fails to bind.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class TutorialCalibrateSuccessBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value of getRoot; the ten fields below are its descendants.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Button found under the id calibrateSuccessB_next; the field name drops the underscore from
   * that id.
   */
  @NonNull
  public final Button calibrateSuccessBNext;

  @NonNull
  public final ImageView calibrateSuccessIV;

  @NonNull
  public final TextView calibrateSuccessTV;

  /**
   * Guideline fields are required like the visible views; removing one from the layout makes bind
   * throw rather than return a partial binding.
   */
  @NonNull
  public final Guideline guidelineH045;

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

  public TutorialCalibrateSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button calibrateSuccessBNext, @NonNull ImageView calibrateSuccessIV,
      @NonNull TextView calibrateSuccessTV, @NonNull Guideline guidelineH045,
      @NonNull Guideline guidelineH0825, @NonNull Guideline guidelineH09,
      @NonNull Guideline guidelineV01, @NonNull Guideline guidelineV03,
      @NonNull Guideline guidelineV07, @NonNull Guideline guidelineV09) {
    this.rootView = rootView;
    this.calibrateSuccessBNext = calibrateSuccessBNext;
    this.calibrateSuccessIV = calibrateSuccessIV;
    this.calibrateSuccessTV = calibrateSuccessTV;
    this.guidelineH045 = guidelineH045;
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
  public static TutorialCalibrateSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialCalibrateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root, not the parent. attachToParent true needs
    // a non-null parent, because the root is added to it below.
    View root = inflater.inflate(R.layout.tutorial_calibrate_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialCalibrateSuccessBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    // id is reassigned before every lookup, so the name reported after a break matches the view
    // whose lookup came back null. Reaching the return means all ten were found.
    missingId: {
      id = R.id.calibrateSuccessB_next;
      Button calibrateSuccessBNext = ViewBindings.findChildViewById(rootView, id);
      if (calibrateSuccessBNext == null) {
        break missingId;
      }

      id = R.id.calibrateSuccessIV;
      ImageView calibrateSuccessIV = ViewBindings.findChildViewById(rootView, id);
      if (calibrateSuccessIV == null) {
        break missingId;
      }

      id = R.id.calibrateSuccessTV;
      TextView calibrateSuccessTV = ViewBindings.findChildViewById(rootView, id);
      if (calibrateSuccessTV == null) {
        break missingId;
      }

      // Guidelines are looked up after the three visible views. A layout missing both a view and a
      // guideline therefore reports the view.
      id = R.id.guideline_h045;
      Guideline guidelineH045 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH045 == null) {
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

      // Casts the root to ConstraintLayout; a different root type throws ClassCastException here.
      return new TutorialCalibrateSuccessBinding((ConstraintLayout) rootView, calibrateSuccessBNext,
          calibrateSuccessIV, calibrateSuccessTV, guidelineH045, guidelineH0825, guidelineH09,
          guidelineV01, guidelineV03, guidelineV07, guidelineV09);
    }
    // Converts the stored id to its resource name so the exception identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
