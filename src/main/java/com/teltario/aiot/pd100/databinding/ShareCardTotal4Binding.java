/*
 * Holds typed references to the views of the share_card_total_4 layout, so callers can reach them
 * without repeated lookups. Callers either inflate, which builds the layout and then binds it, or
 * call bind on a view tree they already have. Both paths end in bind, which looks up each required
 * child by id and passes them all to the constructor. A binding is returned only with all six
 * child references present, because bind throws at the first id it cannot find. Every field is
 * final, so a binding stays tied to the one view tree it was made from.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class ShareCardTotal4Binding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; every other field is a view found under
   * it by bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView shareCardBg;

  /**
   * The title is held as an editable text field rather than a plain TextView, unlike the three
   * total fields and the count below.
   */
  @NonNull
  public final AppCompatEditText shareCardTitle;

  @NonNull
  public final TextView shareCardTotal1;

  @NonNull
  public final TextView shareCardTotal2;

  @NonNull
  public final TextView shareCardTotal3;

  @NonNull
  public final TextView shareCardTotalCount;

  public ShareCardTotal4Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView shareCardBg, @NonNull AppCompatEditText shareCardTitle,
      @NonNull TextView shareCardTotal1, @NonNull TextView shareCardTotal2,
      @NonNull TextView shareCardTotal3, @NonNull TextView shareCardTotalCount) {
    this.rootView = rootView;
    this.shareCardBg = shareCardBg;
    this.shareCardTitle = shareCardTitle;
    this.shareCardTotal1 = shareCardTotal1;
    this.shareCardTotal2 = shareCardTotal2;
    this.shareCardTotal3 = shareCardTotal3;
    this.shareCardTotalCount = shareCardTotalCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareCardTotal4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareCardTotal4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of the parent, which bind
    // needs; attaching happens separately below. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.share_card_total_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareCardTotal4Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    // Each step stores its id before searching, so after a break id still names the view that was
    // not found. The return inside the block is reached only when all six lookups succeed.
    missingId: {
      id = R.id.share_card_bg;
      ImageView shareCardBg = ViewBindings.findChildViewById(rootView, id);
      if (shareCardBg == null) {
        break missingId;
      }

      id = R.id.share_card_title;
      AppCompatEditText shareCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareCardTitle == null) {
        break missingId;
      }

      id = R.id.share_card_total_1;
      TextView shareCardTotal1 = ViewBindings.findChildViewById(rootView, id);
      if (shareCardTotal1 == null) {
        break missingId;
      }

      id = R.id.share_card_total_2;
      TextView shareCardTotal2 = ViewBindings.findChildViewById(rootView, id);
      if (shareCardTotal2 == null) {
        break missingId;
      }

      id = R.id.share_card_total_3;
      TextView shareCardTotal3 = ViewBindings.findChildViewById(rootView, id);
      if (shareCardTotal3 == null) {
        break missingId;
      }

      id = R.id.share_card_total_count;
      TextView shareCardTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (shareCardTotalCount == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type raises
      // ClassCastException here instead of the missing-view exception.
      return new ShareCardTotal4Binding((ConstraintLayout) rootView, shareCardBg, shareCardTitle,
          shareCardTotal1, shareCardTotal2, shareCardTotal3, shareCardTotalCount);
    }
    // Turns the numeric id into its full resource name, so the message names the absent view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
