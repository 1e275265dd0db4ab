/*
 * Declares the Room queries on the `record` table, built from Record's column constants. Single
 * methods emit once and finish, while Flowable methods emit again whenever the table changes. The
 * two UPDATE queries change only the row whose id equals key and do nothing if no row matches.
 */
package com.teltario.aiot.pd100.repository.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface RecordDao {

    @Query("SELECT * FROM " + Record.TABLE_NAME)
    Single<List<Record>> getDeviceRecord();

    @Query("SELECT * FROM " + Record.TABLE_NAME+" WHERE "+Record.ID_FIELD+" = :key")
    Single<Record> getRecordById(long key);

    /**
     * Returns a list, but because of the unique index on timestamp_start it holds at most one
     * record.
     */
    @Query("SELECT * FROM " + Record.TABLE_NAME+" WHERE "+Record.TIMESTAMP_START_FIELD+" = :timestamp_start")
    Single<List<Record>> getRecordByTimestamp(long timestamp_start);

    @Query("SELECT * FROM " + Record.TABLE_NAME+" WHERE "+Record.ID_FIELD+" = :key")
    Flowable<Record> getRecordContinues(long key);

    @Query("SELECT * FROM " + Record.TABLE_NAME)
    Flowable<List<Record>> getDeviceRecordContinues();

    @Query("SELECT * FROM " + Record.TABLE_NAME+" WHERE "+Record.LIGHT_FILED+" = :state")
    Flowable<List<Record>> getStateRecordContinues(int state);

    /**
     * REPLACE also applies to the unique start-time index: adding a record whose timestamp_start
     * matches an existing row deletes that row and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addRecord(Record record);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateRecord(Record record);

    /**
     * The bound is inclusive, so a record that starts exactly at timestamp is returned.
     */
    @Query("SELECT * FROM " + Record.TABLE_NAME+" WHERE "+Record.TIMESTAMP_START_FIELD+" >= :timestamp")
    Single<List<Record>> getRecordsAfter(long timestamp);

    @Delete
    void deleteRecord(Record record);


    @Query("UPDATE " + Record.TABLE_NAME + " SET " + Record.LIGHT_FILED + " = :light  WHERE " + Record.ID_FIELD + " = :key")
    void updateLight(long key, int light);

    @Query("UPDATE " + Record.TABLE_NAME + " SET " + Record.TIMESTAMP_STOP_FIELD + " = :timestamp  WHERE " + Record.ID_FIELD + " = :key")
    void updateStopTime(long key, long timestamp);
}
