/*
 * Binds the views of the activity_index layout to typed fields, so callers reach each widget
 * without looking up ids themselves. Control enters through either inflate overload, which builds
 * the view tree from the layout resource and hands its root to bind. bind can also be called
 * directly on a tree inflated elsewhere. bind finds every required child by id in a fixed order
 * and passes them with the root to the constructor only when all are present. The first absent id
 * stops the search and raises an exception naming it. The references are final and fixed at bind
 * time, so views added or replaced in the tree later are never picked up.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

/**
 * Implementing ViewBinding lets generic code obtain the root through getRoot. Every other member
 * is a public final view reference, set once in the constructor.
 */
public final class ActivityIndexBinding implements ViewBinding {
  /**
   * The layout's root, cast to ConstraintLayout in bind after all child lookups succeed. getRoot
   * returns it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Typed as plain View, so only View methods are available on it without a cast, unlike its
   * TextView-named neighbours.
   */
  @NonNull
  public final View centerTV;

  @NonNull
  public final LinearLayout connectL;

  /**
   * This and the following Guideline fields, twenty-two in all through guidelineV095, are required
   * like any other child, so any one missing from the layout makes bind fail. A Guideline is a
   * ConstraintLayout positioning helper that draws nothing, so holding it here only lets code read
   * or move it.
   */
  @NonNull
  public final Guideline guidelineH0025;

  @NonNull
  public final Guideline guidelineH0175;

  @NonNull
  public final Guideline guidelineH02;

  @NonNull
  public final Guideline guidelineH0225;

  @NonNull
  public final Guideline guidelineH05;

  @NonNull
  public final Guideline guidelineH055;

  @NonNull
  public final Guideline guidelineH06;

  @NonNull
  public final Guideline guidelineH0785;

  @NonNull
  public final Guideline guidelineH086;

  @NonNull
  public final Guideline guidelineH0875;

  @NonNull
  public final Guideline guidelineH095;

  @NonNull
  public final Guideline guidelineV005;

  @NonNull
  public final Guideline guidelineV01;

  @NonNull
  public final Guideline guidelineV015;

  @NonNull
  public final Guideline guidelineV02;

  @NonNull
  public final Guideline guidelineV03;

  @NonNull
  public final Guideline guidelineV05;

  @NonNull
  public final Guideline guidelineV07;

  @NonNull
  public final Guideline guidelineV08;

  @NonNull
  public final Guideline guidelineV085;

  @NonNull
  public final Guideline guidelineV09;

  @NonNull
  public final Guideline guidelineV095;

  /**
   * The binding attaches no listeners to these two Buttons; the owning code must set click
   * handling itself.
   */
  @NonNull
  public final Button indexBCalibrate;

  @NonNull
  public final Button indexBClean;

  @NonNull
  public final TextView indexBatteryTV;

  @NonNull
  public final TextView indexBluetoothTV;

  @NonNull
  public final ImageView indexCircleIV;

  @NonNull
  public final TextView indexCleanWarningTV;

  @NonNull
  public final TextView indexConnectTimeTV;

  @NonNull
  public final TextView indexConnectTimeTVPrefix;

  @NonNull
  public final TextView indexFirstTeachTV;

  @NonNull
  public final ImageView indexHeaderTV;

  @NonNull
  public final ImageView indexIconIV;

  @NonNull
  public final LinearLayout indexInfo;

  @NonNull
  public final LinearLayout indexLastCorrect;

  @NonNull
  public final TextView indexLastCorrectNumTV;

  @NonNull
  public final TextView indexLastCorrectPrefixTV;

  @NonNull
  public final TextView indexLastCorrectSuffixTV;

  @NonNull
  public final LinearLayoutCompat indexLogo;

  @NonNull
  public final TextView indexLogoTV;

  @NonNull
  public final ImageView indexMoreIV;

  @NonNull
  public final TextView logoSubTV;

