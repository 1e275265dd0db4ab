/*
 * Wraps the recycle_view_no_device_description_list_item layout: a LinearLayout root with a check
 * image and a description text view. Every inflate path ends in bind, which finds both children by
 * id, image first, and throws with the first missing one's resource name rather than returning a
 * partial binding.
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

public final class RecycleViewNoDeviceDescriptionListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView noDeviceCheckImage;

  @NonNull
  public final TextView noDeviceDescriptionTV;

  /**
   * Keeps the given references unchanged; bind is where their presence under rootView is checked.
   */
  public RecycleViewNoDeviceDescriptionListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView noDeviceCheckImage, @NonNull TextView noDeviceDescriptionTV) {
    this.rootView = rootView;
    this.noDeviceCheckImage = noDeviceCheckImage;
    this.noDeviceDescriptionTV = noDeviceDescriptionTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewNoDeviceDescriptionListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root has no container layout params until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewNoDeviceDescriptionListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated item, not the parent; attaching, when requested,
    // happens next.
    View root = inflater.inflate(R.layout.recycle_view_no_device_description_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewNoDeviceDescriptionListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookup order decides the report: with both children missing, the exception names
    // no_device_check_image.
    missingId: {
      id = R.id.no_device_check_image;
      ImageView noDeviceCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceCheckImage == null) {
        break missingId;
      }

      id = R.id.no_device_descriptionTV;
      TextView noDeviceDescriptionTV = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceDescriptionTV == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed; another root type throws
      // ClassCastException here.
      return new RecycleViewNoDeviceDescriptionListItemBinding((LinearLayout) rootView,
          noDeviceCheckImage, noDeviceDescriptionTV);
    }
    // getResourceName turns the failed lookup's id into the readable name used in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
