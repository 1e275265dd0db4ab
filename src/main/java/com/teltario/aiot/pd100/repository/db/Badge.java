/*
 * Room entity for the badge table: each row holds a kind string, the timestamp of a related
 * record, a condition value and a times value, plus the time in milliseconds when the object was
 * built. Column names are kept in constants so that DAO queries can build SQL from them.
 */
package com.teltario.aiot.pd100.repository.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = Badge.TABLE_NAME)
public class Badge {
    public final static String TABLE_NAME = "badge";
    public final static String ID_FIELD = "id";
    public final static String KIND_FIELD = "kind";
    public final static String TIMESTAMP_FIELD = "timestamp";
    public final static String TIMES_FIELD = "times";
    public final static String RECORD_TIMESTAMP= "record_timestamp";
    public final static String CONDITION_FIELD = "condition";

    /**
     * An unsaved Badge keeps id 0; the insert turns 0 into NULL so that SQLite assigns the next
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID_FIELD)
    public long id;

    @ColumnInfo(name = KIND_FIELD)
    @NonNull
    public String kind;

    @ColumnInfo(name = RECORD_TIMESTAMP)
    public long recordTimestamp;

    @ColumnInfo(name = TIMESTAMP_FIELD)
    public long timestamp;

    @ColumnInfo(name = CONDITION_FIELD)
    public double condition;

    @ColumnInfo(name = TIMES_FIELD)
    public double times;

    /**
     * The arguments come in the order condition, then times, which is not the table's column
     * order; swapping them silently exchanges the two values. timestamp is set to the current time
     * here, and code that loads a row overwrites it afterwards with setTimestamp.
     */
    public Badge(@NonNull String kind, long recordTimestamp, double condition, double times){
        this.kind = kind;
        this.recordTimestamp = recordTimestamp;
        this.condition = condition;
        this.times = times;
        timestamp = System.currentTimeMillis();
    }

    public double getCondition() {
        return condition;
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getKind() {
        return kind;
    }

    /**
     * The underscore accessor names are the ones BadgeDao_Impl calls when binding and reading, so
     * renaming them breaks that class.
     */
    public long getRecord_timestamp() {
        return recordTimestamp;
    }

    public double getTimes() {
        return times;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCondition(double condition) {
        this.condition = condition;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKind(@NonNull String kind) {
        this.kind = kind;
    }

    public void setRecord_timestamp(long recordTimestamp) {
        this.recordTimestamp = recordTimestamp;
    }

    public void setTimes(double times) {
        this.times = times;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "Badge{" +
                "id=" + id +
                ", kind='" + kind + '\'' +
                ", record_timestamp='" + recordTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", condition=" + condition + '\'' +
                ", times=" + times + '\'' +
                '}';
    }
}
