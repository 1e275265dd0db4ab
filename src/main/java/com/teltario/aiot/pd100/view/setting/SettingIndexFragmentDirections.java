/*
 * Gives the settings index screen one factory method for each destination it can open: backup,
 * notify, about and version. Each method returns an ActionOnlyNavDirections that wraps the
 * matching navigation action id and carries no arguments, ready to pass to a NavController.
 */
package com.teltario.aiot.pd100.view.setting;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

public class SettingIndexFragmentDirections {
  @NonNull
  public static NavDirections actionSettingIndexToSettingBackup() {
    return new ActionOnlyNavDirections(R.id.action_settingIndex_to_settingBackup);
  }

  @NonNull
  public static NavDirections actionSettingIndexToSettingNotify() {
    return new ActionOnlyNavDirections(R.id.action_settingIndex_to_settingNotify);
  }

  @NonNull
  public static NavDirections actionSettingIndexToSettingAbout() {
    return new ActionOnlyNavDirections(R.id.action_settingIndex_to_settingAbout);
  }

  @NonNull
  public static NavDirections actionSettingIndexToSettingVersion() {
    return new ActionOnlyNavDirections(R.id.action_settingIndex_to_settingVersion);
  }
}
