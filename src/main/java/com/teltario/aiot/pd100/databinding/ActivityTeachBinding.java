/*
 * Binds the activity_teach layout, a ConstraintLayout root holding a guideline, a RecyclerView, a
 * back image, a title text and a toolbar, to final typed fields. Both inflate overloads inflate
 * the layout and hand the root to bind, and bind alone can wrap a root inflated elsewhere. bind
 * resolves the five children in a fixed order and constructs the binding only if each one exists.
 * Otherwise it throws a NullPointerException carrying the first missing view's resource name.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class ActivityTeachBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A Guideline is an invisible positioning helper, yet bind still requires it, so removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineH02;

  @NonNull
  public final RecyclerView teachRecyclerView;

  @NonNull
  public final ImageView teachTitleBack;

  @NonNull
  public final TextView teachTitleTV;

  @NonNull
  public final Toolbar toolbar;

  public ActivityTeachBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineH02,
      @NonNull RecyclerView teachRecyclerView, @NonNull ImageView teachTitleBack,
      @NonNull TextView teachTitleTV, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.guidelineH02 = guidelineH02;
    this.teachRecyclerView = teachRecyclerView;
    this.teachTitleBack = teachTitleBack;
    this.teachTitleTV = teachTitleTV;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_teach, parent, false);
    // When attaching, parent must not be null, since addView is called on it directly; the
    // one-argument inflate passes false and never reaches this.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeachBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline_h02;
      Guideline guidelineH02 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH02 == null) {
        break missingId;
      }

      id = R.id.teach_recycler_view;
      RecyclerView teachRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (teachRecyclerView == null) {
        break missingId;
      }

      id = R.id.teach_title_back;
      ImageView teachTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (teachTitleBack == null) {
        break missingId;
      }

      id = R.id.teach_titleTV;
      TextView teachTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (teachTitleTV == null) {
        break missingId;
      }

      // The shared R.id.toolbar is looked up under rootView, so only a toolbar inside this
      // inflated tree matches.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityTeachBinding((ConstraintLayout) rootView, guidelineH02, teachRecyclerView,
          teachTitleBack, teachTitleTV, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
