/*
 * Holds the required "tag" navigation argument for the About detail screen in a map keyed by
 * argument name. It converts that argument to and from a Bundle and a SavedStateHandle. fromBundle
 * and fromSavedStateHandle throw IllegalArgumentException when the key is absent or maps to null,
 * so instances they return always carry a non-null tag. The no-argument and map constructors do no
 * such check. Builder starts from a tag or from an existing instance, validates each new value and
 * copies its map into a fresh instance on build.
 */
package com.teltario.aiot.pd100.view.setting;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AboutDetailFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; "tag" is its only key.
   */
  public final HashMap values = new HashMap();

  public AboutDetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public AboutDetailFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to argumentsMap do not reach this instance.
    this.values.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AboutDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AboutDetailFragmentArgs __result = new AboutDetailFragmentArgs();
    bundle.setClassLoader(AboutDetailFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null are both rejected, but with different messages.
    if (bundle.containsKey("tag")) {
      String tag;
      tag = bundle.getString("tag");
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("tag", tag);
    } else {
      throw new IllegalArgumentException("Required argument \"tag\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AboutDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AboutDetailFragmentArgs __result = new AboutDetailFragmentArgs();
    if (savedStateHandle.contains("tag")) {
      String tag;
      tag = savedStateHandle.get("tag");
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("tag", tag);
    } else {
      throw new IllegalArgumentException("Required argument \"tag\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTag() {
    // Returns null when the map has no "tag", as with an instance from the no-argument
    // constructor.
    return (String) values.get("tag");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An absent tag is omitted rather than written as null, so fromBundle on the result would then
    // throw.
    if (values.containsKey("tag")) {
      String tag = (String) values.get("tag");
      __result.putString("tag", tag);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("tag")) {
      String tag = (String) values.get("tag");
      __result.set("tag", tag);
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
    AboutDetailFragmentArgs that = (AboutDetailFragmentArgs) object;
    // An absent key and a key mapped to null both make getTag() return null, so presence is
    // compared first to tell them apart.
    if (values.containsKey("tag") != that.values.containsKey("tag")) {
      return false;
    }
    if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Depends on the tag alone: 31 * 1 + tag.hashCode(), or 31 when the tag is null.
    result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AboutDetailFragmentArgs{"
        + "tag=" + getTag()
        + "}";
  }

  public static final class Builder {
    public final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull AboutDetailFragmentArgs original) {
      // Copies the original's entries, so setTag on the builder leaves the original unchanged.
      this.values.putAll(original.values);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String tag) {
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.values.put("tag", tag);
    }

    @NonNull
    public AboutDetailFragmentArgs build() {
      // The constructor copies the map, so the builder can keep being changed and built again
      // without affecting earlier results.
      AboutDetailFragmentArgs result = new AboutDetailFragmentArgs(values);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setTag(@NonNull String tag) {
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.values.put("tag", tag);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTag() {
      return (String) values.get("tag");
    }
  }
}
