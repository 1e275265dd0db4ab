/*
 * Builds the navigation action from the notify settings screen to the ringtone screen, carrying
 * one int argument, "ringtone_type". The value is kept in a map and copied into a Bundle by
 * getArguments for the destination to read. Equality and hashing use that argument together with
 * the action id.
 */
package com.teltario.aiot.pd100.view.setting;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

import java.util.HashMap;

/**
 * Entry point: callers get the action from the static factory instead of calling the private
 * constructor.
 */
public class NotifyFragmentDirections {

  @NonNull
  public static ActionSettingNotifyToSettingRingtone actionSettingNotifyToSettingRingtone(
      int ringtoneType) {
    return new ActionSettingNotifyToSettingRingtone(ringtoneType);
  }

  @SuppressWarnings("unused")
  public static class ActionSettingNotifyToSettingRingtone implements NavDirections {
    /**
     * Raw map of argument name to boxed value; the constructor always sets "ringtone_type".
     */
    private final HashMap arguments = new HashMap();

    private ActionSettingNotifyToSettingRingtone(int ringtoneType) {
      this.arguments.put("ringtone_type", ringtoneType);
    }

    @NonNull
    public ActionSettingNotifyToSettingRingtone setRingtoneType(int ringtoneType) {
      this.arguments.put("ringtone_type", ringtoneType);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A key is copied only if it is present, and because the constructor always sets it the
      // Bundle always carries "ringtone_type".
      Bundle __result = new Bundle();
      if (this.arguments.containsKey("ringtone_type")) {
        int ringtoneType = (int) this.arguments.get("ringtone_type");
        __result.putInt("ringtone_type", ringtoneType);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_settingNotify_to_settingRingtone;
    }

    @SuppressWarnings("unchecked")
    public int getRingtoneType() {
      // Unboxes the stored Integer; the constructor guarantees the key is present.
      return (int) this.arguments.get("ringtone_type");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionSettingNotifyToSettingRingtone that = (ActionSettingNotifyToSettingRingtone) object;
      // Two actions are equal when both have the argument, its values match, and they navigate
      // along the same action id.
      if (arguments.containsKey("ringtone_type") != that.arguments.containsKey("ringtone_type")) {
        return false;
      }
      if (getRingtoneType() != that.getRingtoneType()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Standard 31-multiplier hash: for type 2, 31 * 1 + 2 = 33, then 33 * 31 + actionId = 1023 +
      // actionId.
      int result = 1;
      result = 31 * result + getRingtoneType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingNotifyToSettingRingtone(actionId=" + getActionId() + "){"
          + "ringtoneType=" + getRingtoneType()
          + "}";
    }
  }
}
