/*
 * Declares the Room database with one entity, RecordingInfo, at schema version 3, using
 * RoomConverters for column types.
 */
package com.syrovik.androidsdk.db.impl.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;

/**
 * The SDK's database (implemented by the generated RoomDb_Impl).
 */
@Database(entities = {RecordingInfo.class}, version = 3)
@TypeConverters(RoomConverters.class)
public abstract class RoomDb extends RoomDatabase {
    // The file name to pass when the database is built.
    public static final String DB_NAME = "syrovik_db";

    public abstract IRoomRecordingInfoDao recordingInfoDao();
}
