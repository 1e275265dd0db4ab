/*
 * Binds a settings screen made of a ConstraintLayout root, three Guideline views and a
 * RecyclerView. inflate creates the layout, optionally adds it to a parent, and hands the root to
 * bind. bind resolves every child by id in a fixed order and builds the binding only when all four
 * are found. Otherwise it throws naming the first id it could not find.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class SettingAboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidLineH09;

  @NonNull
  public final Guideline guidLineV005;

  @NonNull
  public final Guideline guidLineV095;

  @NonNull
  public final RecyclerView settingAboutRV;

  public SettingAboutBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidLineH09,
      @NonNull Guideline guidLineV005, @NonNull Guideline guidLineV095,
      @NonNull RecyclerView settingAboutRV) {
    this.rootView = rootView;
    this.guidLineH09 = guidLineH09;
    this.guidLineV005 = guidLineV005;
    this.guidLineV095 = guidLineV095;
    this.settingAboutRV = settingAboutRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout attributes are not applied until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating so that the returned view is always the layout
    // root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.setting_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingAboutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // id is set before each lookup so that after any break it still holds the view that failed.
    // For example, a layout lacking only settingAboutRV passes the three Guideline checks and the
    // message names settingAboutRV.
    missingId: {
      id = R.id.guidLine_h09;
      Guideline guidLineH09 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineH09 == null) {
        break missingId;
      }

      id = R.id.guidLine_v005;
      Guideline guidLineV005 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineV005 == null) {
        break missingId;
      }

      id = R.id.guidLine_v095;
      Guideline guidLineV095 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineV095 == null) {
        break missingId;
      }

      id = R.id.settingAboutRV;
      RecyclerView settingAboutRV = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutRV == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind rejects a view of any other type even if
      // every child id is present.
      return new SettingAboutBinding((ConstraintLayout) rootView, guidLineH09, guidLineV005,
          guidLineV095, settingAboutRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
