/*
 * Owns record.db, which holds the record, record detail and badge tables, and hands out one shared
 * instance through getInstance.
 */
package com.teltario.aiot.pd100.repository.db;

import android.content.Context;
import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Record.class, RecordDetail.class, Badge.class}, version = 1)
public abstract class RecordDatabase extends RoomDatabase {

    public static final String DB_NAME = "record.db";
    public volatile static RecordDatabase instance = null;

    // TRUNCATE journal mode uses a rollback journal that is truncated after each commit, not
    // write-ahead logging.
    public static RecordDatabase createDatabase(Context context) {
        return Room.databaseBuilder(
                context,
                RecordDatabase.class,
                DB_NAME
        ).setJournalMode(JournalMode.TRUNCATE)
                .build();
    }

    /**
     *
     * @param context context from app
     * @return the singleton instance of RecordDatabase associated with the application
     */
    synchronized public static RecordDatabase getInstance(Context context) {
        if (instance == null) {
            Log.d("RecordDatabase","RecordDatabase db is null create one");
            instance = createDatabase(context);

        }
        return instance;
    }

    // Does nothing when no instance exists or it is already closed; references obtained earlier
    // still point at the closed instance.
    synchronized public static void recreateDB(Context context) {
        if( instance!=null && instance.isOpen()) {
            instance.close();
            instance = createDatabase(context);
        }
    }

    public abstract RecordDao recordDao();

    public abstract RecordDetailDao recordDetailDao();

    public abstract BadgeDao badgeDao();




}
