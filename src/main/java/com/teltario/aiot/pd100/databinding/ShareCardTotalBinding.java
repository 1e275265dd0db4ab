/*
 * Holds typed references to the views in the share_card_total layout, including a TagFlowLayout
 * from the imported flow-layout library. inflate builds the layout and passes its root to bind.
 * bind finds five required children by id, in field order, and either returns a complete binding
 * or throws naming the first id it could not find. Fields are final and set once by the
 * constructor.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public final class ShareCardTotalBinding implements ViewBinding {
  /**
   * Root layout of the card; getRoot returns it and all other fields are views found beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout shareCard;

  @NonNull
  public final TextView shareCommentTitle;

  @NonNull
  public final TextView shareSubtitle;

  /**
   * Only the reference is held here; nothing in this class supplies tags or an adapter to the flow
   * layout.
   */
  @NonNull
  public final TagFlowLayout shareTotalComments;

  public ShareCardTotalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView2,
      @NonNull LinearLayout shareCard, @NonNull TextView shareCommentTitle,
      @NonNull TextView shareSubtitle, @NonNull TagFlowLayout shareTotalComments) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.shareCard = shareCard;
    this.shareCommentTitle = shareCommentTitle;
    this.shareSubtitle = shareSubtitle;
    this.shareTotalComments = shareTotalComments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareCardTotalBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the result is never attached to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareCardTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated layout root as the return value, not the parent. Attaching is done
    // by hand so that bind always receives the layout root.
    View root = inflater.inflate(R.layout.share_card_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareCardTotalBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    // Lookups run in the order imageView2, share_card, share_comment_title, share_subtitle,
    // share_total_comments. If several are absent, only the earliest in that order is reported.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.share_card;
      LinearLayout shareCard = ViewBindings.findChildViewById(rootView, id);
      if (shareCard == null) {
        break missingId;
      }

      id = R.id.share_comment_title;
      TextView shareCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareCommentTitle == null) {
        break missingId;
      }

      id = R.id.share_subtitle;
      TextView shareSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (shareSubtitle == null) {
        break missingId;
      }

      id = R.id.share_total_comments;
      TagFlowLayout shareTotalComments = ViewBindings.findChildViewById(rootView, id);
      if (shareTotalComments == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a layout with a different root type throws
      // ClassCastException here.
      return new ShareCardTotalBinding((ConstraintLayout) rootView, imageView2, shareCard,
          shareCommentTitle, shareSubtitle, shareTotalComments);
    }
    // getResourceName maps the stored id back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
