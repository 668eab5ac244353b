/*
 * Stand-in for the com.pedro encoder (rtmp-rtsp-stream-client-java, not served): the video encoder whose
 * input surface takes the frames to stream. A plain stand-in: its surface is backed by a SurfaceTexture
 * and nothing is encoded.
 */
package com.pedro.encoder.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class VideoEncoder {
    private final FormatVideoEncoder format;
    private SurfaceTexture texture;
    private Surface inputSurface;
    private boolean running;

    public VideoEncoder(FormatVideoEncoder format) {
        this.format = format;
    }

    public boolean prepare(int width, int height, int fps, int bitrate, int rotation) {
        if (width <= 0 || height <= 0 || fps <= 0 || bitrate <= 0) {
            return false;
        }
        texture = new SurfaceTexture(0);
        texture.setDefaultBufferSize(width, height);
        inputSurface = new Surface(texture);
        return true;
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    public void start() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        if (inputSurface != null) {
            inputSurface.release();
            texture.release();
            inputSurface = null;
            texture = null;
        }
    }
}
