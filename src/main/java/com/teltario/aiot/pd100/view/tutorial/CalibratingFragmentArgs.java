/*
 * Holds the single boolean navigation argument "calibrate" in a raw HashMap and converts it to and
 * from a Bundle and a SavedStateHandle. Each conversion uses false when the key is absent. Builder
 * copies an existing map or starts empty, sets the value, and builds a new instance that copies
 * its map again.
 */
package com.teltario.aiot.pd100.view.tutorial;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CalibratingFragmentArgs implements NavArgs {
  /**
   * getCalibrate unboxes the stored value. An instance made by the no-argument constructor, or by
   * a Builder whose setCalibrate was never called, has no entry, and then getCalibrate, equals,
   * hashCode and toString throw NullPointerException.
   */
  public final HashMap values = new HashMap();

  @SuppressWarnings("unchecked")
  public CalibratingFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public CalibratingFragmentArgs(HashMap argumentsMap) {
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CalibratingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CalibratingFragmentArgs __result = new CalibratingFragmentArgs();
    // The class loader is set before reading so that any parcelled values in the bundle resolve
    // with this app's loader.
    bundle.setClassLoader(CalibratingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("calibrate")) {
      boolean calibrate;
      calibrate = bundle.getBoolean("calibrate");
      __result.values.put("calibrate", calibrate);
    } else {
      // Storing the default here means an instance from fromBundle always has the key, so its
      // getters are safe.
      __result.values.put("calibrate", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CalibratingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CalibratingFragmentArgs __result = new CalibratingFragmentArgs();
    if (savedStateHandle.contains("calibrate")) {
      boolean calibrate;
      calibrate = savedStateHandle.get("calibrate");
      __result.values.put("calibrate", calibrate);
    } else {
      __result.values.put("calibrate", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getCalibrate() {
    return (boolean) values.get("calibrate");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is always written, so a bundle from toBundle read back through fromBundle gives an
    // equal instance.
    if (values.containsKey("calibrate")) {
      boolean calibrate = (boolean) values.get("calibrate");
      __result.putBoolean("calibrate", calibrate);
    } else {
      __result.putBoolean("calibrate", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("calibrate")) {
      boolean calibrate = (boolean) values.get("calibrate");
      __result.set("calibrate", calibrate);
    } else {
      __result.set("calibrate", false);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CalibratingFragmentArgs that = (CalibratingFragmentArgs) object;
    // Instances are equal when both have the key and the same value. The presence check runs
    // first, but two instances both lacking the key still reach getCalibrate.
    if (values.containsKey("calibrate") != that.values.containsKey("calibrate")) {
      return false;
    }
    if (getCalibrate() != that.getCalibrate()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Depends only on the value: true hashes to 31 * 1 + 1 = 32, false to 31.
    result = 31 * result + (getCalibrate() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CalibratingFragmentArgs{"
        + "calibrate=" + getCalibrate()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    public final HashMap values = new HashMap();

    public Builder(@NonNull CalibratingFragmentArgs original) {
      // Copies the map, so setting values on the builder leaves the original instance unchanged.
      this.values.putAll(original.values);
    }

    public Builder() {
    }

    @NonNull
    public CalibratingFragmentArgs build() {
      // The constructor copies the builder's map with putAll, so later builder changes do not
      // reach the built instance.
      CalibratingFragmentArgs result = new CalibratingFragmentArgs(values);
      return result;
    }

    @NonNull
    public Builder setCalibrate(boolean calibrate) {
      this.values.put("calibrate", calibrate);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getCalibrate() {
      return (boolean) values.get("calibrate");
    }
  }
}
