/*
 * Binds the setting_main layout to final, typed fields: six guidelines, a fragment container, two
 * image views and a title text view. inflate creates the view tree and hands its root to bind.
 * bind resolves every child by id in a fixed order and builds the binding in one constructor call.
 * If any child is missing, bind throws an exception naming that id, so callers never get a binding
 * with a null field.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class SettingMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineH005;

  @NonNull
  public final Guideline guidelineH01;

  @NonNull
  public final Guideline guidelineH02;

  @NonNull
  public final Guideline guidelineV005;

  @NonNull
  public final Guideline guidelineV015;

  @NonNull
  public final Guideline guidelineV085;

  /**
   * Only the container view is bound here; any fragment hosted inside it has to be reached through
   * the fragment manager, not this field.
   */
  @NonNull
  public final FragmentContainerView navHostFragmentSetting;

  @NonNull
  public final ImageView settingHeaderTV;

  @NonNull
  public final ImageView settingTitleBack;

  @NonNull
  public final TextView settingTitleTV;

  public SettingMainBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineH005,
      @NonNull Guideline guidelineH01, @NonNull Guideline guidelineH02,
      @NonNull Guideline guidelineV005, @NonNull Guideline guidelineV015,
      @NonNull Guideline guidelineV085, @NonNull FragmentContainerView navHostFragmentSetting,
      @NonNull ImageView settingHeaderTV, @NonNull ImageView settingTitleBack,
      @NonNull TextView settingTitleTV) {
    this.rootView = rootView;
    this.guidelineH005 = guidelineH005;
    this.guidelineH01 = guidelineH01;
    this.guidelineH02 = guidelineH02;
    this.guidelineV005 = guidelineV005;
    this.guidelineV015 = guidelineV015;
    this.guidelineV085 = guidelineV085;
    this.navHostFragmentSetting = navHostFragmentSetting;
    this.settingHeaderTV = settingHeaderTV;
    this.settingTitleBack = settingTitleBack;
    this.settingTitleTV = settingTitleTV;
  }

  /**
   * Gives back the same ConstraintLayout instance that bind received, not a copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is left detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the new root instead of parent, which
    // bind needs as its argument. When attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.setting_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Lookups run in a fixed order, so with several children missing the exception names the first
    // one in this sequence. For example, it names guideline_h005 before guideline_v085.
    missingId: {
      id = R.id.guideline_h005;
      Guideline guidelineH005 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH005 == null) {
        break missingId;
      }

      id = R.id.guideline_h01;
      Guideline guidelineH01 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH01 == null) {
        break missingId;
      }

      id = R.id.guideline_h02;
      Guideline guidelineH02 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH02 == null) {
        break missingId;
      }

      id = R.id.guideline_v005;
      Guideline guidelineV005 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV005 == null) {
        break missingId;
      }

      id = R.id.guideline_v015;
      Guideline guidelineV015 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV015 == null) {
        break missingId;
      }

      id = R.id.guideline_v085;
      Guideline guidelineV085 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV085 == null) {
        break missingId;
      }

      // Typed as FragmentContainerView; a view with this id of another type would fail the generic
      // cast at assignment.
      id = R.id.nav_host_fragment_setting;
      FragmentContainerView navHostFragmentSetting = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentSetting == null) {
        break missingId;
      }

      id = R.id.settingHeaderTV;
      ImageView settingHeaderTV = ViewBindings.findChildViewById(rootView, id);
      if (settingHeaderTV == null) {
        break missingId;
      }

      id = R.id.setting_title_back;
      ImageView settingTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (settingTitleBack == null) {
        break missingId;
      }

      id = R.id.settingTitleTV;
      TextView settingTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (settingTitleTV == null) {
        break missingId;
      }

      // Every one of the ten lookups succeeded; the root cast fails with ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new SettingMainBinding((ConstraintLayout) rootView, guidelineH005, guidelineH01,
          guidelineH02, guidelineV005, guidelineV015, guidelineV085, navHostFragmentSetting,
          settingHeaderTV, settingTitleBack, settingTitleTV);
    }
    // id holds the last id tried, which is the one that was missing. getResourceName turns it into
    // the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
