/*
 * Wraps the recycle_view_calibrating_trace_item layout, whose ConstraintLayout root holds three
 * text views, a dot image, a guideline and a divider. bind finds all six children by id in a fixed
 * order, then casts the root; any missing child makes it throw with that child's resource name.
 * The instance keeps the views in final fields for the caller to fill per item.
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

public final class RecycleViewCalibratingTraceItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView calibratingTV;

  @NonNull
  public final Guideline guidelineV01;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final TextView tvBottomLine;

  /**
   * Typed as plain View, so whatever view class carries the tvDividerLine id is accepted; only its
   * presence is checked.
   */
  @NonNull
  public final View tvDividerLine;

  @NonNull
  public final TextView tvTopLine;

  /**
   * Stores the six children and the root unchanged; validation happens only in bind.
   */
  public RecycleViewCalibratingTraceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calibratingTV,
      @NonNull Guideline guidelineV01, @NonNull ImageView ivDot, @NonNull TextView tvBottomLine,
      @NonNull View tvDividerLine, @NonNull TextView tvTopLine) {
    this.rootView = rootView;
    this.calibratingTV = calibratingTV;
    this.guidelineV01 = guidelineV01;
    this.ivDot = ivDot;
    this.tvBottomLine = tvBottomLine;
    this.tvDividerLine = tvDividerLine;
    this.tvTopLine = tvTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewCalibratingTraceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewCalibratingTraceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching returns the item view itself, with layout
    // params built from the parent.
    View root = inflater.inflate(R.layout.recycle_view_calibrating_trace_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewCalibratingTraceItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Six lookups run in the order calibratingTV, guideline_v01, ivDot, tvBottomLine,
    // tvDividerLine, tvTopLine; e.g. with ivDot and tvTopLine both missing, the message names
    // ivDot.
    missingId: {
      id = R.id.calibratingTV;
      TextView calibratingTV = ViewBindings.findChildViewById(rootView, id);
      if (calibratingTV == null) {
        break missingId;
      }

      id = R.id.guideline_v01;
      Guideline guidelineV01 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV01 == null) {
        break missingId;
      }

      id = R.id.ivDot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.tvBottomLine;
      TextView tvBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomLine == null) {
        break missingId;
      }

      id = R.id.tvDividerLine;
      // Because the variable is a View, no class mismatch is possible here; only a null result
      // breaks out.
      View tvDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (tvDividerLine == null) {
        break missingId;
      }

      id = R.id.tvTopLine;
      TextView tvTopLine = ViewBindings.findChildViewById(rootView, id);
      if (tvTopLine == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all lookups succeed, so missing children are
      // reported before a wrong root type.
      return new RecycleViewCalibratingTraceItemBinding((ConstraintLayout) rootView,
          calibratingTV, guidelineV01, ivDot, tvBottomLine, tvDividerLine,
          tvTopLine);
    }
    // id is always assigned before any break, so the reported name is the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
