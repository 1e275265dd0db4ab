/*
 * Wraps the setting_version layout so callers reach its fifteen named children through typed final
 * fields instead of repeated id lookups. An instance comes either from inflate, which builds the
 * tree from the layout resource and passes its root to bind, or from bind alone when the tree
 * already exists. bind resolves every child before calling the constructor, so a binding built
 * that way never holds a null field. The first child not found stops binding with an exception
 * naming its id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

/**
 * Every field is assigned once in the constructor, so a binding stays tied to the single view tree
 * it was created from.
 */
public final class SettingVersionBinding implements ViewBinding {
  /**
   * Top element of the layout; bind casts the view it is given to ConstraintLayout, so the layout
   * must use one as its root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineH09;

  @NonNull
  public final Guideline guidelineV005;

  @NonNull
  public final Guideline guidelineV095;

  @NonNull
  public final Button settingVersionB;

  /**
   * Typed as plain View, so any widget carrying this id passes the lookup.
   */
  @NonNull
  public final View settingVersionDividerIV;

  @NonNull
  public final ImageView settingVersionIconIV;

  @NonNull
  public final LinearLayoutCompat settingVersionInfo;

  @NonNull
  public final LinearLayoutCompat settingVersionLayout;

  @NonNull
  public final Button settingVersionResetDevice;

  @NonNull
  public final TextView settingVersionStartTV;

  @NonNull
  public final TextView settingVersionStep1;

  @NonNull
  public final TextView settingVersionStep2;

  @NonNull
  public final LinearLayout settingVersionStepLayout;

  @NonNull
  public final TextView settingVersionSteps;

  @NonNull
  public final TextView settingVersionTitle;

  /**
   * Only stores the views and performs no lookups or checks, so views passed here directly are not
   * verified to come from one tree.
   */
  public SettingVersionBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineH09,
      @NonNull Guideline guidelineV005, @NonNull Guideline guidelineV095,
      @NonNull Button settingVersionB, @NonNull View settingVersionDividerIV,
      @NonNull ImageView settingVersionIconIV, @NonNull LinearLayoutCompat settingVersionInfo,
      @NonNull LinearLayoutCompat settingVersionLayout, @NonNull Button settingVersionResetDevice,
      @NonNull TextView settingVersionStartTV, @NonNull TextView settingVersionStep1,
      @NonNull TextView settingVersionStep2, @NonNull LinearLayout settingVersionStepLayout,
      @NonNull TextView settingVersionSteps, @NonNull TextView settingVersionTitle) {
    this.rootView = rootView;
    this.guidelineH09 = guidelineH09;
    this.guidelineV005 = guidelineV005;
    this.guidelineV095 = guidelineV095;
    this.settingVersionB = settingVersionB;
    this.settingVersionDividerIV = settingVersionDividerIV;
    this.settingVersionIconIV = settingVersionIconIV;
    this.settingVersionInfo = settingVersionInfo;
    this.settingVersionLayout = settingVersionLayout;
    this.settingVersionResetDevice = settingVersionResetDevice;
    this.settingVersionStartTV = settingVersionStartTV;
    this.settingVersionStep1 = settingVersionStep1;
    this.settingVersionStep2 = settingVersionStep2;
    this.settingVersionStepLayout = settingVersionStepLayout;
    this.settingVersionSteps = settingVersionSteps;
    this.settingVersionTitle = settingVersionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is inflated detached, so layout_ attributes on the layout's top
   * element are not turned into layout params.
   */
  @NonNull
  public static SettingVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attachToRoot forced false so the inflater can build layout params for
    // the parent's type while still returning the layout's own root, which bind needs; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.setting_version, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing child throws only once the view is already
    // inside parent.
    return bind(root);
  }

  /**
   * Looks the children up in the fixed order below and stops at the first absent one, so if two
   * ids are missing only the earlier one is reported.
   */
  @NonNull
  public static SettingVersionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips construction, so control
    // reaches the throw with id still set to the id that failed.
    missingId: {
      id = R.id.guideline_h09;
      // The generic result takes the variable's type, so a view with this id but of another class
      // throws ClassCastException instead of being reported as missing.
      Guideline guidelineH09 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH09 == null) {
        break missingId;
      }

      id = R.id.guideline_v005;
      Guideline guidelineV005 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV005 == null) {
        break missingId;
      }

      id = R.id.guideline_v095;
      Guideline guidelineV095 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV095 == null) {
        break missingId;
      }

      id = R.id.settingVersionB;
      Button settingVersionB = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionB == null) {
        break missingId;
      }

      id = R.id.settingVersionDividerIV;
      View settingVersionDividerIV = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionDividerIV == null) {
        break missingId;
      }

      id = R.id.settingVersionIconIV;
      ImageView settingVersionIconIV = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionIconIV == null) {
        break missingId;
      }

      id = R.id.settingVersionInfo;
      LinearLayoutCompat settingVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionInfo == null) {
        break missingId;
      }

      id = R.id.settingVersionLayout;
      LinearLayoutCompat settingVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionLayout == null) {
        break missingId;
      }

      id = R.id.settingVersionResetDevice;
      Button settingVersionResetDevice = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionResetDevice == null) {
        break missingId;
      }

      id = R.id.settingVersionStartTV;
      TextView settingVersionStartTV = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionStartTV == null) {
        break missingId;
      }

      id = R.id.settingVersionStep1;
      TextView settingVersionStep1 = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionStep1 == null) {
        break missingId;
      }

      id = R.id.settingVersionStep2;
      TextView settingVersionStep2 = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionStep2 == null) {
        break missingId;
      }

      id = R.id.settingVersionStepLayout;
      LinearLayout settingVersionStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionStepLayout == null) {
        break missingId;
      }

      id = R.id.settingVersionSteps;
      TextView settingVersionSteps = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionSteps == null) {
        break missingId;
      }

      id = R.id.settingVersionTitle;
      TextView settingVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new SettingVersionBinding((ConstraintLayout) rootView, guidelineH09, guidelineV005,
          guidelineV095, settingVersionB, settingVersionDividerIV, settingVersionIconIV,
          settingVersionInfo, settingVersionLayout, settingVersionResetDevice,
          settingVersionStartTV, settingVersionStep1, settingVersionStep2, settingVersionStepLayout,
          settingVersionSteps, settingVersionTitle);
    }
    // getResourceName gives the full package:type/entry form of the id, and throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only the settingVersionTitle lookup fails, the message is the prefix
    // followed by a name ending in id/settingVersionTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
