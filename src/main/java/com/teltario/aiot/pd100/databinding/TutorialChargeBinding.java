/*
 * Holds typed references to the tutorial_charge layout: a button, an image, a text view and eight
 * Guideline views under a ConstraintLayout root. inflate creates the layout and hands its root to
 * bind. bind can also be called directly on a view tree that already exists. bind looks up eleven
 * ids in field order and returns a binding only if every one is found; otherwise it throws naming
 * the first missing id. This layout carries both the h045 and h075 guidelines, so it binds one
 * more guideline than either of the two calibration bindings.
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

public final class TutorialChargeBinding implements ViewBinding {
  /**
   * Root of the charge layout and the value of getRoot; the eleven fields below are its
   * descendants.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Button found under the id chargeB_next; the field name drops the underscore from that id.
   */
  @NonNull
  public final Button chargeBNext;

  @NonNull
  public final ImageView chargeIV;

  @NonNull
  public final TextView chargeTV;

  /**
   * All eight guideline references are required; a layout missing any of them fails to bind.
   */
  @NonNull
  public final Guideline guidelineH045;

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

  public TutorialChargeBinding(@NonNull ConstraintLayout rootView, @NonNull Button chargeBNext,
      @NonNull ImageView chargeIV, @NonNull TextView chargeTV, @NonNull Guideline guidelineH045,
      @NonNull Guideline guidelineH075, @NonNull Guideline guidelineH0825,
      @NonNull Guideline guidelineH09, @NonNull Guideline guidelineV01,
      @NonNull Guideline guidelineV03, @NonNull Guideline guidelineV07,
      @NonNull Guideline guidelineV09) {
    this.rootView = rootView;
    this.chargeBNext = chargeBNext;
    this.chargeIV = chargeIV;
    this.chargeTV = chargeTV;
    this.guidelineH045 = guidelineH045;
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
  public static TutorialChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the inflated layout root rather than the parent. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.tutorial_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialChargeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    // id is set before each lookup, so a break leaves it naming the first view, in field order,
    // that was not found. The return inside the block runs only after all eleven checks pass.
    missingId: {
      id = R.id.chargeB_next;
      Button chargeBNext = ViewBindings.findChildViewById(rootView, id);
      if (chargeBNext == null) {
        break missingId;
      }

      id = R.id.chargeIV;
      ImageView chargeIV = ViewBindings.findChildViewById(rootView, id);
      if (chargeIV == null) {
        break missingId;
      }

      id = R.id.chargeTV;
      TextView chargeTV = ViewBindings.findChildViewById(rootView, id);
      if (chargeTV == null) {
        break missingId;
      }

      // The visible views are checked first, so a layout lacking both chargeTV and a guideline
      // reports chargeTV.
      id = R.id.guideline_h045;
      Guideline guidelineH045 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH045 == null) {
        break missingId;
      }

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

      // Casts the root to ConstraintLayout; a layout with another root type throws
      // ClassCastException here.
      return new TutorialChargeBinding((ConstraintLayout) rootView, chargeBNext, chargeIV,
          chargeTV, guidelineH045, guidelineH075, guidelineH0825, guidelineH09, guidelineV01,
          guidelineV03, guidelineV07, guidelineV09);
    }
    // getResourceName gives the full resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