  public ActivityIndexBinding(@NonNull ConstraintLayout rootView, @NonNull View centerTV,
      @NonNull LinearLayout connectL, @NonNull Guideline guidelineH0025,
      @NonNull Guideline guidelineH0175, @NonNull Guideline guidelineH02,
      @NonNull Guideline guidelineH0225, @NonNull Guideline guidelineH05,
      @NonNull Guideline guidelineH055, @NonNull Guideline guidelineH06,
      @NonNull Guideline guidelineH0785, @NonNull Guideline guidelineH086,
      @NonNull Guideline guidelineH0875, @NonNull Guideline guidelineH095,
      @NonNull Guideline guidelineV005, @NonNull Guideline guidelineV01,
      @NonNull Guideline guidelineV015, @NonNull Guideline guidelineV02,
      @NonNull Guideline guidelineV03, @NonNull Guideline guidelineV05,
      @NonNull Guideline guidelineV07, @NonNull Guideline guidelineV08,
      @NonNull Guideline guidelineV085, @NonNull Guideline guidelineV09,
      @NonNull Guideline guidelineV095, @NonNull Button indexBCalibrate,
      @NonNull Button indexBClean, @NonNull TextView indexBatteryTV,
      @NonNull TextView indexBluetoothTV, @NonNull ImageView indexCircleIV,
      @NonNull TextView indexCleanWarningTV, @NonNull TextView indexConnectTimeTV,
      @NonNull TextView indexConnectTimeTVPrefix, @NonNull TextView indexFirstTeachTV,
      @NonNull ImageView indexHeaderTV, @NonNull ImageView indexIconIV,
      @NonNull LinearLayout indexInfo, @NonNull LinearLayout indexLastCorrect,
      @NonNull TextView indexLastCorrectNumTV, @NonNull TextView indexLastCorrectPrefixTV,
      @NonNull TextView indexLastCorrectSuffixTV, @NonNull LinearLayoutCompat indexLogo,
      @NonNull TextView indexLogoTV, @NonNull ImageView indexMoreIV, @NonNull TextView logoSubTV) {
    this.rootLayout = rootView;
    this.centerTV = centerTV;
    this.connectL = connectL;
    this.guidelineH0025 = guidelineH0025;
    this.guidelineH0175 = guidelineH0175;
    this.guidelineH02 = guidelineH02;
    this.guidelineH0225 = guidelineH0225;
    this.guidelineH05 = guidelineH05;
    this.guidelineH055 = guidelineH055;
    this.guidelineH06 = guidelineH06;
    this.guidelineH0785 = guidelineH0785;
    this.guidelineH086 = guidelineH086;
    this.guidelineH0875 = guidelineH0875;
    this.guidelineH095 = guidelineH095;
    this.guidelineV005 = guidelineV005;
    this.guidelineV01 = guidelineV01;
    this.guidelineV015 = guidelineV015;
    this.guidelineV02 = guidelineV02;
    this.guidelineV03 = guidelineV03;
    this.guidelineV05 = guidelineV05;
    this.guidelineV07 = guidelineV07;
    this.guidelineV08 = guidelineV08;
    this.guidelineV085 = guidelineV085;
    this.guidelineV09 = guidelineV09;
    this.guidelineV095 = guidelineV095;
    this.indexBCalibrate = indexBCalibrate;
    this.indexBClean = indexBClean;
    this.indexBatteryTV = indexBatteryTV;
    this.indexBluetoothTV = indexBluetoothTV;
    this.indexCircleIV = indexCircleIV;
    this.indexCleanWarningTV = indexCleanWarningTV;
    this.indexConnectTimeTV = indexConnectTimeTV;
    this.indexConnectTimeTVPrefix = indexConnectTimeTVPrefix;
    this.indexFirstTeachTV = indexFirstTeachTV;
    this.indexHeaderTV = indexHeaderTV;
    this.indexIconIV = indexIconIV;
    this.indexInfo = indexInfo;
    this.indexLastCorrect = indexLastCorrect;
    this.indexLastCorrectNumTV = indexLastCorrectNumTV;
    this.indexLastCorrectPrefixTV = indexLastCorrectPrefixTV;
    this.indexLastCorrectSuffixTV = indexLastCorrectSuffixTV;
    this.indexLogo = indexLogo;
    this.indexLogoTV = indexLogoTV;
    this.indexMoreIV = indexMoreIV;
    this.logoSubTV = logoSubTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows ViewBinding's View return type to ConstraintLayout, so callers get layout-specific
    // methods without casting.
    return rootLayout;
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container from which to build layout params for
    // the root. The root's own width and height attributes are therefore dropped until it is added
    // somewhere with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so LayoutInflater can generate LayoutParams of the matching type.
    // attachToRoot is always false here, because attaching with true would make inflate return the
    // parent rather than the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_index, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, the addView call below
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent was true, the view is already in the parent before bind runs, so a bind
    // failure leaves it attached.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout holding all forty-four required ids. A root
   * of another type passes every lookup and then fails at the cast in the final return with
   * ClassCastException.
   */
  @NonNull
  public static ActivityIndexBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Labeled block: each lookup breaks out of it on null, skipping the return and falling through
    // to the error after the block. At that point id still holds the id that failed.
    missingId: {
      id = R.id.centerTV;
      // findChildViewById searches the views inside rootView rather than rootView itself, and
      // returns null when no view carries the id.
      View centerTV = ViewBindings.findChildViewById(rootView, id);
      if (centerTV == null) {
        break missingId;
      }

      id = R.id.connectL;
      // The generic result is cast at this assignment, so a view with this id but a class other
      // than LinearLayout throws ClassCastException here instead of returning null and reaching
      // the missing-view error.
      LinearLayout connectL = ViewBindings.findChildViewById(rootView, id);
      if (connectL == null) {
        break missingId;
      }

      // Layout ids use underscores (guideline_h0025) while fields are camel case. The pairing
      // between them exists only in these lookups and the constructor call, so renaming an id in
      // the layout means editing both places.
      id = R.id.guideline_h0025;
      Guideline guidelineH0025 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH0025 == null) {
        break missingId;
      }

      id = R.id.guideline_h0175;
      Guideline guidelineH0175 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH0175 == null) {
        break missingId;
      }

