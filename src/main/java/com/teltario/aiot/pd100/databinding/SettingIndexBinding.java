/*
 * Binds the main settings screen: a ConstraintLayout root with three Guideline views, a
 * RecyclerView, a Button and a TextView. Both inflate overloads create the layout and pass its
 * root to bind. bind resolves all six children by id in field order and returns a binding only
 * when every one is found. Otherwise it throws an exception naming the first missing resource.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class SettingIndexBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineH09;

  @NonNull
  public final Guideline guidelineV005;

  @NonNull
  public final Guideline guidelineV095;

  @NonNull
  public final RecyclerView settingMainRV;

  @NonNull
  public final Button settingRemoveBond;

  @NonNull
  public final TextView settingVersion;

  public SettingIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineH09, @NonNull Guideline guidelineV005,
      @NonNull Guideline guidelineV095, @NonNull RecyclerView settingMainRV,
      @NonNull Button settingRemoveBond, @NonNull TextView settingVersion) {
    this.rootView = rootView;
    this.guidelineH09 = guidelineH09;
    this.guidelineV005 = guidelineV005;
    this.guidelineV095 = guidelineV095;
    this.settingMainRV = settingMainRV;
    this.settingRemoveBond = settingRemoveBond;
    this.settingVersion = settingVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below so the returned root is what
    // bind expects. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.setting_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingIndexBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each id is stored before its lookup, so after a break id identifies the failing view. For a
    // layout that lacks setting_version alone, five checks pass and the message names
    // setting_version.
    missingId: {
      id = R.id.guideline_h09;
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

      id = R.id.settingMainRV;
      RecyclerView settingMainRV = ViewBindings.findChildViewById(rootView, id);
      if (settingMainRV == null) {
        break missingId;
      }

      // The id spelling setting_removeBond maps to the field settingRemoveBond; the lookup also
      // requires that view to be a Button.
      id = R.id.setting_removeBond;
      Button settingRemoveBond = ViewBindings.findChildViewById(rootView, id);
      if (settingRemoveBond == null) {
        break missingId;
      }

      id = R.id.setting_version;
      TextView settingVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingVersion == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, even when all six children
      // were found.
      return new SettingIndexBinding((ConstraintLayout) rootView, guidelineH09, guidelineV005,
          guidelineV095, settingMainRV, settingRemoveBond, settingVersion);
    }
    // The resource name gives package, type and entry for the id that failed, which is easier to
    // trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
