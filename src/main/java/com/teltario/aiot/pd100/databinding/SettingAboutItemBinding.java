/*
 * Binds one row of a settings list: a ConstraintLayout root with a Guideline, an arrow ImageView
 * and a TextView. inflate creates the row and passes it to bind, which resolves the children by
 * id. The root is exposed twice, as rootView and as settingAboutLayout, so callers can reach the
 * row container under either name. A missing child ends binding with an exception naming its
 * resource.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class SettingAboutItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidLineV09;

  @NonNull
  public final ImageView settingAboutArrowIV;

  @NonNull
  public final ConstraintLayout settingAboutLayout;

  @NonNull
  public final TextView settingAboutTV;

  public SettingAboutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidLineV09, @NonNull ImageView settingAboutArrowIV,
      @NonNull ConstraintLayout settingAboutLayout, @NonNull TextView settingAboutTV) {
    this.rootView = rootView;
    this.guidLineV09 = guidLineV09;
    this.settingAboutArrowIV = settingAboutArrowIV;
    this.settingAboutLayout = settingAboutLayout;
    this.settingAboutTV = settingAboutTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingAboutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingAboutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays separate from the inflater's own attach flag, so the row root is what
    // bind receives. When it is true, parent must not be null.
    View root = inflater.inflate(R.layout.setting_about_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingAboutItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Only three ids are looked up, because the fourth field is the root itself.
    missingId: {
      id = R.id.guidLine_v09;
      Guideline guidLineV09 = ViewBindings.findChildViewById(rootView, id);
      if (guidLineV09 == null) {
        break missingId;
      }

      id = R.id.settingAboutArrowIV;
      ImageView settingAboutArrowIV = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutArrowIV == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the root, so a view whose id belongs to
      // the root cannot be found that way and is taken by casting rootView instead;
      // settingAboutLayout and rootView are the same object.
      ConstraintLayout settingAboutLayout = (ConstraintLayout) rootView;

      id = R.id.settingAboutTV;
      TextView settingAboutTV = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutTV == null) {
        break missingId;
      }

      // The same cast appears twice, so rootView and settingAboutLayout hold one reference and
      // changes through either affect the same view.
      return new SettingAboutItemBinding((ConstraintLayout) rootView, guidLineV09,
          settingAboutArrowIV, settingAboutLayout, settingAboutTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
