/*
 * Builds the single navigation action leaving the pair-success screen, to start-calibrate, as an
 * argument-free ActionOnlyNavDirections.
 */
package com.teltario.aiot.pd100.view.tutorial;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

public class PairSuccessFragmentDirections {
  @NonNull
  public static NavDirections actionOobePairSuccessToOobeStartCalibrate() {
    return new ActionOnlyNavDirections(R.id.action_oobe_pair_success_to_oobe_start_calibrate);
  }
}
