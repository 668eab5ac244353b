/*
 * Drives a still capture from the AF and AE states that the camera reports while the capture
 * session runs. Partial and full results go through one state switch. Only states 1, 3 and 4 react
 * to results. The state ends at STATE_CAPTURING with onReady, or at STATE_LOCKED with
 * onPrecaptureRequired. The caller starts the sequence by setting STATE_LOCKING.
 */
package com.syrovik.androidsdk.widgets.cameraview;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Follows auto-focus and auto-exposure through a still capture: 0 preview, 1 waiting for focus
 * lock, 2 precapture needed, 3 waiting for precapture, 4 waiting for exposure, 5 taking.
 */
abstract class PictureCaptureCallback extends CameraCaptureSession.CaptureCallback {
    static final int STATE_PREVIEW = 0;
    static final int STATE_LOCKING = 1;
    static final int STATE_LOCKED = 2;
    static final int STATE_PRECAPTURE = 3;
    static final int STATE_WAITING = 4;
    static final int STATE_CAPTURING = 5;

    /**
     * Changed only through setState. Results that arrive in STATE_PREVIEW, STATE_LOCKED or
     * STATE_CAPTURING are ignored by process.
     */
    private int state;

    void setState(int state) {
        this.state = state;
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        process(partialResult);
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        process(result);
    }

    private void process(CaptureResult result) {
        switch (state) {
            case STATE_LOCKING: {
                Integer af = result.get(CaptureResult.CONTROL_AF_STATE);
                // A result without an AF state is skipped; the next result is checked again.
                if (af == null) {
                    break;
                }
                if (af == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                        || af == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                    Integer ae = result.get(CaptureResult.CONTROL_AE_STATE);
                    // A missing AE state counts as converged, so the capture goes ahead instead of
                    // waiting for exposure.
                    if (ae == null || ae == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        setState(STATE_CAPTURING);
                        onReady();
                    } else {
                        setState(STATE_LOCKED);
                        // Nothing in this class moves to STATE_PRECAPTURE, so the subclass must
                        // call setState(STATE_PRECAPTURE) from here for the sequence to continue.
                        onPrecaptureRequired();
                    }
                }
                break;
            }
            case STATE_PRECAPTURE: {
                Integer ae = result.get(CaptureResult.CONTROL_AE_STATE);
                if (ae == null || ae == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                        || ae == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED
                        || ae == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                    // Any of these AE states shows that precapture has begun or is not needed, so
                    // the callback now waits for it to end.
                    setState(STATE_WAITING);
                }
                break;
            }
            case STATE_WAITING: {
                Integer ae = result.get(CaptureResult.CONTROL_AE_STATE);
                // Leaves the wait as soon as AE no longer reports PRECAPTURE; a missing AE state
                // also ends it.
                if (ae == null || ae != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    setState(STATE_CAPTURING);
                    onReady();
                }
                break;
            }
            default:
                break;
        }
    }

    public abstract void onReady();

    public abstract void onPrecaptureRequired();
}
