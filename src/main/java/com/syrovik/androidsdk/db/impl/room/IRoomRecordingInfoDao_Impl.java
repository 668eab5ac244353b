/*
 * Stores RecordingInfo rows in the recordings_info table of a RoomDatabase and reads them back.
 * The constructor builds four reusable write statements (insert-or-replace, delete by id, update
 * by id, delete all), and each write method runs one of them inside its own transaction. Read
 * methods run a SELECT, find each column's index by name, and rebuild a RecordingInfo from every
 * row. Write binds and read cursors must agree: the column order in the SQL sets parameter indexes
 * 1 to 14, and files, the map and the URI list pass through matching RoomConverters pairs in both
 * directions.
 */
package com.syrovik.androidsdk.db.impl.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IRoomRecordingInfoDao_Impl implements IRoomRecordingInfoDao {
  // Database used by every statement and query below; the four adapters and the shared statement
  // are all built against it.
  private final RoomDatabase __db;

  // Reused for every add call; binds fourteen parameters per entity.
  private final EntityInsertionAdapter<RecordingInfo> __insertionAdapterOfRecordingInfo;

  // Deletes by primary key only; used by delete.
  private final EntityDeletionOrUpdateAdapter<RecordingInfo> __deletionAdapterOfRecordingInfo;

  // Rewrites every column of the row matched by id; used by update.
  private final EntityDeletionOrUpdateAdapter<RecordingInfo> __updateAdapterOfRecordingInfo;

  // Compiled once and handed out by acquire and release, so deleteAll can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public IRoomRecordingInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordingInfo = new EntityInsertionAdapter<RecordingInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose id already exists replace that row instead of failing.
        // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 does not store 0
        // as its key, while an entity with id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `recordings_info` (`token`,`fileType`,`uploaded`,`verified`,`processed`,`failed`,`recording`,`coverShot`,`extraArgs`,`urisForUploading`,`uploadedParts`,`uploadId`,`streamToken`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordingInfo value) {
        // Parameter 1 is `token`, the first column listed in the query; each later index follows
        // that column order. Nullable strings go through bindNull instead of bindString.
        if (value.getToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToken());
        }
        stmt.bindLong(2, value.getFileType());
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers turn any nonzero value back into true.
        _tmp = value.isUploaded() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVerified() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isProcessed() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isFailed() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        // A File is stored as its absolute path; a null file stays SQL NULL.
        final String _tmp_4 = RoomConverters.fileToString(value.getRecording());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5 = RoomConverters.fileToString(value.getCoverShot());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        // The map is stored in its toString form, for example {a=1, b=2}, which stringToMap parses
        // back.
        final String _tmp_6 = RoomConverters.mapToString(value.getExtraArgs());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        // Gson writes a null list as the text null rather than returning null, so this column then
        // holds that string; fromString reads it back as a null list.
        final String _tmp_7 = RoomConverters.fromArrayList(value.getUrisForUploading());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_7);
        }
        stmt.bindLong(11, value.getUploadedParts());
        if (value.getUploadId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUploadId());
        }
        if (value.getStreamToken() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStreamToken());
        }
        // The id goes last, as parameter 14, the one the query wraps in nullif.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__deletionAdapterOfRecordingInfo = new EntityDeletionOrUpdateAdapter<RecordingInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row, so the entity's other fields do not affect what is deleted.
        return "DELETE FROM `recordings_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordingInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecordingInfo = new EntityDeletionOrUpdateAdapter<RecordingInfo>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is set from the entity, and the row is matched by that same
        // id, so parameters 14 and 15 both carry getId. OR REPLACE resolves a constraint clash by
        // replacing the conflicting row.
        return "UPDATE OR REPLACE `recordings_info` SET `token` = ?,`fileType` = ?,`uploaded` = ?,`verified` = ?,`processed` = ?,`failed` = ?,`recording` = ?,`coverShot` = ?,`extraArgs` = ?,`urisForUploading` = ?,`uploadedParts` = ?,`uploadId` = ?,`streamToken` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordingInfo value) {
        // Parameters 1 to 14 are bound exactly as in the insertion adapter, so the same converters
        // and null handling apply.
        if (value.getToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToken());
        }
        stmt.bindLong(2, value.getFileType());
        final int _tmp;
        _tmp = value.isUploaded() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVerified() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isProcessed() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isFailed() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        final String _tmp_4 = RoomConverters.fileToString(value.getRecording());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5 = RoomConverters.fileToString(value.getCoverShot());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6 = RoomConverters.mapToString(value.getExtraArgs());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        final String _tmp_7 = RoomConverters.fromArrayList(value.getUrisForUploading());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_7);
        }
        stmt.bindLong(11, value.getUploadedParts());
        if (value.getUploadId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUploadId());
        }
        if (value.getStreamToken() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStreamToken());
        }
        stmt.bindLong(14, value.getId());
        // Parameter 15 is the WHERE id; if no row has that id, nothing is updated.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM recordings_info";
        return _query;
      }
    };
  }

  @Override
  public void add(final RecordingInfo info) {
    // Calling setTransactionSuccessful before endTransaction commits the insert; if insert throws,
    // that call is skipped and endTransaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordingInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RecordingInfo model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the model's id and runs the DELETE; the same commit-or-rollback pattern as
      // add applies.
      __deletionAdapterOfRecordingInfo.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RecordingInfo model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all fifteen parameters from the model and runs the UPDATE inside the
      // transaction.
      __updateAdapterOfRecordingInfo.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public RecordingInfo get(final String id) {
    // The id is bound as a text parameter. A null id is bound as NULL, and because `id = NULL` is
    // never true in SQL, the query then matches no row and the method returns null.
    final String _sql = "SELECT * FROM recordings_info WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal, and false for DBUtil's maybeCopy flag.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order of SELECT * does not matter; a missing column
      // makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
      final int _cursorIndexOfRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "recording");
      final int _cursorIndexOfCoverShot = CursorUtil.getColumnIndexOrThrow(_cursor, "coverShot");
      final int _cursorIndexOfExtraArgs = CursorUtil.getColumnIndexOrThrow(_cursor, "extraArgs");
      final int _cursorIndexOfUrisForUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "urisForUploading");
      final int _cursorIndexOfUploadedParts = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedParts");
      final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadId");
      final int _cursorIndexOfStreamToken = CursorUtil.getColumnIndexOrThrow(_cursor, "streamToken");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final RecordingInfo _result;
      // Only the first matching row is read; an empty result gives null instead of an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final boolean _tmpUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        // A stored 0 reads as false and any other integer as true, the reverse of the 1/0 binding.
        _tmpUploaded = _tmp != 0;
        final boolean _tmpVerified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVerified);
        _tmpVerified = _tmp_1 != 0;
        final boolean _tmpProcessed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProcessed);
        _tmpProcessed = _tmp_2 != 0;
        final boolean _tmpFailed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFailed);
        _tmpFailed = _tmp_3 != 0;
        final File _tmpRecording;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRecording)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfRecording);
        }
        // stringToFile turns a NULL column into a null File rather than a File with an empty path.
        _tmpRecording = RoomConverters.stringToFile(_tmp_4);
        final File _tmpCoverShot;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCoverShot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCoverShot);
        }
        _tmpCoverShot = RoomConverters.stringToFile(_tmp_5);
        final HashMap<String, String> _tmpExtraArgs;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfExtraArgs)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfExtraArgs);
        }
        // stringToMap returns null both for a NULL column and for empty text.
        _tmpExtraArgs = RoomConverters.stringToMap(_tmp_6);
        final List<String> _tmpUrisForUploading;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUrisForUploading)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfUrisForUploading);
        }
        // Gson returns null for a null input, so a NULL column gives a null list.
        _tmpUrisForUploading = RoomConverters.fromString(_tmp_7);
        final int _tmpUploadedParts;
        _tmpUploadedParts = _cursor.getInt(_cursorIndexOfUploadedParts);
        final String _tmpUploadId;
        if (_cursor.isNull(_cursorIndexOfUploadId)) {
          _tmpUploadId = null;
        } else {
          _tmpUploadId = _cursor.getString(_cursorIndexOfUploadId);
        }
        final String _tmpStreamToken;
        if (_cursor.isNull(_cursorIndexOfStreamToken)) {
          _tmpStreamToken = null;
        } else {
          _tmpStreamToken = _cursor.getString(_cursorIndexOfStreamToken);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The constructor takes its arguments in a different order from the table columns: id
        // comes first and fileType comes after extraArgs.
        _result = new RecordingInfo(_tmpId,_tmpToken,_tmpUploaded,_tmpVerified,_tmpProcessed,_tmpFailed,_tmpRecording,_tmpCoverShot,_tmpExtraArgs,_tmpFileType,_tmpUrisForUploading,_tmpUploadedParts,_tmpUploadId,_tmpStreamToken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both happen even when building
      // the entity throws; release hands the query back to RoomSQLiteQuery's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecordingInfo getFirst() {
    // LIMIT 1 with no ORDER BY, so which row counts as first is left to SQLite; an empty table
    // gives null.
    final String _sql = "SELECT * FROM recordings_info LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
      final int _cursorIndexOfRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "recording");
      final int _cursorIndexOfCoverShot = CursorUtil.getColumnIndexOrThrow(_cursor, "coverShot");
      final int _cursorIndexOfExtraArgs = CursorUtil.getColumnIndexOrThrow(_cursor, "extraArgs");
      final int _cursorIndexOfUrisForUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "urisForUploading");
      final int _cursorIndexOfUploadedParts = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedParts");
      final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadId");
      final int _cursorIndexOfStreamToken = CursorUtil.getColumnIndexOrThrow(_cursor, "streamToken");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final RecordingInfo _result;
      // Rows are mapped exactly as in get, with the same converters and null handling.
      if(_cursor.moveToFirst()) {
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final boolean _tmpUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        _tmpUploaded = _tmp != 0;
        final boolean _tmpVerified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVerified);
        _tmpVerified = _tmp_1 != 0;
        final boolean _tmpProcessed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProcessed);
        _tmpProcessed = _tmp_2 != 0;
        final boolean _tmpFailed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFailed);
        _tmpFailed = _tmp_3 != 0;
        final File _tmpRecording;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRecording)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfRecording);
        }
        _tmpRecording = RoomConverters.stringToFile(_tmp_4);
        final File _tmpCoverShot;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCoverShot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCoverShot);
        }
        _tmpCoverShot = RoomConverters.stringToFile(_tmp_5);
        final HashMap<String, String> _tmpExtraArgs;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfExtraArgs)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfExtraArgs);
        }
        _tmpExtraArgs = RoomConverters.stringToMap(_tmp_6);
        final List<String> _tmpUrisForUploading;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUrisForUploading)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfUrisForUploading);
        }
        _tmpUrisForUploading = RoomConverters.fromString(_tmp_7);
        final int _tmpUploadedParts;
        _tmpUploadedParts = _cursor.getInt(_cursorIndexOfUploadedParts);
        final String _tmpUploadId;
        if (_cursor.isNull(_cursorIndexOfUploadId)) {
          _tmpUploadId = null;
        } else {
          _tmpUploadId = _cursor.getString(_cursorIndexOfUploadId);
        }
        final String _tmpStreamToken;
        if (_cursor.isNull(_cursorIndexOfStreamToken)) {
          _tmpStreamToken = null;
        } else {
          _tmpStreamToken = _cursor.getString(_cursorIndexOfStreamToken);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new RecordingInfo(_tmpId,_tmpToken,_tmpUploaded,_tmpVerified,_tmpProcessed,_tmpFailed,_tmpRecording,_tmpCoverShot,_tmpExtraArgs,_tmpFileType,_tmpUrisForUploading,_tmpUploadedParts,_tmpUploadId,_tmpStreamToken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecordingInfo> getAll() {
    // No filter or ordering; every row is returned in the order SQLite yields them.
    final String _sql = "SELECT * FROM recordings_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
      final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
      final int _cursorIndexOfProcessed = CursorUtil.getColumnIndexOrThrow(_cursor, "processed");
      final int _cursorIndexOfFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "failed");
      final int _cursorIndexOfRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "recording");
      final int _cursorIndexOfCoverShot = CursorUtil.getColumnIndexOrThrow(_cursor, "coverShot");
      final int _cursorIndexOfExtraArgs = CursorUtil.getColumnIndexOrThrow(_cursor, "extraArgs");
      final int _cursorIndexOfUrisForUploading = CursorUtil.getColumnIndexOrThrow(_cursor, "urisForUploading");
      final int _cursorIndexOfUploadedParts = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedParts");
      final int _cursorIndexOfUploadId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadId");
      final int _cursorIndexOfStreamToken = CursorUtil.getColumnIndexOrThrow(_cursor, "streamToken");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Capacity is sized from the row count; an empty table gives an empty list, never null.
      final List<RecordingInfo> _result = new ArrayList<RecordingInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and stops after
      // the last.
      while(_cursor.moveToNext()) {
        final RecordingInfo _item;
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final boolean _tmpUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploaded);
        _tmpUploaded = _tmp != 0;
        final boolean _tmpVerified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVerified);
        _tmpVerified = _tmp_1 != 0;
        final boolean _tmpProcessed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfProcessed);
        _tmpProcessed = _tmp_2 != 0;
        final boolean _tmpFailed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfFailed);
        _tmpFailed = _tmp_3 != 0;
        final File _tmpRecording;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRecording)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfRecording);
        }
        _tmpRecording = RoomConverters.stringToFile(_tmp_4);
        final File _tmpCoverShot;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCoverShot)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCoverShot);
        }
        _tmpCoverShot = RoomConverters.stringToFile(_tmp_5);
        final HashMap<String, String> _tmpExtraArgs;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfExtraArgs)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfExtraArgs);
        }
        _tmpExtraArgs = RoomConverters.stringToMap(_tmp_6);
        final List<String> _tmpUrisForUploading;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUrisForUploading)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfUrisForUploading);
        }
        _tmpUrisForUploading = RoomConverters.fromString(_tmp_7);
        final int _tmpUploadedParts;
        _tmpUploadedParts = _cursor.getInt(_cursorIndexOfUploadedParts);
        final String _tmpUploadId;
        if (_cursor.isNull(_cursorIndexOfUploadId)) {
          _tmpUploadId = null;
        } else {
          _tmpUploadId = _cursor.getString(_cursorIndexOfUploadId);
        }
        final String _tmpStreamToken;
        if (_cursor.isNull(_cursorIndexOfStreamToken)) {
          _tmpStreamToken = null;
        } else {
          _tmpStreamToken = _cursor.getString(_cursorIndexOfStreamToken);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // Each row becomes a new RecordingInfo, so entities in the list share no field objects
        // with each other.
        _item = new RecordingInfo(_tmpId,_tmpToken,_tmpUploaded,_tmpVerified,_tmpProcessed,_tmpFailed,_tmpRecording,_tmpCoverShot,_tmpExtraArgs,_tmpFileType,_tmpUrisForUploading,_tmpUploadedParts,_tmpUploadId,_tmpStreamToken);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(id) skips rows whose id is NULL; the count is the single value in column 0.
    final String _sql = "SELECT COUNT(id) FROM recordings_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row, so the 0 fallback only applies if the cursor comes back
      // empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so no converter classes are registered; RoomConverters is called
  // directly through its static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
