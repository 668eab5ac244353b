package com.syrovik.androidsdk.callbacks;

import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;

/**
 * Upload events of one recording; the recording carries the video token once the server gave one.
 * Callers register them as IUploadingHandler.Callback.
 */
public interface IUploadingCallback {

    /**
     * Fired when uploading to the server starts.
     */
    void uploadingStarted(RecordingInfo recordingInfo);

    /**
     * Fired when progress of uploading process change.
     */
    void uploadProgress(RecordingInfo recordingInfo, long uploadedBytes, long totalBytes);

    /**
     * Fired when the whole file is on the server.
     */
    void uploaded(RecordingInfo recordingInfo);

    void processing(RecordingInfo recordingInfo);

    void processed(RecordingInfo recordingInfo);

    void verified(RecordingInfo recordingInfo);

    void error(RecordingInfo recordingInfo, Throwable exception);

    /**
     * Fired when no recording is left in the queue.
     */
    void onEmptyQueue();
}
