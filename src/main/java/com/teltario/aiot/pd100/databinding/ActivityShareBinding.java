/*
 * Gives typed access to the views of the activity_share layout: two FrameLayouts, four guidelines,
 * a ScrollView and three TextViews. inflate builds the hierarchy from R.layout.activity_share and
 * delegates to bind, which resolves each id in order. Every view here is required, so any instance
 * bind returns has all fields non-null.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final Guideline guidelineH005;

  @NonNull
  public final Guideline guidelineH01;

  @NonNull
  public final Guideline guidelineH015;

  @NonNull
  public final Guideline guidelineH093;

  @NonNull
  public final TextView shareCancel;

  @NonNull
  public final TextView shareExecute;

  @NonNull
  public final ScrollView shareScrollView;

  @NonNull
  public final TextView shareTitleTV;

  /**
   * Typed as FrameLayout, so TextView methods are not available through this field.
   */
  @NonNull
  public final FrameLayout textView;

  /**
   * Stores the views unchecked; bind verifies each one before it calls this constructor.
   */
  public ActivityShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull Guideline guidelineH005,
      @NonNull Guideline guidelineH01, @NonNull Guideline guidelineH015,
      @NonNull Guideline guidelineH093, @NonNull TextView shareCancel,
      @NonNull TextView shareExecute, @NonNull ScrollView shareScrollView,
      @NonNull TextView shareTitleTV, @NonNull FrameLayout textView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.guidelineH005 = guidelineH005;
    this.guidelineH01 = guidelineH01;
    this.guidelineH015 = guidelineH015;
    this.guidelineH093 = guidelineH093;
    this.shareCancel = shareCancel;
    this.shareExecute = shareExecute;
    this.shareScrollView = shareScrollView;
    this.shareTitleTV = shareTitleTV;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and gets no container layout parameters.
   */
  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only for layout parameters. Attaching below keeps
    // the returned View the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks all ten ids in order, including the four guidelines, and stops at the first one that is
   * missing.
   */
  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each break skips the constructor, leaving id set to the view that was not
    // found.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.guideline_h005;
      Guideline guidelineH005 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH005 == null) {
        break missingId;
      }

      id = R.id.guideline_h01;
      Guideline guidelineH01 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH01 == null) {
        break missingId;
      }

      id = R.id.guideline_h015;
      Guideline guidelineH015 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH015 == null) {
        break missingId;
      }

      id = R.id.guideline_h093;
      Guideline guidelineH093 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH093 == null) {
        break missingId;
      }

      id = R.id.share_cancel;
      TextView shareCancel = ViewBindings.findChildViewById(rootView, id);
      if (shareCancel == null) {
        break missingId;
      }

      id = R.id.share_execute;
      TextView shareExecute = ViewBindings.findChildViewById(rootView, id);
      if (shareExecute == null) {
        break missingId;
      }

      id = R.id.share_scroll_view;
      ScrollView shareScrollView = ViewBindings.findChildViewById(rootView, id);
      if (shareScrollView == null) {
        break missingId;
      }

      id = R.id.share_titleTV;
      TextView shareTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (shareTitleTV == null) {
        break missingId;
      }

      id = R.id.textView;
      FrameLayout textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new ActivityShareBinding((ConstraintLayout) rootView, frameLayout, guidelineH005,
          guidelineH01, guidelineH015, guidelineH093, shareCancel, shareExecute, shareScrollView,
          shareTitleTV, textView);
    }
    // Converts the failing id to its resource name. For example, a missing share_execute is
    // reported by that name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
