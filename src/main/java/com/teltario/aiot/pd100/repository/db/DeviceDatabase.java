package com.teltario.aiot.pd100.repository.db;

import android.content.Context;
import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Device.class}, version = 1)
public abstract class DeviceDatabase extends RoomDatabase {

    public static final String DB_NAME = "device.db";
    public volatile static DeviceDatabase instance = null;

    /**
     *
     * @param context any context; the database is bound to the application context
     * @return the singleton instance of DeviceDatabase associated with the application
     */
    synchronized public static DeviceDatabase getInstance(Context context) {
        if (instance == null) {
            Log.d("DeviceDatabase", "DeviceDatabase db is null create one");
            instance = Room.databaseBuilder(
                    context.getApplicationContext(),
                    DeviceDatabase.class,
                    DB_NAME
            ).build();
        }
        return instance;
    }

    public abstract DeviceDao deviceDao();
}
