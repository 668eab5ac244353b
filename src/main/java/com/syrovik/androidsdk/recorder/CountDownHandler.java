/*
 * A single Runnable reposts itself on a main-looper Handler each second, decrementing the shared
 * left counter and telling the listeners. start removes any pending tick first, so only one
 * countdown runs at a time.
 */
package com.syrovik.androidsdk.recorder;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts whole seconds down to 0 on the main thread. start(n) reports n at once, then n-1, ... 0,
 * one second apart.
 */
public class CountDownHandler {
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrements before notifying, so start(3) reports 3, then 2, 1 and 0, and the tick
            // that reports 0 posts nothing further.
            left--;
            notifyListeners(left);
            if (left > 0) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void start(int seconds) {
        stop();
        // Negative input is clamped to 0, so start(-5) reports 0 once and schedules nothing.
        left = Math.max(seconds, 0);
        notifyListeners(left);
        if (left > 0) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private void notifyListeners(int secondsLeft) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onTick(secondsLeft);
        }
    }

    public interface Listener {
        void onTick(int secondsLeft);
    }
}
