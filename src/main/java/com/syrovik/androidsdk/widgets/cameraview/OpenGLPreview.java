package com.syrovik.androidsdk.widgets.cameraview;

import android.content.Context;
import android.view.Surface;
import android.view.ViewGroup;

/**
 * Preview of the Camera2 path. Besides the screen it can feed an encoder: an attached encoder
 * surface (live streaming, blur recording) is kept here for the capture session to target.
 */
class OpenGLPreview extends TextureViewPreview {
    private Surface mediaCodecSurface;

    OpenGLPreview(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    void addMediaCodecSurface(Surface surface) {
        mediaCodecSurface = surface;
    }

    @Override
    void removeMediaCodecSurface() {
        mediaCodecSurface = null;
    }

    Surface getMediaCodecSurface() {
        return mediaCodecSurface;
    }
}
