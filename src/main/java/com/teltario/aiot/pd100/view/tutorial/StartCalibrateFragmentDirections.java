/*
 * Builds the navigation directions that leave the start-calibrate screen. The finding action
 * carries no arguments. The calibrating action carries one boolean, "calibrate", which defaults to
 * false, can be changed by setCalibrate, and is copied into a Bundle by getArguments. equals and
 * hashCode depend only on that value and the action id, so two separately built actions with the
 * same value compare equal.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

import java.util.HashMap;

public class StartCalibrateFragmentDirections {
  @NonNull
  public static ActionOobeStartCalibrateToOobeCalibrating actionOobeStartCalibrateToOobeCalibrating() {
    return new ActionOobeStartCalibrateToOobeCalibrating();
  }

  @NonNull
  public static NavDirections actionOobeStartCalibrateToOobeFinding() {
    return new ActionOnlyNavDirections(R.id.action_oobe_start_calibrate_to_oobe_finding);
  }

  public static class ActionOobeStartCalibrateToOobeCalibrating implements NavDirections {
    /**
     * Raw, public map that holds the single argument. The constructor always fills it, so readers
     * can expect the key to be present.
     */
    public final HashMap arguments = new HashMap();

    public ActionOobeStartCalibrateToOobeCalibrating() {
      this.arguments.put("calibrate", false);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionOobeStartCalibrateToOobeCalibrating setCalibrate(boolean calibrate) {
      this.arguments.put("calibrate", calibrate);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Falls back to false if the key has been removed from the public map. The Bundle therefore
      // always holds "calibrate".
      if (this.arguments.containsKey("calibrate")) {
        boolean calibrate = (boolean) this.arguments.get("calibrate");
        __result.putBoolean("calibrate", calibrate);
      } else {
        __result.putBoolean("calibrate", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_oobe_start_calibrate_to_oobe_calibrating;
    }

    /**
     * The constructor stores the default false, so this holds a value before setCalibrate is
     * called.
     */
    @SuppressWarnings("unchecked")
    public boolean getCalibrate() {
      return (boolean) arguments.get("calibrate");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionOobeStartCalibrateToOobeCalibrating that = (ActionOobeStartCalibrateToOobeCalibrating) object;
      // The constructor always stores the argument, so both actions hold it.
      if (arguments.containsKey("calibrate") != that.arguments.containsKey("calibrate")) {
        return false;
      }
      if (getCalibrate() != that.getCalibrate()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // With calibrate true: 31*1+1 = 32, then 31*32 + id = 992 + id. With false, it gives 961 +
      // id.
      int result = 1;
      result = 31 * result + (getCalibrate() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Produces, for example,
      // ActionOobeStartCalibrateToOobeCalibrating(actionId=<id>){calibrate=false}.
      return "ActionOobeStartCalibrateToOobeCalibrating(actionId=" + getActionId() + "){"
          + "calibrate=" + getCalibrate()
          + "}";
    }
  }
}
