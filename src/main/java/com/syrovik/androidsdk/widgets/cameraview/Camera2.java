/*
 * Drives a Camera2 device behind a camera view: it picks a camera by facing, collects the
 * supported sizes, opens the device on a background handler thread and keeps one capture session
 * that feeds the preview surface plus optional QR and JPEG image readers. start() waits until the
 * preview reports a surface, then chooses the camera, gathers sizes, builds the readers and opens
 * the device; onOpened then sets up zoom and the preview and starts the preview session. Recording
 * replaces that session with one that also targets the media recorder's surface, and stopRecording
 * goes back to the preview session. Still pictures go from optional focus locking and precapture
 * through PictureCaptureCallback to a single JPEG capture, after which the preview request repeats
 * again. Zoom, flash and focus changes edit the shared requestBuilder and resubmit it as the
 * repeating request.
 */
package com.syrovik.androidsdk.widgets.cameraview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.Surface;

import com.pedro.encoder.video.FormatVideoEncoder;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.recorder.ZRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class Camera2 extends CameraViewImpl {

    /**
     * Maps the view's facing constants to Camera2 lens facings; chooseCameraIdByFacing reads it
     * forward to find a camera and in reverse to set facing from the camera it fell back to.
     */
    private static final SparseIntArray INTERNAL_FACINGS = new SparseIntArray();

    static {
        // facing 0 is back, facing 1 is front
        INTERNAL_FACINGS.put(BaseCameraView.FACING_BACK, CameraCharacteristics.LENS_FACING_BACK);
        INTERNAL_FACINGS.put(BaseCameraView.FACING_FRONT, CameraCharacteristics.LENS_FACING_FRONT);
    }

    /**
     * Camera callbacks and capture results are delivered on this thread; closeDevice quits it and
     * sets it to null, and start() makes a new one when it finds null.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private final CameraManager cameraManager;
    /**
     * Receives the preview's repeating results and the focus-lock captures; its state, set by
     * lockFocus, this callback and unlockFocus, decides which of the two methods below is called.
     */
    private final PictureCaptureCallback captureCallback = new PictureCaptureCallback() {
        @Override
        public void onPrecaptureRequired() {
            ZLog.d("onPrecaptureRequired");
            // Starts an auto-exposure precapture sequence with one capture through this same
            // callback, which will call onReady once it is done.
            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            // precapture state
            setState(STATE_PRECAPTURE);
            try {
                captureSession.capture(requestBuilder.build(), this, backgroundHandler);
                // Set back to idle right after submitting, so later builds of the shared builder
                // (repeating preview, unlockFocus) do not start precapture again.
                requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                        CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            } catch (CameraAccessException e) {
                ZLog.e(e, "Failed to run precapture sequence.");
                callback.onRecodingError(new Exception("Failed to run precapture sequence."));
            }
        }

        @Override
        public void onReady() {
            ZLog.d("onReady");
            // Focus and exposure are settled, so the JPEG capture can run.
            captureStillPicture();
        }
    };
    /**
     * Set by start() and cleared by closeDevice; if the surface appears after start() was called,
     * onSurfaceChanged uses this flag to finish starting.
     */
    private boolean startWhenReady;
    /**
     * Follows the preview callbacks; start() only opens the camera while this is true.
     */
    private boolean surfaceCreated;
    private CameraCharacteristics cameraCharacteristics;
    private CameraDevice camera;
    private CameraCaptureSession captureSession;
    private CaptureRequest.Builder requestBuilder;
    private ImageReader photoImageReader;
    private ImageReader qrScannerImageReader;
    /**
     * Sensor active array from the characteristics, read in onOpened; applyZoom computes the crop
     * region from its width and height, so zoom needs an opened camera.
     */
    private Rect activeRect;
    /**
     * Kept for the JPEG_ORIENTATION value of still captures.
     */
    private int displayOrientation;

    /**
     * Released and set to null in releaseMediaRecorder.
     */
    protected Surface recorderSurface;

    Camera2(Callback callback, PreviewImpl preview, Context context) {
        super(callback, preview);
        ZLog.d("constructor Camera2");
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        backgroundThread = new HandlerThread("CameraThread");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // The preview reports surface changes here; a change after start() was called runs start()
        // again, which now gets past the surfaceCreated check.
        this.preview.setCallback(new PreviewImpl.Callback() {
            @Override
            public void onSurfaceChanged() {
                ZLog.d("onSurfaceChanged. startWhenReady:%s", startWhenReady);
                surfaceCreated = true;
                if (startWhenReady) {
                    start();
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                ZLog.d("onSurfaceDestroyed");
                surfaceCreated = false;
            }
        });
    }

    @Override
    FormatVideoEncoder getVideoEncoderFormat() {
        // Live encoding takes frames from an input surface, which prepareLiveVideo attaches to the
        // preview.
        return FormatVideoEncoder.SURFACE;
    }

    @Override
    boolean start() {
        ZLog.d("start");
        // Set before the surface check so that a call made before the surface exists is carried
        // out later from onSurfaceChanged; in that case this still returns true.
        startWhenReady = true;
        if (surfaceCreated) {
            // Also fills cameraCharacteristics, which collectCameraInfo and later steps read, so
            // this must come first.
            if (!chooseCameraIdByFacing()) {
                return false;
            }
            collectCameraInfo();
            // The readers are sized from actualPictureSize and actualPreviewSize, so they are
            // built only after the sizes are collected and a resolution selected.
            if (isImageModeOnly()) {
                initPhotoImageReader();
            }
            if (isQrScannerEnabled()) {
                initQrScannerImageReader();
            }
            // closeDevice leaves the thread null, so a restart after stop needs a new thread
            // before the device is opened on its handler.
            if (backgroundThread == null) {
                backgroundThread = new HandlerThread("CameraThread");
                backgroundThread.start();
                backgroundHandler = new Handler(backgroundThread.getLooper());
            }
            startOpeningCamera();
        }
        return true;
    }

    @Override
    void stop() {
        // closeDevice releases the camera side; stop() also stops the preview, which changeFacing
        // skips in blur mode.
        closeDevice();
        preview.stop();
    }

    private void closeDevice() {
        ZLog.d("stop");
        // Teardown order: recorder and readers first, then the session that targets their
        // surfaces, then the device, then the thread its callbacks use.
        releaseMediaRecorder();
        closePhotoImageReader();
        closeQrScannerImageReader();
        stopSession();
        closeCameraDevice();
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
        }
        // Cleared so that a later surface change does not reopen the camera.
        startWhenReady = false;
    }

    @Override
    protected void releaseMediaRecorder() {
        super.releaseMediaRecorder();
        // Releases the surface that the superclass recorder release does not handle.
        if (recorderSurface != null) {
            recorderSurface.release();
            recorderSurface = null;
        }
    }

    private void collectCameraInfo() {
        StreamConfigurationMap map = cameraCharacteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            // Without a configuration map no sizes can be listed, so starting fails hard.
            throw new IllegalStateException("Failed to get configuration map");
        }
        collectAllSizes(map);
        selectAspectRatioAndResolution();
    }

    /**
     * Collects preview (up to 1920x1080), picture and video sizes and keeps only the preview
     * aspect ratios that are also available for pictures and videos.
     */
    private void collectAllSizes(StreamConfigurationMap map) {
        // Preview sizes larger than the supported maximum in either dimension are skipped, for
        // example 3840x2160 when the maximum is 1920x1080.
        previewSizes.clear();
        for (android.util.Size size : map.getOutputSizes(preview.getOutputClass())) {
            int width = size.getWidth();
            int height = size.getHeight();
            if (width <= SyrovikCameraUtils.MAX_RESOLUTION_WIDTH_SUPPORTED && height <= SyrovikCameraUtils.MAX_RESOLUTION_HEIGHT_SUPPORTED) {
                previewSizes.add(new Size(width, height));
            }
        }
        pictureSizes.clear();
        for (android.util.Size size : map.getOutputSizes(ImageFormat.JPEG)) {
            pictureSizes.add(new Size(size.getWidth(), size.getHeight()));
        }
        videoSizes.clear();
        for (android.util.Size size : map.getOutputSizes(MediaRecorder.class)) {
            videoSizes.add(new Size(size.getWidth(), size.getHeight()));
        }
        // Each preview aspect ratio is kept only if pictures and videos both offer it too, so the
        // chosen ratio can be used for all three outputs.
        for (AspectRatio ratio : previewSizes.ratios()) {
            if (!pictureSizes.ratios().contains(ratio) || !videoSizes.ratios().contains(ratio)) {
                previewSizes.remove(ratio);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void startOpeningCamera() {
        try {
            ZLog.d("openCamera. cameraId:%s", cameraId);
            // The StateCallback below runs on backgroundHandler; setup continues in onOpened and
            // not after this call returns.
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {

                @Override
                public void onOpened(CameraDevice camera) {
                    ZLog.d("onOpened. CameraDeviceId:%s", camera.getId());
                    // Stored before anything else so that isCameraOpened() is true for initPreview
                    // and startPreviewSession below.
                    Camera2.this.camera = camera;
                    callback.onCameraOpened();
                    activeRect = cameraCharacteristics.get(
                            CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                    // Zoom starts at 1.0 (no crop), and the device's maximum digital zoom is
                    // copied into the camera info that syrovik keeps for this cameraId.
                    setMinimumZoom(1.0F);
                    syrovik.getCamera(cameraId).getCharacteristics().setMaxZoom(getMaxZoom());
                    initPreview();
                    startPreviewSession();
                }

                @Override
                public void onClosed(CameraDevice camera) {
                    ZLog.d("onClosed. CameraDeviceId:%s", camera.getId());
                    callback.onCameraClosed();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    ZLog.d("onDisconnected. CameraDeviceId:%s", camera.getId());
                    // Closing the device leaves camera null, so isCameraOpened() is false and
                    // later session starts return early.
                    closeCameraDevice();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    String errInfo = "onError. CameraId:" + camera.getId() + " Error:" + error;
                    ZLog.e(errInfo);
                    closeCameraDevice();
                    callback.onRecodingError(new Exception(errInfo));
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            // An access failure while opening turns into an unchecked exception for the caller of
            // start().
            throw new RuntimeException("Failed to open camera: " + cameraId, e);
        }
    }

    @Override
    protected int getOrientation() {
        // Every facing except FACING_BACK takes the front-camera orientation.
        if (facing == BaseCameraView.FACING_BACK) {
            return SyrovikCameraUtils.getCameraOrientationCam2Back(getView().getContext());
        } else {
            return SyrovikCameraUtils.getCameraOrientationCam2Front(getView().getContext());
        }
    }

    private void closeCameraDevice() {
        if (camera != null) {
            // Setting camera to null keeps a second call harmless and makes isCameraOpened()
            // false.
            camera.close();
            camera = null;
        }
    }

    @Override
    void applyZoom(float value) {
        super.applyZoom(value);
        try {
            // The crop region comes from the zoom value and the active array size; this needs an
            // opened camera and a configured session, or activeRect and captureSession are null.
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION,
                    SyrovikCameraUtils.getZoomRect(value, activeRect.width(), activeRect.height())
            );
            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
            // zoom is updated only after the new repeating request is accepted; on an access error
            // the old value stays.
            zoom = value;
        } catch (CameraAccessException e) {
            ZLog.e(e);
        }
    }

    @Override
    public float getMaxZoom() {
        if (cameraCharacteristics != null) {
            // Max digital zoom from the characteristics; it is 0 until a camera has been chosen.
            return cameraCharacteristics.get(
                    CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        }
        return 0;
    }

    @Override
    MediaRecorder getRecorder() {
        return mediaRecorder;
    }

    @SuppressLint("MissingPermission")
    @Override
    void startRecording(String path, int maxDuration) {
        super.startRecording(path, maxDuration);
        // Recording without an opened camera or a ready preview quietly does nothing, and no
        // started or error callback is sent.
        if (!isCameraOpened() || !preview.isReady()) {
            return;
        }
        try {
            mediaRecorder = prepareMediaRecorder(path, maxDuration);
            if (mediaRecorder != null) {
                // Replaces the preview session with a record session; recording really starts in
                // its onConfigured.
                startRecordingSession();
            }
        } catch (IOException e) {
            callback.onRecodingError(new Exception("Failed to create media recorder. " + e.toString()));
        }
    }

    @Override
    void stopRecording() {
        // The recorder goes first, then the preview session is rebuilt without the recorder
        // surface that the record session targeted.
        releaseMediaRecorder();
        startPreviewSession();
        callback.onRecodingStopped(recordingPath);
        isRecording = false;
    }

    @Override
    void pauseRecording() {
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

    @SuppressLint("MissingPermission")
    @Override
    public boolean prepareLiveVideo() {
        // Attaching the encoder input surface to the preview gives the live encoder the camera
        // frames the preview draws.
        boolean ready = super.prepareLiveVideo();
        preview.addMediaCodecSurface(liveStreamer.getInputSurface());
        return ready;
    }

    @Override
    public void stopStream() {
        super.stopStream();
        // Detaches the encoder surface so the preview stops drawing into it.
        preview.removeMediaCodecSurface();
    }

    @Override
    public void resumeStream() {
        super.resumeStream();
        // While streaming is resumed, isRecording stays false and only isRecordingResumed is set.
        isRecording = false;
        isRecordingPaused = false;
        isRecordingResumed = true;
    }

    @Override
    public void pauseStream() {
        super.pauseStream();
        isRecording = false;
        isRecordingPaused = true;
        isRecordingResumed = false;
    }

    @Override
    void startLiveRecording(String path, int maxDurationMs) {
        super.startLiveRecording(path, maxDurationMs);
        callback.onRecodingStarted();
        isRecording = true;
    }

    @Override
    void stopLiveRecording() {
        super.stopLiveRecording();
        preview.removeMediaCodecSurface();
        // The same stop path serves streaming and file recording, and only the callback sent
        // differs.
        if (isStreaming()) {
            callback.onStreamingStopped();
        } else {
            callback.onRecodingStopped(recordingPath);
        }
        isRecording = false;
    }

    @Override
    void pauseLiveRecording() {
        super.pauseLiveRecording();
        callback.onRecodingPaused();
        isRecording = false;
        isRecordingPaused = true;
        isRecordingResumed = false;
    }

    @Override
    void resumeLiveRecording() {
        super.resumeLiveRecording();
        callback.onRecodingResumed();
        isRecording = true;
        isRecordingPaused = false;
        isRecordingResumed = true;
    }

    @Override
    boolean isCameraOpened() {
        ZLog.d("isCameraOpened:%s", camera != null);
        return camera != null;
    }

    @Override
    int getFacing() {
        return facing;
    }

    @Override
    void setFacing(int facing) {
        super.setFacing(facing);
        // A closed camera just stores the new facing; an open one is restarted so
        // chooseCameraIdByFacing picks a camera for it.
        if (isCameraOpened()) {
            stop();
            start();
        }
    }

    @Override
    public void changeFacing(int facing, boolean isBlurModeOn) {
        // Calls the superclass setter directly, so this override's own restart is not run.
        super.setFacing(facing);
        if (isCameraOpened()) {
            // In blur mode only the device is closed and the preview keeps running; otherwise
            // stop() stops the preview as well.
            if (isBlurModeOn) {
                closeDevice();
            } else {
                stop();
            }
            start();
        }
    }

    @Override
    Set<AspectRatio> getSupportedAspectRatios() {
        return previewSizes.ratios();
    }

    @Override
    boolean getAutoFocus() {
        return autoFocus;
    }

    @Override
    void setAutoFocus(boolean autoFocus) {
        // Same value: no work. If no request builder exists yet, the flag is only stored and
        // onConfigured applies it later.
        if (this.autoFocus == autoFocus) {
            return;
        }
        this.autoFocus = autoFocus;
        if (requestBuilder != null) {
            updateAutoFocus();
            if (captureSession != null) {
                try {
                    captureSession.setRepeatingRequest(
                            requestBuilder.build(), captureCallback, backgroundHandler);
                } catch (CameraAccessException e) {
                    // Restores the flag when the new repeating request could not be set.
                    this.autoFocus = !this.autoFocus; // Revert
                }
            }
        }
    }

    @Override
    int getFlash() {
        return flash;
    }

    @Override
    void setFlash(int flash) {
        // Works like setAutoFocus: a stored flag is applied when the session configures, and the
        // old mode comes back if the request fails.
        if (this.flash == flash) {
            return;
        }
        int saved = this.flash;
        this.flash = flash;
        if (requestBuilder != null) {
            updateFlash();
            if (captureSession != null) {
                try {
                    captureSession.setRepeatingRequest(
                            requestBuilder.build(), captureCallback, backgroundHandler);
                } catch (CameraAccessException e) {
                    this.flash = saved; // Revert
                }
            }
        }
    }

    @Override
    void takePicture(String path) {
        super.takePicture(path);
        // With autofocus on, lockFocus starts a chain through captureCallback that ends in
        // captureStillPicture; otherwise the capture happens at once.
        if (autoFocus) {
            lockFocus();
        } else {
            captureStillPicture();
        }
    }

    @Override
    void setDisplayOrientation(int displayOrientation) {
        ZLog.d("setDisplayOrientation:%s", displayOrientation);
        this.displayOrientation = displayOrientation;
        // For the OpenGL preview the angle comes from the back-camera orientation minus 90, so 0
        // gives 270, 90 gives 0 and 270 gives 180; other previews take the display orientation as
        // given.
        if (preview instanceof OpenGLPreview) {
            int rotation = SyrovikCameraUtils.getCameraOrientationCam2Back(getView().getContext());
            preview.setDisplayOrientation((rotation == 0) ? 270 : (rotation - 90));
        } else {
            preview.setDisplayOrientation(displayOrientation);
        }
    }

    @Override
    protected void choosePreviewSize(AspectRatio ratio) {
        super.choosePreviewSize(ratio);
        // The preview size is the last entry of the size set for the chosen ratio.
        actualPreviewSize = previewSizes.sizes(ratio).last();
    }

    @Override
    public int getNumberOfCameras() {
        try {
            return cameraManager.getCameraIdList().length;
        } catch (CameraAccessException e) {
            ZLog.e(e);
            // An access failure is reported as zero cameras.
            return 0;
        }
    }

    private boolean chooseCameraIdByFacing() {
        try {
            // The requested facing turned into a lens-facing value to compare against each camera.
            int internalFacing = INTERNAL_FACINGS.get(facing);
            final String[] ids = cameraManager.getCameraIdList();
            if (ids.length == 0) {
                throw new RuntimeException("No camera available.");
            }
            for (String id : ids) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer level = characteristics.get(
                        CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                // Cameras with a missing or LEGACY hardware level are skipped for the facing
                // match.
                if (level == null || level
                        == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    continue;
                }
                Integer internal = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (internal == null) {
                    throw new NullPointerException("Unexpected state: LENS_FACING null");
                }
                // The first non-legacy camera whose lens faces the requested way wins, and its
                // characteristics are kept for collectCameraInfo and onOpened.
                if (internal == internalFacing) {
                    cameraId = id;
                    cameraCharacteristics = characteristics;
                    return true;
                }
            }
            // No camera with the requested facing; fall back to the first one.
            cameraId = ids[0];
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            Integer level = cameraCharacteristics.get(
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            if (level == null || level
                    == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                return false;
            }
            Integer internal = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
            if (internal == null) {
                throw new NullPointerException("Unexpected state: LENS_FACING null");
            }
            // facing is rewritten to match the camera actually chosen, by searching the map in
            // reverse.
            for (int i = 0, count = INTERNAL_FACINGS.size(); i < count; i++) {
                if (INTERNAL_FACINGS.valueAt(i) == internal) {
                    facing = INTERNAL_FACINGS.keyAt(i);
                    return true;
                }
            }
            // Unknown lens facing; treat it as facing back.
            facing = BaseCameraView.FACING_BACK;
            return true;
        } catch (CameraAccessException e) {
            throw new RuntimeException("Failed to get a list of camera devices", e);
        }
    }

    private void initPhotoImageReader() {
        if (photoImageReader != null) {
            photoImageReader.close();
        }
        photoImageReader = ImageReader.newInstance(actualPictureSize.getWidth(),
                actualPictureSize.getHeight(), ImageFormat.JPEG, /* maxImages */ 2);
        photoImageReader.setOnImageAvailableListener(reader -> {
            // acquireLatestImage drops any older queued image, so only the newest capture is
            // delivered; with a null handler the listener runs on the looper of the thread that
            // made this reader.
            try (Image image = reader.acquireLatestImage()) {
                if (image != null) {
                    Image.Plane[] planes = image.getPlanes();
                    if (planes.length > 0) {
                        // A JPEG image holds the whole encoded file in its first plane, so those
                        // bytes are copied out and passed to onPictureTaken.
                        ByteBuffer buffer = planes[0].getBuffer();
                        byte[] data = new byte[buffer.remaining()];
                        buffer.get(data);
                        image.close();
                        onPictureTaken(data);
                    }
                }
            }
        }, null);
    }

    private void closePhotoImageReader() {
        if (photoImageReader != null) {
            photoImageReader.close();
            photoImageReader = null;
        }
    }

    private void initQrScannerImageReader() {
        if (qrScannerImageReader != null) {
            qrScannerImageReader.close();
        }
        // The QR reader takes YUV frames at the preview size and is added to every preview or
        // record session while scanning is enabled.
        qrScannerImageReader = ImageReader.newInstance(actualPreviewSize.getWidth(),
                actualPreviewSize.getHeight(), ImageFormat.YUV_420_888, /* maxImages */ 2);
        qrScannerImageReader.setOnImageAvailableListener(reader -> {
            try (Image image = reader.acquireLatestImage()) {
                if (image != null) {
                    Image.Plane[] planes = image.getPlanes();
                    if (planes.length > 0) {
                        // Each frame is turned into NV21 bytes and decoded at the preview width
                        // and height the reader was made with.
                        byte[] data = SyrovikCameraUtils.YUV420toNV21(image);
                        scanner.decode(data, actualPreviewSize.getWidth(), actualPreviewSize.getHeight());
                    }
                }
            }
        }, null);
    }

    private void closeQrScannerImageReader() {
        if (qrScannerImageReader != null) {
            qrScannerImageReader.close();
            qrScannerImageReader = null;
        }
    }

    private void initPreview() {
        int w = actualVideoSize.getWidth();
        int h = actualVideoSize.getHeight();
        // rotation is only logged here.
        int rotation = SyrovikCameraUtils.getCameraOrientationCam2Back(getView().getContext());
        ZLog.d("startPreview. w:%s h:%s r:%s", w, h, rotation);
        // In portrait the preview gets the video size with width and height swapped, for example
        // 1920x1080 becomes 1080x1920; the buffer size below keeps the unswapped values.
        if (getView().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            preview.setSize(h, w);
        } else {
            preview.setSize(w, h);
        }
        preview.start();
        preview.setBufferSize(w, h);
    }

    private void startPreviewSession() {
        startCaptureSession(CameraDevice.TEMPLATE_PREVIEW, null,
                new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        ZLog.d("onConfigured");
                        // The device may have been closed while the session was configuring; in
                        // that case the session is not used.
                        if (camera == null) {
                            return;
                        }
                        captureSession = session;
                        // Settings stored while no session existed are written into the fresh
                        // builder here, before the first repeating request.
                        updateAutoFocus();
                        updateFlash();
                        try {
                            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback,
                                    backgroundHandler);
                        } catch (CameraAccessException e) {
                            String errInfo = "Failed to start camera preview because it couldn't access camera";
                            ZLog.e(e, errInfo);
                            callback.onRecodingError(new Exception(errInfo));
                        } catch (IllegalStateException e) {
                            String errInfo = "Failed to start camera preview.";
                            ZLog.e(e, errInfo);
                            callback.onRecodingError(new Exception(errInfo));
                        }
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        String errInfo = "Failed to configure capture session.";
                        ZLog.e(errInfo);
                        callback.onRecodingError(new Exception(errInfo));
                    }

                    @Override
                    public void onClosed(CameraCaptureSession session) {
                        ZLog.d("onClosed");
                        // Clears the field only when the closed session is the current one, so a
                        // newer session that replaced it is kept.
                        if (captureSession != null && captureSession.equals(session)) {
                            captureSession = null;
                        }
                    }
                });
    }

    private void startRecordingSession() {
        // The recorder surface goes first in the target list, and the preview and reader surfaces
        // are added in startCaptureSession.
        startCaptureSession(CameraDevice.TEMPLATE_RECORD, mediaRecorder.getSurface(),
                new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        captureSession = session;
                        // The recorder is started only once the session exists, so it begins as
                        // camera frames are about to reach its surface.
                        mediaRecorder.start();
                        try {
                            requestBuilder.set(CaptureRequest.CONTROL_MODE,
                                    CameraMetadata.CONTROL_MODE_AUTO);
                            // No capture callback is passed, so results of the record request are
                            // not tracked by captureCallback.
                            captureSession.setRepeatingRequest(requestBuilder.build(), null,
                                    backgroundHandler);
                            // Posted to the main looper because onConfigured runs on the camera
                            // background thread.
                            new Handler(Looper.getMainLooper()).post(
                                    () -> callback.onRecodingStarted());
                            isRecording = true;
                        } catch (CameraAccessException e) {
                            ZLog.e(e.toString());
                            callback.onRecodingError(new Exception("Failed to create capture session. "
                                    + e.toString()));
                        }
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        callback.onRecodingError(new Exception("Failed to configure record session."));
                    }
                });
    }


    private void stopSession() {
        if (captureSession != null) {
            ZLog.d("stopSession");
            captureSession.close();
            captureSession = null;
        }
    }

    private void startCaptureSession(
            int requestTemplate,
            Surface targetSurface,
            CameraCaptureSession.StateCallback stateCallback
    ) {
        // Any current session is closed first, so only one session exists at a time, and the
        // repeating request is rebuilt from the given template.
        stopSession();
        if (!isCameraOpened()) {
            return;
        }
        try {
            requestBuilder = camera.createCaptureRequest(requestTemplate);
            List<Surface> allSurfaces = new ArrayList<>();
            if (targetSurface != null) {
                allSurfaces.add(targetSurface);
                requestBuilder.addTarget(targetSurface);
            }
            // Without a ready preview only the target surface is used, so the reader surfaces are
            // left out too.
            if (preview.isReady()) {
                preview.setBufferSize(actualVideoSize.getWidth(), actualVideoSize.getHeight());
                Surface surface = preview.getSurface();
                allSurfaces.add(surface);
                requestBuilder.addTarget(surface);
                // Relies on start() having made the reader under the same isQrScannerEnabled
                // condition; isImageModeOnly below likewise relies on the photo reader.
                if (isQrScannerEnabled()) {
                    Surface qrSurface = qrScannerImageReader.getSurface();
                    allSurfaces.add(qrSurface);
                    requestBuilder.addTarget(qrSurface);
                }
                if (isImageModeOnly()) {
                    allSurfaces.add(photoImageReader.getSurface());
                    requestBuilder.addTarget(photoImageReader.getSurface());
                }
            }
            // With no preview ready and no target surface there is nothing to capture into, so no
            // session is made and stateCallback never runs.
            if (!allSurfaces.isEmpty()) {
                camera.createCaptureSession(allSurfaces, stateCallback, backgroundHandler);
            } else {
                ZLog.e("startCaptureSession - no surfaces to target");
            }
        } catch (CameraAccessException e) {
            // Session setup failure is unchecked and reaches whoever asked for the session.
            throw new RuntimeException("Failed to start camera session:" + e.toString());
        }
    }

    private void updateAutoFocus() {
        if (autoFocus) {
            // Continuous picture focus is used when the device lists any AF mode besides OFF; if
            // it lists none, or only OFF, the autoFocus flag itself is switched off.
            int[] modes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            // Auto focus is not supported
            if (modes == null || modes.length == 0 ||
                    (modes.length == 1 && modes[0] == CameraCharacteristics.CONTROL_AF_MODE_OFF)) {
                autoFocus = false;
                requestBuilder.set(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_OFF);
            } else {
                requestBuilder.set(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            }
        } else {
            requestBuilder.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_OFF);
        }
    }

    private void updateFlash() {
        // Flash is driven through the auto-exposure mode. FLASH_MODE only acts when AE mode is ON,
        // so torch uses AE ON with FLASH_MODE_TORCH and the other modes leave it OFF; an unknown
        // value changes nothing.
        switch (flash) {
            case BaseCameraView.FLASH_OFF: // off
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_OFF);
                break;
            case BaseCameraView.FLASH_ON: // on
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                requestBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_OFF);
                break;
            case BaseCameraView.FLASH_TORCH: // torch
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_TORCH);
                break;
            case BaseCameraView.FLASH_AUTO: // auto
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                requestBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_OFF);
                break;
            case BaseCameraView.FLASH_RED_EYE: // red eye
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
                requestBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_OFF);
                break;
        }
    }

    /**
     * Locks the focus as the first step for a still image capture.
     */
    private void lockFocus() {
        // This trigger stays in the shared builder until unlockFocus replaces it with CANCEL and
        // then IDLE.
        requestBuilder.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                CameraMetadata.CONTROL_AF_TRIGGER_START);

        try {
            // locking state
            captureCallback.setState(PictureCaptureCallback.STATE_LOCKING);
            captureSession.capture(requestBuilder.build(), captureCallback,
                    backgroundHandler);
        } catch (CameraAccessException e) {
            ZLog.e(e, "Failed to lock focus.");
            callback.onRecodingError(new Exception("Failed to lock focus."));
        }
    }

    /**
     * Captures a still picture into the photo image reader.
     */
    private void captureStillPicture() {
        try {
            // A separate still-capture request that targets only the photo reader, so the preview
            // surface gets no frame from it.
            CaptureRequest.Builder captureRequestBuilder =
                    camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureRequestBuilder.addTarget(photoImageReader.getSurface());
            // Uses the same focus mode as the preview request so the capture keeps the focus just
            // locked.
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    requestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
            // Set request related to flash
            switch (flash) {
                case BaseCameraView.FLASH_OFF: { // off
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON);
                    captureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                            CaptureRequest.FLASH_MODE_OFF);
                    break;
                }
                case BaseCameraView.FLASH_ON: { // on
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                    break;
                }
                case BaseCameraView.FLASH_TORCH: { // torch
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON);
                    captureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                            CaptureRequest.FLASH_MODE_TORCH);
                    break;
                }
                case BaseCameraView.FLASH_AUTO: // auto
                case BaseCameraView.FLASH_RED_EYE: { // red eye
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    break;
                }
            }
            int sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // JPEG rotation is sensor orientation plus display orientation for the front camera,
            // or minus it for the back camera; with sensor 90 and display 90 the back camera gives
            // (90 - 90 + 360) % 360 = 0 and the front gives (90 + 90 + 360) % 360 = 180.
            int outputOrientation = (sensorOrientation + displayOrientation * (facing == BaseCameraView.FACING_FRONT ? 1 : -1) + 360) % 360;
            captureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, outputOrientation);
            // The repeating preview stops for the capture; unlockFocus starts it again once the
            // capture completes.
            captureSession.stopRepeating();
            captureSession.capture(captureRequestBuilder.build(),
                    new CameraCaptureSession.CaptureCallback() {
                        @Override
                        public void onCaptureCompleted(
                                CameraCaptureSession session,
                                CaptureRequest request,
                                TotalCaptureResult result
                        ) {
                            unlockFocus();
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException e) {
            ZLog.e(e, "Cannot capture a still picture.");
        }
    }

    /**
     * Unlocks the auto-focus and restart camera preview. This is supposed to be called after
     * capturing a still picture.
     */
    private void unlockFocus() {
        // A one-off cancel capture first, so the focus lock held since lockFocus is released.
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
        try {
            captureSession.capture(requestBuilder.build(), captureCallback,
                    backgroundHandler);
            updateAutoFocus();
            updateFlash();
            // Back to IDLE before repeating, since a repeating request that kept CANCEL would
            // cancel focus on every frame.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback,
                    backgroundHandler);
            // preview state
            captureCallback.setState(PictureCaptureCallback.STATE_PREVIEW);
        } catch (CameraAccessException e) {
            ZLog.e(e, "Failed to restart camera preview.");
        }
    }

    @Override
    ZRecorder prepareMediaRecorder(String path, int maxDuration) throws IOException {
        int rotation;
        // The orientation hint follows the same facing rule as getOrientation.
        if (facing == BaseCameraView.FACING_BACK) {
            rotation = SyrovikCameraUtils.getCameraOrientationCam2Back(getView().getContext());
        } else {
            rotation = SyrovikCameraUtils.getCameraOrientationCam2Front(getView().getContext());
        }
        return new ZRecorder.Builder()
                .setVideoSize(actualVideoSize)
                .setVideoBitrate(getVideoBitrate())
                .setAudioBitrate(audioBitrate)
                .setAudioSampleRate(audioSampleRate)
                .setMaxDurationMillis(maxDuration)
                .setOutputPath(path)
                .setOrientationHint(rotation)
                .setOnInfoListener((mr, what, extra) -> {
                    if (mrOnInfoListener != null) {
                        mrOnInfoListener.onInfo(mr, what, extra);
                    }
                    // When the maximum duration is reached the recording is stopped here, which
                    // also rebuilds the preview session and sends onRecodingStopped.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                    }
                })
                .setOnErrorListener((mr, what, extra) -> {
                    // An error is forwarded to any listener set from outside and is also reported
                    // through onRecodingError; the recorder is not released here.
                    if (mrOnErrorListener != null) {
                        mrOnErrorListener.onError(mr, what, extra);
                    }
                    callback.onRecodingError(new Exception("Media recorder error. What:" + what + " Extra:" + extra));
                }).build();
    }
}
