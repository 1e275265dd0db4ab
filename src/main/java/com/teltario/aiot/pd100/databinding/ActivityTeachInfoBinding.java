/*
 * Exposes the views of the activity_teach_info layout, a ConstraintLayout with a guideline, a back
 * image, a title text, a WebView and a toolbar, as final fields. Inflation through either inflate
 * overload ends in bind, which checks the five children one after another. It builds the binding
 * only when none is missing. The first absent child ends the search and is reported by resource
 * name in a NullPointerException, so later children are not looked up.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class ActivityTeachInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineH02;

  @NonNull
  public final ImageView teachInfoTitleBack;

  @NonNull
  public final TextView teachInfoTitleTV;

  /**
   * bind only finds this WebView like any other child and does no loading or settings on it.
   */
  @NonNull
  public final WebView teachInfoWeb;

  @NonNull
  public final Toolbar toolbar;

  public ActivityTeachInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineH02,
      @NonNull ImageView teachInfoTitleBack, @NonNull TextView teachInfoTitleTV,
      @NonNull WebView teachInfoWeb, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.guidelineH02 = guidelineH02;
    this.teachInfoTitleBack = teachInfoTitleBack;
    this.teachInfoTitleTV = teachInfoTitleTV;
    this.teachInfoWeb = teachInfoWeb;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeachInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is built without parent layout params and
    // is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeachInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_teach_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeachInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this fixed order; e.g. with the guideline and back image present but
      // teach_info_titleTV absent, id is R.id.teach_info_titleTV at the break, and the WebView and
      // toolbar are never searched.
      id = R.id.guideline_h02;
      Guideline guidelineH02 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH02 == null) {
        break missingId;
      }

      id = R.id.teach_info_title_back;
      ImageView teachInfoTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (teachInfoTitleBack == null) {
        break missingId;
      }

      id = R.id.teach_info_titleTV;
      TextView teachInfoTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (teachInfoTitleTV == null) {
        break missingId;
      }

      id = R.id.teach_info_web;
      WebView teachInfoWeb = ViewBindings.findChildViewById(rootView, id);
      if (teachInfoWeb == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityTeachInfoBinding((ConstraintLayout) rootView, guidelineH02,
          teachInfoTitleBack, teachInfoTitleTV, teachInfoWeb, toolbar);
    }
    // Reached only through a break, so id is the resource of the failed lookup; the error is
    // raised as a NullPointerException even though the cause is a layout without that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
