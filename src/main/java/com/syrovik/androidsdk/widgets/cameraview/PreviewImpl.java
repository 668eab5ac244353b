package com.syrovik.androidsdk.widgets.cameraview;

import android.view.Surface;
import android.view.View;

/**
 * The view a camera draws its preview into. It tells its callback when its surface is ready or
 * gone; an encoder surface may be attached to receive the same frames.
 */
abstract class PreviewImpl {

    interface Callback {
        void onSurfaceChanged();

        void onSurfaceDestroyed();
    }

    private Callback callback;
    private int width;
    private int height;

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    abstract Surface getSurface();

    abstract View getView();

    abstract Class<?> getOutputClass();

    abstract void setDisplayOrientation(int displayOrientation);

    abstract boolean isReady();

    void start() {
    }

    void stop() {
    }

    void addMediaCodecSurface(Surface surface) {
    }

    void removeMediaCodecSurface() {
    }

    protected void dispatchSurfaceChanged() {
        if (callback != null) {
            callback.onSurfaceChanged();
        }
    }

    protected void dispatchSurfaceDestroyed() {
        if (callback != null) {
            callback.onSurfaceDestroyed();
        }
    }

    void setBufferSize(int width, int height) {
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
