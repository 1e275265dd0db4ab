/*
 * Binds the badge_item layout, a LinearLayout root holding a condition text, an image and a name
 * text, to final fields. The inflate overloads inflate the layout and call bind, which finds the
 * three children by id and throws a NullPointerException naming the first one missing. The root
 * itself is exposed twice, as rootView and badgeLayout.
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

public final class BadgeItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView badgeCondition;

  @NonNull
  public final ImageView badgeImg;

  /**
   * Refers to the same LinearLayout as rootView; bind assigns both from the root view.
   */
  @NonNull
  public final LinearLayout badgeLayout;

  @NonNull
  public final TextView badgeName;

  public BadgeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView badgeCondition,
      @NonNull ImageView badgeImg, @NonNull LinearLayout badgeLayout,
      @NonNull TextView badgeName) {
    this.rootView = rootView;
    this.badgeCondition = badgeCondition;
    this.badgeImg = badgeImg;
    this.badgeLayout = badgeLayout;
    this.badgeName = badgeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.badge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badge_condition;
      TextView badgeCondition = ViewBindings.findChildViewById(rootView, id);
      if (badgeCondition == null) {
        break missingId;
      }

      id = R.id.badge_img;
      ImageView badgeImg = ViewBindings.findChildViewById(rootView, id);
      if (badgeImg == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, so this step can never break out; id still holds
      // R.id.badge_img here, but that value is only read after a break and the next line replaces
      // it.
      LinearLayout badgeLayout = (LinearLayout) rootView;

      id = R.id.badge_name;
      TextView badgeName = ViewBindings.findChildViewById(rootView, id);
      if (badgeName == null) {
        break missingId;
      }

      return new BadgeItemBinding((LinearLayout) rootView, badgeCondition, badgeImg, badgeLayout,
          badgeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
