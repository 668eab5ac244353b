/*
 * Wraps a TextureView added behind the parent's other children. The texture listener records the
 * view size and re-applies the rotation transform, then tells the PreviewImpl callback when the
 * texture appears, resizes or goes away. getSurface builds a Surface on the texture lazily and
 * caches it until the texture is destroyed. setDisplayOrientation stores the degrees and redraws
 * the transform.
 */
package com.syrovik.androidsdk.widgets.cameraview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Preview drawn into a TextureView that is added to the camera view.
 */
class TextureViewPreview extends PreviewImpl {
    protected final TextureView textureView;
    private int displayOrientation;
    private Surface surface;

    TextureViewPreview(Context context, ViewGroup parent) {
        textureView = new TextureView(context);
        // Index 0 puts the preview beneath any views already in the parent.
        parent.addView(textureView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Zero size makes configureTransform skip the landscape mapping. The cached
                // Surface wraps the dying texture, so it is released and cleared.
                setSize(0, 0);
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                dispatchSurfaceDestroyed();
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    @Override
    void setBufferSize(int width, int height) {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture != null) {
            // Before the texture exists this call does nothing, so the buffer size must be set
            // again once it is available.
            texture.setDefaultBufferSize(width, height);
        }
    }

    @Override
    Surface getSurface() {
        if (surface == null && textureView.getSurfaceTexture() != null) {
            // Created on first request after the texture exists, and reused until
            // onSurfaceTextureDestroyed clears it.
            surface = new Surface(textureView.getSurfaceTexture());
        }
        return surface;
    }

    SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    @Override
    View getView() {
        return textureView;
    }

    @Override
    Class<?> getOutputClass() {
        return SurfaceTexture.class;
    }

    @Override
    void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        configureTransform();
    }

    @Override
    boolean isReady() {
        return textureView.getSurfaceTexture() != null;
    }

    /**
     * Rotates the preview so it stays upright when the display is in landscape.
     */
    void configureTransform() {
        Matrix matrix = new Matrix();
        int width = getWidth();
        int height = getHeight();
        // For 90 or 270 degrees, each corner is mapped to a neighbouring corner. For 1080x1920 at
        // 90, the point (0,0) goes to (0,1920) and (1080,0) goes to (0,0), which turns the image a
        // quarter turn within the same box. A value of 270 uses the mirrored mapping.
        if (displayOrientation % 180 == 90 && width > 0 && height > 0) {
            matrix.setPolyToPoly(
                    new float[]{0.f, 0.f, width, 0.f, 0.f, height, width, height}, 0,
                    displayOrientation == 90
                            ? new float[]{0.f, height, 0.f, 0.f, width, height, width, 0.f}
                            : new float[]{width, 0.f, width, height, 0.f, 0.f, 0.f, height}, 0,
                    4);
        } else if (displayOrientation == 180) {
            // 180 degrees needs no corner mapping: it turns the image about the view's centre, for
            // example (540,960) for a 1080x1920 view.
            matrix.postRotate(180, width / 2f, height / 2f);
        }
        // At 0 degrees the identity matrix is set, which clears any earlier rotation.
        textureView.setTransform(matrix);
    }
}
