/*
 * Holds the fragment's one navigation argument, an int stored under "ringtone_type" in an untyped
 * HashMap. fromBundle and fromSavedStateHandle read it and throw IllegalArgumentException when it
 * is missing. toBundle and toSavedStateHandle write it back out. Builder fills the same kind of
 * map, starting from an int or from another instance, and build copies it into a new instance.
 * Equality and hash code depend only on that one value.
 */
package com.teltario.aiot.pd100.view.setting;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RingtoneFragmentArgs implements NavArgs {
  @NonNull
  public final HashMap values = new HashMap();

  @SuppressWarnings("unchecked")
  public RingtoneFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public RingtoneFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries, so later changes to the passed map, such as a Builder's, do not reach
    // this instance.
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RingtoneFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RingtoneFragmentArgs __result = new RingtoneFragmentArgs();
    // Sets the class loader so the bundle can unparcel its contents with this app's classes.
    bundle.setClassLoader(RingtoneFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ringtone_type")) {
      int ringtoneType;
      ringtoneType = bundle.getInt("ringtone_type");
      __result.values.put("ringtone_type", ringtoneType);
    } else {
      throw new IllegalArgumentException("Required argument \"ringtone_type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RingtoneFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    RingtoneFragmentArgs __result = new RingtoneFragmentArgs();
    if (savedStateHandle.contains("ringtone_type")) {
      int ringtoneType;
      // The stored value is unboxed into an int here.
      ringtoneType = savedStateHandle.get("ringtone_type");
      __result.values.put("ringtone_type", ringtoneType);
    } else {
      throw new IllegalArgumentException("Required argument \"ringtone_type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    RingtoneFragmentArgs that = (RingtoneFragmentArgs) object;
    // Two instances differ if only one of them holds the key; otherwise their int values are
    // compared.
    if (values.containsKey("ringtone_type") != that.values.containsKey("ringtone_type")) {
        return false;
    }
    if (getRingtoneType() != that.getRingtoneType()) {
        return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // Example: type 1 gives 31 * 1 + 1 = 32.
    result = 31 * result + getRingtoneType();
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes nothing when the key is absent, so fromBundle would reject the resulting bundle.
    if (values.containsKey("ringtone_type")) {
      int ringtoneType = (int) values.get("ringtone_type");
      __result.putInt("ringtone_type", ringtoneType);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("ringtone_type")) {
      int ringtoneType = (int) values.get("ringtone_type");
      __result.set("ringtone_type", ringtoneType);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getRingtoneType() {
    // Unboxes the stored Integer; the cast relies on the value having been put as an int.
    return (int) values.get("ringtone_type");
  }

  @Override
  public String toString() {
    return "RingtoneFragmentArgs{"
        + "ringtoneType=" + getRingtoneType()
        + "}";
  }

  public static final class Builder {
    @NonNull
    public final HashMap values = new HashMap();

    public Builder(@NonNull RingtoneFragmentArgs original) {
      // Copies the map so the builder can be changed without altering original.
      this.values.putAll(original.values);
    }

    @SuppressWarnings("unchecked")
    public Builder(int ringtoneType) {
      this.values.put("ringtone_type", ringtoneType);
    }

    @NonNull
    public RingtoneFragmentArgs build() {
      RingtoneFragmentArgs result = new RingtoneFragmentArgs(values);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setRingtoneType(int ringtoneType) {
      this.values.put("ringtone_type", ringtoneType);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public int getRingtoneType() {
      return (int) values.get("ringtone_type");
    }
  }
}
