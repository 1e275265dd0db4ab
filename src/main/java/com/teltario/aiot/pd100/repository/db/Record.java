/*
 * Models one row of the `record` table and carries it between Android components as a Parcelable.
 * The string constants name the table and its columns, and RecordDao reuses them in its query
 * text, so renaming a constant renames the column everywhere. The unique index on timestamp_start
 * allows only one row per start time. writeToParcel and CREATOR.createFromParcel must write and
 * read the same fields in the same order, because a Parcel stores no field names.
 */
package com.teltario.aiot.pd100.repository.db;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = Record.TABLE_NAME, indices = {@Index(value = Record.TIMESTAMP_START_FIELD, unique = true)})
public class Record implements Parcelable {


    // Required column; the constructor, the getter and the setter all keep it marked @NonNull.
    @NonNull
    @ColumnInfo(name = DEVICE_ADDRESS_FIELD)
    public String deviceAddress;

    public final void setDeviceAddress(@NonNull String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public static final String TABLE_NAME = "record";
    public static final String ID_FIELD = "id";

    public static final String TIMESTAMP_START_FIELD = "timestamp_start";
    public static final String TIMESTAMP_STOP_FIELD = "timestamp_stop";

    public static final String FOOD_FIELD = "food";
    public static final String STORE_FIELD = "store";
    public static final String NOTE_FIELD = "note";
    public static final String CALIBRATION_FIELD = "calibration";
    public static final String LIGHT_FILED = "light";
    public static final String SYNC_FILED = "sync";
    public static final String TIME_INTERVAL = "time_interval";
    public static final String DEVICE_ADDRESS_FIELD = "device_address";

    // Because of autoGenerate, Room treats an id of 0 as unset on insert and lets SQLite assign
    // the next row id, which addRecord returns.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID_FIELD)
    public long id;

    @ColumnInfo(name = TIMESTAMP_START_FIELD)
    public long timestampStart;

    @ColumnInfo(name = TIMESTAMP_STOP_FIELD)
    public long timestampStop;

    @ColumnInfo(name = FOOD_FIELD)
    public String food;

    @ColumnInfo(name = STORE_FIELD)
    public String store;

    @ColumnInfo(name = NOTE_FIELD)
    public String note;

    // A boxed Float, so a record can have no calibration at all; that is stored as SQL NULL.
    @ColumnInfo(name = CALIBRATION_FIELD)
    public Float calibration;

    // RecordDao filters on this value as a state code in getStateRecordContinues and changes it in
    // place through updateLight.
    @ColumnInfo(name = LIGHT_FILED)
    public int light;

    @ColumnInfo(name = SYNC_FILED)
    public boolean sync;

    // The schema gives this column an empty-string default, which applies to rows written without
    // it.
    @ColumnInfo(name = TIME_INTERVAL, defaultValue = "")
    public String timeInterval;


    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            // These constructor values are placeholders; the reads below overwrite every field.
            Record record = new Record("", 0F, 0, 0);
            // Read order must match writeToParcel exactly: id, address, start, stop, food, store,
            // note, calibration, sync, light, time interval. Swapping one line shifts every later
            // value.
            record.setId(in.readLong());
            record.setDeviceAddress(in.readString());
            record.setTimestamp_start(in.readLong());
            record.setTimestamp_stop(in.readLong());
            record.setFood(in.readString());
            record.setStore(in.readString());
            record.setNote(in.readString());
            // Calibration is written and read back boxed, so a null comes back as null.
            record.setCalibration((Float) in.readValue(Float.class.getClassLoader()));
            // Parcel.readBoolean and writeBoolean exist only from API 29, so older systems send
            // the flag as text. For example, true is written as "true" and Boolean.parseBoolean
            // turns it back into true.
            if (Build.VERSION.SDK_INT >= 29) {
                record.setSync(in.readBoolean());
            } else {
                record.setSync(Boolean.parseBoolean(in.readString()));
            }
            record.setLight(in.readInt());

            record.setTime_interval(in.readString());
            return record;
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    /**
     * constructor for room
     */
    public Record(@NonNull String deviceAddress, Float calibration, long timestampStart, int light) {
        // Only address, start time, calibration and light are set here; id and stop time stay 0,
        // sync stays false and the other strings stay null until set.
        this.deviceAddress = deviceAddress;
        this.timestampStart = timestampStart;
        this.calibration = calibration;
        this.light = light;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(deviceAddress);
        dest.writeLong(timestampStart);
        dest.writeLong(timestampStop);
        dest.writeString(food);
        dest.writeString(store);
        dest.writeString(note);
        dest.writeValue(calibration);
        // Must use the same test as createFromParcel, or the reader would read a boolean where a
        // string was written, or the reverse.
        if (Build.VERSION.SDK_INT >= 29) {
            dest.writeBoolean(sync);
        } else {
            dest.writeString(String.valueOf(sync));
        }
        dest.writeInt(light);
        dest.writeString(timeInterval);
    }


    public Float getCalibration() {
        return calibration;
    }

    @NonNull
    public String getDevice_address() {
        return deviceAddress;
    }

    public String getFood() {
        return food;
    }

    public long getId() {
        return id;
    }

    public int getLight() {
        return light;
    }

    public String getNote() {
        return note;
    }

    public String getStore() {
        return store;
    }

    public boolean getSync() {
        return sync;
    }

    public String getTime_interval() {
        return timeInterval;
    }

    public long getTimestamp_start() {
        return timestampStart;
    }

    public long getTimestamp_stop() {
        return timestampStop;
    }

    public void setCalibration(Float calibration) {
        this.calibration = calibration;
    }


    public void setFood(String food) {
        this.food = food;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public void setTime_interval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setTimestamp_start(long timestampStart) {
        this.timestampStart = timestampStart;
    }

    public void setTimestamp_stop(long timestampStop) {
        this.timestampStop = timestampStop;
    }

    @Override
    public String toString() {
        return "Record{" +
                "id=" + id +
                ", device address=" + deviceAddress + '\'' +
                ", timestamp_start=" + timestampStart +
                ", timestamp_stop=" + timestampStop +
                ", food=" + food +
                ", store=" + store +
                ", note=" + note + '\'' +
                ", calibration=" + calibration + '\'' +
                ", sync=" + sync + '\'' +
                ", light=" + light + '\'' +
                ", timeInterval=" + timeInterval + '\'' +
                '}';
    }
}
