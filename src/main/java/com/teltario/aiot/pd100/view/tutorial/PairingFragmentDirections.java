/*
 * Builds the single navigation action from pairing to pair-success, an argument-free
 * ActionOnlyNavDirections around one action id.
 */
package com.teltario.aiot.pd100.view.tutorial;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

public class PairingFragmentDirections {
  @NonNull
  public static NavDirections actionOobePairingToOobePairSuccess() {
    return new ActionOnlyNavDirections(R.id.action_oobe_pairing_to_oobe_pair_success);
  }
}
