package com.syrovik.androidsdk.widgets.cameraview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The camera view used in the SDK's layouts. Blur previews are not available, so it always runs
 * the plain Camera2 (or Camera1) preview.
 */
public class CameraView extends BaseCameraView {

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isBlurEnable() {
        return false;
    }

    @Override
    protected void setBlurPreview(CallbackBridge callbacks) {
        mImpl = new Camera2(callbacks, createPreviewImpl(getContext(), false), getContext());
    }
}
