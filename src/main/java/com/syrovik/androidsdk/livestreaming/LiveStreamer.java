/*
 * Owns one RTMP client for its whole life, and a video encoder that exists from prepare until
 * stopStream. configure must come before prepare, which reads the config fields directly.
 * stopStream disconnects and drops the encoder so the next prepare builds a fresh one, while
 * pauseStream only disconnects and keeps the encoder running. Connection failures and a failed
 * encoder setup both reach the recorder callback as IllegalStateException.
 */
package com.syrovik.androidsdk.livestreaming;

import android.view.Surface;

import com.pedro.encoder.video.FormatVideoEncoder;
import com.pedro.encoder.video.VideoEncoder;
import com.pedro.rtmp.RtmpClient;
import com.syrovik.androidsdk.callbacks.IRecorderCallback;
import com.syrovik.androidsdk.log.ZLog;

/**
 * Encodes what is drawn on its input surface and pushes it to an RTMP address. The RTMP client
 * (com.pedro) reports connection failures to the recorder callback.
 */
public class LiveStreamer implements ILiveStreamer {
    /**
     * The encoder format given to each new VideoEncoder.
     */
    private final FormatVideoEncoder format;
    private final IRecorderCallback callback;
    private final RtmpClient rtmpClient;
    private Config config;
    private VideoEncoder videoEncoder;

    public LiveStreamer(FormatVideoEncoder format, IRecorderCallback callback) {
        this.format = format;
        this.callback = callback;
        this.rtmpClient = new RtmpClient(new RtmpClient.ConnectChecker() {
            @Override
            public void onConnectionFailed(String reason) {
                ZLog.e("RTMP connection failed: " + reason);
                // When the callback is null, a failed connection is only logged.
                if (LiveStreamer.this.callback != null) {
                    LiveStreamer.this.callback.error(new IllegalStateException(reason));
                }
            }
        });
    }

    @Override
    public void configure(Config config) {
        this.config = config;
    }

    /**
     * Sets up the encoder for the configured size, rate and bitrates; its input surface is where
     * the frames to stream are drawn.
     */
    @Override
    public void prepare() {
        // A repeated prepare keeps the existing encoder and ignores any newer config until
        // stopStream clears it.
        if (videoEncoder != null) {
            return;
        }
        // The RTMP client receives size and audio info from the same config before the encoder is
        // built.
        rtmpClient.setVideoResolution(config.width, config.height);
        rtmpClient.setAudioInfo(config.audioSampleRate, config.audioBitrate);
        videoEncoder = new VideoEncoder(format);
        if (!videoEncoder.prepare(config.width, config.height, config.fps, config.videoBitrate, config.rotation)) {
            // On failure the encoder is dropped, so getInputSurface returns null and startStream
            // only tries to connect.
            videoEncoder = null;
            if (callback != null) {
                callback.error(new IllegalStateException("Video encoder could not be prepared"));
            }
        }
    }

    @Override
    public Surface getInputSurface() {
        return videoEncoder == null ? null : videoEncoder.getInputSurface();
    }

    @Override
    public void startStream(String rtmpUrl) {
        // Only an encoder that is not running is started, so reconnecting after pauseStream leaves
        // the running encoder alone.
        if (videoEncoder != null && !videoEncoder.isRunning()) {
            videoEncoder.start();
        }
        rtmpClient.connect(rtmpUrl);
    }

    @Override
    public void stopStream() {
        // Disconnects first, then stops the encoder and clears it. Clearing it lets the next
        // prepare build a new one instead of returning early.
        rtmpClient.disconnect();
        if (videoEncoder != null) {
            videoEncoder.stop();
            videoEncoder = null;
        }
    }

    @Override
    public void pauseStream() {
        // The encoder keeps running, and a later startStream reconnects.
        rtmpClient.disconnect();
    }

    public boolean isStreaming() {
        // Reflects the RTMP client's connection, not whether the encoder runs.
        return rtmpClient.isStreaming();
    }

    /**
     * The encoder settings: size, frame rate and bitrates, and the audio format.
     */
    public static class Config {
        /**
         * Package-private and final, so LiveStreamer reads them directly and they cannot change
         * after construction.
         */
        final int width;
        final int height;
        final int fps;
        final int videoBitrate;
        final int rotation;
        final boolean hardwareRotation;
        final int audioBitrate;
        final int audioSampleRate;
        final boolean isStereo;
        final boolean echoCanceler;

        /**
         * Ten positional values: width and height first, then audio bitrate before audio sample
         * rate.
         */
        public Config(int width, int height, int fps, int videoBitrate, int rotation, boolean hardwareRotation,
                      int audioBitrate, int audioSampleRate, boolean isStereo, boolean echoCanceler) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.videoBitrate = videoBitrate;
            this.rotation = rotation;
            this.hardwareRotation = hardwareRotation;
            this.audioBitrate = audioBitrate;
            this.audioSampleRate = audioSampleRate;
            this.isStereo = isStereo;
            this.echoCanceler = echoCanceler;
        }
    }
}
