/*
 * Binds the share_comment layout, whose root is itself a single TextView, so the root and the text
 * field are one and the same view.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teltario.aiot.pd100.R;

public final class ShareCommentBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * Refers to the same object as rootView; both are set from the one view that bind receives.
   */
  @NonNull
  public final TextView shareCommentText;

  public ShareCommentBinding(@NonNull TextView rootView, @NonNull TextView shareCommentText) {
    this.rootView = rootView;
    this.shareCommentText = shareCommentText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the TextView itself rather than the parent; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.share_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareCommentBinding bind(@NonNull View rootView) {
    // Checked explicitly because there are no child lookups here that would fail first. A null
    // root throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root view is not a TextView.
    TextView shareCommentText = (TextView) rootView;

    return new ShareCommentBinding((TextView) rootView, shareCommentText);
  }
}
