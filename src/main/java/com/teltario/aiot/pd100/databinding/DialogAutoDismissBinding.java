/*
 * Holds the views of the dialog_auto_dismiss layout: a FrameLayout root with an image, a
 * LinearLayout, and two texts for title and content. Either inflate overload inflates the layout
 * and calls bind, and bind alone can wrap an existing root. bind finds the four children in order
 * and builds the binding only when all exist; otherwise it throws a NullPointerException with the
 * first missing view's resource name.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class DialogAutoDismissBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView autoDismissContent;

  @NonNull
  public final ImageView autoDismissImg;

  /**
   * Typed as LinearLayout; the generic lookup in bind assigns to this type, so a view of another
   * class with auto_dismiss_text throws ClassCastException there.
   */
  @NonNull
  public final LinearLayout autoDismissText;

  @NonNull
  public final TextView autoDismissTitle;

  public DialogAutoDismissBinding(@NonNull FrameLayout rootView,
      @NonNull TextView autoDismissContent, @NonNull ImageView autoDismissImg,
      @NonNull LinearLayout autoDismissText, @NonNull TextView autoDismissTitle) {
    this.rootView = rootView;
    this.autoDismissContent = autoDismissContent;
    this.autoDismissImg = autoDismissImg;
    this.autoDismissText = autoDismissText;
    this.autoDismissTitle = autoDismissTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAutoDismissBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAutoDismissBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and, if requested, added afterwards; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_auto_dismiss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAutoDismissBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.auto_dismiss_content;
      TextView autoDismissContent = ViewBindings.findChildViewById(rootView, id);
      if (autoDismissContent == null) {
        break missingId;
      }

      id = R.id.auto_dismiss_img;
      ImageView autoDismissImg = ViewBindings.findChildViewById(rootView, id);
      if (autoDismissImg == null) {
        break missingId;
      }

      id = R.id.auto_dismiss_text;
      LinearLayout autoDismissText = ViewBindings.findChildViewById(rootView, id);
      if (autoDismissText == null) {
        break missingId;
      }

      id = R.id.auto_dismiss_title;
      TextView autoDismissTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoDismissTitle == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the layout's root type; a different root fails with
      // ClassCastException rather than the missing-view error.
      return new DialogAutoDismissBinding((FrameLayout) rootView, autoDismissContent,
          autoDismissImg, autoDismissText, autoDismissTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
