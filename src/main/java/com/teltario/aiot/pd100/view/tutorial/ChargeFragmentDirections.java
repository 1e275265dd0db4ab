/*
 * Builds the three navigation actions that leave the charge screen. Two carry no arguments.
 * ActionOobeChargeToOobeCalibrating carries the boolean "calibrate", default false, which
 * CalibratingFragment reads to decide whether finishing calibration closes the activity.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

import java.util.HashMap;

public class ChargeFragmentDirections {
  @NonNull
  public static ActionOobeChargeToOobeCalibrating actionOobeChargeToOobeCalibrating() {
    return new ActionOobeChargeToOobeCalibrating();
  }

  @NonNull
  public static NavDirections actionOobeChargeToOobePairSuccess() {
    return new ActionOnlyNavDirections(R.id.action_oobe_charge_to_oobe_pair_success);
  }

  @NonNull
  public static NavDirections actionOobeChargeToOobeFinding() {
    return new ActionOnlyNavDirections(R.id.action_oobe_charge_to_oobe_finding);
  }

  public static class ActionOobeChargeToOobeCalibrating implements NavDirections {
    public final HashMap values = new HashMap();

    public ActionOobeChargeToOobeCalibrating() {
      // Seeding the default means the key is present from construction, so the getters and the
      // Bundle always see a value.
      this.values.put("calibrate", false);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionOobeChargeToOobeCalibrating setCalibrate(boolean calibrate) {
      // Returns this so the call can be chained straight after
      // actionOobeChargeToOobeCalibrating().
      this.values.put("calibrate", calibrate);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on each call. For example, after setCalibrate(true) it holds
      // calibrate=true, which CalibratingFragment reads through getArguments().
      Bundle __result = new Bundle();
      if (values.containsKey("calibrate")) {
        boolean calibrate = (boolean) values.get("calibrate");
        __result.putBoolean("calibrate", calibrate);
      } else {
        __result.putBoolean("calibrate", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_oobe_charge_to_oobe_calibrating;
    }

    @SuppressWarnings("unchecked")
    public boolean getCalibrate() {
      // The constructor stores the default false, so this never unboxes a missing value.
      return (boolean) values.get("calibrate");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOobeChargeToOobeCalibrating that = (ActionOobeChargeToOobeCalibrating) object;
      // Two actions are equal when key presence, value and action id all match.
      if (values.containsKey("calibrate") != that.values.containsKey("calibrate")) {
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
      int result = 1;
      // Combines the value and the action id. With calibrate false, the result is 31 * (31 * 1 +
      // 0) + actionId = 961 + actionId.
      result = 31 * result + (getCalibrate() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the action id and the argument, for example "...(actionId=N){calibrate=false}".
      return "ActionOobeChargeToOobeCalibrating(actionId=" + getActionId() + "){"
          + "calibrate=" + getCalibrate()
          + "}";
    }
  }
}
