package com.syrovik.androidsdk.callbacks;

import com.syrovik.androidsdk.recorder.MicChecker;

/**
 * Merges recorder, microphone level, permission, streaming and hardware-check callbacks. Several
 * parents declare error(Throwable) through IErrorCallback, and a single implementation serves all
 * of them.
 */
public interface IRecorderCallback extends
        ICommonCallback, MicChecker.Callback, IPermissionsCallback,
        ILiveStreamingCallback, IMicHardwareCheckCallback, ICamHardwareCheckCallback {

    /**
     * Fires during the countdown.
     *
     * @param seconds is number of seconds left
     */
    void countdown(int seconds);

    /**
     * Fired when recording is paused.
     */
    void recordingPaused();

    /**
     * Fired when recording is resumed.
     */
    void recordingReStarted();

    /**
     * Fired when the recorder is ready to record.
     */
    void readyToRecord();

    /**
     * Fired when recording is stopped.
     *
     * @param filePath is a final path to the video file.
     */
    void recordingStopped(String filePath);

    /**
     * Fired after user didn't like the clip and preferred to re-shoot it again.
     */
    void rerecord();

    /**
     * Fires when recording is started.
     */
    void recordingStarted();

    /**
     * Fires periodically while user records.
     *
     * @param millis is the time passed.
     */
    void recordingProgress(long millis);

    /**
     * Fires when user does final submission, when about to upload.
     */
    void manuallySubmitted();

    /**
     * Fires when a picture is taken.
     *
     * @param filePath is a path to the picture file.
     */
    void onPictureTaken(String filePath);
}
