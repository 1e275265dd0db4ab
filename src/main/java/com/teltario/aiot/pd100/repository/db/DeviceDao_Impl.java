/*
 * Stores and reads the rows of the device table. Writes go through an insert-or-replace adapter, a
 * delete adapter keyed by address, and one shared UPDATE statement, and each write runs inside a
 * transaction opened and closed around a single call. Reads share two cursor helpers. readDevices
 * maps whole rows to Device objects, and readFirstColumn reads one value from the first row.
 * createColumnSingle wraps readFirstColumn as a one-shot Single, and createColumnFlowable wraps it
 * as a Flowable that Room re-runs whenever the device table changes. Each returned stream holds
 * its own query statement and releases it when its callable is finalized.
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
 * Room DAO for the device table; every write runs in its own transaction, and reads return
 * either a one-shot Single or a Flowable.
 */
public final class DeviceDao_Impl implements DeviceDao {
  /**
   * The database that every adapter, statement and query below runs against; it provides the
   * transactions and the table tracking that drives the Flowables.
   */
  public final RoomDatabase __db;

  /**
   * Compiles its INSERT once and reuses it; OR REPLACE means that adding a device whose key is
   * already stored overwrites that row, which the service relies on to save changed fields.
   */
  public final EntityInsertionAdapter<Device> __insertionAdapterOfDevice;

  public final EntityDeletionOrUpdateAdapter<Device> __deletionAdapterOfDevice;