      id = R.id.guideline_h02;
      Guideline guidelineH02 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH02 == null) {
        break missingId;
      }

      id = R.id.guideline_h0225;
      Guideline guidelineH0225 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH0225 == null) {
        break missingId;
      }

      id = R.id.guideline_h05;
      Guideline guidelineH05 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH05 == null) {
        break missingId;
      }

      id = R.id.guideline_h055;
      Guideline guidelineH055 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH055 == null) {
        break missingId;
      }

      id = R.id.guideline_h06;
      Guideline guidelineH06 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH06 == null) {
        break missingId;
      }

      id = R.id.guideline_h0785;
      Guideline guidelineH0785 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH0785 == null) {
        break missingId;
      }

      id = R.id.guideline_h086;
      Guideline guidelineH086 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH086 == null) {
        break missingId;
      }

      id = R.id.guideline_h0875;
      Guideline guidelineH0875 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH0875 == null) {
        break missingId;
      }

      id = R.id.guideline_h095;
      Guideline guidelineH095 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineH095 == null) {
        break missingId;
      }

      id = R.id.guideline_v005;
      Guideline guidelineV005 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV005 == null) {
        break missingId;
      }

      id = R.id.guideline_v01;
      Guideline guidelineV01 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV01 == null) {
        break missingId;
      }

      id = R.id.guideline_v015;
      Guideline guidelineV015 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV015 == null) {
        break missingId;
      }

      id = R.id.guideline_v02;
      Guideline guidelineV02 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV02 == null) {
        break missingId;
      }

      id = R.id.guideline_v03;
      Guideline guidelineV03 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV03 == null) {
        break missingId;
      }

      id = R.id.guideline_v05;
      Guideline guidelineV05 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV05 == null) {
        break missingId;
      }

      id = R.id.guideline_v07;
      Guideline guidelineV07 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV07 == null) {
        break missingId;
      }

      id = R.id.guideline_v08;
      Guideline guidelineV08 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV08 == null) {
        break missingId;
      }

      id = R.id.guideline_v085;
      Guideline guidelineV085 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV085 == null) {
        break missingId;
      }

      id = R.id.guideline_v09;
      Guideline guidelineV09 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV09 == null) {
        break missingId;
      }

      id = R.id.guideline_v095;
      Guideline guidelineV095 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineV095 == null) {
        break missingId;
      }

      // indexB_calibrate and indexB_clean map to indexBCalibrate and indexBClean. Both are
      // Buttons, so a mix-up between them compiles and only shows as the wrong button reacting.
      id = R.id.indexB_calibrate;
      Button indexBCalibrate = ViewBindings.findChildViewById(rootView, id);
      if (indexBCalibrate == null) {
        break missingId;
      }

      id = R.id.indexB_clean;
      Button indexBClean = ViewBindings.findChildViewById(rootView, id);
      if (indexBClean == null) {
        break missingId;
      }

      id = R.id.indexBatteryTV;
      TextView indexBatteryTV = ViewBindings.findChildViewById(rootView, id);
      if (indexBatteryTV == null) {
        break missingId;
      }

      id = R.id.indexBluetoothTV;
      TextView indexBluetoothTV = ViewBindings.findChildViewById(rootView, id);
      if (indexBluetoothTV == null) {
        break missingId;
      }

      // Lookup order determines which id is reported when several are absent. Reordering these
      // blocks changes the error message but not the result on a complete layout.
      id = R.id.indexCircleIV;
      ImageView indexCircleIV = ViewBindings.findChildViewById(rootView, id);
      if (indexCircleIV == null) {
        break missingId;
      }

      id = R.id.indexCleanWarningTV;
      TextView indexCleanWarningTV = ViewBindings.findChildViewById(rootView, id);
      if (indexCleanWarningTV == null) {
        break missingId;
      }

      id = R.id.indexConnectTimeTV;
      TextView indexConnectTimeTV = ViewBindings.findChildViewById(rootView, id);
      if (indexConnectTimeTV == null) {
        break missingId;
      }

      // This prefix view is separate from indexConnectTimeTV above, and both are TextViews.
      // Exchanging them here or in the constructor arguments would not be caught by the compiler.
      id = R.id.indexConnectTimeTV_prefix;
      TextView indexConnectTimeTVPrefix = ViewBindings.findChildViewById(rootView, id);
      if (indexConnectTimeTVPrefix == null) {
        break missingId;
      }

      id = R.id.indexFirstTeachTV;
      TextView indexFirstTeachTV = ViewBindings.findChildViewById(rootView, id);
      if (indexFirstTeachTV == null) {
        break missingId;
      }

      // Bound as an ImageView despite the TV ending, so the layout element with this id must be an
      // ImageView or a subclass, or the assignment throws ClassCastException.
      id = R.id.indexHeaderTV;
      ImageView indexHeaderTV = ViewBindings.findChildViewById(rootView, id);
      if (indexHeaderTV == null) {
        break missingId;
      }

      id = R.id.indexIconIV;
      ImageView indexIconIV = ViewBindings.findChildViewById(rootView, id);
      if (indexIconIV == null) {
        break missingId;
      }

      id = R.id.indexInfo;
      LinearLayout indexInfo = ViewBindings.findChildViewById(rootView, id);
      if (indexInfo == null) {
        break missingId;
      }

      id = R.id.indexLastCorrect;
      LinearLayout indexLastCorrect = ViewBindings.findChildViewById(rootView, id);
      if (indexLastCorrect == null) {
        break missingId;
      }

      // indexLastCorrectNumTV, indexLastCorrectPrefixTV and indexLastCorrectSuffixTV are three
      // distinct TextViews looked up independently of their container indexLastCorrect. Each one
      // is checked on its own.
      id = R.id.indexLastCorrectNumTV;
      TextView indexLastCorrectNumTV = ViewBindings.findChildViewById(rootView, id);
      if (indexLastCorrectNumTV == null) {
        break missingId;
      }

      id = R.id.indexLastCorrectPrefixTV;
      TextView indexLastCorrectPrefixTV = ViewBindings.findChildViewById(rootView, id);
      if (indexLastCorrectPrefixTV == null) {
        break missingId;
      }

      id = R.id.indexLastCorrectSuffixTV;
      TextView indexLastCorrectSuffixTV = ViewBindings.findChildViewById(rootView, id);
      if (indexLastCorrectSuffixTV == null) {
        break missingId;
      }

      id = R.id.indexLogo;
      // The only LinearLayoutCompat lookup. LinearLayoutCompat does not extend
      // android.widget.LinearLayout, so a plain LinearLayout carrying this id fails the cast.
      LinearLayoutCompat indexLogo = ViewBindings.findChildViewById(rootView, id);
      if (indexLogo == null) {
        break missingId;
      }

      id = R.id.indexLogoTV;
      TextView indexLogoTV = ViewBindings.findChildViewById(rootView, id);
      if (indexLogoTV == null) {
        break missingId;
      }

      id = R.id.indexMoreIV;
      ImageView indexMoreIV = ViewBindings.findChildViewById(rootView, id);
      if (indexMoreIV == null) {
        break missingId;
      }

      // Final lookup; logoSubTV lacks the index prefix of its neighbours but is just as required.
      id = R.id.logoSubTV;
      TextView logoSubTV = ViewBindings.findChildViewById(rootView, id);
      if (logoSubTV == null) {
        break missingId;
      }

      // Reached only when all forty-four lookups returned non-null. The root cast happens here,
      // after every search, so a wrongly typed root is detected last.
      return new ActivityIndexBinding((ConstraintLayout) rootView, centerTV, connectL,
          guidelineH0025, guidelineH0175, guidelineH02, guidelineH0225, guidelineH05,
          guidelineH055, guidelineH06, guidelineH0785, guidelineH086, guidelineH0875,
          guidelineH095, guidelineV005, guidelineV01, guidelineV015, guidelineV02, guidelineV03,
          guidelineV05, guidelineV07, guidelineV08, guidelineV085, guidelineV09, guidelineV095,
          indexBCalibrate, indexBClean, indexBatteryTV, indexBluetoothTV, indexCircleIV,
          indexCleanWarningTV, indexConnectTimeTV, indexConnectTimeTVPrefix, indexFirstTeachTV,
          indexHeaderTV, indexIconIV, indexInfo, indexLastCorrect, indexLastCorrectNumTV,
          indexLastCorrectPrefixTV, indexLastCorrectSuffixTV, indexLogo, indexLogoTV, indexMoreIV,
          logoSubTV);
    }
    // Worked case: if the tree lacks connectL, the search passes centerTV, sets id to
    // R.id.connectL, gets null and breaks. getResourceName then turns that int into a name of the
    // form package:id/connectL for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException. Only the first missing id in lookup
    // order appears in the message, so restoring it may expose the next one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
