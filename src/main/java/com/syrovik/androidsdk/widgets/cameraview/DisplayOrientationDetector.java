/*
 * Turns device-movement events into display-rotation changes in degrees. The wrapped
 * OrientationEventListener fires on sensor changes; each event reads the current Display rotation
 * and dispatches only when it differs from the last rotation seen. Callers must call enable with a
 * Display before anything is reported and disable to stop. Every dispatch stores the degrees for
 * getLastKnownDisplayOrientation and then calls the abstract onDisplayOrientationChanged.
 */
package com.syrovik.androidsdk.widgets.cameraview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Follows the display rotation (0, 90, 180, 270) and reports each change.
 */
abstract class DisplayOrientationDetector {
    /**
     * Maps Surface rotation constants to degrees; SparseIntArray.get returns 0 for a key that is
     * not present.
     */
    private static final SparseIntArray DISPLAY_ORIENTATIONS = new SparseIntArray();

    static {
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0);
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90);
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_180, 180);
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_270, 270);
    }

    private final OrientationEventListener orientationEventListener;
    private Display display;
    private int lastKnownDisplayOrientation = 0;

    DisplayOrientationDetector(Context context) {
        orientationEventListener = new OrientationEventListener(context) {
            // Starts at -1, which matches no rotation, so the first sensor event dispatches. It is
            // not reset by disable; after re-enabling, the direct dispatch in enable reports the
            // current rotation.
            private int lastKnownRotation = -1;

            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || display == null) {
                    return;
                }
                int rotation = display.getRotation();
                if (lastKnownRotation != rotation) {
                    lastKnownRotation = rotation;
                    dispatchOnDisplayOrientationChanged(DISPLAY_ORIENTATIONS.get(rotation));
                }
            }
        };
    }

    public void enable(Display display) {
        this.display = display;
        orientationEventListener.enable();
        if (display != null) {
            // Reports the current rotation at once, so the subclass learns it without waiting for
            // the device to move.
            dispatchOnDisplayOrientationChanged(DISPLAY_ORIENTATIONS.get(display.getRotation()));
        }
    }

    public void disable() {
        orientationEventListener.disable();
        // With display null, later sensor events return early even if one is still queued.
        display = null;
    }

    public int getLastKnownDisplayOrientation() {
        return lastKnownDisplayOrientation;
    }

    void dispatchOnDisplayOrientationChanged(int displayOrientation) {
        lastKnownDisplayOrientation = displayOrientation;
        onDisplayOrientationChanged(displayOrientation);
    }

    public abstract void onDisplayOrientationChanged(int displayOrientation);
}
