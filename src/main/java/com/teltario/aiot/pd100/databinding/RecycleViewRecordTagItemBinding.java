/*
 * Gives typed access to a tag row in a record list: an edit field, name, tag and warning labels, a
 * TabLayout and a ViewPager2. inflate creates the row from R.layout.recycle_view_record_tag_item
 * and always passes the bare root to bind. bind searches for the six children in a fixed order and
 * builds the holder only when all are present; otherwise it throws, naming the first ID it could
 * not find. getRoot returns the ConstraintLayout the holder was built on.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.teltario.aiot.pd100.R;
import com.google.android.material.tabs.TabLayout;

public final class RecycleViewRecordTagItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText recordRecyclerViewEditText;

  @NonNull
  public final TextView recordRecyclerViewName;

  @NonNull
  public final TabLayout recordRecyclerViewTabLayout;

  @NonNull
  public final TextView recordRecyclerViewTag;

  @NonNull
  public final ViewPager2 recordRecyclerViewTagPager;

  @NonNull
  public final TextView recordRecyclerViewWarning;

  public RecycleViewRecordTagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText recordRecyclerViewEditText, @NonNull TextView recordRecyclerViewName,
      @NonNull TabLayout recordRecyclerViewTabLayout, @NonNull TextView recordRecyclerViewTag,
      @NonNull ViewPager2 recordRecyclerViewTagPager, @NonNull TextView recordRecyclerViewWarning) {
    this.rootView = rootView;
    this.recordRecyclerViewEditText = recordRecyclerViewEditText;
    this.recordRecyclerViewName = recordRecyclerViewName;
    this.recordRecyclerViewTabLayout = recordRecyclerViewTabLayout;
    this.recordRecyclerViewTag = recordRecyclerViewTag;
    this.recordRecyclerViewTagPager = recordRecyclerViewTagPager;
    this.recordRecyclerViewWarning = recordRecyclerViewWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewRecordTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewRecordTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false keeps the returned view as the row root while still
    // letting parent supply its layout params.
    View root = inflater.inflate(R.layout.recycle_view_record_tag_item, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewRecordTagItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it names the failed child; the edit text
    // is checked first, so it is reported even if other children are missing too.
    missingId: {
      id = R.id.record_recycler_view_edit_text;
      EditText recordRecyclerViewEditText = ViewBindings.findChildViewById(rootView, id);
      if (recordRecyclerViewEditText == null) {
        break missingId;
      }

      id = R.id.record_recycler_view_name;
      TextView recordRecyclerViewName = ViewBindings.findChildViewById(rootView, id);
      if (recordRecyclerViewName == null) {
        break missingId;
      }

      id = R.id.record_recycler_view_tab_layout;
      // The lookup is typed by its target variable, so a view with this ID but a different class
      // would fail with a cast error rather than a null result.
      TabLayout recordRecyclerViewTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordRecyclerViewTabLayout == null) {
        break missingId;
      }

      id = R.id.record_recycler_view_tag;
      TextView recordRecyclerViewTag = ViewBindings.findChildViewById(rootView, id);
      if (recordRecyclerViewTag == null) {
        break missingId;
      }

      id = R.id.record_recycler_view_tag_pager;
      ViewPager2 recordRecyclerViewTagPager = ViewBindings.findChildViewById(rootView, id);
      if (recordRecyclerViewTagPager == null) {
        break missingId;
      }

      id = R.id.record_recycler_view_warning;
      TextView recordRecyclerViewWarning = ViewBindings.findChildViewById(rootView, id);
      if (recordRecyclerViewWarning == null) {
        break missingId;
      }

      // An unchecked cast: a root that is not a ConstraintLayout throws ClassCastException even
      // after every child was found.
      return new RecycleViewRecordTagItemBinding((ConstraintLayout) rootView,
          recordRecyclerViewEditText, recordRecyclerViewName, recordRecyclerViewTabLayout,
          recordRecyclerViewTag, recordRecyclerViewTagPager, recordRecyclerViewWarning);
    }
    // Converts the failed integer ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
