/*
 * Wraps the single navigation argument, a non-null Record array stored under "records", in a raw
 * HashMap. The class converts it to and from a Bundle and a SavedStateHandle. Both factory methods
 * throw IllegalArgumentException when the key is absent or maps to null, and the Builder enforces
 * the same non-null rule whenever the array is set. ShareFragment reads it through fromBundle in
 * onCreate.
 */
package com.teltario.aiot.pd100.view.main;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.teltario.aiot.pd100.repository.db.Record;

import java.util.Arrays;
import java.util.HashMap;

public class ShareFragmentArgs implements NavArgs {

    @NonNull
    public static ShareFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ShareFragmentArgs result = new ShareFragmentArgs();
        // Sets the class loader so the Record parcelables in the bundle can be unmarshalled.
        bundle.setClassLoader(ShareFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("records")) {
            throw new IllegalArgumentException("Required argument \"records\" is missing and does not have an android:defaultValue");
        }
        // The bundle returns a Parcelable[], not a Record[], so the elements are copied into a new
        // Record array; System.arraycopy throws ArrayStoreException if any element is not a
        // Record.
        Parcelable[] parcelableArray = bundle.getParcelableArray("records");
        Record[] records = null;
        if (parcelableArray != null) {
            records = new Record[parcelableArray.length];
            System.arraycopy(parcelableArray, 0, records, 0, parcelableArray.length);
        }
        // Rejects a key that is present but holds null, as distinct from the missing-key case
        // above.
        if (records == null) {
            throw new IllegalArgumentException("Argument \"records\" is marked as non-null but was passed a null value.");
        }
        result.arguments.put("records", records);
        return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ShareFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        ShareFragmentArgs result = new ShareFragmentArgs();
        if (!savedStateHandle.contains("records")) {
            throw new IllegalArgumentException("Required argument \"records\" is missing and does not have an android:defaultValue");
        }
        // The stored object is returned without conversion and cast by the assignment.
        Record[] records = savedStateHandle.get("records");
        if (records == null) {
            throw new IllegalArgumentException("Argument \"records\" is marked as non-null but was passed a null value.");
        }
        result.arguments.put("records", records);
        return result;
    }

    /**
     * Keyed by argument name; only "records" is used.
     */
    public final HashMap arguments = new HashMap();

    public ShareFragmentArgs() {
    }

    public ShareFragmentArgs(HashMap argumentsMap) {
        // Copies the entries, but the Record array itself is shared, not cloned.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public Record[] getRecords() {
        // Returns null when the instance was made with the no-argument constructor and never
        // filled.
        return (Record[]) arguments.get("records");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle result = new Bundle();
        // Without the key, the result is an empty Bundle.
        if (arguments.containsKey("records")) {
            Record[] records = (Record[]) arguments.get("records");
            result.putParcelableArray("records", records);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle result = new SavedStateHandle();
        if (arguments.containsKey("records")) {
            Record[] records = (Record[]) arguments.get("records");
            result.set("records", records);
        }
        return result;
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
        ShareFragmentArgs that = (ShareFragmentArgs) object;
        // Key presence is compared first, so an instance with the key never equals one without it.
        if (arguments.containsKey("records") != that.arguments.containsKey("records")) {
            return false;
        }
        // Array equals is reference identity, so only the same array instance matches here.
        if (getRecords() != null ? !getRecords().equals(that.getRecords()) : that.getRecords() != null) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
        int result = 1;
        // Arrays.hashCode hashes element by element and returns 0 for null, so an instance without
        // records hashes to 31 * 1 + 0 = 31.
        result = 31 * result + Arrays.hashCode(getRecords());
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        // An array's toString prints its type and identity hash, not its elements.
        return "ShareFragmentArgs{"
                + "records=" + getRecords()
                + "}";
    }

    /**
     * Collects the argument before build; both constructors leave "records" set.
     */
    public static final class Builder {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull ShareFragmentArgs original) {
            // Shallow copy: the builder starts with the same array reference as the original.
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull Record[] records) {
            if (records == null) {
                throw new IllegalArgumentException("Argument \"records\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("records", records);
        }

        @NonNull
        public ShareFragmentArgs build() {
            // The constructor copies the map, so later setRecords calls do not change an instance
            // that is already built.
            ShareFragmentArgs result = new ShareFragmentArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setRecords(@NonNull Record[] records) {
            if (records == null) {
                throw new IllegalArgumentException("Argument \"records\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("records", records);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Record[] getRecords() {
            return (Record[]) arguments.get("records");
        }
    }
}
