/*
 * Builds the navigation actions that lead away from the history screen, each pairing a destination
 * action id with the arguments that screen needs. The three argument-free routes use
 * ActionOnlyNavDirections, while the record and share routes have their own classes. Those classes
 * keep arguments in a string-keyed map and copy them into a Bundle when navigation asks for them.
 * A caller gets an instance from a static factory, may replace the argument with the fluent
 * setter, and passes it to navigation.
 */
package com.teltario.aiot.pd100.view.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.repository.db.Record;

import java.util.Arrays;
import java.util.HashMap;

public class HistoryFragmentDirections {
  @NonNull
  public static ActionHistoryFragmentToRecordFragment actionHistoryFragmentToRecordFragment(
      long recordId) {
    return new ActionHistoryFragmentToRecordFragment(recordId);
  }

  @NonNull
  public static ActionHistoryFragmentToShareFragment actionHistoryFragmentToShareFragment(
      @NonNull Record[] records) {
    return new ActionHistoryFragmentToShareFragment(records);
  }

  /**
   * These routes carry only the action id, so the target screens receive an empty argument bundle.
   */
  @NonNull
  public static NavDirections actionHistoryFragmentToIndexFragment() {
    return new ActionOnlyNavDirections(R.id.action_HistoryFragment_to_IndexFragment);
  }

  @NonNull
  public static NavDirections actionHistoryFragmentToCleanFragment() {
    return new ActionOnlyNavDirections(R.id.action_HistoryFragment_to_CleanFragment);
  }

  @NonNull
  public static NavDirections actionHistoryFragmentToBadgeFragment() {
    return new ActionOnlyNavDirections(R.id.action_HistoryFragment_to_BadgeFragment);
  }

  /**
   * Route to the record screen carrying a single long, stored boxed under "recordId" so
   * getArguments and the getter both read it back from the map.
   */
  public static class ActionHistoryFragmentToRecordFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * The constructor always fills the key, so getRecordId's cast back to long has a value to
     * unbox.
     */
    public ActionHistoryFragmentToRecordFragment(long recordId) {
      this.arguments.put("recordId", recordId);
    }

    @NonNull
    public ActionHistoryFragmentToRecordFragment setRecordId(long recordId) {
      this.arguments.put("recordId", recordId);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // The receiving screen reads the id from this bundle under the same "recordId" key; a key
      // missing from the map is simply left out of the bundle.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("recordId")) {
        long recordId = (long) arguments.get("recordId");
        __outBundle.putLong("recordId", recordId);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_HistoryFragment_to_RecordFragment;
    }

    @SuppressWarnings("unchecked")
    public long getRecordId() {
      return (long) arguments.get("recordId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHistoryFragmentToRecordFragment that = (ActionHistoryFragmentToRecordFragment) object;
      // Two directions are equal only when both have or both lack the key, hold the same id and
      // use the same action.
      if (arguments.containsKey("recordId") != that.arguments.containsKey("recordId")) {
        return false;
      }
      if (getRecordId() != that.getRecordId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
        }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the high 32 bits of the id into the low ones, the same mixing Long.hashCode uses;
      // for recordId 5 the first step gives 31 + 5 = 36, then 36 * 31 = 1116 plus the action id.
      result = 31 * result + (int)(getRecordId() ^ (getRecordId() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHistoryFragmentToRecordFragment(actionId=" + getActionId() + "){"
          + "recordId=" + getRecordId()
          + "}";
    }
  }

  /**
   * Route to the share screen carrying an array of records; the caller's array object itself is
   * what goes into the map.
   */
  public static class ActionHistoryFragmentToShareFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionHistoryFragmentToShareFragment(@NonNull Record[] records) {
      // Null is refused here and in setRecords with IllegalArgumentException, which is what lets
      // getRecords be declared non-null.
      if (records == null) {
        throw new IllegalArgumentException("Argument \"records\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("records", records);
    }

    @NonNull
    public ActionHistoryFragmentToShareFragment setRecords(@NonNull Record[] records) {
      if (records == null) {
        throw new IllegalArgumentException("Argument \"records\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("records", records);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("records")) {
        Record[] records = (Record[]) arguments.get("records");
        // putParcelableArray requires Record to be Parcelable; the share screen reads the array
        // back under the "records" key.
        __outBundle.putParcelableArray("records", records);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_HistoryFragment_to_ShareFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Record[] getRecords() {
      return (Record[]) arguments.get("records");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHistoryFragmentToShareFragment that = (ActionHistoryFragmentToShareFragment) object;
      if (arguments.containsKey("records") != that.arguments.containsKey("records")) {
        return false;
      }
      if (getRecords() != null ? !getRecords().equals(that.getRecords()) : that.getRecords() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
        }

    @Override
    public int hashCode() {
      int result = 1;
      // The array enters the hash through Arrays.hashCode over its elements, and the action id is
      // then mixed in with the same multiplier of 31.
      result = 31 * result + Arrays.hashCode(getRecords());
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHistoryFragmentToShareFragment(actionId=" + getActionId() + "){"
          + "records=" + getRecords()
          + "}";
    }
  }
}
