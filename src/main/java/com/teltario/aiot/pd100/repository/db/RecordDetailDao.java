/*
 * Room DAO for record_detail rows, which belong to a record through its timestamp_start.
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
public interface RecordDetailDao {

    /**
     * REPLACE overwrites a row with the same id; the call returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addRecordDetail(RecordDetail recordDetail);

    @Delete
    void deleteRecordDetail(RecordDetail recordDetail);

    /**
     * Ordered by record_index, so samples come back in measuring order whatever order they were
     * inserted in.
     */
    @Query("SELECT * FROM " + RecordDetail.TABLE_NAME + " WHERE timestamp_start = :ts_start ORDER BY record_index ASC")
    Single<List<RecordDetail>> getRecordDetail(long ts_start);

    /**
     * Emits again after any change to record_detail, not only after changes to rows with this
     * start time.
     */
    @Query("SELECT * FROM " + RecordDetail.TABLE_NAME + " WHERE timestamp_start = :ts_start ORDER BY record_index ASC")
    Flowable<List<RecordDetail>> getRecordDetailContinues(long ts_start);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateRecordDetail(RecordDetail recordDetail);

    /**
     * Removes every sample of one record in a single statement.
     */
    @Query("DELETE FROM " + RecordDetail.TABLE_NAME + " WHERE timestamp_start = :ts_start")
    void deleteAllRecordDetails(long ts_start);
}
