/*
 * Connects the recordings_info table to Room. It builds the SQLite open helper with callbacks for
 * creating, dropping, opening and checking the schema. It registers that table with the
 * invalidation tracker and hands out one lazily created DAO. RoomOpenHelper runs the callbacks as
 * the database opens: createAllTables on first creation, the migration hooks when the version
 * changes, and onValidateSchema to compare the live table with the expected column set. The DAO
 * and clearAllTables both work through the helper returned from createOpenHelper.
 */
package com.syrovik.androidsdk.db.impl.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class RoomDb_Impl extends RoomDb {
  /**
   * Volatile so that the unsynchronized null check in recordingInfoDao sees an instance that
   * another thread has fully published.
   */
  private volatile IRoomRecordingInfoDao _iRoomRecordingInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 is given to the delegate. The two strings passed after it identify the
    // schema, and RoomOpenHelper checks them against the hash stored in room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags here must match onValidateSchema exactly, or
        // every open fails validation. Booleans are kept as INTEGER, and File, map and list values
        // as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recordings_info` (`token` TEXT, `fileType` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `verified` INTEGER NOT NULL, `processed` INTEGER NOT NULL, `failed` INTEGER NOT NULL, `recording` TEXT NOT NULL, `coverShot` TEXT, `extraArgs` TEXT, `urisForUploading` TEXT, `uploadedParts` INTEGER NOT NULL, `uploadId` TEXT, `streamToken` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that RoomOpenHelper reads back later. It must equal the string
        // passed to the helper constructor, or the identity check fails when the database is
        // opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b4af4c12fb987a64980f3e3329de6b3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Reached only when a destructive migration discards the old data, so registered callbacks
        // are told after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `recordings_info`");
        // mCallbacks is null when no callbacks were registered, so every loop over it is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker set up before user callbacks run, so those
        // callbacks can already query and observe tables.
        mDatabase = _db;
        // Prepares change tracking on this connection, so writes to recordings_info can notify
        // observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the table. The capacity of 14 matches the number of columns put below.
        final HashMap<String, TableInfo.Column> _columnsRecordingsInfo = new HashMap<String, TableInfo.Column>(14);
        _columnsRecordingsInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("verified", new TableInfo.Column("verified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("processed", new TableInfo.Column("processed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("failed", new TableInfo.Column("failed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("recording", new TableInfo.Column("recording", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("coverShot", new TableInfo.Column("coverShot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("extraArgs", new TableInfo.Column("extraArgs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("urisForUploading", new TableInfo.Column("urisForUploading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("uploadedParts", new TableInfo.Column("uploadedParts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("uploadId", new TableInfo.Column("uploadId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordingsInfo.put("streamToken", new TableInfo.Column("streamToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // A primary-key position of 1 marks id as the only key column. Every other column uses 0,
        // meaning not part of the key.
        _columnsRecordingsInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordingsInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordingsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordingsInfo = new TableInfo("recordings_info", _columnsRecordingsInfo, _foreignKeysRecordingsInfo, _indicesRecordingsInfo);
        // Reads the actual columns, foreign keys and indices from the database, and equals
        // compares all three with the expected TableInfo.
        final TableInfo _existingRecordingsInfo = TableInfo.read(_db, "recordings_info");
        if (! _infoRecordingsInfo.equals(_existingRecordingsInfo)) {
          // A false result makes RoomOpenHelper stop the open with an error that carries this
          // expected versus found text.
          return new RoomOpenHelper.ValidationResult(false, "recordings_info(com.syrovik.androidsdk.db.impl.room.models.RecordingInfo).\n"
                  + " Expected:\n" + _infoRecordingsInfo + "\n"
                  + " Found:\n" + _existingRecordingsInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1b4af4c12fb987a64980f3e3329de6b3", "28edd7f7bd68415be9f8b302d8bac69c");
    // The database file name comes from the Room configuration, and a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite implementation backs the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only recordings_info is watched for changes. There are no FTS shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recordings_info");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so it either removes all rows or none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `recordings_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the changes into the main file.
      // VACUUM then shrinks the file, but only when no outer transaction is still open, since
      // VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converter classes the DAO needs, so Room can compare them with the converters
    // supplied when the database is built.
    _typeConvertersMap.put(IRoomRecordingInfoDao.class, IRoomRecordingInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public IRoomRecordingInfoDao recordingInfoDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads that both saw null from creating two instances.
    if (_iRoomRecordingInfoDao != null) {
      return _iRoomRecordingInfoDao;
    } else {
      synchronized(this) {
        if(_iRoomRecordingInfoDao == null) {
          _iRoomRecordingInfoDao = new IRoomRecordingInfoDao_Impl(this);
        }
        return _iRoomRecordingInfoDao;
      }
    }
  }
}
