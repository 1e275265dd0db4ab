/*
 * Builds the navigation actions that leave the record screen. The action to the index screen
 * carries no arguments. The action to the tag screen carries an int "tagType", which the
 * constructor always sets, so getArguments always includes it.
 */
package com.teltario.aiot.pd100.view.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.teltario.aiot.pd100.R;

import java.util.HashMap;

public class RecordFragmentDirections {
  @NonNull
  public static NavDirections actionRecordFragmentToIndexFragment() {
    return new ActionOnlyNavDirections(R.id.action_RecordFragment_to_IndexFragment);
  }

  @NonNull
  public static ActionRecordFragmentToTagFragment actionRecordFragmentToTagFragment(int tagType) {
    return new ActionRecordFragmentToTagFragment(tagType);
  }

  @SuppressWarnings("unchecked")
  public static class ActionRecordFragmentToTagFragment implements NavDirections {
    @SuppressWarnings("unchecked")
    public final HashMap values = new HashMap();
    @SuppressWarnings("unchecked")
    public ActionRecordFragmentToTagFragment(int tagType) {
      this.values.put("tagType", tagType);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRecordFragmentToTagFragment setTagType(int tagType) {
      // Returns this so the setter can be chained onto the factory method.
      this.values.put("tagType", tagType);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (values.containsKey("tagType")) {
        // The boxed Integer is unboxed and written under the same key the destination reads.
        int tagType = (int) values.get("tagType");
        __result.putInt("tagType", tagType);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public int getTagType() {
      return (int) values.get("tagType");
    }

    @Override
    public int getActionId() {
      // Fixed for this class, so equals and hashCode differ only by tagType between two instances.
      return R.id.action_RecordFragment_to_TagFragment;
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
      ActionRecordFragmentToTagFragment that = (ActionRecordFragmentToTagFragment) object;
      // Presence of the key must match before the values are compared.
      if (this.values.containsKey("tagType") != that.values.containsKey("tagType")) {
        return false;
      }
      if (getTagType() != that.getTagType()) {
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
      // Example: tagType 2 gives 31 + 2 = 33, which is then multiplied by 31 and added to the
      // action id.
      result = 31 * result + getTagType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionRecordFragmentToTagFragment(actionId=" + getActionId() + "){"
          + "tagType=" + getTagType()
          + "}";
    }
  }
}
