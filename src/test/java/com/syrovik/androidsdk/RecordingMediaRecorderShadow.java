package com.syrovik.androidsdk;

import android.media.MediaRecorder;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Device stand-in for the microphone/camera encoder under Robolectric: stopping a recording
 * leaves a short file (a few KB of bytes) at the output path, as a real recorder would. A surface
 * source takes any surface (the codec's persistent surface is the encoder's own under Robolectric).
 */
@Implements(MediaRecorder.class)
public class RecordingMediaRecorderShadow extends ShadowMediaRecorder {
    static final int RECORDED_SIZE = 6 * 1024;

    @Implementation
    protected void setInputSurface(Surface surface) {
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        byte[] data = new byte[RECORDED_SIZE];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31);
        }
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
