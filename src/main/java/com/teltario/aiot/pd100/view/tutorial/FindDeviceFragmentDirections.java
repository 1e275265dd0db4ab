/*
 * Builds the navigation actions that leave the find-device screen; each returns an
 * ActionOnlyNavDirections wrapping one action id and carries no arguments.
 */
package com.teltario.aiot.pd100.view.tutorial;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

public class FindDeviceFragmentDirections {
  @NonNull
  public static NavDirections actionOobeFindDeviceToOobePairing() {
    return new ActionOnlyNavDirections(R.id.action_oobe_find_device_to_oobe_pairing);
  }

  @NonNull
  public static NavDirections actionOobeFindDeviceToOobeCharge() {
    return new ActionOnlyNavDirections(R.id.action_oobe_find_device_to_oobe_charge);
  }
}
