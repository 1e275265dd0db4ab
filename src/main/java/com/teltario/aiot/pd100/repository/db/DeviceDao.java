/*
 * Declares access to the device table: insert-or-replace keyed by address, delete, a version
 * update by address, and single-column reads. The single-column reads take the first row with
 * LIMIT 1 and no ORDER BY, so when several rows exist the query does not fix which one is read.
 * The Continues variants are Flowables that emit again whenever the table changes.
 */
package com.teltario.aiot.pd100.repository.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface DeviceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addDevice(Device device);

    /**
     * When the table is empty, a Room Single of a single value signals an EmptyResultSetException
     * error rather than emitting null.
     */
    @Query("SELECT version FROM " + Device.TABLE_NAME + " LIMIT 1 ")
    Single<String> getDeviceVersion();

    @Query("SELECT calibration_value FROM " + Device.TABLE_NAME + " LIMIT 1 ")
    Single<Float> getTargetDeviceCalibrationValue();

    @Query("SELECT * FROM " + Device.TABLE_NAME)
    Single<List<Device>> getDevices();

    @Query("SELECT * FROM " + Device.TABLE_NAME)
    Flowable<List<Device>> getDevicesContinues();

    @Query("SELECT battery FROM " + Device.TABLE_NAME + " LIMIT 1")
    Flowable<Integer> getTargetDeviceBatteryContinues();

    @Query("SELECT connection_time FROM " + Device.TABLE_NAME + " LIMIT 1")
    Flowable<Long> getTargetDeviceConnectionTimeContinues();

    @Query("SELECT calibration_value FROM " + Device.TABLE_NAME + " LIMIT 1")
    Flowable<Float> getTargetDeviceCalibrationValueContinues();

    @Query("SELECT calibration_time FROM " + Device.TABLE_NAME + " LIMIT 1")
    Flowable<Long> getTargetDeviceCalibrationTimeContinues();


    /**
     * Changes only the row whose address matches; an unknown address updates nothing and inserts
     * nothing.
     */
    @Query("UPDATE " + Device.TABLE_NAME + " SET version = :version  WHERE address = :address")
    void updateDeviceVersion(String version, String address);

    @Delete
    void deleteDevice(Device device);
}
