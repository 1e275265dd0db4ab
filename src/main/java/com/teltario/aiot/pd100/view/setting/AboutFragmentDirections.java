/*
 * Describes the navigation action from the About list to the detail screen, which carries one
 * required "tag" string. The static factory builds the action, and getActionId supplies the
 * destination action's resource id. getArguments writes the tag under the key "tag", the key
 * AboutDetailFragmentArgs.fromBundle requires. Because null is rejected both in the constructor
 * and in setTag, the tag is always present and non-null.
 */
package com.teltario.aiot.pd100.view.setting;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

import java.util.HashMap;

public class AboutFragmentDirections {
  @NonNull
  public static ActionSettingAboutToSettingAboutDetail actionSettingAboutToSettingAboutDetail(
      @NonNull String tag) {
    return new ActionSettingAboutToSettingAboutDetail(tag);
  }

  public static class ActionSettingAboutToSettingAboutDetail implements NavDirections {
    /**
     * Raw map keyed by argument name; "tag" is its only key.
     */
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionSettingAboutToSettingAboutDetail(@NonNull String tag) {
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.values.put("tag", tag);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSettingAboutToSettingAboutDetail setTag(@NonNull String tag) {
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.values.put("tag", tag);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call, so callers can change it without touching this action.
      Bundle __result = new Bundle();
      if (values.containsKey("tag")) {
        String tag = (String) values.get("tag");
        __result.putString("tag", tag);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_settingAbout_to_settingAboutDetail;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTag() {
      return (String) values.get("tag");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSettingAboutToSettingAboutDetail that = (ActionSettingAboutToSettingAboutDetail) object;
      if (values.containsKey("tag") != that.values.containsKey("tag")) {
        return false;
      }
      if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
        return false;
      }
      // The action id is a fixed resource, so for this class this check only matches what the tag
      // comparison has already decided.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Combines tag and action id: 31 * (31 + tag.hashCode()) + actionId.
      result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingAboutToSettingAboutDetail(actionId=" + getActionId() + "){"
          + "tag=" + getTag()
          + "}";
    }
  }
}
