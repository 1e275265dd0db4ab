/*
 * Wraps the recycle_view_find_device_list_item layout: a LinearLayout root with a description text
 * view and an image. bind finds the two children by id, in that order, throwing with the first
 * missing one's name. It then casts the root and stores it as both rootView and findDeviceLayout,
 * so the two fields refer to one object through bind.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class RecycleViewFindDeviceListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView findDeviceDescriptionTV;

  @NonNull
  public final ImageView findDeviceImage;

  /**
   * bind sets this to the root view, not to a separate child, so through bind it equals rootView.
   */
  @NonNull
  public final LinearLayout findDeviceLayout;

  /**
   * Takes rootView and findDeviceLayout separately and does not check whether they are the same
   * object.
   */
  public RecycleViewFindDeviceListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView findDeviceDescriptionTV,
      @NonNull ImageView findDeviceImage, @NonNull LinearLayout findDeviceLayout) {
    this.rootView = rootView;
    this.findDeviceDescriptionTV = findDeviceDescriptionTV;
    this.findDeviceImage = findDeviceImage;
    this.findDeviceLayout = findDeviceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewFindDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewFindDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item root itself; it is added to the parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recycle_view_find_device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewFindDeviceListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The description view is checked before the image, so if both are absent the message names
    // find_device_descriptionTV.
    missingId: {
      id = R.id.find_device_descriptionTV;
      TextView findDeviceDescriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (findDeviceDescriptionTV == null) {
        break missingId;
      }

      id = R.id.find_device_image;
      ImageView findDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (findDeviceImage == null) {
        break missingId;
      }

      // The root view doubles as the device layout.
      LinearLayout findDeviceLayout = (LinearLayout) rootView;

      // The same cast root fills both the root and layout parameters; the cast happens after both
      // lookups pass, so a missing child is reported first.
      return new RecycleViewFindDeviceListItemBinding(findDeviceLayout,
          findDeviceDescriptionTV, findDeviceImage, findDeviceLayout);
    }
    // Reached only after a failed lookup, with id holding that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