  /**
   * One compiled UPDATE shared between calls; every acquire must be paired with a release, or
   * later calls cannot reuse the statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateDeviceVersion;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `device` (`address`,`ssn`,`name`,`customize_name`,`create_date`,`version`,`battery`,`calibration_value`,`calibration_time`,`connection_time`,`state_field`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        // Index numbers follow the column order of the INSERT above; changing one list without the
        // other shifts values into the wrong columns.
        stmt.bindString(1, value.getAddress());
        bindNullable(stmt, 2, value.getSsn());
        stmt.bindString(3, value.getName());
        bindNullable(stmt, 4, value.getCustomize_name());
        stmt.bindLong(5, value.getCreate_date());
        bindNullable(stmt, 6, value.getVersion());
        // Battery and calibration value are boxed and may be null, so NULL is bound explicitly;
        // the other numeric getters are bound directly.
        if (value.getBattery() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getBattery());
        }
        if (value.getCalibration_value() == null) {
          stmt.bindNull(8);
        } else {
          // The float calibration value widens to double for SQLite's REAL column; readers get it
          // back with getFloat.
          stmt.bindDouble(8, value.getCalibration_value());
        }
        stmt.bindLong(9, value.getCalibration_time());
        stmt.bindLong(10, value.getConnection_time());
        stmt.bindString(11, value.getState());
      }
    };
    this.__deletionAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `device` WHERE `address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        // Only the address is bound, so a Device with just its address set is enough to delete the
        // stored row.
        stmt.bindString(1, value.getAddress());
      }
    };
    this.__preparedStmtOfUpdateDeviceVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new version and parameter 2 the address, in the same order
        // updateDeviceVersion binds them.
        return "UPDATE device SET version = ?  WHERE address = ?";
      }
    };
  }

  /**
   * bindString rejects null, so nullable text columns go through here and get NULL instead.
   */
  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void addDevice(Device device) {
    // Rejects a call made inside a suspending transaction; the adapter's statement acquire
    // additionally refuses the main thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDevice.insert(device);
      // Marking success before endTransaction commits the insert; if insert throws, this line is
      // skipped and the finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDevice(Device device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by address; a device that is not in the table changes nothing and raises no error.
      __deletionAdapterOfDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDeviceVersion(String version, String address) {
    __db.assertNotSuspendingTransaction();
    // Values are bound before the transaction opens; the release in the finally block returns the
    // statement even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceVersion.acquire();
    bindNullable(_stmt, 1, version);
    bindNullable(_stmt, 2, address);
    __db.beginTransaction();
    try {
      // Matches no row when the address is unknown; a null version is stored as NULL.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeviceVersion.release(_stmt);
    }
  }

  @Override
  public Single<String> getDeviceVersion() {
    // With more than one row stored, LIMIT 1 without ORDER BY takes whichever row SQLite returns
    // first.
    return createColumnSingle("SELECT version FROM device LIMIT 1 ", String.class);
  }

  @Override
  public Single<Float> getTargetDeviceCalibrationValue() {
    return createColumnSingle("SELECT calibration_value FROM device LIMIT 1 ", Float.class);
  }

  @Override
  public Single<List<Device>> getDevices() {
    // Takes no arguments; the same statement object serves every subscription to this Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM device", 0);
    return RxRoom.createSingle(new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        // An empty table gives an empty list, not an error, unlike the single-column Singles.
        return readDevices(_statement);
      }

      @Override
      public void finalize() {
        // Returns the statement to Room's shared pool once the callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Device>> getDevicesContinues() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM device", 0);
    // Room re-runs the callable after each committed change to the device table and emits the new
    // list; false means the read is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"device"}, new Callable<List<Device>>() {
      @Override
      public List<Device> call() throws Exception {
        return readDevices(_statement);
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> getTargetDeviceBatteryContinues() {
    // Integer.class makes readFirstColumn read the value with getInt.
    return createColumnFlowable("SELECT battery FROM device LIMIT 1", Integer.class);
  }

  @Override
  public Flowable<Long> getTargetDeviceConnectionTimeContinues() {
    return createColumnFlowable("SELECT connection_time FROM device LIMIT 1", Long.class);
  }

  @Override
  public Flowable<Float> getTargetDeviceCalibrationValueContinues() {
    return createColumnFlowable("SELECT calibration_value FROM device LIMIT 1", Float.class);
  }

  @Override
  public Flowable<Long> getTargetDeviceCalibrationTimeContinues() {
    return createColumnFlowable("SELECT calibration_time FROM device LIMIT 1", Long.class);
  }

  // A Flowable of one column: re-runs on every change of the device table, and emits nothing
  // while the table is empty or the value is NULL.
  private <T> Flowable<T> createColumnFlowable(String _sql, Class<T> type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"device"}, new Callable<T>() {
      @Override
      public T call() throws Exception {
        return readFirstColumn(_statement, type);
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // A Single of one column: a missing row or a NULL value fails with EmptyResultSetException.
  private <T> Single<T> createColumnSingle(String _sql, Class<T> type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<T>() {
      @Override
      public T call() throws Exception {
        final T _result = readFirstColumn(_statement, type);
        if (_result == null) {
          // Room's own exception type, so subscribers can tell "no stored value" apart from a
          // failed query.
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _result;
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The caller's class chooses the cursor getter: String, Float and Integer have their own
   * branches, and the only other class passed in, Long, falls to getLong; for example, Float.class
   * on a row holding 1.25 gives getFloat, 1.25f, boxed and then cast.
   */
  private <T> T readFirstColumn(RoomSQLiteQuery _statement, Class<T> type) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table and a NULL in the first row both return null, which the Flowable wrapper
      // skips and the Single wrapper turns into an error.
      if (!_cursor.moveToFirst() || _cursor.isNull(0)) {
        return null;
      }
      final Object _value;
      if (type == String.class) {
        _value = _cursor.getString(0);
      } else if (type == Float.class) {
        _value = _cursor.getFloat(0);
      } else if (type == Integer.class) {
        _value = _cursor.getInt(0);
      } else {
        _value = _cursor.getLong(0);
      }
      // type.cast checks the boxed value against the requested class before returning it.
      return type.cast(_value);
    } finally {
      // Closed in finally so that a failing getter does not leak the cursor.
      _cursor.close();
    }
  }

  private List<Device> readDevices(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * is not assumed; a missing column throws at once.
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfSsn = CursorUtil.getColumnIndexOrThrow(_cursor, "ssn");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCustomizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "customize_name");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
      final int _cursorIndexOfCalibrationValue = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration_value");
      final int _cursorIndexOfCalibrationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration_time");
      final int _cursorIndexOfConnectionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_time");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state_field");
      // Sized from the row count so the list does not grow while it is filled.
      final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
      // A fresh cursor stands before the first row, so moveToNext visits every row starting with
      // the first.
      while (_cursor.moveToNext()) {
        // Address and name go through the constructor; every other field is set afterwards.
        final Device _item = new Device(_cursor.getString(_cursorIndexOfAddress), _cursor.getString(_cursorIndexOfName));
        _item.setSsn(_cursor.getString(_cursorIndexOfSsn));
        _item.setCustomize_name(_cursor.getString(_cursorIndexOfCustomizeName));
        _item.setCreate_date(_cursor.getLong(_cursorIndexOfCreateDate));
        _item.setVersion(_cursor.getString(_cursorIndexOfVersion));
        // Only battery and calibration value turn NULL into null; the other numeric columns are
        // read directly with getLong.
        _item.setBattery(_cursor.isNull(_cursorIndexOfBattery) ? null : _cursor.getInt(_cursorIndexOfBattery));
        _item.setCalibration_value(_cursor.isNull(_cursorIndexOfCalibrationValue) ? null : _cursor.getFloat(_cursorIndexOfCalibrationValue));
        _item.setCalibration_time(_cursor.getLong(_cursorIndexOfCalibrationTime));
        _item.setConnection_time(_cursor.getLong(_cursorIndexOfConnectionTime));
        _item.setState(_cursor.getString(_cursorIndexOfState));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
