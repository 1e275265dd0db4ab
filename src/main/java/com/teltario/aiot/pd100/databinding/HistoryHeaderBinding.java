/*
 * Wraps the history_header layout, whose ConstraintLayout root holds a progress bar and a text
 * view. Every inflate call passes through bind, which finds both children by id and throws, naming
 * the first missing one, instead of returning a partial binding.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class HistoryHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar HistoryHeaderProgressbar;

  @NonNull
  public final TextView HistoryHeaderText;

  /**
   * Keeps the references exactly as passed; only bind checks that they are present under rootView.
   */
  public HistoryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar HistoryHeaderProgressbar, @NonNull TextView HistoryHeaderText) {
    this.rootView = rootView;
    this.HistoryHeaderProgressbar = HistoryHeaderProgressbar;
    this.HistoryHeaderText = HistoryHeaderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the layout's own root comes back, and adds it to the
    // parent only when asked.
    View root = inflater.inflate(R.layout.history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The progress bar is looked up first, so if both children are missing the exception names
    // HistoryHeader_Progressbar.
    missingId: {
      id = R.id.HistoryHeader_Progressbar;
      ProgressBar HistoryHeaderProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (HistoryHeaderProgressbar == null) {
        break missingId;
      }

      id = R.id.HistoryHeader_Text;
      TextView HistoryHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (HistoryHeaderText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // lookups have passed.
      return new HistoryHeaderBinding((ConstraintLayout) rootView, HistoryHeaderProgressbar,
          HistoryHeaderText);
    }
    // Converts the failed lookup's integer id into its resource name, so the message identifies
    // the view in layout terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
