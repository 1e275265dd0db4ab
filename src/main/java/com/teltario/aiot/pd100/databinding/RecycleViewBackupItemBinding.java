/*
 * Wraps the recycle_view_backup_item layout: a ConstraintLayout root that holds a switch, title
 * and subtitle text views in a LinearLayout, and a guideline. bind casts the root first, then
 * finds the remaining five views by id in a fixed order, stopping at the first missing one and
 * throwing with its resource name. The root is stored twice, as rootView and as backupLayout, so
 * both fields refer to the same object when built through bind.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class RecycleViewBackupItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bind passes the root view here as well, so through bind this is the same object as rootView;
   * it is not found by a child lookup.
   */
  @NonNull
  public final ConstraintLayout backupLayout;

  @NonNull
  public final SwitchCompat backupS;

  @NonNull
  public final TextView backupSubtitleTV;

  @NonNull
  public final LinearLayout backupTextLayout;

  @NonNull
  public final TextView backupTitleTV;

  @NonNull
  public final Guideline guidelineV08;

  /**
   * The constructor does not check that backupLayout and rootView are the same object; only bind
   * sets them up that way.
   */
  public RecycleViewBackupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backupLayout, @NonNull SwitchCompat backupS,
      @NonNull TextView backupSubtitleTV, @NonNull LinearLayout backupTextLayout,
      @NonNull TextView backupTitleTV, @NonNull Guideline guidelineV08) {
    this.rootView = rootView;
    this.backupLayout = backupLayout;
    this.backupS = backupS;
    this.backupSubtitleTV = backupSubtitleTV;
    this.backupTextLayout = backupTextLayout;
    this.backupTitleTV = backupTitleTV;
    this.guidelineV08 = guidelineV08;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewBackupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewBackupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is the item view itself; a list adapter passing its
    // parent with false gets correct layout params without adding the view.
    View root = inflater.inflate(R.layout.recycle_view_backup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewBackupItemBinding bind(@NonNull View rootView) {
    // The root view doubles as the backup layout.
    ConstraintLayout backupLayout = (ConstraintLayout) rootView;

    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The cast above runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when every child id is present.
    missingId: {
      id = R.id.backupS;
      SwitchCompat backupS = ViewBindings.findChildViewById(rootView, id);
      if (backupS == null) {
        break missingId;
      }

      id = R.id.backupSubtitleTV;
      TextView backupSubtitleTV = ViewBindings.findChildViewById(rootView, id);
      if (backupSubtitleTV == null) {
        break missingId;
      }

      id = R.id.backupTextLayout;
      LinearLayout backupTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (backupTextLayout == null) {
        break missingId;
      }

      id = R.id.backupTitleTV;
      TextView backupTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (backupTitleTV == null) {
        break missingId;
      }

      // The guideline is checked last; it is reported only if the switch, both text views and the
      // text layout were all found.
      id = R.id.guideline_v08;
      Guideline guidelineV08 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV08 == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the same object already cast to
      // backupLayout.
      return new RecycleViewBackupItemBinding((ConstraintLayout) rootView, backupLayout, backupS,
          backupSubtitleTV, backupTextLayout, backupTitleTV, guidelineV08);
    }
    // Only a break leads here, so id names the first of the five lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
