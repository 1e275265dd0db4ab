/*
 * Wraps the dialog_view_with_progress layout, which holds title, content and progress text views,
 * a progress image inside a frame, a button and two inner LinearLayouts. Inflation always passes
 * through bind. bind looks up all eight views by id in a fixed order and either returns a binding
 * holding every one or throws, naming the first that is missing. The fields are final and set once
 * in the constructor, so a binding stays tied to the single view tree it was built from.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class DialogViewWithProgressBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView customDialogContent;

  @NonNull
  public final FrameLayout customDialogImgLayout;

  @NonNull
  public final TextView customDialogProgress;

  @NonNull
  public final ImageView customDialogProgressImg;

  @NonNull
  public final TextView customDialogTitle;

  @NonNull
  public final LinearLayout customDialogViewLayout;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Assigns the nine references without validation; rootView is the object getRoot returns, and
   * the rest are its children only when built by bind.
   */
  public DialogViewWithProgressBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView customDialogContent, @NonNull FrameLayout customDialogImgLayout,
      @NonNull TextView customDialogProgress, @NonNull ImageView customDialogProgressImg,
      @NonNull TextView customDialogTitle, @NonNull LinearLayout customDialogViewLayout,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.button = button;
    this.customDialogContent = customDialogContent;
    this.customDialogImgLayout = customDialogImgLayout;
    this.customDialogProgress = customDialogProgress;
    this.customDialogProgressImg = customDialogProgressImg;
    this.customDialogTitle = customDialogTitle;
    this.customDialogViewLayout = customDialogViewLayout;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewWithProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewWithProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from returning the parent; the inflated view is attached
    // afterwards only when attachToParent is true, then bound the same way in both cases.
    View root = inflater.inflate(R.layout.dialog_view_with_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewWithProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The order of the checks decides which id is reported: if both custom_dialog_view_layout and
    // linearLayout are missing, the message names custom_dialog_view_layout because it is checked
    // first.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.custom_dialog_content;
      TextView customDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (customDialogContent == null) {
        break missingId;
      }

      id = R.id.custom_dialog_img_layout;
      FrameLayout customDialogImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (customDialogImgLayout == null) {
        break missingId;
      }

      id = R.id.custom_dialog_progress;
      TextView customDialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (customDialogProgress == null) {
        break missingId;
      }

      id = R.id.custom_dialog_progress_img;
      ImageView customDialogProgressImg = ViewBindings.findChildViewById(rootView, id);
      if (customDialogProgressImg == null) {
        break missingId;
      }

      id = R.id.custom_dialog_title;
      TextView customDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (customDialogTitle == null) {
        break missingId;
      }

      // This inner layout and linearLayout below are both typed LinearLayout, so a view with
      // either id that is another class fails at the assignment, not at the null check.
      id = R.id.custom_dialog_view_layout;
      LinearLayout customDialogViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (customDialogViewLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup succeeds, so a missing child is
      // reported before a wrong root type would be.
      return new DialogViewWithProgressBinding((LinearLayout) rootView, button, customDialogContent,
          customDialogImgLayout, customDialogProgress, customDialogProgressImg, customDialogTitle,
          customDialogViewLayout, linearLayout);
    }
    // id is always set here, since this line is reached only by breaking out of the block after an
    // id was assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
