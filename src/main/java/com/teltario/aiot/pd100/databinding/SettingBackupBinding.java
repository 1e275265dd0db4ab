/*
 * Binds a backup settings screen: a ConstraintLayout root with three Guideline views, a divider,
 * an icon, an info container, a RecyclerView and two TextViews for size and time. The inflate
 * overloads create the layout and hand the root to bind. bind resolves each child by id in field
 * order and stops at the first one missing, naming it in an exception. On success, it builds one
 * binding with all eleven references. settingBackupL is the root itself rather than a looked-up
 * child.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class SettingBackupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineH0125;

  @NonNull
  public final Guideline guidelineV005;

  @NonNull
  public final Guideline guidelineV095;

  @NonNull
  public final View settingBackupDividerIV;

  @NonNull
  public final ImageView settingBackupIconIV;

  @NonNull
  public final LinearLayoutCompat settingBackupInfo;

  @NonNull
  public final ConstraintLayout settingBackupL;

  @NonNull
  public final RecyclerView settingBackupRV;

  @NonNull
  public final TextView settingBackupSize;

  @NonNull
  public final TextView settingBackupTime;

  public SettingBackupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineH0125, @NonNull Guideline guidelineV005,
      @NonNull Guideline guidelineV095, @NonNull View settingBackupDividerIV,
      @NonNull ImageView settingBackupIconIV, @NonNull LinearLayoutCompat settingBackupInfo,
      @NonNull ConstraintLayout settingBackupL, @NonNull RecyclerView settingBackupRV,
      @NonNull TextView settingBackupSize, @NonNull TextView settingBackupTime) {
    this.rootView = rootView;
    this.guidelineH0125 = guidelineH0125;
    this.guidelineV005 = guidelineV005;
    this.guidelineV095 = guidelineV095;
    this.settingBackupDividerIV = settingBackupDividerIV;
    this.settingBackupIconIV = settingBackupIconIV;
    this.settingBackupInfo = settingBackupInfo;
    this.settingBackupL = settingBackupL;
    this.settingBackupRV = settingBackupRV;
    this.settingBackupSize = settingBackupSize;
    this.settingBackupTime = settingBackupTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but a parent given lets the parent shape the root's layout
    // params while the returned view stays the root. Adding it to the parent is then left to
    // attachToParent, which requires a non-null parent.
    View root = inflater.inflate(R.layout.setting_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBackupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Nine ids are checked in order, from the three guidelines through the divider, icon and info
    // container to the list and the two TextViews. If, say, settingBackupIconIV and
    // settingBackupTime are both absent, binding stops at the icon and only that name appears in
    // the message.
    missingId: {
      id = R.id.guideline_h0125;
      Guideline guidelineH0125 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH0125 == null) {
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

      id = R.id.settingBackupDividerIV;
      // The divider is typed as a plain View, so any view class with this id satisfies the lookup.
      View settingBackupDividerIV = ViewBindings.findChildViewById(rootView, id);
      if (settingBackupDividerIV == null) {
        break missingId;
      }

      id = R.id.settingBackupIconIV;
      ImageView settingBackupIconIV = ViewBindings.findChildViewById(rootView, id);
      if (settingBackupIconIV == null) {
        break missingId;
      }

      id = R.id.settingBackupInfo;
      // The info container must be a LinearLayoutCompat. The assignment from the generic lookup
      // has an unchecked type, so a view of another class with this id fails with a
      // ClassCastException rather than the missing-view message.
      LinearLayoutCompat settingBackupInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingBackupInfo == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the root's own id is taken directly.
      // This step cannot fail and sets no id, which leaves id unchanged for the checks that
      // follow.
      ConstraintLayout settingBackupL = (ConstraintLayout) rootView;

      id = R.id.settingBackupRV;
      RecyclerView settingBackupRV = ViewBindings.findChildViewById(rootView, id);
      if (settingBackupRV == null) {
        break missingId;
      }

      id = R.id.settingBackupSize;
      TextView settingBackupSize = ViewBindings.findChildViewById(rootView, id);
      if (settingBackupSize == null) {
        break missingId;
      }

      id = R.id.settingBackupTime;
      TextView settingBackupTime = ViewBindings.findChildViewById(rootView, id);
      if (settingBackupTime == null) {
        break missingId;
      }

      // Arguments follow the constructor's order exactly, and settingBackupL is passed alongside
      // rootView as the same ConstraintLayout.
      return new SettingBackupBinding((ConstraintLayout) rootView, guidelineH0125, guidelineV005,
          guidelineV095, settingBackupDividerIV, settingBackupIconIV, settingBackupInfo,
          settingBackupL, settingBackupRV, settingBackupSize, settingBackupTime);
    }
    // Reached only after a break, with id holding the first of the nine lookups that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
