/*
 * Binds the share_card_record layout to typed fields for its eleven children under a
 * ConstraintLayout root, among them a TagFlowLayout and an AppCompatEditText title. inflate builds
 * the tree from that layout and hands the root to bind. bind looks each child up in declaration
 * order and constructs the binding only when all are present; otherwise it throws, naming the
 * first missing id. Fields are final and filled once, so each binding belongs to one view tree.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public final class ShareCardRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout shareCard;

  @NonNull
  public final TextView shareCardRecordCount;

  @NonNull
  public final TextView shareCardRecordLightCount;

  @NonNull
  public final TextView shareCardRecordLocation;

  @NonNull
  public final TextView shareCardRecordTime;

  @NonNull
  public final TextView shareCardRecordVeg;

  /**
   * Typed as AppCompatEditText, so callers get EditText methods such as getText returning an
   * Editable.
   */
  @NonNull
  public final AppCompatEditText shareCardTitle;

  @NonNull
  public final TextView shareCommentTitle;

  /**
   * bind only locates this view and attaches no adapter or tags to it.
   */
  @NonNull
  public final TagFlowLayout shareRecordComments;

  @NonNull
  public final TextView shareSubtitle;

  /**
   * Stores the given views without checking them; bind is the path that guarantees they all came
   * from one tree.
   */
  public ShareCardRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout shareCard, @NonNull TextView shareCardRecordCount,
      @NonNull TextView shareCardRecordLightCount, @NonNull TextView shareCardRecordLocation,
      @NonNull TextView shareCardRecordTime, @NonNull TextView shareCardRecordVeg,
      @NonNull AppCompatEditText shareCardTitle, @NonNull TextView shareCommentTitle,
      @NonNull TagFlowLayout shareRecordComments, @NonNull TextView shareSubtitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.shareCard = shareCard;
    this.shareCardRecordCount = shareCardRecordCount;
    this.shareCardRecordLightCount = shareCardRecordLightCount;
    this.shareCardRecordLocation = shareCardRecordLocation;
    this.shareCardRecordTime = shareCardRecordTime;
    this.shareCardRecordVeg = shareCardRecordVeg;
    this.shareCardTitle = shareCardTitle;
    this.shareCommentTitle = shareCommentTitle;
    this.shareRecordComments = shareRecordComments;
    this.shareSubtitle = shareSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no layout params until it is
   * added somewhere.
   */
  @NonNull
  public static ShareCardRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareCardRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, which bind requires;
    // parent is still passed so layout params match its type.
    View root = inflater.inflate(R.layout.share_card_record, parent, false);
    // parent must be non-null here, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, imageView first and shareSubtitle last. The first null
   * result ends the search, and rootView is cast to ConstraintLayout only after all eleven
   * succeed.
   */
  @NonNull
  public static ShareCardRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from this block skips construction and leaves id holding the id that was not found.
    missingId: {
      id = R.id.imageView;
      // The result is cast to the variable's type, so a view with this id of another class throws
      // ClassCastException rather than being reported as missing.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.share_card;
      LinearLayout shareCard = ViewBindings.findChildViewById(rootView, id);
      if (shareCard == null) {
        break missingId;
      }

      id = R.id.share_card_record_count;
      TextView shareCardRecordCount = ViewBindings.findChildViewById(rootView, id);
      if (shareCardRecordCount == null) {
        break missingId;
      }

      id = R.id.share_card_record_light_count;
      TextView shareCardRecordLightCount = ViewBindings.findChildViewById(rootView, id);
      if (shareCardRecordLightCount == null) {
        break missingId;
      }

      id = R.id.share_card_record_location;
      TextView shareCardRecordLocation = ViewBindings.findChildViewById(rootView, id);
      if (shareCardRecordLocation == null) {
        break missingId;
      }

      id = R.id.share_card_record_time;
      TextView shareCardRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (shareCardRecordTime == null) {
        break missingId;
      }

      id = R.id.share_card_record_veg;
      TextView shareCardRecordVeg = ViewBindings.findChildViewById(rootView, id);
      if (shareCardRecordVeg == null) {
        break missingId;
      }

      id = R.id.share_card_title;
      AppCompatEditText shareCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareCardTitle == null) {
        break missingId;
      }

      id = R.id.share_comment_title;
      TextView shareCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareCommentTitle == null) {
        break missingId;
      }

      id = R.id.share_record_comments;
      TagFlowLayout shareRecordComments = ViewBindings.findChildViewById(rootView, id);
      if (shareRecordComments == null) {
        break missingId;
      }

      id = R.id.share_subtitle;
      TextView shareSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (shareSubtitle == null) {
        break missingId;
      }

      return new ShareCardRecordBinding((ConstraintLayout) rootView, imageView, shareCard,
          shareCardRecordCount, shareCardRecordLightCount, shareCardRecordLocation,
          shareCardRecordTime, shareCardRecordVeg, shareCardTitle, shareCommentTitle,
          shareRecordComments, shareSubtitle);
    }
    // getResourceName expands the id to its package:type/entry name and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // If share_card and every later id are absent, only share_card appears in the message, since
    // the search stopped there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
