/*
 * Builds the navigation actions that leave the clean screen: two that take no arguments, and one
 * to the teach screen that carries an int named autoClick. The teach action keeps its argument in
 * a map and copies it into a Bundle in getArguments; equals and hashCode compare the argument and
 * the action id.
 */
package com.teltario.aiot.pd100.view.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

import java.util.HashMap;

public class CleanFragmentDirections {
  @NonNull
  public static NavDirections actionCleanFragmentToIndexFragment() {
    return new ActionOnlyNavDirections(R.id.action_CleanFragment_to_IndexFragment);
  }

  @NonNull
  public static NavDirections actionCleanFragmentToHistoryFragment() {
    return new ActionOnlyNavDirections(R.id.action_CleanFragment_to_HistoryFragment);
  }

  @NonNull
  public static ActionCleanFragmentToTeachFragment actionCleanFragmentToTeachFragment(
      int autoClick) {
    return new ActionCleanFragmentToTeachFragment(autoClick);
  }

  public static class ActionCleanFragmentToTeachFragment implements NavDirections {
    /**
     * Raw map; the constructor always puts "autoClick", so the getters below can unbox it.
     */
    public final HashMap arguments = new HashMap();

    public ActionCleanFragmentToTeachFragment(int autoClick) {
      this.arguments.put("autoClick", autoClick);
    }

    @NonNull
    public ActionCleanFragmentToTeachFragment setAutoClick(int autoClick) {
      this.arguments.put("autoClick", autoClick);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("autoClick")) {
        // Unboxes the stored Integer; the containsKey check skips the bundle entry if the key is
        // absent.
        int autoClick = (int) arguments.get("autoClick");
        __result.putInt("autoClick", autoClick);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_CleanFragment_to_TeachFragment;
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
      // Compares exact classes, so a subclass instance never equals this one.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCleanFragmentToTeachFragment that = (ActionCleanFragmentToTeachFragment) object;
      if (arguments.containsKey("autoClick") != that.arguments.containsKey("autoClick")) {
        return false;
      }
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
      // Combines the same two values that equals compares, so equal actions give equal hash codes.
      result = 31 * result + getAutoClick();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCleanFragmentToTeachFragment(actionId=" + getActionId() + "){"
          + "autoClick=" + getAutoClick()
          + "}";
    }
  }
}
