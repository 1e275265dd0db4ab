/*
 * Gives typed access to a tag-group row made of a title label and a nested RecyclerView. inflate
 * builds the row from R.layout.recycle_view_tag_combine_item and passes the root to bind. bind
 * finds both children in order and casts the root to LinearLayout. It throws, naming the first
 * missing child, when either is absent.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class RecycleViewTagCombineItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Only the reference is held; this code sets no adapter or layout manager on the nested list.
   */
  @NonNull
  public final RecyclerView tagItemList;

  @NonNull
  public final TextView tagItemTitle;

  public RecycleViewTagCombineItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView tagItemList, @NonNull TextView tagItemTitle) {
    this.rootView = rootView;
    this.tagItemList = tagItemList;
    this.tagItemTitle = tagItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewTagCombineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewTagCombineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the row root; with parent supplied,
    // its layout params still apply.
    View root = inflater.inflate(R.layout.recycle_view_tag_combine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewTagCombineItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is checked before the title, so if both are missing the message names
      // tag_item_list.
      id = R.id.tag_item_list;
      RecyclerView tagItemList = ViewBindings.findChildViewById(rootView, id);
      if (tagItemList == null) {
        break missingId;
      }

      id = R.id.tag_item_title;
      TextView tagItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagItemTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // here.
      return new RecycleViewTagCombineItemBinding((LinearLayout) rootView, tagItemList,
          tagItemTitle);
    }
    // id still holds the ID whose lookup returned null, and getResourceName converts it to a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
