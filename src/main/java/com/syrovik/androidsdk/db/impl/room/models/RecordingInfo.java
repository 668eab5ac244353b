/*
 * Describes one recordings_info row: a recording file with an optional cover image and extra
 * arguments, status flags, tokens, and upload data made of a URI list, an uploaded-parts count and
 * an upload id. The full constructor takes every column value. The short one starts a new, unsaved
 * entry, and its state is then changed through the setters before it is written back. File, map
 * and list fields sit in TEXT columns, so they must be converted to and from strings when a row is
 * read or written.
 */
package com.syrovik.androidsdk.db.impl.room.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * This table name must match the one used in RoomDb_Impl's CREATE, DELETE and validation code.
 */
@Entity(tableName = "recordings_info")
public class RecordingInfo extends BaseDbModel {

    @ColumnInfo(name = "token")
    private String token;

    @ColumnInfo(name = "fileType")
    private int fileType;

    /**
     * Each boolean flag is stored as an INTEGER NOT NULL column.
     */
    @ColumnInfo(name = "uploaded")
    private boolean uploaded;

    @ColumnInfo(name = "verified")
    private boolean verified;

    @ColumnInfo(name = "processed")
    private boolean processed;

    @ColumnInfo(name = "failed")
    private boolean failed;

    /**
     * Stored in a TEXT NOT NULL column, so every saved row needs a recording file.
     */
    @NonNull
    @ColumnInfo(name = "recording")
    private File recording;

    @Nullable
    @ColumnInfo(name = "coverShot")
    private File coverShot;

    /**
     * Nullable, and stored as TEXT like the URI list below.
     */
    @Nullable
    @ColumnInfo(name = "extraArgs")
    private HashMap<String, String> extraArgs;

    @Nullable
    @ColumnInfo(name = "urisForUploading")
    private List<String> urisForUploading;

    @ColumnInfo(name = "uploadedParts")
    private int uploadedParts;

    @Nullable
    @ColumnInfo(name = "uploadId")
    private String uploadId;

    @Nullable
    @ColumnInfo(name = "streamToken")
    private String streamToken;

    /**
     * The parameter order differs from the field order: fileType comes after extraArgs, and
     * uploadedParts is followed by uploadId and then streamToken. Positional callers must follow
     * this order.
     */
    public RecordingInfo(
            int id,
            String token,
            boolean uploaded,
            boolean verified,
            boolean processed,
            boolean failed,
            File recording,
            File coverShot,
            HashMap<String, String> extraArgs,
            int fileType,
            List<String> urisForUploading,
            int uploadedParts,
            String uploadId,
            String streamToken
    ) {
        super(id);
        this.token = token;
        this.uploaded = uploaded;
        this.verified = verified;
        this.processed = processed;
        this.failed = failed;
        this.recording = recording;
        this.coverShot = coverShot;
        this.extraArgs = extraArgs;
        this.fileType = fileType;
        this.urisForUploading = urisForUploading;
        this.uploadedParts = uploadedParts;
        this.uploadId = uploadId;
        this.streamToken = streamToken;
    }

    public RecordingInfo(@NonNull File recording, @Nullable File coverShot, @Nullable HashMap<String, String> extraArgs, int fileType) {
        // An id of 0 leaves the key unset, so a new key is assigned on insert. The token, upload
        // id, stream token and URI list stay null, every flag is false and uploadedParts is 0.
        super(0);
        this.recording = recording;
        this.coverShot = coverShot;
        this.extraArgs = extraArgs;
        this.fileType = fileType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * The recording column is declared NOT NULL in the schema.
     */
    public void setRecording(File recording) {
        this.recording = recording;
    }

    public void setCoverShot(File coverShot) {
        this.coverShot = coverShot;
    }

    public void setExtraArgs(HashMap<String, String> extraArgs) {
        this.extraArgs = extraArgs;
    }

    public String getToken() {
        return token;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isProcessed() {
        return processed;
    }

    public boolean isFailed() {
        return failed;
    }

    public File getRecording() {
        return recording;
    }

    @Nullable
    public File getCoverShot() {
        return coverShot;
    }

    @Nullable
    public HashMap<String, String> getExtraArgs() {
        return extraArgs;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public List<String> getUrisForUploading() {
        return urisForUploading;
    }

    public void setUrisForUploading(List<String> urisForUploading) {
        this.urisForUploading = urisForUploading;
    }

    public int getUploadedParts() {
        return uploadedParts;
    }

    public void setUploadedParts(int uploadedParts) {
        this.uploadedParts = uploadedParts;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getStreamToken() {
        return streamToken;
    }

    public void setStreamToken(String streamToken) {
        this.streamToken = streamToken;
    }
}
