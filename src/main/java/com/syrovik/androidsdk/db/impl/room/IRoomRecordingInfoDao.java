/*
 * Room generates the SQL access for the recordings_info table from these annotated methods. Each
 * call runs one statement on that table.
 */
package com.syrovik.androidsdk.db.impl.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;

import java.util.List;

/**
 * The upload queue: recordings waiting for (or in) upload.
 */
@Dao
public interface IRoomRecordingInfoDao {
    /**
     * REPLACE: adding a row whose key already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void add(RecordingInfo info);

    @Delete
    void delete(RecordingInfo model);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(RecordingInfo model);

    @Query("DELETE FROM recordings_info")
    void deleteAll();

    @Query("SELECT * FROM recordings_info WHERE id = :id")
    RecordingInfo get(String id);

    /**
     * There is no ORDER BY, so which row comes first is left to SQLite. Returns null when the
     * table is empty.
     */
    @Query("SELECT * FROM recordings_info LIMIT 1")
    RecordingInfo getFirst();

    @Query("SELECT * FROM recordings_info")
    List<RecordingInfo> getAll();

    /**
     * Counts rows with a non-null id.
     */
    @Query("SELECT COUNT(id) FROM recordings_info")
    int count();
}
