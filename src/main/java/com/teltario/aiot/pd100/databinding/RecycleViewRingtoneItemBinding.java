/*
 * Gives typed access to a ringtone row: a checkbox, a text label, and the root LinearLayout, which
 * is exposed both as rootView and as ringtoneItem. inflate builds the row from
 * R.layout.recycle_view_ringtone_item and hands the root to bind. bind looks up the two children
 * and either returns the holder or throws naming the missing ID.
 */
package com.teltario.aiot.pd100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teltario.aiot.pd100.R;

public final class RecycleViewRingtoneItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox ringtoneButton;

  /**
   * The same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout ringtoneItem;

  @NonNull
  public final TextView ringtoneText;

  public RecycleViewRingtoneItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox ringtoneButton, @NonNull LinearLayout ringtoneItem,
      @NonNull TextView ringtoneText) {
    this.rootView = rootView;
    this.ringtoneButton = ringtoneButton;
    this.ringtoneItem = ringtoneItem;
    this.ringtoneText = ringtoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleViewRingtoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleViewRingtoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the returned view is the row root itself; any
    // attaching happens on the next line, which requires a non-null parent.
    View root = inflater.inflate(R.layout.recycle_view_ringtone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleViewRingtoneItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ringtoneButton;
      CheckBox ringtoneButton = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneButton == null) {
        break missingId;
      }

      // The root is the view with this ID, so no lookup is needed and id keeps the button's ID; if
      // ringtoneText then fails, id is overwritten with that ID before the break.
      LinearLayout ringtoneItem = (LinearLayout) rootView;

      id = R.id.ringtoneText;
      TextView ringtoneText = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneText == null) {
        break missingId;
      }

      return new RecycleViewRingtoneItemBinding((LinearLayout) rootView, ringtoneButton,
          ringtoneItem, ringtoneText);
    }
    // Turns the ID of the first missing child into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
