/*
 * Holds the camera recorder's settings, which can only be filled through the nested Builder
 * because the constructor is private. The Builder creates one RecorderConfig up front. Each setter
 * writes a field on it and returns the Builder for chaining, and build() returns that same object
 * rather than a copy, so setter calls made after build() still change it. Readers use the getters,
 * and any field left unset keeps the default written at its declaration.
 */
package com.syrovik.androidsdk.recorder;

import android.content.Context;

import com.syrovik.androidsdk.BaseConfig;
import com.syrovik.androidsdk.StopRecordingConfirmationDialogConfig;
import com.syrovik.androidsdk.callbacks.IRecorderCallback;
import com.syrovik.androidsdk.widgets.cameraview.BaseCameraView;
import com.syrovik.androidsdk.widgets.cameraview.Size;

/**
 * How the camera recorder behaves: limits, countdown, camera, quality and what happens after the
 * recording stops.
 */
public class RecorderConfig extends BaseConfig {
    /** Seconds of countdown before recording starts. */
    public static final int DEFAULT_START_DELAY = 3;

    private IRecorderCallback callback;
    /**
     * Stays 0 unless maxDuration(long) sets it; no range check is made on the value.
     */
    private long maxDuration;
    /**
     * Starts at DEFAULT_START_DELAY, so an unset builder gives 3; startDelay(int) replaces it with
     * any int, unchecked.
     */
    private int startDelay = DEFAULT_START_DELAY;
    private boolean shouldAutoStartRecording;
    /**
     * The only flag here that defaults to true, so shouldSendImmediately(false) must be called to
     * turn it off.
     */
    private boolean shouldSendImmediately = true;
    private boolean shouldEnableCoverShot;
    private boolean shouldConfirmStopRecording;
    private boolean shouldDisableCameraSwitch;
    private boolean shouldShowFaceOutline;
    /**
     * Defaults to QUALITY_HIGH and FACING_BACK unless quality() or facing() is called; neither
     * setter validates its int.
     */
    private int videoQuality = BaseCameraView.QUALITY_HIGH;
    private int facing = BaseCameraView.FACING_BACK;
    private boolean blurMode;
    private boolean isLiveStreaming;
    private boolean isPausedMode;
    private int colorForStoppedCameraOverlay;
    private int drawableForStoppedCameraOverlay;
    /**
     * Zero and null defaults matter downstream: the camera fragment skips setting the video
     * bitrate when it is 0 and the resolution when it is null, keeping the camera view's own
     * values, while audio bitrate and sample rate are passed on as they are, 0 included.
     */
    private int audioBitrate;
    private int audioSampleRate;
    private int videoBitrate;
    private Size resolution;
    private StopRecordingConfirmationDialogConfig stopRecordingConfirmationDialogConfig;

    private RecorderConfig(Context context) {
        super(context);
    }

    public IRecorderCallback getCallback() {
        return callback;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public boolean getShouldAutoStartRecording() {
        return shouldAutoStartRecording;
    }

    public boolean getShouldSendImmediately() {
        return shouldSendImmediately;
    }

    public boolean getShouldEnableCoverShot() {
        return shouldEnableCoverShot;
    }

    public boolean getShouldConfirmStopRecording() {
        return shouldConfirmStopRecording;
    }

    public StopRecordingConfirmationDialogConfig getStopRecordingConfirmationDialogConfig() {
        return stopRecordingConfirmationDialogConfig;
    }

    public boolean getShouldDisableCameraSwitch() {
        return shouldDisableCameraSwitch;
    }

    public boolean getShouldShowFaceOutline() {
        return shouldShowFaceOutline;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public int getFacing() {
        return facing;
    }

    public boolean getBlurMode() {
        return blurMode;
    }

    public boolean isLiveStreaming() {
        return isLiveStreaming;
    }

    public boolean isPausedMode() {
        return isPausedMode;
    }

    public int getColorForStoppedCameraOverlay() {
        return colorForStoppedCameraOverlay;
    }

    public int getDrawableForStoppedCameraOverlay() {
        return drawableForStoppedCameraOverlay;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public Size getResolution() {
        return resolution;
    }

    public static class Builder {
        /**
         * The single instance that every setter mutates and that build() hands out.
         */
        private final RecorderConfig config;

        public Builder(Context context) {
            // The config is created here, not in build(), so each setter can write straight into
            // it.
            config = new RecorderConfig(context);
        }

        public Builder maxDuration(long maxDuration) {
            config.maxDuration = maxDuration;
            return this;
        }

        public Builder startDelay(int seconds) {
            config.startDelay = seconds;
            return this;
        }

        public Builder shouldSendImmediately(boolean value) {
            config.shouldSendImmediately = value;
            return this;
        }

        public Builder shouldEnableCoverShot(boolean value) {
            config.shouldEnableCoverShot = value;
            return this;
        }

        public Builder shouldConfirmStopRecording(boolean value) {
            config.shouldConfirmStopRecording = value;
            return this;
        }

        /**
         * Stores the raw int; values other than the BaseCameraView facing constants are kept as
         * they are.
         */
        public Builder facing(int facing) {
            config.facing = facing;
            return this;
        }

        public Builder shouldShowFaceOutline(boolean value) {
            config.shouldShowFaceOutline = value;
            return this;
        }

        public Builder shouldDisableCameraSwitch(boolean value) {
            config.shouldDisableCameraSwitch = value;
            return this;
        }

        /**
         * Writes the videoQuality field, although the setter has a different name.
         */
        public Builder quality(int quality) {
            config.videoQuality = quality;
            return this;
        }

        public Builder isLiveStreaming(boolean value) {
            config.isLiveStreaming = value;
            return this;
        }

        public Builder shouldAutoStartRecording(boolean value) {
            config.shouldAutoStartRecording = value;
            return this;
        }

        public Builder callback(IRecorderCallback callback) {
            config.callback = callback;
            return this;
        }

        /**
         * Returns the same object on every call, so two build() calls share one config.
         */
        public RecorderConfig build() {
            return config;
        }
    }
}
