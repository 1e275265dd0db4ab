/*
 * Wraps a list-item layout whose root is a LinearLayout holding a divider view and a title
 * TextView. Both inflate overloads end in bind. bind looks up each child by id and returns a
 * binding whose public final fields keep those references. If any child is absent, it throws with
 * that id's resource name.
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

public final class RecycleViewTeachItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView teachTitle;

  public RecycleViewTeachItemBinding(@NonNull LinearLayout rootView, @NonNull View divider3,
      @NonNull TextView teachTitle) {
    this.rootView = rootView;
    this.divider3 = divider3;
    this.teachTitle = teachTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewTeachItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewTeachItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply, and attach stays false so the inflater
    // returns the item root itself. A true attachToParent therefore needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.recycle_view_teach_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewTeachItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order and leave the block at the first miss, so if both views are
    // absent only divider3 is named.
    missingId: {
      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.teach_title;
      TextView teachTitle = ViewBindings.findChildViewById(rootView, id);
      if (teachTitle == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new RecycleViewTeachItemBinding((LinearLayout) rootView, divider3, teachTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName rather than the bare int id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
