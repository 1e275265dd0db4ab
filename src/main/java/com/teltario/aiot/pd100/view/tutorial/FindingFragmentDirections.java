/*
 * Builds the three navigation actions leaving the searching screen, to the device list, to the
 * no-device screen and back to charging; each is an argument-free ActionOnlyNavDirections around
 * one action id.
 */
package com.teltario.aiot.pd100.view.tutorial;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

public class FindingFragmentDirections {
  @NonNull
  public static NavDirections actionOobeFindingToOobeFindDevice() {
    return new ActionOnlyNavDirections(R.id.action_oobe_finding_to_oobe_find_device);
  }

  @NonNull
  public static NavDirections actionOobeFindingToOobeNoDevice() {
    return new ActionOnlyNavDirections(R.id.action_oobe_finding_to_oobe_no_device);
  }

  @NonNull
  public static NavDirections actionOobeFindingToOobeCharging() {
    return new ActionOnlyNavDirections(R.id.action_oobe_finding_to_oobe_charging);
  }
}
