/*
 * Elapsed time is accumulated plus, while running, the uptime since runStartedAt. pause folds the
 * current run into accumulated, resume opens a new run, and one self-reposting Runnable pushes the
 * sum to listeners. uptimeMillis does not advance in deep sleep, so time asleep is not counted.
 */
package com.syrovik.androidsdk.recorder;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the elapsed running time (pauses excluded) to its listeners every 100 ms on the main
 * thread.
 */
public class FixedUpdateHandler {
    private static final long TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    /** Time counted before the current run. */
    private long accumulated;
    /** Uptime when the current run began; -1 while stopped or paused. */
    private long runStartedAt = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            notifyListeners(elapsed());
            // Reposts unconditionally; ticking ends only when stop or pause removes the Runnable.
            handler.postDelayed(this, TICK_MS);
        }
    };

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void start() {
        // Removing the pending tick first keeps a repeated start from leaving two tick chains
        // running; resume does the same.
        handler.removeCallbacks(tick);
        accumulated = 0;
        runStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        accumulated = 0;
        runStartedAt = -1;
    }

    public void pause() {
        if (runStartedAt >= 0) {
            // With 2000 ms accumulated and a run of 500 ms, accumulated becomes 2500 and the clock
            // stops.
            accumulated = elapsed();
            runStartedAt = -1;
        }
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (runStartedAt < 0) {
            runStartedAt = SystemClock.uptimeMillis();
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void seekTo(int millis) {
        // Sets the count to millis and, if running, restarts the current run from now. For
        // example, seekTo(5000) while running reads 5000 plus the time since the seek.
        accumulated = millis;
        if (runStartedAt >= 0) {
            runStartedAt = SystemClock.uptimeMillis();
        }
        notifyListeners(elapsed());
    }

    private long elapsed() {
        return accumulated + (runStartedAt >= 0 ? SystemClock.uptimeMillis() - runStartedAt : 0);
    }

    private void notifyListeners(long millis) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onUpdate(millis);
        }
    }

    public interface Listener {
        void onUpdate(long millis);
    }
}
