/*
 * Binds the setting_index_item layout to one final, typed field per view, so callers can reach
 * each view without looking it up again. Both inflate overloads build the layout and pass its root
 * to bind, and bind can also be used on a root that already exists. bind finds each required child
 * by id and passes them all to the constructor in one call. A layout missing any of those children
 * makes bind throw, so no field of a returned binding is ever null.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class SettingIndexItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineV01;

  @NonNull
  public final Guideline guidelineV015;

  @NonNull
  public final Guideline guidelineV09;

  @NonNull
  public final ImageView settingArrowIV;

  @NonNull
  public final LinearLayoutCompat settingIndexItemLayout;

  @NonNull
  public final TextView settingIndexTV;

  /**
   * Holds the same object as rootView, because bind assigns the root view itself here instead of
   * searching for it among the children.
   */
  @NonNull
  public final ConstraintLayout settingLayout;

  @NonNull
  public final ImageView settingNotifyIV;

  @NonNull
  public final TextView settingSerialNo;

  public SettingIndexItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineV01, @NonNull Guideline guidelineV015,
      @NonNull Guideline guidelineV09, @NonNull ImageView settingArrowIV,
      @NonNull LinearLayoutCompat settingIndexItemLayout, @NonNull TextView settingIndexTV,
      @NonNull ConstraintLayout settingLayout, @NonNull ImageView settingNotifyIV,
      @NonNull TextView settingSerialNo) {
    this.rootView = rootView;
    this.guidelineV01 = guidelineV01;
    this.guidelineV015 = guidelineV015;
    this.guidelineV09 = guidelineV09;
    this.settingArrowIV = settingArrowIV;
    this.settingIndexItemLayout = settingIndexItemLayout;
    this.settingIndexTV = settingIndexTV;
    this.settingLayout = settingLayout;
    this.settingNotifyIV = settingNotifyIV;
    this.settingSerialNo = settingSerialNo;
  }

  /**
   * Returns the root given to bind, typed as the layout's ConstraintLayout so callers can add it
   * to a hierarchy without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the inflated root gets no layout params from a
    // container until someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only reads layout params from parent and
    // returns the inflated root rather than parent. Attaching is done by hand below, and it needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.setting_index_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingIndexItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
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

      id = R.id.guideline_v09;
      Guideline guidelineV09 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV09 == null) {
        break missingId;
      }

      id = R.id.settingArrowIV;
      ImageView settingArrowIV = ViewBindings.findChildViewById(rootView, id);
      if (settingArrowIV == null) {
        break missingId;
      }

      id = R.id.settingIndexItemLayout;
      LinearLayoutCompat settingIndexItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingIndexItemLayout == null) {
        break missingId;
      }

      id = R.id.settingIndexTV;
      TextView settingIndexTV = ViewBindings.findChildViewById(rootView, id);
      if (settingIndexTV == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView and never matches rootView itself, so this
      // view comes from the root by a cast. A root that isn't a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout settingLayout = (ConstraintLayout) rootView;

      id = R.id.settingNotifyIV;
      ImageView settingNotifyIV = ViewBindings.findChildViewById(rootView, id);
      if (settingNotifyIV == null) {
        break missingId;
      }

      id = R.id.settingSerialNo;
      TextView settingSerialNo = ViewBindings.findChildViewById(rootView, id);
      if (settingSerialNo == null) {
        break missingId;
      }

      // Reached only when all eight lookups found their view.
      return new SettingIndexItemBinding((ConstraintLayout) rootView, guidelineV01, guidelineV015,
          guidelineV09, settingArrowIV, settingIndexItemLayout, settingIndexTV, settingLayout,
          settingNotifyIV, settingSerialNo);
    }
    // id still holds the lookup that failed, and getResourceName gives it in package:id/name form.
    // For example, a missing settingNotifyIV yields "Missing required view with ID:
    // com.teltario.aiot.pd100:id/settingNotifyIV".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
