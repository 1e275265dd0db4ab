/*
 * Gives typed access to a sort-option row whose only child is one TextView. inflate builds it from
 * R.layout.recycle_view_sort_item, and bind checks that the label exists before returning the
 * holder; otherwise bind throws with the label's resource name.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class RecycleViewSortItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView sortItem;

  public RecycleViewSortItemBinding(@NonNull LinearLayout rootView, @NonNull TextView sortItem) {
    this.rootView = rootView;
    this.sortItem = sortItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewSortItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewSortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the row root; a true attachToParent is
    // handled next and needs a non-null parent.
    View root = inflater.inflate(R.layout.recycle_view_sort_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewSortItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, this is the only ID the exception below can report.
      id = R.id.sortItem;
      TextView sortItem = ViewBindings.findChildViewById(rootView, id);
      if (sortItem == null) {
        break missingId;
      }

      return new RecycleViewSortItemBinding((LinearLayout) rootView, sortItem);
    }
    // The integer ID is turned into its resource name so the message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
