/*
 * Binds the share_card_total_3 layout to six typed fields under a ConstraintLayout root: a
 * background ImageView, an AppCompatEditText title and four TextViews. inflate builds the view
 * tree from that resource and forwards the root to bind. bind looks each id up in turn, constructs
 * the binding only if all six exist, and otherwise throws naming the first missing one. Its code
 * differs from ShareCardTotal1Binding and ShareCardTotal2Binding only in the layout resource.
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

public final class ShareCardTotal3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView shareCardBg;

  /**
   * As an AppCompatEditText, its getText returns an Editable.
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

  /**
   * Keeps the views exactly as passed and checks nothing; bind supplies the guarantee that none is
   * null.
   */
  public ShareCardTotal3Binding(@NonNull ConstraintLayout rootView,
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
  public static ShareCardTotal3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareCardTotal3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives layout params of the parent's type and still
    // returns this layout's root for bind; parent must then be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.share_card_total_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first id missing in the order below ends binding. The root is cast to ConstraintLayout
   * after all six are found, so a root of another type throws ClassCastException there.
   */
  @NonNull
  public static ShareCardTotal3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out skips construction and keeps id at the lookup that failed.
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

      return new ShareCardTotal3Binding((ConstraintLayout) rootView, shareCardBg, shareCardTitle,
          shareCardTotal1, shareCardTotal2, shareCardTotal3, shareCardTotalCount);
    }
    // Gives the failed id's package:type/entry name, for example ending in id/share_card_total_2
    // when the first four lookups succeed and the fifth fails; an id these resources lack throws
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
