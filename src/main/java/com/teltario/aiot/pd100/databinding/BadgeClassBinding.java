/*
 * Wraps the badge_class layout in typed final fields: a ConstraintLayout root with a count text,
 * an image, a title text, a second ImageView, a LinearLayout and five guidelines. Both inflate
 * overloads inflate that layout and pass the root to bind, and bind can also wrap a root inflated
 * elsewhere. bind looks up all ten children in order and builds the binding only if every lookup
 * succeeds. The first missing child ends the lookups and is reported by its resource name in a
 * NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class BadgeClassBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeClassCount;

  @NonNull
  public final ImageView badgeClassImg;

  @NonNull
  public final TextView badgeClassTitle;

  /**
   * Typed as ImageView; the generic lookup result is assigned to this type in bind, so a view of
   * another class with badge_sub_layout throws ClassCastException there.
   */
  @NonNull
  public final ImageView badgeSubLayout;

  /**
   * The five guidelines are invisible positioning helpers; bind still requires each one, so
   * deleting any from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineH025;

  @NonNull
  public final Guideline guidelineH05;

  @NonNull
  public final Guideline guidelineV005;

  @NonNull
  public final Guideline guidelineV05;

  @NonNull
  public final Guideline guidelineV095;

  @NonNull
  public final LinearLayout linearLayout;

  public BadgeClassBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badgeClassCount,
      @NonNull ImageView badgeClassImg, @NonNull TextView badgeClassTitle,
      @NonNull ImageView badgeSubLayout, @NonNull Guideline guidelineH025,
      @NonNull Guideline guidelineH05, @NonNull Guideline guidelineV005,
      @NonNull Guideline guidelineV05, @NonNull Guideline guidelineV095,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.badgeClassCount = badgeClassCount;
    this.badgeClassImg = badgeClassImg;
    this.badgeClassTitle = badgeClassTitle;
    this.badgeSubLayout = badgeSubLayout;
    this.guidelineH025 = guidelineH025;
    this.guidelineH05 = guidelineH05;
    this.guidelineV005 = guidelineV005;
    this.guidelineV05 = guidelineV05;
    this.guidelineV095 = guidelineV095;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeClassBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root keeps no parent-supplied layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself here and the parent only supplies layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.badge_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeClassBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badge_class_count;
      TextView badgeClassCount = ViewBindings.findChildViewById(rootView, id);
      if (badgeClassCount == null) {
        break missingId;
      }

      id = R.id.badge_class_img;
      ImageView badgeClassImg = ViewBindings.findChildViewById(rootView, id);
      if (badgeClassImg == null) {
        break missingId;
      }

      id = R.id.badge_class_title;
      TextView badgeClassTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeClassTitle == null) {
        break missingId;
      }

      id = R.id.badge_sub_layout;
      ImageView badgeSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeSubLayout == null) {
        break missingId;
      }

      // The guideline lookups follow the four content views; e.g. if guideline_v05 is missing, the
      // first seven lookups succeed, the error names guideline_v05, and guideline_v095 and
      // linearLayout are left unchecked.
      id = R.id.guideline_h025;
      Guideline guidelineH025 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH025 == null) {
        break missingId;
      }

      id = R.id.guideline_h05;
      Guideline guidelineH05 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH05 == null) {
        break missingId;
      }

      id = R.id.guideline_v005;
      Guideline guidelineV005 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV005 == null) {
        break missingId;
      }

      id = R.id.guideline_v05;
      Guideline guidelineV05 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV05 == null) {
        break missingId;
      }

      id = R.id.guideline_v095;
      Guideline guidelineV095 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV095 == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor means all ten children were found.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The ConstraintLayout cast is not covered by the lookups, so a root of another type throws
      // ClassCastException here.
      return new BadgeClassBinding((ConstraintLayout) rootView, badgeClassCount, badgeClassImg,
          badgeClassTitle, badgeSubLayout, guidelineH025, guidelineH05, guidelineV005, guidelineV05,
          guidelineV095, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
