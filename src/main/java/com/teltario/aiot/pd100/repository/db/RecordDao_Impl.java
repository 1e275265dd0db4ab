/*
 * Stores and reads rows of the SQLite `record` table through Room, mapping each row to and from a
 * Record. Writes run on the calling thread, each in its own transaction that commits only when its
 * statement completes: insert, delete, full update, and two single-column updates. Reads return
 * RxJava types. A Single runs its query once per subscription. A Flowable reruns its query
 * whenever Room reports a change to `record`. Every read maps a row the same way: four values go
 * through the Record constructor and the rest through setters. The constructor builds the adapters
 * and shared statements once, and they are reused across calls; each acquire of a shared statement
 * is paired with a release in a finally block.
 */
package com.teltario.aiot.pd100.repository.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and set in the constructor. Calls share the database handle, the three
 * entity adapters and the two shared statements, and no other state.
 */
public final class RecordDao_Impl implements RecordDao {
    /**
     * Every statement and query in this class runs against this database. Its transaction methods
     * wrap each write below, and its table invalidation drives the Flowable reads.
     */
    public final RoomDatabase __db;

    /**
     * Binds a whole Record into the insert statement; addRecord runs it through insertAndReturnId
     * to get the row id back.
     */
    public final EntityInsertionAdapter<Record> __insertionAdapterOfRecord;

    /**
     * Finds the row by primary key only. Its bind uses just the id, so every other field of the
     * passed Record is ignored.
     */
    public final EntityDeletionOrUpdateAdapter<Record> __deletionAdapterOfRecord;

    /**
     * Rewrites every column of the row whose id matches the Record's id; used by updateRecord.
     */
    public final EntityDeletionOrUpdateAdapter<Record> __updateAdapterOfRecord;

    /**
     * Used by updateStopTime. Each call must acquire the statement and release it afterwards so
     * the next call can reuse the same compiled statement.
     */
    public final SharedSQLiteStatement __updateStopTimeStatement;

    /**
     * Follows the same acquire and release rule as the stop-time statement, and is used by
     * updateLight.
     */
    public final SharedSQLiteStatement __updateLightStatement;

