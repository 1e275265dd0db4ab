/*
 * Builds the navigation actions that leave the home screen: the history and clean routes carry no
 * arguments, while the teach route carries one int, autoClick. That value sits in a string-keyed
 * map, can be replaced by the fluent setter, and is copied into the Bundle under the same key when
 * navigation asks for arguments.
 */
package com.teltario.aiot.pd100.view.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

import java.util.HashMap;

public class MainIndexFragmentDirections {
  @NonNull
  public static ActionIndexFragmentToTeachFragment actionIndexFragmentToTeachFragment(
      int autoClick) {
    return new ActionIndexFragmentToTeachFragment(autoClick);
  }

  @NonNull
  public static NavDirections actionIndexFragmentToHistoryFragment() {
    return new ActionOnlyNavDirections(R.id.action_IndexFragment_to_HistoryFragment);
  }

  @NonNull
  public static NavDirections actionIndexFragmentToCleanFragment() {
    return new ActionOnlyNavDirections(R.id.action_IndexFragment_to_CleanFragment);
  }

  public static class ActionIndexFragmentToTeachFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * The constructor always stores the key, so getAutoClick's unboxing cast has a value to read.
     */
    public ActionIndexFragmentToTeachFragment(int autoClick) {
      this.arguments.put("autoClick", autoClick);
    }

    @NonNull
    public ActionIndexFragmentToTeachFragment setAutoClick(int autoClick) {
      this.arguments.put("autoClick", autoClick);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("autoClick")) {
        // The teach screen reads the value from the bundle under the same "autoClick" key.
        int autoClick = (int) arguments.get("autoClick");
        __outBundle.putInt("autoClick", autoClick);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_IndexFragment_to_TeachFragment;
    }

    @SuppressWarnings("unchecked")
    public int getAutoClick() {
      return (int) arguments.get("autoClick");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionIndexFragmentToTeachFragment that = (ActionIndexFragmentToTeachFragment) object;
      if (arguments.containsKey("autoClick") != that.arguments.containsKey("autoClick")) {
        return false;
      }
      // Equal only when key presence, autoClick and action id all match.
      if (getAutoClick() != that.getAutoClick()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
        }

    @Override
    public int hashCode() {
      int result = 1;
      // The int enters the hash directly: autoClick 1 gives 31 * 1 + 1 = 32, then 32 * 31 = 992
      // plus the action id.
      result = 31 * result + getAutoClick();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionIndexFragmentToTeachFragment(actionId=" + getActionId() + "){"
          + "autoClick=" + getAutoClick()
          + "}";
    }
  }
}
