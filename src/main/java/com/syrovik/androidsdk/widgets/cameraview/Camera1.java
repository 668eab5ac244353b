/*
 * Drives a device camera through the deprecated android.hardware.Camera API for the shared
 * CameraViewImpl state. start picks a camera by facing, opens it, loads its preview, picture and
 * video sizes into the shared SizeMaps, selects the ratio and sizes, and pushes them through the
 * cached Camera.Parameters. The preview callback rebinds the texture and starts or stops the
 * preview as the surface comes and goes. Flash, focus and orientation requests are stored in
 * fields first, so they take effect when a camera opens later. For video the camera is unlocked
 * and handed to a ZRecorder, and locked again when recording stops or fails to start.
 */
package com.syrovik.androidsdk.widgets.cameraview;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;

import androidx.collection.SparseArrayCompat;

import com.pedro.encoder.video.FormatVideoEncoder;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.recorder.ZRecorder;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * The old android.hardware.Camera API, used when Camera2 can't open the camera (no camera2 support
 * or a LEGACY device). The camera is handed to the recorder for video.
 */
@SuppressWarnings("deprecation")
class Camera1 extends CameraViewImpl {
    /**
     * Maps the view's flash constants to Camera.Parameters mode strings; an unmapped constant
     * yields null, which no supported-mode list contains, so setFlashInternal rejects it.
     */
    private static final SparseArrayCompat<String> FLASH_MODES = new SparseArrayCompat<>();

    static {
        FLASH_MODES.put(BaseCameraView.FLASH_OFF, Camera.Parameters.FLASH_MODE_OFF);
        FLASH_MODES.put(BaseCameraView.FLASH_ON, Camera.Parameters.FLASH_MODE_ON);
        FLASH_MODES.put(BaseCameraView.FLASH_TORCH, Camera.Parameters.FLASH_MODE_TORCH);
        FLASH_MODES.put(BaseCameraView.FLASH_AUTO, Camera.Parameters.FLASH_MODE_AUTO);
        FLASH_MODES.put(BaseCameraView.FLASH_RED_EYE, Camera.Parameters.FLASH_MODE_RED_EYE);
    }

    /**
     * Stays -1 until chooseCamera picks a camera.
     */
    private int cameraIndex = -1;
    private Camera camera;
    /**
     * The parameters object is edited in place and only takes effect when camera.setParameters is
     * called; it is valid only while the camera is open.
     */
    private Camera.Parameters cameraParameters;
    /**
     * Filled by chooseCamera and read by both orientation calculations and getOrientation, so it
     * always describes the chosen camera.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private boolean showingPreview;
    /**
     * Screen rotation in degrees, kept even while no camera is open so openCamera and
     * adjustCameraParameters can apply it later.
     */
    private int displayOrientation;

    Camera1(Callback callback, PreviewImpl preview) {
        super(callback, preview);
        preview.setCallback(new PreviewImpl.Callback() {
            @Override
            public void onSurfaceChanged() {
                // A surface may change before the camera is open; start then sets up the preview
                // itself once the surface is ready.
                if (camera != null) {
                    setUpPreview();
                    adjustCameraParameters();
                    if (!showingPreview) {
                        camera.startPreview();
                        showingPreview = true;
                    }
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                if (camera != null && showingPreview) {
                    camera.stopPreview();
                    showingPreview = false;
                }
            }
        });
    }

    @Override
    boolean start() {
        // chooseCamera fails only when the device reports no cameras.
        if (!chooseCamera()) {
            return false;
        }
        try {
            openCamera();
        } catch (RuntimeException e) {
            ZLog.e(e, "Failed to open camera " + cameraIndex);
            return false;
        }
        // When the surface is not ready yet, onSurfaceChanged starts the preview later.
        if (preview.isReady()) {
            setUpPreview();
            camera.startPreview();
            showingPreview = true;
        }
        return true;
    }

    @Override
    void stop() {
        if (camera != null) {
            camera.stopPreview();
        }
        showingPreview = false;
        // Recording is stopped before the camera is released because stopRecording locks the
        // camera again.
        if (isRecording || isRecordingPaused) {
            stopRecording();
        }
        releaseMediaRecorder();
        releaseCamera();
    }

    @Override
    boolean isCameraOpened() {
        return camera != null;
    }

    @Override
    int getFacing() {
        return facing;
    }

    @Override
    void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        super.setFacing(facing);
        // The camera is reopened so chooseCamera can pick the new facing; when closed, the stored
        // facing is used on the next start.
        if (isCameraOpened()) {
            stop();
            start();
        }
    }

