package com.syrovik.androidsdk.recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.syrovik.androidsdk.log.ZLog;

/**
 * Samples the recorder's peak amplitude twice a second and reports it as a {@link MicSoundLevel}.
 */
public class MicChecker {
    private static final long CHECK_INTERVAL_MS = 500;
    /** Peaks at or above this are a good signal. */
    private static final int GOOD_AMPLITUDE = 2000;
    /** Peaks at or above this (and below GOOD) are moderate; anything lower is bad. */
    private static final int MODERATE_AMPLITUDE = 300;

    private final MediaRecorder recorder;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            int amplitude = 0;
            try {
                amplitude = recorder != null ? recorder.getMaxAmplitude() : 0;
            } catch (RuntimeException e) {
                ZLog.e(e, "Can't read amplitude");
            }
            // The screen recorder passes the config's callback, which may be unset.
            if (callback != null) {
                callback.microphoneHealth(levelOf(amplitude));
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public MicChecker(MediaRecorder recorder, Callback callback) {
        this.recorder = recorder;
        this.callback = callback;
    }

    public static MicSoundLevel levelOf(int amplitude) {
        if (amplitude >= GOOD_AMPLITUDE) {
            return MicSoundLevel.GOOD;
        } else if (amplitude >= MODERATE_AMPLITUDE) {
            return MicSoundLevel.MODERATE;
        }
        return MicSoundLevel.BAD;
    }

    public void start() {
        if (running) return;
        running = true;
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(check);
    }

    public interface Callback {
        void microphoneHealth(MicSoundLevel level);
    }
}
