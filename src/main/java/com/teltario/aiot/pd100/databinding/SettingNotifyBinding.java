/*
 * Binds the setting_notify layout to 18 typed child views plus its ConstraintLayout root. These
 * cover four guidelines, four plain divider views, and groups of text, container and switch views.
 * inflate creates the tree and passes its root to bind, or bind can take a root inflated
 * elsewhere. bind resolves every child by id in a fixed order, then passes all of them to the
 * constructor at once. Any missing child stops the lookup and produces an exception naming that
 * id, so a returned binding has every field set.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class SettingNotifyBinding implements ViewBinding {
  /**
   * Top-level view of the layout; getRoot returns this and bind fills it by casting the root it
   * receives.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidLineV005;

  @NonNull
  public final Guideline guidLineV06;

  @NonNull
  public final Guideline guidLineV08;

  @NonNull
  public final Guideline guidLineV095;

  @NonNull
  public final TextView notifyDebug;

  @NonNull
  public final LinearLayoutCompat notifyDebugLayout;

  /**
   * SwitchCompat keeps its own checked state, so code reading this field sees whatever state the
   * view holds at that moment.
   */
  @NonNull
  public final SwitchCompat notifyDebugS;

  /**
   * The dividers are bound as plain View, so only View methods such as setVisibility or
   * setBackgroundColor are available without a cast.
   */
  @NonNull
  public final View notifyDivider1;

  @NonNull
  public final View notifyDivider2;

  @NonNull
  public final View notifyDivider3;

  @NonNull
  public final View notifyDivider4;

  @NonNull
  public final TextView notifyEnable;

  @NonNull
  public final FrameLayout notifyEnableLayout;

  @NonNull
  public final SwitchCompat notifyEnableS;

  @NonNull
  public final TextView notifyError;

  @NonNull
  public final LinearLayoutCompat notifyErrorLayout;

  @NonNull
  public final TextView notifyErrorTV;

  @NonNull
  public final TextView notifyTitle;

  /**
   * Stores references only; it does no lookups or checks of its own, so calling it directly with
   * nulls bypasses the guarantee bind gives.
   */
  public SettingNotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidLineV005, @NonNull Guideline guidLineV06,
      @NonNull Guideline guidLineV08, @NonNull Guideline guidLineV095,
      @NonNull TextView notifyDebug, @NonNull LinearLayoutCompat notifyDebugLayout,
      @NonNull SwitchCompat notifyDebugS, @NonNull View notifyDivider1,
      @NonNull View notifyDivider2, @NonNull View notifyDivider3, @NonNull View notifyDivider4,
      @NonNull TextView notifyEnable, @NonNull FrameLayout notifyEnableLayout,
      @NonNull SwitchCompat notifyEnableS, @NonNull TextView notifyError,
      @NonNull LinearLayoutCompat notifyErrorLayout, @NonNull TextView notifyErrorTV,
      @NonNull TextView notifyTitle) {
    this.rootView = rootView;
    this.guidLineV005 = guidLineV005;
    this.guidLineV06 = guidLineV06;
    this.guidLineV08 = guidLineV08;
    this.guidLineV095 = guidLineV095;
    this.notifyDebug = notifyDebug;
    this.notifyDebugLayout = notifyDebugLayout;
    this.notifyDebugS = notifyDebugS;
    this.notifyDivider1 = notifyDivider1;
    this.notifyDivider2 = notifyDivider2;
    this.notifyDivider3 = notifyDivider3;
    this.notifyDivider4 = notifyDivider4;
    this.notifyEnable = notifyEnable;
    this.notifyEnableLayout = notifyEnableLayout;
    this.notifyEnableS = notifyEnableS;
    this.notifyError = notifyError;
    this.notifyErrorLayout = notifyErrorLayout;
    this.notifyErrorTV = notifyErrorTV;
    this.notifyTitle = notifyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, leaving the root detached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root itself. Any parent
    // supplied only provides layout params, and adding the root to it is done separately below.
    View root = inflater.inflate(R.layout.setting_notify, parent, false);
    if (attachToParent) {
      // parent is @Nullable but is used here unchecked, so attachToParent true needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingNotifyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // All 18 ids are checked in this order before anything is built, so no partial binding is ever
    // created. The exception reports only the first missing id, even if later ones are missing
    // too.
    missingId: {
      id = R.id.guidLine_v005;
      Guideline guidLineV005 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineV005 == null) {
        break missingId;
      }

      id = R.id.guidLine_v06;
      Guideline guidLineV06 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineV06 == null) {
        break missingId;
      }

      id = R.id.guidLine_v08;
      Guideline guidLineV08 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineV08 == null) {
        break missingId;
      }

      id = R.id.guidLine_v095;
      Guideline guidLineV095 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineV095 == null) {
        break missingId;
      }

      id = R.id.notifyDebug;
      TextView notifyDebug = ViewBindings.findChildViewById(rootView, id);
      if (notifyDebug == null) {
        break missingId;
      }

      id = R.id.notifyDebugLayout;
      LinearLayoutCompat notifyDebugLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyDebugLayout == null) {
        break missingId;
      }

      id = R.id.notifyDebugS;
      SwitchCompat notifyDebugS = ViewBindings.findChildViewById(rootView, id);
      if (notifyDebugS == null) {
        break missingId;
      }

      // Only the id is checked here; because the type is View, any view class carrying this id is
      // accepted.
      id = R.id.notifyDivider1;
      View notifyDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (notifyDivider1 == null) {
        break missingId;
      }

      id = R.id.notifyDivider2;
      View notifyDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (notifyDivider2 == null) {
        break missingId;
      }

      id = R.id.notifyDivider3;
      View notifyDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (notifyDivider3 == null) {
        break missingId;
      }

      id = R.id.notifyDivider4;
      View notifyDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (notifyDivider4 == null) {
        break missingId;
      }

      id = R.id.notifyEnable;
      TextView notifyEnable = ViewBindings.findChildViewById(rootView, id);
      if (notifyEnable == null) {
        break missingId;
      }

      id = R.id.notifyEnableLayout;
      FrameLayout notifyEnableLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyEnableLayout == null) {
        break missingId;
      }

      // The cast to SwitchCompat happens when the result is assigned. A view of another type with
      // this id throws ClassCastException instead of taking the missing-id path.
      id = R.id.notifyEnableS;
      SwitchCompat notifyEnableS = ViewBindings.findChildViewById(rootView, id);
      if (notifyEnableS == null) {
        break missingId;
      }

      id = R.id.notifyError;
      TextView notifyError = ViewBindings.findChildViewById(rootView, id);
      if (notifyError == null) {
        break missingId;
      }

      id = R.id.notifyErrorLayout;
      LinearLayoutCompat notifyErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyErrorLayout == null) {
        break missingId;
      }

      id = R.id.notifyErrorTV;
      TextView notifyErrorTV = ViewBindings.findChildViewById(rootView, id);
      if (notifyErrorTV == null) {
        break missingId;
      }

      id = R.id.notifyTitle;
      TextView notifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (notifyTitle == null) {
        break missingId;
      }

      // Reached only after all 18 children were found; the root is cast to ConstraintLayout to
      // match the rootView field.
      return new SettingNotifyBinding((ConstraintLayout) rootView, guidLineV005, guidLineV06,
          guidLineV08, guidLineV095, notifyDebug, notifyDebugLayout, notifyDebugS, notifyDivider1,
          notifyDivider2, notifyDivider3, notifyDivider4, notifyEnable, notifyEnableLayout,
          notifyEnableS, notifyError, notifyErrorLayout, notifyErrorTV, notifyTitle);
    }
    // id is the value set just before the failed lookup. For example, a missing notifyErrorTV
    // gives "Missing required view with ID: com.teltario.aiot.pd100:id/notifyErrorTV".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
