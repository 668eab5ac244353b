package com.syrovik.androidsdk.net.uploading;

import com.syrovik.androidsdk.callbacks.IUploadingCallback;
import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;

import java.util.List;

/**
 * The upload queue: recordings are kept until the server has them, and every step is reported to
 * the added callbacks (on the main thread).
 */
public interface IUploadingHandler {

    void uploadNow(RecordingInfo recordingInfo);

    void uploadNow(List<RecordingInfo> recordingInfos);

    /**
     * Keeps the recording queued and tries again after the sync interval.
     */
    void schedule(RecordingInfo recordingInfo);

    void checkStatusNow(RecordingInfo recordingInfo);

    void continueUploadingNow(RecordingInfo recordingInfo);

    void cancel(String recordingPath, boolean notifyWhenEmpty);

    void addUploadingCallback(Callback callback);

    void removeUploadingCallback(Callback callback);

    /**
     * The upload events (declared in {@link IUploadingCallback}).
     */
    interface Callback extends IUploadingCallback {
    }
}
