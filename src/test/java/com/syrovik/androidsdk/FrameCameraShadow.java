package com.syrovik.androidsdk;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Camera stand-in under Robolectric that remembers the camera last opened, so a test can hand its
 * preview callback a frame as the device would.
 */
@Implements(Camera.class)
public class FrameCameraShadow extends ShadowCamera {
    static Camera lastOpened;

    @Implementation
    protected static Camera open(int cameraId) {
        lastOpened = ShadowCamera.open(cameraId);
        return lastOpened;
    }
}
