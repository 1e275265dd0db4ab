/*
 * Wraps the dialog_view_with_image layout by holding its root LinearLayout and four child views in
 * final fields: two text views, an image view and an inner LinearLayout. Both inflate overloads
 * end in bind, so every instance they return has passed the same id lookups. bind returns a
 * complete binding or throws, naming the first view it could not find.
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

public final class DialogViewWithImageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView customDialogContent;

  @NonNull
  public final ImageView customDialogImg;

  @NonNull
  public final TextView customDialogTitle;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Stores the views as given without checking them; only bind verifies that each one is a
   * non-null child found under rootView.
   */
  public DialogViewWithImageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customDialogContent, @NonNull ImageView customDialogImg,
      @NonNull TextView customDialogTitle, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.customDialogContent = customDialogContent;
    this.customDialogImg = customDialogImg;
    this.customDialogTitle = customDialogTitle;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container; callers that need
    // them should use the three-argument overload with a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and false keeps
    // it from attaching, so root is the inflated layout itself and not the parent; attaching
    // happens below only on request.
    View root = inflater.inflate(R.layout.dialog_view_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewWithImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in a fixed order and break at the first null, leaving id set to that view's id;
    // e.g. if custom_dialog_img is absent, the content check passes, id becomes custom_dialog_img
    // and the message names it.
    missingId: {
      id = R.id.custom_dialog_content;
      TextView customDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (customDialogContent == null) {
        break missingId;
      }

      id = R.id.custom_dialog_img;
      ImageView customDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (customDialogImg == null) {
        break missingId;
      }

      id = R.id.custom_dialog_title;
      TextView customDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (customDialogTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout; it runs only
      // after all four lookups succeed.
      return new DialogViewWithImageBinding((LinearLayout) rootView, customDialogContent,
          customDialogImg, customDialogTitle, linearLayout);
    }
    // Reached only through a break, so id always holds the failed lookup's id; getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
