/*
 * No-op upload callback whose methods all have empty bodies, so a subclass overrides only the
 * stages it needs. Two error overloads exist: one for a failure tied to a recording, and one from
 * IErrorCallback without one.
 */
package com.syrovik.androidsdk.callbacks;

import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;
import com.syrovik.androidsdk.net.uploading.IUploadingHandler;

public class UploadingCallback implements IUploadingHandler.Callback, IErrorCallback {

    @Override
    public void uploadingStarted(RecordingInfo recordingInfo) {
    }

    @Override
    public void uploadProgress(RecordingInfo recordingInfo, long uploadedBytes, long totalBytes) {
    }

    @Override
    public void uploaded(RecordingInfo recordingInfo) {
    }

    @Override
    public void processing(RecordingInfo recordingInfo) {
    }

    @Override
    public void processed(RecordingInfo recordingInfo) {
    }

    @Override
    public void verified(RecordingInfo recordingInfo) {
    }

    /**
     * Per-recording failure, dropped unless overridden; the general error below does not forward
     * here.
     */
    @Override
    public void error(RecordingInfo recordingInfo, Throwable exception) {
    }

    @Override
    public void onEmptyQueue() {
    }

    @Override
    public void error(Throwable exception) {
    }
}
