/*
 * Supplies the argument-free navigation action from the calibrating screen to the
 * calibration-success screen, which finishCalibration uses after a success.
 */
package com.teltario.aiot.pd100.view.tutorial;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

public class CalibratingFragmentDirections {
  @NonNull
  public static NavDirections actionOobeCalibratingToOobeCalibrateSuccess() {
    return new ActionOnlyNavDirections(R.id.action_oobe_calibrating_to_oobe_calibrate_success);
  }
}