    /**
     * Only sets up SQL text and binding rules; nothing touches the database here, and each
     * statement is compiled when it is first acquired.
     */
    public RecordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecord = new EntityInsertionAdapter<Record>(__db) {
            @Override
            public String createQuery() {
                // The eleven placeholders map one to one onto the column list. nullif(?, 0) turns
                // an id of 0 into NULL, so SQLite assigns the key when id is the table's integer
                // primary key. OR REPLACE means a row already holding the same id, or any other
                // unique value, is deleted and replaced instead of failing the insert. Example: id
                // 0 becomes NULL and a new row; id 7 while row 7 exists overwrites row 7.
                return "INSERT OR REPLACE INTO `record` (`id`,`device_address`,`timestamp_start`,`timestamp_stop`,`food`,`store`,`note`,`calibration`,`sync`,`light`,`time_interval`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Record value) {
                // An id of 0 is bound as 0, and the nullif in the SQL then maps it to NULL.
                stmt.bindLong(1, value.getId());
                if (value.getDevice_address() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDevice_address());
                }
                stmt.bindLong(3, value.getTimestamp_start());
                stmt.bindLong(4, value.getTimestamp_stop());
                if (value.getFood() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFood());
                }
                if (value.getStore() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStore());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNote());
                }
                // calibration is bound as a double for SQLite's REAL storage, and the read methods
                // bring it back as a Float. A null value stays NULL rather than becoming 0.
                if (value.getCalibration() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getCalibration());
                }
                final int _tmp;
                // SQLite has no boolean type, so sync is stored as 1 or 0; the reads turn any
                // non-zero value back into true.
                _tmp = value.getSync() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                // The int light is widened to long; it is always given a value.
                stmt.bindLong(10, value.getLight());
                if (value.getTime_interval() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTime_interval());
                }
            }
        };
        this.__deletionAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
            @Override
            public String createQuery() {
                // If no row has the bound id, nothing is deleted and no error is raised.
                return "DELETE FROM `record` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Record value) {
                // Binds only the primary key, so the rest of the Record may hold any values.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
            @Override
            public String createQuery() {
                // The SET list writes all eleven columns, id included. The twelfth placeholder
                // selects the row by that same id, so the key never changes through this
                // statement. With OR REPLACE, if the new values clash with a unique constraint
                // held by another row, that other row is removed instead of the update failing. A
                // Record whose id matches no row changes nothing.
                return "UPDATE OR REPLACE `record` SET `id` = ?,`device_address` = ?,`timestamp_start` = ?,`timestamp_stop` = ?,`food` = ?,`store` = ?,`note` = ?,`calibration` = ?,`sync` = ?,`light` = ?,`time_interval` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Record value) {
                // Indexes 1 to 11 mirror the insert binding exactly; only index 12 is added.
                stmt.bindLong(1, value.getId());
                if (value.getDevice_address() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDevice_address());
                }
                stmt.bindLong(3, value.getTimestamp_start());
                stmt.bindLong(4, value.getTimestamp_stop());
                if (value.getFood() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFood());
                }
                if (value.getStore() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStore());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNote());
                }
                if (value.getCalibration() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getCalibration());
                }
                final int _tmp;
                _tmp = value.getSync() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                stmt.bindLong(10, value.getLight());
                if (value.getTime_interval() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTime_interval());
                }
                // This WHERE id uses the same getId value as index 1, which is why the SET of id
                // leaves the key as it was.
                stmt.bindLong(12, value.getId());
            }
        };
        // Placeholder 1 is the new timestamp_stop and placeholder 2 is the id, and updateStopTime
        // binds them in that order.
        this.__updateStopTimeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE record SET timestamp_stop = ?  WHERE id = ?";
                return _query;
            }
        };
        // Same shape for the light column: placeholder 1 is the new light value and placeholder 2
        // is the id.
        this.__updateLightStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE record SET light = ?  WHERE id = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts or replaces the Record and returns the row id SQLite reports; for a Record with id 0
     * that is the newly assigned key. beginTransaction makes Room check the thread, so calling
     * this from the main thread throws unless the database allows main-thread queries.
     */
    @Override
    public long addRecord(Record record) {
        // Fails at once if a suspending transaction is active on this thread, since this blocking
        // transaction cannot join it.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the shared insert statement and returns the rowid. If this throws,
            // setTransactionSuccessful is skipped and the finally block rolls the insert back.
            long _result = __insertionAdapterOfRecord.insertAndReturnId(record);
            // Marks the transaction for commit; without it, endTransaction would roll back even
            // though the insert ran.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Commits if marked successful and rolls back otherwise. It runs on both normal return
            // and exception, so the transaction is never left open.
            __db.endTransaction();
        }
    }

    /**
     * Removes the row whose id equals record.getId(); a missing row is not an error.
     */
    @Override
    public void deleteRecord(Record record) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows affected, but the count is dropped here, so
            // callers cannot tell whether anything was deleted.
            __deletionAdapterOfRecord.handle(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every row of record as a list, read once per subscription. There is no ORDER BY, so
     * the order is whatever SQLite returns.
     */
    @Override
    public Single<List<Record>> getDeviceRecord() {
        // Each column is aliased to its own name so the getColumnIndexOrThrow lookups below can
        // find it by name.
        final String _sql = "SELECT `record`.`id` AS `id`, `record`.`device_address` AS `device_address`, `record`.`timestamp_start` AS `timestamp_start`, `record`.`timestamp_stop` AS `timestamp_stop`, `record`.`food` AS `food`, `record`.`store` AS `store`, `record`.`note` AS `note`, `record`.`calibration` AS `calibration`, `record`.`sync` AS `sync`, `record`.`light` AS `light`, `record`.`time_interval` AS `time_interval` FROM record";
        // Takes a pooled query object with zero bind arguments. It goes back to the pool only in
        // finalize below, so it stays tied to this Single for the Single's whole lifetime.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createSingle defers the work: nothing runs until a subscriber arrives, and each
        // subscription runs call() again on the same statement. An exception thrown in call()
        // reaches the subscriber as an error.
        return RxRoom.createSingle(new Callable<List<Record>>() {
            @Override
            public List<Record> call() throws Exception {
                // Blocks on the subscriber's thread. The false argument keeps the cursor from
                // being copied into memory first, and null means there is no cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up once per run rather than once per row; a
                    // missing column throws before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
                    final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_start");
                    final int _cursorIndexOfTimestampStop = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_stop");
                    final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
                    final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfCalibration = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfLight = CursorUtil.getColumnIndexOrThrow(_cursor, "light");
                    final int _cursorIndexOfTimeInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "time_interval");
                    // Sized from getCount so the list never has to grow. An empty table yields an
                    // empty list, not an error.
                    final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once.
                    while(_cursor.moveToNext()) {
                        final Record _item;
                        final String _tmpDevice_address;
                        _tmpDevice_address = _cursor.getString(_cursorIndexOfDeviceAddress);
                        final long _tmpTimestamp_start;
                        _tmpTimestamp_start = _cursor.getLong(_cursorIndexOfTimestampStart);
                        // calibration is the only nullable number that is read back. isNull is
                        // checked first because getFloat returns a primitive and cannot give null.
                        // Example: a row stored with NULL comes back as a null Float, and one
                        // stored as 1.5 comes back as 1.5f.
                        final Float _tmpCalibration;
                        if (_cursor.isNull(_cursorIndexOfCalibration)) {
                            _tmpCalibration = null;
                        } else {
                            _tmpCalibration = _cursor.getFloat(_cursorIndexOfCalibration);
                        }
                        final int _tmpLight;
                        _tmpLight = _cursor.getInt(_cursorIndexOfLight);
                        // Only device_address, calibration, timestamp_start and light go through
                        // the constructor, in that argument order. Every other column is applied
                        // afterwards by a setter.
                        _item = new Record(_tmpDevice_address,_tmpCalibration,_tmpTimestamp_start,_tmpLight);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // Carries the row's id so the Record can be handed back to updateRecord or
                        // deleteRecord, which both find rows by id.
                        _item.setId(_tmpId);
                        final long _tmpTimestamp_stop;
                        _tmpTimestamp_stop = _cursor.getLong(_cursorIndexOfTimestampStop);
                        _item.setTimestamp_stop(_tmpTimestamp_stop);
                        final String _tmpFood;
                        // getString returns null for a NULL column, so the nullable text fields
                        // come back as null.
                        _tmpFood = _cursor.getString(_cursorIndexOfFood);
                        _item.setFood(_tmpFood);
                        final String _tmpStore;
                        _tmpStore = _cursor.getString(_cursorIndexOfStore);
                        _item.setStore(_tmpStore);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        _item.setNote(_tmpNote);
                        final boolean _tmpSync;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSync);
                        // Any non-zero integer counts as true, matching the 1 or 0 written by the
                        // insert and update bindings.
                        _tmpSync = _tmp != 0;
                        _item.setSync(_tmpSync);
                        final String _tmpTime_interval;
                        _tmpTime_interval = _cursor.getString(_cursorIndexOfTimeInterval);
                        _item.setTime_interval(_tmpTime_interval);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or a setter
                    // throws.
                    _cursor.close();
                }
            }

            // Hands the pooled query back when the callable is garbage-collected; this is the only
            // place the query is released.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Runs the same query as getDeviceRecord. The returned Flowable runs it once on subscription,
     * then again and emits a fresh list each time Room reports a change to the record table.
     */
    @Override
    public Flowable<List<Record>> getDeviceRecordContinues() {
        final String _sql = "SELECT `record`.`id` AS `id`, `record`.`device_address` AS `device_address`, `record`.`timestamp_start` AS `timestamp_start`, `record`.`timestamp_stop` AS `timestamp_stop`, `record`.`food` AS `food`, `record`.`store` AS `store`, `record`.`note` AS `note`, `record`.`calibration` AS `calibration`, `record`.`sync` AS `sync`, `record`.`light` AS `light`, `record`.`time_interval` AS `time_interval` FROM record";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table array names what Room watches. The false argument means each rerun is not
        // wrapped in a transaction. Any write to record through Room, including this class's own
        // write methods, triggers another emission.
        return RxRoom.createFlowable(__db, false, new String[]{"record"}, new Callable<List<Record>>() {
            @Override
            public List<Record> call() throws Exception {
                // Runs on each invalidation of the table, with the same pooled statement every
                // time.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
                    final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_start");
                    final int _cursorIndexOfTimestampStop = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_stop");
                    final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
                    final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfCalibration = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfLight = CursorUtil.getColumnIndexOrThrow(_cursor, "light");
                    final int _cursorIndexOfTimeInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "time_interval");
                    // A new list is built for each emission, so lists emitted earlier are not
                    // changed by later runs.
                    final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Record _item;
                        final String _tmpDevice_address;
                        _tmpDevice_address = _cursor.getString(_cursorIndexOfDeviceAddress);
                        final long _tmpTimestamp_start;
                        _tmpTimestamp_start = _cursor.getLong(_cursorIndexOfTimestampStart);
                        final Float _tmpCalibration;
                        if (_cursor.isNull(_cursorIndexOfCalibration)) {
                            _tmpCalibration = null;
                        } else {
                            _tmpCalibration = _cursor.getFloat(_cursorIndexOfCalibration);
                        }
                        final int _tmpLight;
                        _tmpLight = _cursor.getInt(_cursorIndexOfLight);
                        // The row mapping matches getDeviceRecord. A change to Record's
                        // constructor or columns has to be repeated in every read method of this
                        // class.
                        _item = new Record(_tmpDevice_address,_tmpCalibration,_tmpTimestamp_start,_tmpLight);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final long _tmpTimestamp_stop;
                        _tmpTimestamp_stop = _cursor.getLong(_cursorIndexOfTimestampStop);
                        _item.setTimestamp_stop(_tmpTimestamp_stop);
                        final String _tmpFood;
                        _tmpFood = _cursor.getString(_cursorIndexOfFood);
                        _item.setFood(_tmpFood);
                        final String _tmpStore;
                        _tmpStore = _cursor.getString(_cursorIndexOfStore);
                        _item.setStore(_tmpStore);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        _item.setNote(_tmpNote);
                        final boolean _tmpSync;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSync);
                        _tmpSync = _tmp != 0;
                        _item.setSync(_tmpSync);
                        final String _tmpTime_interval;
                        _tmpTime_interval = _cursor.getString(_cursorIndexOfTimeInterval);
                        _item.setTime_interval(_tmpTime_interval);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Released only when the callable is collected, so the query stays usable for as long
            // as the Flowable is in use.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Finds one Record by primary key and emits it once per subscription. It fails with
     * EmptyResultSetException when no row matches.
     */
    @Override
    public Single<Record> getRecordById(long id) {
        final String _sql = "SELECT `record`.`id` AS `id`, `record`.`device_address` AS `device_address`, `record`.`timestamp_start` AS `timestamp_start`, `record`.`timestamp_stop` AS `timestamp_stop`, `record`.`food` AS `food`, `record`.`store` AS `store`, `record`.`note` AS `note`, `record`.`calibration` AS `calibration`, `record`.`sync` AS `sync`, `record`.`light` AS `light`, `record`.`time_interval` AS `time_interval` FROM record WHERE id = ?";
        // Declares one bind argument. The id is bound now rather than at subscription, so every
        // subscription queries the same id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return RxRoom.createSingle(new Callable<Record>() {
            @Override
            public Record call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
                    final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_start");
                    final int _cursorIndexOfTimestampStop = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_stop");
                    final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
                    final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfCalibration = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfLight = CursorUtil.getColumnIndexOrThrow(_cursor, "light");
                    final int _cursorIndexOfTimeInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "time_interval");
                    final Record _result;
                    // moveToFirst reads only the first row; an empty cursor takes the else branch.
                    if(_cursor.moveToFirst()) {
                        final String _tmpDevice_address;
                        _tmpDevice_address = _cursor.getString(_cursorIndexOfDeviceAddress);
                        final long _tmpTimestamp_start;
                        _tmpTimestamp_start = _cursor.getLong(_cursorIndexOfTimestampStart);
                        final Float _tmpCalibration;
                        if (_cursor.isNull(_cursorIndexOfCalibration)) {
                            _tmpCalibration = null;
                        } else {
                            _tmpCalibration = _cursor.getFloat(_cursorIndexOfCalibration);
                        }
                        final int _tmpLight;
                        _tmpLight = _cursor.getInt(_cursorIndexOfLight);
                        _result = new Record(_tmpDevice_address,_tmpCalibration,_tmpTimestamp_start,_tmpLight);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final long _tmpTimestamp_stop;
                        _tmpTimestamp_stop = _cursor.getLong(_cursorIndexOfTimestampStop);
                        _result.setTimestamp_stop(_tmpTimestamp_stop);
                        final String _tmpFood;
                        _tmpFood = _cursor.getString(_cursorIndexOfFood);
                        _result.setFood(_tmpFood);
                        final String _tmpStore;
                        _tmpStore = _cursor.getString(_cursorIndexOfStore);
                        _result.setStore(_tmpStore);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        _result.setNote(_tmpNote);
                        final boolean _tmpSync;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSync);
                        _tmpSync = _tmp != 0;
                        _result.setSync(_tmpSync);
                        final String _tmpTime_interval;
                        _tmpTime_interval = _cursor.getString(_cursorIndexOfTimeInterval);
                        _result.setTime_interval(_tmpTime_interval);
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                      // A Single must deliver a value, so an empty result becomes an error. The
                      // message carries the SQL text, not the id. Example: getRecordById(42) with
                      // no row 42 makes each subscriber receive this exception.
                      throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns every Record whose timestamp_start exactly equals the argument, or an empty list,
     * not an error, when none match.
     */
    @Override
    public Single<List<Record>> getRecordByTimestamp(long timestamp) {
        final String _sql = "SELECT `record`.`id` AS `id`, `record`.`device_address` AS `device_address`, `record`.`timestamp_start` AS `timestamp_start`, `record`.`timestamp_stop` AS `timestamp_stop`, `record`.`food` AS `food`, `record`.`store` AS `store`, `record`.`note` AS `note`, `record`.`calibration` AS `calibration`, `record`.`sync` AS `sync`, `record`.`light` AS `light`, `record`.`time_interval` AS `time_interval` FROM record WHERE timestamp_start = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // This is an exact match on a long, so a timestamp that differs by one unit returns
        // nothing.
        _statement.bindLong(_argIndex, timestamp);
        return RxRoom.createSingle(new Callable<List<Record>>() {
            @Override
            public List<Record> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
                    final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_start");
                    final int _cursorIndexOfTimestampStop = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_stop");
                    final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
                    final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfCalibration = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfLight = CursorUtil.getColumnIndexOrThrow(_cursor, "light");
                    final int _cursorIndexOfTimeInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "time_interval");
                    final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Record _item;
                        final String _tmpDevice_address;
                        _tmpDevice_address = _cursor.getString(_cursorIndexOfDeviceAddress);
                        final long _tmpTimestamp_start;
                        _tmpTimestamp_start = _cursor.getLong(_cursorIndexOfTimestampStart);
                        final Float _tmpCalibration;
                        if (_cursor.isNull(_cursorIndexOfCalibration)) {
                            _tmpCalibration = null;
                        } else {
                            _tmpCalibration = _cursor.getFloat(_cursorIndexOfCalibration);
                        }
                        final int _tmpLight;
                        _tmpLight = _cursor.getInt(_cursorIndexOfLight);
                        // Maps the row the same way as the other list reads.
                        _item = new Record(_tmpDevice_address,_tmpCalibration,_tmpTimestamp_start,_tmpLight);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final long _tmpTimestamp_stop;
                        _tmpTimestamp_stop = _cursor.getLong(_cursorIndexOfTimestampStop);
                        _item.setTimestamp_stop(_tmpTimestamp_stop);
                        final String _tmpFood;
                        _tmpFood = _cursor.getString(_cursorIndexOfFood);
                        _item.setFood(_tmpFood);
                        final String _tmpStore;
                        _tmpStore = _cursor.getString(_cursorIndexOfStore);
                        _item.setStore(_tmpStore);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        _item.setNote(_tmpNote);
                        final boolean _tmpSync;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSync);
                        _tmpSync = _tmp != 0;
                        _item.setSync(_tmpSync);
                        final String _tmpTime_interval;
                        _tmpTime_interval = _cursor.getString(_cursorIndexOfTimeInterval);
                        _item.setTime_interval(_tmpTime_interval);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Watches one Record by id and emits it again after every change to the record table, even a
     * change that touched only other rows.
     */
    @Override
    public Flowable<Record> getRecordContinues(long id) {
        final String _sql = "SELECT `record`.`id` AS `id`, `record`.`device_address` AS `device_address`, `record`.`timestamp_start` AS `timestamp_start`, `record`.`timestamp_stop` AS `timestamp_stop`, `record`.`food` AS `food`, `record`.`store` AS `store`, `record`.`note` AS `note`, `record`.`calibration` AS `calibration`, `record`.`sync` AS `sync`, `record`.`light` AS `light`, `record`.`time_interval` AS `time_interval` FROM record WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // When the row is missing, call() returns null below. RxRoom runs the callable through a
        // Maybe, so that round emits nothing and the Flowable stays open, emitting again once the
        // row appears.
        return RxRoom.createFlowable(__db, false, new String[]{"record"}, new Callable<Record>() {
            @Override
            public Record call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
                    final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_start");
                    final int _cursorIndexOfTimestampStop = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_stop");
                    final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
                    final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfCalibration = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfLight = CursorUtil.getColumnIndexOrThrow(_cursor, "light");
                    final int _cursorIndexOfTimeInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "time_interval");
                    final Record _result;
                    // As in getRecordById, only the first row is read.
                    if(_cursor.moveToFirst()) {
                        final String _tmpDevice_address;
                        _tmpDevice_address = _cursor.getString(_cursorIndexOfDeviceAddress);
                        final long _tmpTimestamp_start;
                        _tmpTimestamp_start = _cursor.getLong(_cursorIndexOfTimestampStart);
                        final Float _tmpCalibration;
                        if (_cursor.isNull(_cursorIndexOfCalibration)) {
                            _tmpCalibration = null;
                        } else {
                            _tmpCalibration = _cursor.getFloat(_cursorIndexOfCalibration);
                        }
                        final int _tmpLight;
                        _tmpLight = _cursor.getInt(_cursorIndexOfLight);
                        _result = new Record(_tmpDevice_address,_tmpCalibration,_tmpTimestamp_start,_tmpLight);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final long _tmpTimestamp_stop;
                        _tmpTimestamp_stop = _cursor.getLong(_cursorIndexOfTimestampStop);
                        _result.setTimestamp_stop(_tmpTimestamp_stop);
                        final String _tmpFood;
                        _tmpFood = _cursor.getString(_cursorIndexOfFood);
                        _result.setFood(_tmpFood);
                        final String _tmpStore;
                        _tmpStore = _cursor.getString(_cursorIndexOfStore);
                        _result.setStore(_tmpStore);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        _result.setNote(_tmpNote);
                        final boolean _tmpSync;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSync);
                        _tmpSync = _tmp != 0;
                        _result.setSync(_tmpSync);
                        final String _tmpTime_interval;
                        _tmpTime_interval = _cursor.getString(_cursorIndexOfTimeInterval);
                        _result.setTime_interval(_tmpTime_interval);
                    } else {
                        // Unlike getRecordById, a missing row yields null here instead of an
                        // exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns Records whose timestamp_start is at or after the argument, once per subscription.
     * Example: with rows starting at 900, 1000 and 1100, getRecordsAfter(1000) returns the 1000
     * and 1100 rows, in no guaranteed order.
     */
    @Override
    public Single<List<Record>> getRecordsAfter(long timestamp) {
        final String _sql = "SELECT `record`.`id` AS `id`, `record`.`device_address` AS `device_address`, `record`.`timestamp_start` AS `timestamp_start`, `record`.`timestamp_stop` AS `timestamp_stop`, `record`.`food` AS `food`, `record`.`store` AS `store`, `record`.`note` AS `note`, `record`.`calibration` AS `calibration`, `record`.`sync` AS `sync`, `record`.`light` AS `light`, `record`.`time_interval` AS `time_interval` FROM record WHERE timestamp_start >= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The bound value is the inclusive lower bound of the >= comparison.
        _statement.bindLong(_argIndex, timestamp);
        return RxRoom.createSingle(new Callable<List<Record>>() {
            @Override
            public List<Record> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
                    final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_start");
                    final int _cursorIndexOfTimestampStop = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_stop");
                    final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
                    final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfCalibration = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfLight = CursorUtil.getColumnIndexOrThrow(_cursor, "light");
                    final int _cursorIndexOfTimeInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "time_interval");
                    final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Record _item;
                        final String _tmpDevice_address;
                        _tmpDevice_address = _cursor.getString(_cursorIndexOfDeviceAddress);
                        final long _tmpTimestamp_start;
                        _tmpTimestamp_start = _cursor.getLong(_cursorIndexOfTimestampStart);
                        final Float _tmpCalibration;
                        if (_cursor.isNull(_cursorIndexOfCalibration)) {
                            _tmpCalibration = null;
                        } else {
                            _tmpCalibration = _cursor.getFloat(_cursorIndexOfCalibration);
                        }
                        final int _tmpLight;
                        _tmpLight = _cursor.getInt(_cursorIndexOfLight);
                        _item = new Record(_tmpDevice_address,_tmpCalibration,_tmpTimestamp_start,_tmpLight);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final long _tmpTimestamp_stop;
                        _tmpTimestamp_stop = _cursor.getLong(_cursorIndexOfTimestampStop);
                        _item.setTimestamp_stop(_tmpTimestamp_stop);
                        final String _tmpFood;
                        _tmpFood = _cursor.getString(_cursorIndexOfFood);
                        _item.setFood(_tmpFood);
                        final String _tmpStore;
                        _tmpStore = _cursor.getString(_cursorIndexOfStore);
                        _item.setStore(_tmpStore);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        _item.setNote(_tmpNote);
                        final boolean _tmpSync;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSync);
                        _tmpSync = _tmp != 0;
                        _item.setSync(_tmpSync);
                        final String _tmpTime_interval;
                        _tmpTime_interval = _cursor.getString(_cursorIndexOfTimeInterval);
                        _item.setTime_interval(_tmpTime_interval);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits every Record whose light column equals state: once on subscription, then after each
     * change to the record table.
     */
    @Override
    public Flowable<List<Record>> getStateRecordContinues(int state) {
        // Filters on the same column that updateLight writes. An updateLight call that moves a row
        // into or out of this state value makes this Flowable emit a list with or without that
        // row.
        final String _sql = "SELECT `record`.`id` AS `id`, `record`.`device_address` AS `device_address`, `record`.`timestamp_start` AS `timestamp_start`, `record`.`timestamp_stop` AS `timestamp_stop`, `record`.`food` AS `food`, `record`.`store` AS `store`, `record`.`note` AS `note`, `record`.`calibration` AS `calibration`, `record`.`sync` AS `sync`, `record`.`light` AS `light`, `record`.`time_interval` AS `time_interval` FROM record WHERE light = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int state is widened to long for binding, so negative values compare as-is.
        _statement.bindLong(_argIndex, state);
        return RxRoom.createFlowable(__db, false, new String[]{"record"}, new Callable<List<Record>>() {
            @Override
            public List<Record> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
                    final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_start");
                    final int _cursorIndexOfTimestampStop = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_stop");
                    final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
                    final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfCalibration = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfLight = CursorUtil.getColumnIndexOrThrow(_cursor, "light");
                    final int _cursorIndexOfTimeInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "time_interval");
                    final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Record _item;
                        final String _tmpDevice_address;
                        _tmpDevice_address = _cursor.getString(_cursorIndexOfDeviceAddress);
                        final long _tmpTimestamp_start;
                        _tmpTimestamp_start = _cursor.getLong(_cursorIndexOfTimestampStart);
                        final Float _tmpCalibration;
                        if (_cursor.isNull(_cursorIndexOfCalibration)) {
                            _tmpCalibration = null;
                        } else {
                            _tmpCalibration = _cursor.getFloat(_cursorIndexOfCalibration);
                        }
                        final int _tmpLight;
                        _tmpLight = _cursor.getInt(_cursorIndexOfLight);
                        _item = new Record(_tmpDevice_address,_tmpCalibration,_tmpTimestamp_start,_tmpLight);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final long _tmpTimestamp_stop;
                        _tmpTimestamp_stop = _cursor.getLong(_cursorIndexOfTimestampStop);
                        _item.setTimestamp_stop(_tmpTimestamp_stop);
                        final String _tmpFood;
                        _tmpFood = _cursor.getString(_cursorIndexOfFood);
                        _item.setFood(_tmpFood);
                        final String _tmpStore;
                        _tmpStore = _cursor.getString(_cursorIndexOfStore);
                        _item.setStore(_tmpStore);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        _item.setNote(_tmpNote);
                        final boolean _tmpSync;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSync);
                        _tmpSync = _tmp != 0;
                        _item.setSync(_tmpSync);
                        final String _tmpTime_interval;
                        _tmpTime_interval = _cursor.getString(_cursorIndexOfTimeInterval);
                        _item.setTime_interval(_tmpTime_interval);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Sets the light column of the row with the given id; a missing id changes nothing and raises
     * no error.
     */
    @Override
    public void updateLight(long id, int light) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement. It must be released in the finally block below,
        // or later calls cannot reuse it and each gets a newly compiled statement.
        final SupportSQLiteStatement _stmt = __updateLightStatement.acquire();
        int _argIndex = 1;
        // Index 1 is light and index 2 is id, matching the placeholder order in SET light = ?
        // WHERE id = ?; swapping them would write the id into light of the wrong row.
        _stmt.bindLong(_argIndex, light);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        // Bindings are done before the transaction starts; only the execution runs inside it.
        __db.beginTransaction();
        try {
            // The count of changed rows is returned but discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release runs after endTransaction and on every path, so the statement goes back to
            // the share even when the update throws.
            __updateLightStatement.release(_stmt);
        }
    }

    /**
     * Overwrites all columns of the row whose id matches record.getId(); with no such row, nothing
     * changes and no error is raised.
     */
    @Override
    public void updateRecord(Record record) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the update adapter once and discards its affected-row count.
            __updateAdapterOfRecord.handle(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets timestamp_stop of the row with the given id, using the same transaction and release
     * pattern as updateLight. Example: updateStopTime(5, 2000) runs UPDATE record SET
     * timestamp_stop = 2000 WHERE id = 5.
     */
    @Override
    public void updateStopTime(long id, long time_stop) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __updateStopTimeStatement.acquire();
        int _argIndex = 1;
        // time_stop goes to index 1 and id to index 2, following the placeholder order of the
        // shared statement.
        _stmt.bindLong(_argIndex, time_stop);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Hands the statement back whether or not the update succeeded, so the next
            // updateStopTime call can reuse it.
            __updateStopTimeStatement.release(_stmt);
        }
    }
}
