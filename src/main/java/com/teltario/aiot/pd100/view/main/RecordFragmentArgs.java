/*
 * Holds the record screen's navigation argument, a single long "recordId", in a map. It reads the
 * argument from a Bundle or a SavedStateHandle and writes it back to either. fromBundle and
 * fromSavedStateHandle throw IllegalArgumentException when the key is absent, so instances made by
 * them always hold it. The Builder copies an existing instance or starts from an id, and build
 * copies its map into a new instance.
 */
package com.teltario.aiot.pd100.view.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RecordFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  public final HashMap values = new HashMap();
  @SuppressWarnings("unchecked")
  public RecordFragmentArgs(HashMap argumentsMap) {
    this.values.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public RecordFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RecordFragmentArgs fromBundle(@NonNull Bundle bundle) {
    RecordFragmentArgs __result = new RecordFragmentArgs();
    // The class loader is set on the bundle before reading from it.
    bundle.setClassLoader(RecordFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("recordId")) {
      long recordId;
      recordId = bundle.getLong("recordId");
      __result.values.put("recordId", recordId);
    } else {
      throw new IllegalArgumentException("Required argument \"recordId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RecordFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    RecordFragmentArgs __result = new RecordFragmentArgs();
    if (savedStateHandle.contains("recordId")) {
      long recordId;
      recordId = (Long) savedStateHandle.get("recordId");
      __result.values.put("recordId", recordId);
    } else {
      throw new IllegalArgumentException("Required argument \"recordId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public long getRecordId() {
    // The stored Long is unboxed, so this requires the key to be present.
    return (long) values.get("recordId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An instance without the key gives an empty bundle rather than failing.
    if (values.containsKey("recordId")) {
      long recordId = (long) values.get("recordId");
      __result.putLong("recordId", recordId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("recordId")) {
      long recordId = (long) values.get("recordId");
      __result.set("recordId", recordId);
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
    RecordFragmentArgs that = (RecordFragmentArgs) object;
    // Presence of the key must match before the two ids are compared.
    if (this.values.containsKey("recordId") != that.values.containsKey("recordId")) {
      return false;
    }
    if (getRecordId() != that.getRecordId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the 64-bit id into an int by XOR of its high and low halves: id 5 gives 5, so the
    // result is 31 + 5 = 36.
    result = 31 * result + (int)(getRecordId() ^ (getRecordId() >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "RecordFragmentArgs{"
        + "recordId=" + getRecordId()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    @SuppressWarnings("unchecked")
    public final HashMap values = new HashMap();

    public Builder(@NonNull RecordFragmentArgs original) {
      // The copy is taken through putAll, so later setRecordId calls leave the original untouched.
      this.values.putAll(original.values);
    }

    public Builder(long recordId) {
      this.values.put("recordId", recordId);
    }

    @NonNull
    public RecordFragmentArgs build() {
      // The constructor copies the map again, so changing the builder afterwards does not change
      // built instances.
      RecordFragmentArgs result = new RecordFragmentArgs(values);
      return result;
    }

    @NonNull
    public Builder setRecordId(long recordId) {
      this.values.put("recordId", recordId);
      return this;
    }

    public long getRecordId() {
      return (long) values.get("recordId");
    }
  }
}
