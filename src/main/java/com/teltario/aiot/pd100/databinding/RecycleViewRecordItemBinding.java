/*
 * Gives typed access to every part of a record row: two guidelines, a checkbox, an arrow image,
 * several text labels and the linear containers around them. inflate builds the row from
 * R.layout.recycle_view_record_item and passes its root to bind. bind checks each child in a fixed
 * order and either returns a complete holder or throws naming the first absent ID. The root is
 * exposed twice, as rootView and as recordLayout, because the layout's root carries an ID of its
 * own.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class RecycleViewRecordItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineV01;

  @NonNull
  public final Guideline guidelineV09;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ImageView recordArrowIV;

  @NonNull
  public final CheckBox recordCB;

  @NonNull
  public final TextView recordFoodTV;

  /**
   * Refers to the same object as rootView, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout recordLayout;

  @NonNull
  public final TextView recordLocationTV;

  @NonNull
  public final TextView recordNoteTV;

  @NonNull
  public final TextView recordStartTimeTV;

  @NonNull
  public final LinearLayout recordState;

  @NonNull
  public final LinearLayout recordTime;

  @NonNull
  public final TextView recordTimeRreTV;

  @NonNull
  public final TextView recordTimeTV;

  public RecycleViewRecordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineV01, @NonNull Guideline guidelineV09,
      @NonNull LinearLayout linearLayout2, @NonNull ImageView recordArrowIV,
      @NonNull CheckBox recordCB, @NonNull TextView recordFoodTV,
      @NonNull ConstraintLayout recordLayout, @NonNull TextView recordLocationTV,
      @NonNull TextView recordNoteTV, @NonNull TextView recordStartTimeTV,
      @NonNull LinearLayout recordState, @NonNull LinearLayout recordTime,
      @NonNull TextView recordTimeRreTV, @NonNull TextView recordTimeTV) {
    this.rootView = rootView;
    this.guidelineV01 = guidelineV01;
    this.guidelineV09 = guidelineV09;
    this.linearLayout2 = linearLayout2;
    this.recordArrowIV = recordArrowIV;
    this.recordCB = recordCB;
    this.recordFoodTV = recordFoodTV;
    this.recordLayout = recordLayout;
    this.recordLocationTV = recordLocationTV;
    this.recordNoteTV = recordNoteTV;
    this.recordStartTimeTV = recordStartTimeTV;
    this.recordState = recordState;
    this.recordTime = recordTime;
    this.recordTimeRreTV = recordTimeRreTV;
    this.recordTimeTV = recordTimeTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached: layout params come from parent, yet
    // the returned view is the row root, which bind needs; attaching here would make inflate
    // return parent.
    View root = inflater.inflate(R.layout.recycle_view_record_item, parent, false);
    // Attaching is done by hand after inflation, so parent must not be null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewRecordItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its ID in id before searching, so a break leaves id on the failed entry.
    // For example, if the guidelines are found but linearLayout2 is not, id equals
    // R.id.linearLayout2 when the block ends.
    missingId: {
      id = R.id.guideline_v01;
      Guideline guidelineV01 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV01 == null) {
        break missingId;
      }

      id = R.id.guideline_v09;
      Guideline guidelineV09 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV09 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.recordArrowIV;
      ImageView recordArrowIV = ViewBindings.findChildViewById(rootView, id);
      if (recordArrowIV == null) {
        break missingId;
      }

      id = R.id.recordCB;
      CheckBox recordCB = ViewBindings.findChildViewById(rootView, id);
      if (recordCB == null) {
        break missingId;
      }

      id = R.id.recordFoodTV;
      TextView recordFoodTV = ViewBindings.findChildViewById(rootView, id);
      if (recordFoodTV == null) {
        break missingId;
      }

      // No lookup happens here and id is not changed, since the root itself is this view; the cast
      // throws ClassCastException if the root is some other type.
      ConstraintLayout recordLayout = (ConstraintLayout) rootView;

      id = R.id.recordLocationTV;
      TextView recordLocationTV = ViewBindings.findChildViewById(rootView, id);
      if (recordLocationTV == null) {
        break missingId;
      }

      id = R.id.recordNoteTV;
      TextView recordNoteTV = ViewBindings.findChildViewById(rootView, id);
      if (recordNoteTV == null) {
        break missingId;
      }

      id = R.id.recordStartTimeTV;
      TextView recordStartTimeTV = ViewBindings.findChildViewById(rootView, id);
      if (recordStartTimeTV == null) {
        break missingId;
      }

      id = R.id.recordState;
      LinearLayout recordState = ViewBindings.findChildViewById(rootView, id);
      if (recordState == null) {
        break missingId;
      }

      id = R.id.recordTime;
      LinearLayout recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      id = R.id.recordTimeRreTV;
      TextView recordTimeRreTV = ViewBindings.findChildViewById(rootView, id);
      if (recordTimeRreTV == null) {
        break missingId;
      }

      id = R.id.recordTimeTV;
      TextView recordTimeTV = ViewBindings.findChildViewById(rootView, id);
      if (recordTimeTV == null) {
        break missingId;
      }

      // Construction is reached only after all thirteen lookups succeed, so no field of the holder
      // is ever null.
      return new RecycleViewRecordItemBinding((ConstraintLayout) rootView, guidelineV01,
          guidelineV09, linearLayout2, recordArrowIV, recordCB, recordFoodTV, recordLayout,
          recordLocationTV, recordNoteTV, recordStartTimeTV, recordState, recordTime,
          recordTimeRreTV, recordTimeTV);
    }
    // getResourceName turns the integer ID into its full resource name, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
