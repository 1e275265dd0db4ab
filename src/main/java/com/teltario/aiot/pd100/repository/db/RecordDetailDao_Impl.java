/*
 * Stores and reads `RecordDetail` rows in the `record_detail` table through the `RoomDatabase`
 * passed to the constructor. The constructor builds the insert, delete and update adapters and the
 * delete-by-timestamp statement once, and every write method reuses them. Each write checks that
 * no suspending transaction is open, then runs inside its own transaction, which commits only if
 * the statement finishes without throwing. The two read methods bind one `timestamp_start` value
 * and map the rows, ordered by `record_index`, into a list. `getRecordDetail` emits that list
 * once, while `getRecordDetailContinues` emits it again each time the table changes.
 */
package com.teltario.aiot.pd100.repository.db;

import android.database.Cursor;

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

public final class RecordDetailDao_Impl implements RecordDetailDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RecordDetail> __insertionAdapterOfRecordDetail;

  public final EntityDeletionOrUpdateAdapter<RecordDetail> __deletionAdapterOfRecordDetail;

  public final EntityDeletionOrUpdateAdapter<RecordDetail> __updateAdapterOfRecordDetail;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllRecordDetails;

  public RecordDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordDetail = new EntityInsertionAdapter<RecordDetail>(__db) {
      @Override
      public String createQuery() {
        // A zero id reaches the table as NULL through nullif, so an entity that has no id yet is
        // inserted without one. With OR REPLACE, a nonzero id that already exists replaces that
        // row instead of failing.
        return "INSERT OR REPLACE INTO `record_detail` (`id`,`timestamp_start`,`record_index`,`value`,`light`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordDetail value) {
        // Positions 1 to 5 follow the column list in the query above. The float value is bound as
        // a double.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp_start());
        stmt.bindLong(3, value.getIndex());
        stmt.bindDouble(4, value.getValue());
        stmt.bindLong(5, value.getLight());
      }
    };
    this.__deletionAdapterOfRecordDetail = new EntityDeletionOrUpdateAdapter<RecordDetail>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the passed entity make no difference to
        // which row is removed.
        return "DELETE FROM `record_detail` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordDetail value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecordDetail = new EntityDeletionOrUpdateAdapter<RecordDetail>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a conflicting row be replaced rather than aborting the update.
        return "UPDATE OR REPLACE `record_detail` SET `id` = ?,`timestamp_start` = ?,`record_index` = ?,`value` = ?,`light` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordDetail value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTimestamp_start());
        stmt.bindLong(3, value.getIndex());
        stmt.bindDouble(4, value.getValue());
        stmt.bindLong(5, value.getLight());
        // The id is bound a second time for the WHERE clause, so the row keeps its own key. For
        // example, an entity with id 7 rewrites row 7 only.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllRecordDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This removes only the rows whose `timestamp_start` equals the bound value, not the whole
        // table.
        final String _query = "DELETE FROM record_detail WHERE timestamp_start = ?";
        return _query;
      }
    };
  }

  @Override
  public long addRecordDetail(RecordDetail recordDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The return value is the row id of the inserted row, so for an entity whose id was 0 it is
      // the id the database assigned.
      long _result = __insertionAdapterOfRecordDetail.insertAndReturnId(recordDetail);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // `endTransaction` in the finally block rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecordDetail(RecordDetail recordDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When no row has that id nothing is deleted and no error is raised.
      __deletionAdapterOfRecordDetail.handle(recordDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<RecordDetail>> getRecordDetail(long ts_start) {
    final String _sql = "SELECT `record_detail`.`id` AS `id`, `record_detail`.`timestamp_start` AS `timestamp_start`, `record_detail`.`record_index` AS `record_index`, `record_detail`.`value` AS `value`, `record_detail`.`light` AS `light` FROM record_detail WHERE timestamp_start = ?  ORDER BY record_index ASC";
    // The query is taken from a shared pool with one argument slot. It is returned to the pool in
    // `finalize` below, so it lives as long as the `Single` that uses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ts_start);
    return RxRoom.createSingle(new Callable<List<RecordDetail>>() {
      @Override
      public List<RecordDetail> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_start");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "record_index");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfLight = CursorUtil.getColumnIndexOrThrow(_cursor, "light");
          // The list is sized to the row count, and it stays empty when no row matches, so the
          // `Single` emits an empty list rather than an error.
          final List<RecordDetail> _result = new ArrayList<RecordDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpTimestamp_start;
            _tmpTimestamp_start = _cursor.getLong(_cursorIndexOfTimestampStart);
            final long _tmpIndex;
            _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            final float _tmpValue;
            // The value is stored as a double but read back as a float, so a stored value keeps
            // only float precision.
            _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
            final int _tmpLight;
            _tmpLight = _cursor.getInt(_cursorIndexOfLight);
            // The constructor takes the index before the timestamp and has no id argument. The id
            // is therefore set from its own column right after construction.
            final RecordDetail _item = new RecordDetail(_tmpIndex,_tmpTimestamp_start,_tmpValue,_tmpLight);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once the callable is garbage-collected. Releasing it earlier
      // would break later subscriptions that run `call` again.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<RecordDetail>> getRecordDetailContinues(long ts_start) {
    final String _sql = "SELECT `record_detail`.`id` AS `id`, `record_detail`.`timestamp_start` AS `timestamp_start`, `record_detail`.`record_index` AS `record_index`, `record_detail`.`value` AS `value`, `record_detail`.`light` AS `light` FROM record_detail WHERE timestamp_start = ?  ORDER BY record_index ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ts_start);
    // The query runs again whenever `record_detail` is invalidated by a write, so subscribers see
    // each change to the table. The false argument means the query is not wrapped in a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"record_detail"}, new Callable<List<RecordDetail>>() {
      @Override
      public List<RecordDetail> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestampStart = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_start");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "record_index");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfLight = CursorUtil.getColumnIndexOrThrow(_cursor, "light");
          // Same mapping as in `getRecordDetail`: value read as float, index before timestamp in
          // the constructor, id set afterwards.
          final List<RecordDetail> _result = new ArrayList<RecordDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpTimestamp_start;
            _tmpTimestamp_start = _cursor.getLong(_cursorIndexOfTimestampStart);
            final long _tmpIndex;
            _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            final float _tmpValue;
            _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
            final int _tmpLight;
            _tmpLight = _cursor.getInt(_cursorIndexOfLight);
            final RecordDetail _item = new RecordDetail(_tmpIndex,_tmpTimestamp_start,_tmpValue,_tmpLight);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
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

  @Override
  public void updateRecordDetail(RecordDetail recordDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are matched by id. If no row has the entity's id, nothing is written and no insert
      // takes place.
      __updateAdapterOfRecordDetail.handle(recordDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRecordDetails(long ts_start) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is compiled once and reused across calls. It is released in the finally
    // block only after the transaction ends, so the next call can take it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecordDetails.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, ts_start);
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so a timestamp with no rows passes without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRecordDetails.release(_stmt);
    }
  }
}
