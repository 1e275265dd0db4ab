/*
 * Wraps the recycle_view_favorite_tag_item layout: a LinearLayout root holding one TagFlowLayout.
 * bind finds that single child by id, throwing with its resource name if it is absent, and
 * otherwise casts the root and builds the binding.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public final class RecycleViewFavoriteTagItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The only child view, typed as the flow-layout library's TagFlowLayout, so the view with this
   * id must be of that class.
   */
  @NonNull
  public final TagFlowLayout favoriteTagLayout;

  public RecycleViewFavoriteTagItemBinding(@NonNull LinearLayout rootView,
      @NonNull TagFlowLayout favoriteTagLayout) {
    this.rootView = rootView;
    this.favoriteTagLayout = favoriteTagLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewFavoriteTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewFavoriteTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated item rather than the parent, since attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.recycle_view_favorite_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewFavoriteTagItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // With a single lookup, the error path can only report favorite_tag_layout.
    missingId: {
      id = R.id.favorite_tag_layout;
      TagFlowLayout favoriteTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTagLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast comes after the child lookup succeeds.
      return new RecycleViewFavoriteTagItemBinding((LinearLayout) rootView, favoriteTagLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
