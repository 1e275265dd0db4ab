/*
 * Room's implementation of the record database, covering the record, record_detail and badge
 * tables. createOpenHelper wires a RoomOpenHelper delegate that creates the tables on first open
 * and drops them on a destructive migration. On every open the delegate compares each table's
 * actual shape with the shape expected here and refuses a database that differs.
 * createInvalidationTracker names the tables whose writes re-run observing queries, clearAllTables
 * empties them, and each DAO accessor builds its DAO once and returns that instance afterwards.
 * The SQL in createAllTables and the TableInfo objects in onValidateSchema describe the same
 * tables, so the two must change together.
 */
package com.teltario.aiot.pd100.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database that Room's builder instantiates for the abstract RecordDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordDatabase_Impl extends RecordDatabase {
  // Volatile so that the unsynchronized fast path in recordDao sees a DAO fully built by another
  // thread.
  public volatile RecordDao _recordDao;

  public volatile RecordDetailDao _recordDetailDao;

  public volatile BadgeDao _badgeDao;

  // Room calls this once while building the database; the returned helper opens the file only when
  // it is first used.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version; an on-disk database with a different version goes through Room's
    // migrations, or through dropAllTables when destructive migration is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps ids from being reused after deletes; time_interval is the only
        // column with a default, an empty string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_address` TEXT NOT NULL, `timestamp_start` INTEGER NOT NULL, `timestamp_stop` INTEGER NOT NULL, `food` TEXT, `store` TEXT, `note` TEXT, `calibration` REAL, `sync` INTEGER NOT NULL, `light` INTEGER NOT NULL, `time_interval` TEXT DEFAULT '')");
        // Unique, so two records cannot share a start time; record_detail rows refer to a record
        // by that same timestamp_start.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_record_timestamp_start` ON `record` (`timestamp_start`)");
        // There is no foreign key to record, so deleting a record does not remove its details;
        // they are removed separately by start time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `record_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp_start` INTEGER NOT NULL, `record_index` INTEGER NOT NULL, `value` REAL NOT NULL, `light` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `badge` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kind` TEXT NOT NULL, `record_timestamp` INTEGER NOT NULL, `times` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `condition` REAL NOT NULL)");
        // Room's bookkeeping table for the schema identity hash, which Room checks on open to
        // detect a schema that changed without a version change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must equal the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'acbe68a9832ce30c2ee004b419f34e85')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the data tables; createAllTables rewrites the room_master_table row when it
        // runs next.
        _db.execSQL("DROP TABLE IF EXISTS `record`");
        _db.execSQL("DROP TABLE IF EXISTS `record_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `badge`");
        // mCallbacks holds the callbacks given to the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker starts, because the tracker and
        // later queries use it.
        mDatabase = _db;
        // Installs the triggers Room uses to notice writes to the tracked tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops Room's full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Each Column gives the name, SQL type, not-null flag, position in the primary key (1 for
        // id, 0 otherwise) and default value; TableInfo.equals compares these with what the opened
        // file reports.
        final HashMap<String, TableInfo.Column> _columnsRecord = new HashMap<String, TableInfo.Column>(11);
        _columnsRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("device_address", new TableInfo.Column("device_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("timestamp_start", new TableInfo.Column("timestamp_start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("timestamp_stop", new TableInfo.Column("timestamp_stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("food", new TableInfo.Column("food", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("store", new TableInfo.Column("store", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("calibration", new TableInfo.Column("calibration", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put("light", new TableInfo.Column("light", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "''" must match the DEFAULT '' text in createAllTables, or validation fails
        // even on a freshly created table.
        _columnsRecord.put("time_interval", new TableInfo.Column("time_interval", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecord = new HashSet<TableInfo.Index>(1);
        // The expected unique index on timestamp_start, matching index_record_timestamp_start
        // above.
        _indicesRecord.add(new TableInfo.Index("index_record_timestamp_start", true, Arrays.asList("timestamp_start")));
        final TableInfo _infoRecord = new TableInfo("record", _columnsRecord, _foreignKeysRecord, _indicesRecord);
        // Reads the table as it actually exists in the opened file.
        final TableInfo _existingRecord = TableInfo.read(_db, "record");
        // On a mismatch the open fails with this message, which shows the expected and found
        // schemas together; record_detail and badge are not checked once record has failed.
        if (!_infoRecord.equals(_existingRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "record(com.teltario.aiot.pd100.repository.db.Record).\n"
                  + " Expected:\n" + _infoRecord + "\n"
                  + " Found:\n" + _existingRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsRecordDetail = new HashMap<String, TableInfo.Column>(5);
        _columnsRecordDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordDetail.put("timestamp_start", new TableInfo.Column("timestamp_start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordDetail.put("record_index", new TableInfo.Column("record_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordDetail.put("value", new TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordDetail.put("light", new TableInfo.Column("light", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoRecordDetail = new TableInfo("record_detail", _columnsRecordDetail, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingRecordDetail = TableInfo.read(_db, "record_detail");
        if (!_infoRecordDetail.equals(_existingRecordDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "record_detail(com.teltario.aiot.pd100.repository.db.RecordDetail).\n"
                  + " Expected:\n" + _infoRecordDetail + "\n"
                  + " Found:\n" + _existingRecordDetail);
        }
        final HashMap<String, TableInfo.Column> _columnsBadge = new HashMap<String, TableInfo.Column>(6);
        _columnsBadge.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadge.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadge.put("record_timestamp", new TableInfo.Column("record_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadge.put("times", new TableInfo.Column("times", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadge.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBadge.put("condition", new TableInfo.Column("condition", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoBadge = new TableInfo("badge", _columnsBadge, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingBadge = TableInfo.read(_db, "badge");
        if (!_infoBadge.equals(_existingBadge)) {
          return new RoomOpenHelper.ValidationResult(false, "badge(com.teltario.aiot.pd100.repository.db.Badge).\n"
                  + " Expected:\n" + _infoBadge + "\n"
                  + " Found:\n" + _existingBadge);
        }
        // All three tables matched, so the open continues.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "acbe68a9832ce30c2ee004b419f34e85", "5d7c1f0e0b1e4f5c8c6f1a3e9d2b7a41");
    // The file name comes from the builder's configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory configured on the builder creates the actual SQLite helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The three tables whose changes re-run observing queries such as the DAOs' Flowables; there
    // are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "record", "record_detail", "badge");
  }

  @Override
  public void clearAllTables() {
    // The deletes below block, so this refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `record`");
      _db.execSQL("DELETE FROM `record_detail`");
      _db.execSQL("DELETE FROM `badge`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended; a full WAL checkpoint writes the logged pages into
      // the main file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already holds
      // one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RecordDao recordDao() {
    // Double-checked locking: the unsynchronized read serves every call after the first, and the
    // second check inside synchronized keeps two threads from building two DAOs.
    if (_recordDao != null) {
      return _recordDao;
    } else {
      synchronized(this) {
        if(_recordDao == null) {
          _recordDao = new RecordDao_Impl(this);
        }
        return _recordDao;
      }
    }
  }

  @Override
  public RecordDetailDao recordDetailDao() {
    if (_recordDetailDao != null) {
      return _recordDetailDao;
    } else {
      synchronized(this) {
        if(_recordDetailDao == null) {
          _recordDetailDao = new RecordDetailDao_Impl(this);
        }
        return _recordDetailDao;
      }
    }
  }

  @Override
  public BadgeDao badgeDao() {
    if (_badgeDao != null) {
      return _badgeDao;
    } else {
      synchronized(this) {
        if(_badgeDao == null) {
          _badgeDao = new BadgeDao_Impl(this);
        }
        return _badgeDao;
      }
    }
  }
}
