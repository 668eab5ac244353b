package com.syrovik.androidsdk.callbacks;

import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;

/**
 * Upload events keyed by video token. Argument order differs: uploadProgress takes the token
 * first, uploaded takes the path first. Implementers handle both error overloads: the inherited
 * one without RecordingInfo and the upload one with it.
 */
public interface IUploadingCallback extends IErrorCallback {

    /**
     * Fired when uploading to the server starts.
     *
     * @param videoToken is a Video token.
     */
    void uploadingStarted(String videoToken);

    /**
     * Fired when progress of uploading process change.
     *
     * @param videoToken     is a Video token.
     * @param videoPath      is a path for video that uploading.
     * @param uploadedSize   Size of uploaded part of video.
     * @param fullVideosSize Size of full video file.
     */
    void uploadProgress(String videoToken, String videoPath, long uploadedSize, long fullVideosSize);

    /**
     * Fired when uploading to the server is done.
     *
     * @param videoPath  is a path for video that uploading.
     * @param videoToken is a Video token.
     */
    void uploaded(String videoPath, String videoToken);

    /**
     * Fired when the video is being processed.
     *
     * @param videoToken is a Video token.
     */
    void processing(String videoToken);

    /**
     * Fired when the video is processed.
     *
     * @param videoToken is a Video token.
     */
    void processed(String videoToken);

    /**
     * Fired when the video is verified.
     *
     * @param videoToken is a Video token.
     */
    void verified(String videoToken);

    /**
     * Fired when an error occurs while uploading a recording.
     *
     * @param recordingInfo is a model that describes uploading video.
     * @param exception     is a {@link Throwable} which includes the reason of the error
     */
    void error(RecordingInfo recordingInfo, Throwable exception);
}
