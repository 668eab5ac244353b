package com.syrovik.androidsdk.callbacks;

import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;

/**
 * Empty implementation of IUploadingCallback, so a subclass overrides only the upload events it
 * needs.
 */
public class UploadingCallback implements IUploadingCallback {

    @Override
    public void uploadingStarted(String videoToken) {
    }

    @Override
    public void uploadProgress(String videoToken, String videoPath, long uploadedSize, long fullVideosSize) {
    }

    @Override
    public void uploaded(String videoPath, String videoToken) {
    }

    @Override
    public void processing(String videoToken) {
    }

    @Override
    public void processed(String videoToken) {
    }

    @Override
    public void verified(String videoToken) {
    }

    /**
     * Both error overloads do nothing by default. A subclass that wants upload failures overrides
     * both, because either may be the one reported.
     */
    @Override
    public void error(RecordingInfo recordingInfo, Throwable exception) {
    }

    @Override
    public void error(Throwable exception) {
    }
}