    @Override
    Set<AspectRatio> getSupportedAspectRatios() {
        return previewSizes.ratios();
    }

    @Override
    boolean getAutoFocus() {
        if (!isCameraOpened()) {
            return autoFocus;
        }
        String focusMode = cameraParameters.getFocusMode();
        // The substring test accepts both continuous-video and continuous-picture modes.
        return focusMode != null && focusMode.contains("continuous");
    }

    @Override
    void setAutoFocus(boolean autoFocus) {
        if (this.autoFocus == autoFocus) {
            return;
        }
        // setAutoFocusInternal returns false when no camera is open, so the request is only stored
        // and applied on the next open.
        if (setAutoFocusInternal(autoFocus)) {
            camera.setParameters(cameraParameters);
        }
    }

    @Override
    int getFlash() {
        return flash;
    }

    @Override
    void setFlash(int flash) {
        if (flash == this.flash) {
            return;
        }
        // An unsupported or unopened flash mode is stored but not pushed to the camera.
        if (setFlashInternal(flash)) {
            camera.setParameters(cameraParameters);
        }
    }

    @Override
    void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        if (isCameraOpened()) {
            // Example for a back camera mounted at 90 degrees: screen 0 gives a JPEG rotation of
            // 90 and a display orientation of 90.
            cameraParameters.setRotation(calcCameraRotation(displayOrientation));
            camera.setParameters(cameraParameters);
            // The preview is stopped and restarted around setDisplayOrientation only when it was
            // running.
            boolean needsToStopPreview = showingPreview;
            if (needsToStopPreview) {
                camera.stopPreview();
            }
            camera.setDisplayOrientation(calcDisplayOrientation(displayOrientation));
            if (needsToStopPreview) {
                camera.startPreview();
            }
        }
        preview.setDisplayOrientation(displayOrientation);
    }

    @Override
    int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    @Override
    MediaRecorder getRecorder() {
        return mediaRecorder;
    }

    @Override
    FormatVideoEncoder getVideoEncoderFormat() {
        // The camera feeds the recorder through a surface.
        return FormatVideoEncoder.SURFACE;
    }

    @Override
    protected int getOrientation() {
        return cameraInfo.orientation;
    }

    @Override
    void takePicture(String path) {
        super.takePicture(path);
        if (!isCameraOpened()) {
            return;
        }
        // After the JPEG callback the camera's preview has stopped, so it is restarted here.
        camera.takePicture(null, null, (data, cam) -> {
            onPictureTaken(data);
            cam.startPreview();
        });
    }

    @Override
    void startRecording(String path, int maxDuration) {
        // super stores the path first so stopRecording can report it.
        super.startRecording(path, maxDuration);
        if (!isCameraOpened()) {
            callback.onRecodingError(new IllegalStateException("Camera is not opened"));
            return;
        }
        try {
            // MediaRecorder can only use the camera after unlock; on any failure the recorder is
            // released and the camera locked again so preview and pictures keep working.
            camera.unlock();
            mediaRecorder = prepareMediaRecorder(path, maxDuration);
            mediaRecorder.start();
            isRecording = true;
            callback.onRecodingStarted();
        } catch (IOException | RuntimeException e) {
            releaseMediaRecorder();
            camera.lock();
            callback.onRecodingError(new Exception("Failed to create media recorder. " + e));
        }
    }

    @Override
    void stopRecording() {
        // MediaRecorder.stop throws when no valid data was recorded; the error is logged and
        // cleanup still runs, and the callback still gets the path.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                ZLog.e(e, "Stop failed, nothing was recorded");
            }
        }
        releaseMediaRecorder();
        if (camera != null) {
            camera.lock();
        }
        isRecording = false;
        isRecordingPaused = false;
        isRecordingResumed = false;
        callback.onRecodingStopped(recordingPath);
    }

    @Override
    void pauseRecording() {
        // super pauses the recorder only on API 24 and above, yet the flags and callback change on
        // every version.
        super.pauseRecording();
        isRecording = false;
        isRecordingPaused = true;
        isRecordingResumed = false;
        callback.onRecodingPaused();
    }

    @Override
    void resumeRecording() {
        super.resumeRecording();
        isRecording = true;
        isRecordingPaused = false;
        isRecordingResumed = true;
        callback.onRecodingResumed();
    }

    @Override
    ZRecorder prepareMediaRecorder(String path, int maxDuration) throws IOException {
        // The orientation hint uses the same rotation as pictures, so recorded video plays upright
        // the same way.
        return new ZRecorder.Builder()
                .setCamera(camera)
                .setVideoSize(actualVideoSize)
                .setVideoBitrate(getVideoBitrate())
                .setAudioBitrate(audioBitrate)
                .setAudioSampleRate(audioSampleRate)
                .setMaxDurationMillis(maxDuration)
                .setOutputPath(path)
                .setOrientationHint(calcCameraRotation(displayOrientation))
                .setOnInfoListener((mr, what, extra) -> {
                    if (mrOnInfoListener != null) {
                        mrOnInfoListener.onInfo(mr, what, extra);
                    }
                    // Reaching the maximum duration stops recording through the same path as a
                    // manual stop, after any external listener has been told.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                    }
                })
                .setOnErrorListener((mr, what, extra) -> {
                    if (mrOnErrorListener != null) {
                        mrOnErrorListener.onError(mr, what, extra);
                    }
                    callback.onRecodingError(new Exception("Media recorder error. What:" + what + " Extra:" + extra));
                }).build();
    }

    /**
     * Finds the camera with the wanted facing; with none, the first camera is taken.
     */
    private boolean chooseCamera() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return false;
        }
        // Example: facing FRONT searches for CAMERA_FACING_FRONT; with no front camera, camera 0
        // is taken.
        int wanted = facing == BaseCameraView.FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == wanted) {
                cameraIndex = i;
                cameraId = String.valueOf(i);
                return true;
            }
        }
        cameraIndex = 0;
        cameraId = "0";
        // The loop left cameraInfo holding the last camera checked, so camera 0's info is loaded
        // again.
        Camera.getCameraInfo(0, cameraInfo);
        return true;
    }

    private void openCamera() {
        // Releasing first prevents two open handles when start runs again, for example after
        // setFacing.
        if (camera != null) {
            releaseCamera();
        }
        camera = Camera.open(cameraIndex);
        cameraParameters = camera.getParameters();
        previewSizes.clear();
        for (Camera.Size size : cameraParameters.getSupportedPreviewSizes()) {
            previewSizes.add(new Size(size.width, size.height));
        }
        pictureSizes.clear();
        List<Camera.Size> pictures = cameraParameters.getSupportedPictureSizes();
        if (pictures != null) {
            for (Camera.Size size : pictures) {
                pictureSizes.add(new Size(size.width, size.height));
            }
        }
        videoSizes.clear();
        // A null video size list leaves videoSizes empty, and selectAspectRatioAndResolution then
        // falls back to preview sizes.
        List<Camera.Size> videos = cameraParameters.getSupportedVideoSizes();
        if (videos != null) {
            for (Camera.Size size : videos) {
                videoSizes.add(new Size(size.width, size.height));
            }
        }
        // Sizes must be selected before adjustCameraParameters, which does nothing without a
        // preview size.
        selectAspectRatioAndResolution();
        adjustCameraParameters();
        camera.setDisplayOrientation(calcDisplayOrientation(displayOrientation));
        callback.onCameraOpened();
    }

    @Override
    protected void choosePreviewSize(AspectRatio ratio) {
        super.choosePreviewSize(ratio);
        // Takes the last size of the ratio's sorted set; the ratio always comes from previewSizes,
        // so the set is present.
        actualPreviewSize = previewSizes.sizes(ratio).last();
    }

    private void setUpPreview() {
        try {
            // The cast requires a TextureViewPreview; an IOException from binding the texture is
            // rethrown unchecked.
            SurfaceTexture texture = ((TextureViewPreview) preview).getSurfaceTexture();
            camera.setPreviewTexture(texture);
            if (isQrScannerEnabled()) {
                // Each preview frame goes to the scanner along with the preview size, since the
                // raw buffer carries no dimensions.
                camera.setPreviewCallback((data, c) ->
                        scanner.decode(data, actualPreviewSize.getWidth(), actualPreviewSize.getHeight()));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void adjustCameraParameters() {
        if (actualPreviewSize == null) {
            return;
        }
        if (showingPreview) {
            // The camera needs the preview stopped before a new preview size is set, so it is
            // stopped here and restarted afterwards.
            camera.stopPreview();
        }
        cameraParameters.setPreviewSize(actualPreviewSize.getWidth(), actualPreviewSize.getHeight());
        if (actualPictureSize != null) {
            cameraParameters.setPictureSize(actualPictureSize.getWidth(), actualPictureSize.getHeight());
        }
        cameraParameters.setRotation(calcCameraRotation(displayOrientation));
        // Stored focus and flash requests are written into the parameters again so one
        // setParameters call applies everything.
        setAutoFocusInternal(autoFocus);
        setFlashInternal(flash);
        camera.setParameters(cameraParameters);
        if (showingPreview) {
            camera.startPreview();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
            // onCameraClosed fires only when a camera was actually open.
            callback.onCameraClosed();
        }
    }

    /**
     * Example: a front camera mounted at 270 with screen 0 gives (360 - 270) % 360 = 90, which
     * also undoes the front camera's mirroring; a back camera at 90 with screen 90 gives 0.
     */
    private int calcDisplayOrientation(int screenOrientationDegrees) {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + screenOrientationDegrees) % 360) % 360;
        }
        return (cameraInfo.orientation - screenOrientationDegrees + 360) % 360;
    }

    /**
     * Example: front camera at 270 with screen 90 gives 0. For the back camera, 180 is added when
     * the screen degrees equal either landscape constant of SyrovikCameraUtils.
     */
    private int calcCameraRotation(int screenOrientationDegrees) {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (cameraInfo.orientation + screenOrientationDegrees) % 360;
        }
        int landscapeFlip = (screenOrientationDegrees == SyrovikCameraUtils.LANDSCAPE_90 || screenOrientationDegrees == SyrovikCameraUtils.LANDSCAPE_270) ? 180 : 0;
        return (cameraInfo.orientation + screenOrientationDegrees + landscapeFlip) % 360;
    }

    /**
     * Preference order is continuous-video when autofocus is wanted, then fixed, then the first
     * supported mode. It returns true whenever the mode list exists, even an empty one.
     */
    private boolean setAutoFocusInternal(boolean autoFocus) {
        this.autoFocus = autoFocus;
        if (isCameraOpened()) {
            List<String> modes = cameraParameters.getSupportedFocusModes();
            if (modes == null) {
                return false;
            }
            if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            } else if (!modes.isEmpty()) {
                cameraParameters.setFocusMode(modes.get(0));
            }
            return true;
        }
        return false;
    }

    /**
     * The requested flash is stored in every branch, so getFlash reports it even when unsupported;
     * true only when the mode was set on the parameters.
     */
    private boolean setFlashInternal(int flash) {
        if (isCameraOpened()) {
            List<String> modes = cameraParameters.getSupportedFlashModes();
            String mode = FLASH_MODES.get(flash);
            if (modes != null && modes.contains(mode)) {
                cameraParameters.setFlashMode(mode);
                this.flash = flash;
                return true;
            }
            this.flash = flash;
            return false;
        }
        this.flash = flash;
        return false;
    }
}
