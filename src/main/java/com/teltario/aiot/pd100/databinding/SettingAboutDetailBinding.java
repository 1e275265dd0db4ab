/*
 * Binds a detail settings screen: a ConstraintLayout root, four Guideline views around its edges
 * and two TextViews. The inflate overloads create the layout and pass its root to bind. bind
 * checks all six child ids in declaration order and returns one object holding every reference. A
 * missing child stops binding with an exception that names the resource, so no partly filled
 * binding is ever returned.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class SettingAboutDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidLineH005;

  @NonNull
  public final Guideline guidLineH095;

  @NonNull
  public final Guideline guidLineV005;

  @NonNull
  public final Guideline guidLineV095;

  @NonNull
  public final TextView settingAboutDetailTV;

  @NonNull
  public final TextView settingAboutGaid;

  public SettingAboutDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidLineH005, @NonNull Guideline guidLineH095,
      @NonNull Guideline guidLineV005, @NonNull Guideline guidLineV095,
      @NonNull TextView settingAboutDetailTV, @NonNull TextView settingAboutGaid) {
    this.rootView = rootView;
    this.guidLineH005 = guidLineH005;
    this.guidLineH095 = guidLineH095;
    this.guidLineV005 = guidLineV005;
    this.guidLineV095 = guidLineV095;
    this.settingAboutDetailTV = settingAboutDetailTV;
    this.settingAboutGaid = settingAboutGaid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingAboutDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingAboutDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; attachToParent is handled below so bind
    // always receives the inflated root, and it needs a non-null parent when true.
    View root = inflater.inflate(R.layout.setting_about_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingAboutDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups go from the horizontal guidelines to the vertical ones and then to the two
    // TextViews. If guidLine_h095 and settingAboutGaid are both missing, the break happens at
    // guidLine_h095, and only that name is reported.
    missingId: {
      id = R.id.guidLine_h005;
      Guideline guidLineH005 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineH005 == null) {
        break missingId;
      }

      id = R.id.guidLine_h095;
      Guideline guidLineH095 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineH095 == null) {
        break missingId;
      }

      id = R.id.guidLine_v005;
      Guideline guidLineV005 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineV005 == null) {
        break missingId;
      }

      id = R.id.guidLine_v095;
      Guideline guidLineV095 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineV095 == null) {
        break missingId;
      }

      id = R.id.settingAboutDetailTV;
      TextView settingAboutDetailTV = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutDetailTV == null) {
        break missingId;
      }

      // The id here is settingAboutGaid, and the field keeps that exact spelling, so code that
      // reads it must use the same name.
      id = R.id.settingAboutGaid;
      TextView settingAboutGaid = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutGaid == null) {
        break missingId;
      }

      // All six lookups succeeded by this point, so every constructor argument is non-null,
      // matching the @NonNull fields.
      return new SettingAboutDetailBinding((ConstraintLayout) rootView, guidLineH005, guidLineH095,
          guidLineV005, guidLineV095, settingAboutDetailTV, settingAboutGaid);
    }
    // Reached only through a break, so id is the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
