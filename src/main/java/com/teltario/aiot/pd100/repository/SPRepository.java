/*
 * Wraps one app-private SharedPreferences file named "PD100" in a lazily created singleton, with
 * typed getters and setters keyed by the string constants declared here. The first getInstance
 * call must pass the Application, because the constructor reads the static application field to
 * open the file. Setters write through apply, and listeners registered here are told of changes
 * made through this preferences object.
 */
package com.teltario.aiot.pd100.repository;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared Preference Repository (Singleton)
 * Get/Store and update preference key value
 */
public class SPRepository {

    /**
     * Key names for stored values; renaming a string leaves values already saved under the old key
     * unreachable.
     */
    public static final String NO_READ_RECORD_COUNT = "no_read_record_count";
    public static final String NO_READ_RECORD_COUNT_BUFFER = "no_read_record_count_buffer";
    public static final String TUTORIAL_DONE = "tutorial_done";
    public static final String HISTORY_SORT_TYPE = "history_sort_type";
    public static final String HISTORY_ORDER = "history_order";
    public static final String HISTORY_DATE_FLAG = "history_date_flag";
    public static final String NOTIFY_ENABLE = "notify_enable";
    public static final String NOTIFY_ERROR_RING = "notify_error_ring";
    public static final String GOOGLE_ACCOUNT = "google_account";
    public static final String AUTO_BACKUP = "auto_backup";
    public static final String FIRST_CLEAN = "first_clean";
    public static final String GAID = "gaid";
    public static final String WASHING_DEBUG_ENABLE = "washing_debug_enable";
    public static final String NOT_SHOW_SHUTDOWN_HINT = "not_show_shutdown_hint";


    public static SPRepository instance = null;
    /**
     * Set only by the first getInstance call, and read by the constructor, so it must be non-null
     * before construction.
     */
    public static Application application = null;

    public final SharedPreferences preferences;

    /**
     * Public, but it works only after application has been assigned, which getInstance does just
     * before calling it.
     */
    public SPRepository(){
        preferences = application.getSharedPreferences("PD100", Context.MODE_PRIVATE);
    }

    /**
     * Once an instance exists, later calls return it and ignore the Application they pass.
     */
    public static SPRepository getInstance(Application application){
        if(instance == null){
            SPRepository.application = application;
            instance = new SPRepository();

        }
        return instance;
    }

    /**
     * Removes every key in the file, including counters, flags and sort settings, and saves
     * asynchronously through apply.
     */
    public void clearAll(){
        preferences.edit().clear().apply();
    }

    /**
     * Returns value when key is absent; because the default is a boxed Boolean, a null default
     * fails on unboxing.
     */
    public Boolean getPrefBoolean(String key, Boolean value){
        return preferences.getBoolean(key, value);
    }

    public int getPrefInt(String key, int value){
        return preferences.getInt(key,value);
    }

    public long getPrefLong(String key, long value){
        return preferences.getLong(key,value);
    }

    public String getPrefString(String key, String value){
        return preferences.getString(key, value);
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a get that
     * follows already sees the new value.
     */
    public void setPrefBoolean(String key, Boolean value){
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setPrefInt(String key, int value){
        preferences.edit().putInt(key,value).apply();
    }

    public void setPrefLong(String key, long value){
        preferences.edit().putLong(key,value).apply();
    }

    public void setPrefString(String key, String value){
        preferences.edit().putString(key, value).apply();
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
