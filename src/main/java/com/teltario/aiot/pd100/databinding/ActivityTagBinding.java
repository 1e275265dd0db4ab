/*
 * Holds typed references to the views of the activity_tag layout: a LinearLayout root with a
 * toolbar, a back image, a title text, a search field with a cancel text, an add text with a
 * divider, and a RecyclerView. Both inflate overloads inflate the layout and end in bind, and bind
 * can also wrap a root that was inflated elsewhere. bind looks up each required child by its R.id
 * and builds the binding only when all eight are found, so no field is null. A missing child stops
 * the lookups at that view and throws a NullPointerException naming its resource.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class ActivityTagBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tagAdd;

  @NonNull
  public final View tagAddDivider;

  @NonNull
  public final RecyclerView tagRecyclerView;

  @NonNull
  public final EditText tagSearch;

  @NonNull
  public final TextView tagSearchCancel;

  @NonNull
  public final ImageView tagTitleBack;

  @NonNull
  public final TextView tagTitleTV;

  @NonNull
  public final Toolbar toolbar;

  public ActivityTagBinding(@NonNull LinearLayout rootView, @NonNull TextView tagAdd,
      @NonNull View tagAddDivider, @NonNull RecyclerView tagRecyclerView,
      @NonNull EditText tagSearch, @NonNull TextView tagSearchCancel,
      @NonNull ImageView tagTitleBack, @NonNull TextView tagTitleTV, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.tagAdd = tagAdd;
    this.tagAddDivider = tagAddDivider;
    this.tagRecyclerView = tagRecyclerView;
    this.tagSearch = tagSearch;
    this.tagSearchCancel = tagSearchCancel;
    this.tagTitleBack = tagTitleBack;
    this.tagTitleTV = tagTitleTV;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-supplied layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so parent only supplies layout params; attaching is
    // done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the resource that
    // was not found; e.g. if tag_search is absent, the first three lookups succeed and id is
    // R.id.tag_search at the break.
    missingId: {
      id = R.id.tag_add;
      TextView tagAdd = ViewBindings.findChildViewById(rootView, id);
      if (tagAdd == null) {
        break missingId;
      }

      id = R.id.tag_add_divider;
      View tagAddDivider = ViewBindings.findChildViewById(rootView, id);
      if (tagAddDivider == null) {
        break missingId;
      }

      id = R.id.tag_recycler_view;
      RecyclerView tagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      id = R.id.tag_search;
      EditText tagSearch = ViewBindings.findChildViewById(rootView, id);
      if (tagSearch == null) {
        break missingId;
      }

      id = R.id.tag_search_cancel;
      TextView tagSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (tagSearchCancel == null) {
        break missingId;
      }

      id = R.id.tag_title_back;
      ImageView tagTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (tagTitleBack == null) {
        break missingId;
      }

      id = R.id.tag_titleTV;
      TextView tagTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (tagTitleTV == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityTagBinding((LinearLayout) rootView, tagAdd, tagAddDivider,
          tagRecyclerView, tagSearch, tagSearchCancel, tagTitleBack, tagTitleTV, toolbar);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
