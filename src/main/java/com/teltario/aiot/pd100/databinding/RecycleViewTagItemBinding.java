/*
 * Gives typed access to a single tag row: a delete image, a favorite checkbox and a name label
 * inside a ConstraintLayout root. inflate creates the row from R.layout.recycle_view_tag_item and
 * passes the root to bind. bind finds the three children in a fixed order and returns a holder
 * with all of them set, or throws naming the first one missing.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class RecycleViewTagItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView tagItemDelete;

  @NonNull
  public final CheckBox tagItemFavorite;

  @NonNull
  public final TextView tagItemName;

  public RecycleViewTagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tagItemDelete, @NonNull CheckBox tagItemFavorite,
      @NonNull TextView tagItemName) {
    this.rootView = rootView;
    this.tagItemDelete = tagItemDelete;
    this.tagItemFavorite = tagItemFavorite;
    this.tagItemName = tagItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but not attached, so inflate returns the row root, which
    // bind needs, rather than parent.
    View root = inflater.inflate(R.layout.recycle_view_tag_item, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewTagItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the failed child. For example, if the
    // delete image is found but the checkbox is not, id is R.id.tag_item_favorite.
    missingId: {
      id = R.id.tag_item_delete;
      ImageView tagItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (tagItemDelete == null) {
        break missingId;
      }

      id = R.id.tag_item_favorite;
      CheckBox tagItemFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tagItemFavorite == null) {
        break missingId;
      }

      id = R.id.tag_item_name;
      TextView tagItemName = ViewBindings.findChildViewById(rootView, id);
      if (tagItemName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root cast throws if the layout's root is
      // not a ConstraintLayout.
      return new RecycleViewTagItemBinding((ConstraintLayout) rootView, tagItemDelete,
          tagItemFavorite, tagItemName);
    }
    // Converts the failed ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
