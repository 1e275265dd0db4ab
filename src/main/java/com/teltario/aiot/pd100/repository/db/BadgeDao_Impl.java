/*
 * Implements BadgeDao against a RoomDatabase. Two prepared adapters turn a Badge into bound SQL,
 * one for insert and one for update, and each runs inside its own transaction. The two queries
 * bind the kind argument and then wrap a callable that opens a cursor, maps every row back to a
 * Badge and closes the cursor. The Single runs this callable once per subscription, and the
 * Flowable runs it again each time Room reports a change to the badge table. Bind positions and
 * column aliases must match the SQL strings exactly.
 */
package com.teltario.aiot.pd100.repository.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BadgeDao_Impl implements BadgeDao {
    // Database used by every method here; both adapters are built against it in the constructor.
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<Badge> __insertionAdapterOfBadge;
    public final EntityDeletionOrUpdateAdapter<Badge> __updateAdapterOfBadge;

    public BadgeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBadge = new EntityInsertionAdapter<Badge>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an unsaved id of 0 into NULL so SQLite picks a new key; any
                // other id, for example 5, replaces the existing row 5 because of OR REPLACE.
                return "INSERT OR REPLACE INTO `badge` (`id`,`kind`,`record_timestamp`,`times`,`timestamp`,`condition`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Badge value) {
                // Positions 1 to 6 follow the column list in the SQL above, not the field order of
                // Badge.
                stmt.bindLong(1, value.getId());
                // A null kind is bound as SQL NULL instead of being passed to bindString.
                if (value.getKind() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKind());
                }
                stmt.bindLong(3, value.getRecord_timestamp());
                stmt.bindDouble(4, value.getTimes());
                stmt.bindLong(5, value.getTimestamp());
                stmt.bindDouble(6, value.getCondition());
            }
        };
        this.__updateAdapterOfBadge = new EntityDeletionOrUpdateAdapter<Badge>(__db) {
            @Override
            public String createQuery() {
                // Writes every column, including id, and position 7 repeats the id for the WHERE
                // clause, so the row that changes is the one whose id the object already holds.
                return "UPDATE OR REPLACE `badge` SET `id` = ?,`kind` = ?,`record_timestamp` = ?,`times` = ?,`timestamp` = ?,`condition` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Badge value) {
                stmt.bindLong(1, value.getId());
                if (value.getKind() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKind());
                }
                stmt.bindLong(3, value.getRecord_timestamp());
                stmt.bindDouble(4, value.getTimes());
                stmt.bindLong(5, value.getTimestamp());
                stmt.bindDouble(6, value.getCondition());
                // addBadge never stores id 0, so a Badge that was never given its inserted id
                // matches no row and nothing is updated.
                stmt.bindLong(7, value.getId());
            }
        };
    }

    @Override
    public long addBadge(Badge badge) {
        // Rejects calls made inside a suspending transaction, which this blocking path cannot
        // join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the key SQLite assigned or replaced, for example the new id of a Badge built
            // with id 0; the object itself still holds 0 until a caller copies this value in with
            // setId before calling updateBadge.
            long _result = __insertionAdapterOfBadge.insertAndReturnId(badge);
            // Without this step, endTransaction in the finally block rolls the insert back, and so
            // does any exception thrown before it.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateBadge(Badge badge) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the object and runs the UPDATE; the count of changed rows is not used.
            __updateAdapterOfBadge.handle(badge);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Single<List<Badge>> getBadgeWithKind(String kind) {
        // The Single and Flowable methods run the same SQL and row mapping, so a change to one
        // should be copied to the other.
        final String _sql = "SELECT `badge`.`id` AS `id`, `badge`.`kind` AS `kind`, `badge`.`record_timestamp` AS `record_timestamp`, `badge`.`times` AS `times`, `badge`.`timestamp` AS `timestamp`, `badge`.`condition` AS `condition` FROM badge WHERE kind = ?";
        // Takes a pooled statement with one argument slot; finalize in the callable below releases
        // it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null kind binds NULL, and kind = NULL is never true in SQL, so the result is an empty
        // list.
        if (kind == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, kind);
        }
        return RxRoom.createSingle(new Callable<List<Badge>>() {
            @Override
            public List<Badge> call() throws Exception {
                // Runs on whichever scheduler subscribes, without copying the cursor and without a
                // cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each column index is looked up once by its alias before the loop and throws
                    // if the column is missing, rather than failing on each row.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
                    final int _cursorIndexOfRecordTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "record_timestamp");
                    final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
                    // Sized from the row count; no matching rows gives an empty list, not an
                    // error.
                    final List<Badge> _result = new ArrayList<Badge>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Badge _item;
                        final String _tmpKind;
                        _tmpKind = _cursor.getString(_cursorIndexOfKind);
                        final long _tmpRecord_timestamp;
                        _tmpRecord_timestamp = _cursor.getLong(_cursorIndexOfRecordTimestamp);
                        final double _tmpTimes;
                        _tmpTimes = _cursor.getDouble(_cursorIndexOfTimes);
                        final double _tmpCondition;
                        _tmpCondition = _cursor.getDouble(_cursorIndexOfCondition);
                        // Arguments go in the constructor's order, condition before times, not in
                        // the order of the columns.
                        _item = new Badge(_tmpKind,_tmpRecord_timestamp,_tmpCondition,_tmpTimes);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // id and timestamp are set after construction because the constructor does
                        // not take them, and the stored timestamp must replace the current time
                        // the constructor put there.
                        _item.setId(_tmpId);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.setTimestamp(_tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so that an exception while mapping rows still frees the
                    // cursor.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Gives the pooled statement back only when the callable is garbage-collected,
                // because the callable may be run many times before then.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<Badge>> getBadgeWithKindContinues(String kind) {
        final String _sql = "SELECT `badge`.`id` AS `id`, `badge`.`kind` AS `kind`, `badge`.`record_timestamp` AS `record_timestamp`, `badge`.`times` AS `times`, `badge`.`timestamp` AS `timestamp`, `badge`.`condition` AS `condition` FROM badge WHERE kind = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (kind == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, kind);
        }
        // Watches the badge table, so each write to it, including addBadge and updateBadge, runs
        // the query again and emits a fresh list.
        return RxRoom.createFlowable(__db, false, new String[] {"badge"}, new Callable<List<Badge>>() {
            @Override
            public List<Badge> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
                    final int _cursorIndexOfRecordTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "record_timestamp");
                    final int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "condition");
                    final List<Badge> _result = new ArrayList<Badge>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Badge _item;
                        final String _tmpKind;
                        _tmpKind = _cursor.getString(_cursorIndexOfKind);
                        final long _tmpRecord_timestamp;
                        _tmpRecord_timestamp = _cursor.getLong(_cursorIndexOfRecordTimestamp);
                        final double _tmpTimes;
                        _tmpTimes = _cursor.getDouble(_cursorIndexOfTimes);
                        final double _tmpCondition;
                        _tmpCondition = _cursor.getDouble(_cursorIndexOfCondition);
                        _item = new Badge(_tmpKind,_tmpRecord_timestamp,_tmpCondition,_tmpTimes);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.setTimestamp(_tmpTimestamp);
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
}
