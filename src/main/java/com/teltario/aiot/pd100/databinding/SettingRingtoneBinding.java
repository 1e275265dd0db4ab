/*
 * Binds the setting_ringtone layout, a LinearLayout holding a RecyclerView and a title TextView,
 * to typed fields. inflate builds the tree and hands its root to bind, which looks up both
 * children by id and throws if either is absent.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class SettingRingtoneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView ringtoneRecyclerView;

  @NonNull
  public final TextView ringtoneTitle;

  public SettingRingtoneBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ringtoneRecyclerView, @NonNull TextView ringtoneTitle) {
    this.rootView = rootView;
    this.ringtoneRecyclerView = ringtoneRecyclerView;
    this.ringtoneTitle = ringtoneTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingRingtoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), which leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the new root rather than parent. A non-null
    // parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.setting_ringtone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingRingtoneBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The RecyclerView is checked first, so if both children are missing the message names
    // ringtone_recycler_view.
    missingId: {
      id = R.id.ringtone_recycler_view;
      RecyclerView ringtoneRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneRecyclerView == null) {
        break missingId;
      }

      id = R.id.ringtoneTitle;
      TextView ringtoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout, matching the type of
      // getRoot.
      return new SettingRingtoneBinding((LinearLayout) rootView, ringtoneRecyclerView,
          ringtoneTitle);
    }
    // Converts the failing id to its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
