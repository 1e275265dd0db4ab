/*
 * Gives typed access to a comment row's edit field, name label and warning label. Either inflate
 * method builds the row from R.layout.recycle_view_record_comment_item and hands its root to bind.
 * bind looks up each child by ID in a fixed order and returns one holder whose fields never
 * change, or throws if a child is absent.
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

import com.teltario.aiot.pd100.R;

public final class RecycleViewRecordCommentItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText recordRecyclerViewEditText;

  @NonNull
  public final TextView recordRecyclerViewName;

  @NonNull
  public final TextView recordRecyclerViewWarning;

  public RecycleViewRecordCommentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText recordRecyclerViewEditText, @NonNull TextView recordRecyclerViewName,
      @NonNull TextView recordRecyclerViewWarning) {
    this.rootView = rootView;
    this.recordRecyclerViewEditText = recordRecyclerViewEditText;
    this.recordRecyclerViewName = recordRecyclerViewName;
    this.recordRecyclerViewWarning = recordRecyclerViewWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewRecordCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewRecordCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the root's layout params come from parent
    // while still returning the root itself; attaching here would return parent instead, and bind
    // would then search the wrong view.
    View root = inflater.inflate(R.layout.recycle_view_record_comment_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewRecordCommentItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that failed,
    // so the message below names the first missing child in lookup order.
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

      id = R.id.record_recycler_view_warning;
      TextView recordRecyclerViewWarning = ViewBindings.findChildViewById(rootView, id);
      if (recordRecyclerViewWarning == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new RecycleViewRecordCommentItemBinding((ConstraintLayout) rootView,
          recordRecyclerViewEditText, recordRecyclerViewName, recordRecyclerViewWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
