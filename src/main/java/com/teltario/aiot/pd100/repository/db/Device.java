/*
 * Room entity for the device table, keyed by address, with a non-unique index on ssn. The
 * constructor gives defaults to every column it does not receive except ssn and version: the
 * creation and calibration times become now; battery, connection time and calibration value become
 * zero; the customized name is copied from name; and state is set to ENABLE. The underscore-named
 * accessors pair each field with its column name.
 */
package com.teltario.aiot.pd100.repository.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The index on ssn speeds up lookups by that column but does not make its values unique.
 */
@Entity(tableName = Device.TABLE_NAME, indices = @Index("ssn"))
public class Device {
    public final static String TABLE_NAME = "device";

    public final static String SSN_FIELD = "ssn";
    public final static String ADDRESS_FIELD = "address";
    public final static String NAME_FIELD = "name";
    public final static String CUSTOMIZE_NAME_FIELD = "customize_name";
    public final static String CREATE_DATE_FIELD = "create_date";
    public final static String VERSION_FIELD = "version";
    public final static String BATTERY_FIELD = "battery";
    public final static String CALIBRATION_VALUE_FIELD = "calibration_value";
    public final static String CALIBRATION_TIME_FIELD = "calibration_time";
    public final static String CONNECTION_TIME_FIELD = "connection_time";
    /**
     * This column is named state_field, unlike the other columns, so any SQL written by hand must
     * use that name.
     */
    public final static String STATE_FIELD = "state_field";

    //default value of the state column
    public final static String STATE_ENABLE = "ENABLE";

    /**
     * The primary key is final, so a device whose address changes becomes a new row; adding a
     * Device whose address is already stored replaces the old row, because DeviceDao inserts with
     * REPLACE.
     */
    @PrimaryKey
    @ColumnInfo(name = ADDRESS_FIELD)
    @NonNull
    public final String address;

    /**
     * Stays null until setSsn is called, since the constructor never sets it.
     */
    @ColumnInfo(name = SSN_FIELD)
    public String ssn;

    @ColumnInfo(name = NAME_FIELD)
    @NonNull
    public String name;

    @ColumnInfo(name = CUSTOMIZE_NAME_FIELD)
    public String customizeName;

    @ColumnInfo(name = CREATE_DATE_FIELD)
    public long createDate;

    @ColumnInfo(name = VERSION_FIELD)
    public String version;

    /**
     * The boxed type lets battery hold NULL read from the database, although the constructor
     * starts it at 0; calibrationValue below works the same way.
     */
    @ColumnInfo(name = BATTERY_FIELD)
    public Integer battery;

    @ColumnInfo(name = CALIBRATION_VALUE_FIELD)
    public Float calibrationValue;

    /**
     * Starts at creation time, not at zero, so a device that was never calibrated still shows a
     * calibration time.
     */
    @ColumnInfo(name = CALIBRATION_TIME_FIELD)
    public long calibrationTime;

    @ColumnInfo(name = CONNECTION_TIME_FIELD)
    public long connectionTime;

    @ColumnInfo(name = STATE_FIELD)
    @NonNull
    public String state;


    /**
     * Example: new Device(addr, "X") gives customizeName "X", battery 0, connectionTime 0 and
     * calibrationValue 0.0; createDate and calibrationTime each read the clock separately, so they
     * can differ by a millisecond.
     */
    public Device(@NonNull String address, @NonNull String name){
        this.address = address;
        this.name = name;
        createDate = System.currentTimeMillis();
        battery = 0;
        connectionTime = 0;
        // Only a copy of name at construction; later setName calls do not change it.
        customizeName = name;
        state = STATE_ENABLE;
        calibrationValue = 0.0f;
        calibrationTime = System.currentTimeMillis();
    }


    @NonNull
    public String getAddress() {
        return address;
    }

    public Integer getBattery() {
        return battery;
    }

    public long getCalibration_time() {
        return calibrationTime;
    }

    public Float getCalibration_value() {
        return calibrationValue;
    }

    public long getConnection_time() {
        return connectionTime;
    }

    public long getCreate_date() {
        return createDate;
    }

    public String getCustomize_name() {
        return customizeName;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public String getSsn() {
        return ssn;
    }

    @NonNull
    public String getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public void setCalibration_time(long calibration_time) {
        this.calibrationTime = calibration_time;
    }

    public void setCalibration_value(Float calibration_value) {
        this.calibrationValue = calibration_value;
    }

    public void setConnection_time(long connection_time) {
        this.connectionTime = connection_time;
    }

    public void setCreate_date(long create_date) {
        this.createDate = create_date;
    }

    public void setCustomize_name(String customize_name) {
        this.customizeName = customize_name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public void setState(@NonNull String state) {
        this.state = state;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    @Override
    public String toString() {
        return "Device{" +
                "address='" + address + '\'' +
                ", ssn='" + ssn + '\'' +
                ", name='" + name + '\'' +
                ", customize_name='" + customizeName + '\'' +
                ", create_date=" + createDate +
                ", version='" + version + '\'' +
                ", battery=" + battery +
                ", calibration_value=" + calibrationValue +
                ", calibration_time=" + calibrationTime +
                ", connection_time=" + connectionTime +
                ", state='" + state + '\'' +
                '}';
    }
}
