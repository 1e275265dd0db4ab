/*
 * Room entity for one stored sample of a wash: the record's start time, the sample's position, its
 * measured value and its light level. Column names come from the constants so that queries in
 * RecordDetailDao can reuse them.
 */
package com.teltario.aiot.pd100.repository.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One sample of a wash; rows of one record share its timestamp_start and are ordered by index.
 */
@Entity(tableName = RecordDetail.TABLE_NAME)
public class RecordDetail {
    public final static String TABLE_NAME = "record_detail";
    public final static String ID_FIELD = "id";
    public final static String TIMESTAMP_START_FIELD = "timestamp_start";
    /**
     * The column is named record_index because INDEX is an SQL keyword.
     */
    public final static String INDEX_FIELD = "record_index";
    public final static String VALUE_FIELD = "value";
    public final static String LIGHT_FIELD = "light";

    /**
     * The constructor leaves it at 0, which Room treats as unset and replaces with a new id on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID_FIELD)
    public long id;

    @ColumnInfo(name = TIMESTAMP_START_FIELD)
    public long timestamp_start;

    @ColumnInfo(name = INDEX_FIELD)
    public long index;

    @ColumnInfo(name = VALUE_FIELD)
    public float value;

    @ColumnInfo(name = LIGHT_FIELD)
    public int light;

    /**
     * Takes index first and then the start time, which differs from the field order.
     */
    public RecordDetail(long index, long timestamp_start, float value, int light) {
        this.index = index;
        this.timestamp_start = timestamp_start;
        this.value = value;
        this.light = light;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp_start() {
        return timestamp_start;
    }

    public long getIndex() {
        return index;
    }

    public float getValue() {
        return value;
    }

    public int getLight() {
        return light;
    }
}
