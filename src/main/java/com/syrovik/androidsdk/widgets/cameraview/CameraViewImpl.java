/*
 * Holds the state shared by the camera implementations behind the view: requested facing, flash,
 * focus, quality, zoom and bitrates, the size tables with the chosen ratio and sizes, and the
 * recording, streaming and QR-scanner state. Subclasses fill the SizeMaps when a camera opens and
 * then call selectAspectRatioAndResolution, which settles the preview, video and picture sizes
 * used by their parameters and recorder. The capture and recording entry points here mostly store
 * the path and reset flags; subclasses call them first and then do the device work, reporting
 * results through Callback. Streaming goes through an ILiveStreamer and does nothing without one.
 */
package com.syrovik.androidsdk.widgets.cameraview;

import android.os.Handler;
import android.os.Looper;

import android.media.MediaRecorder;
import android.os.Build;
import android.view.View;

import com.pedro.encoder.video.FormatVideoEncoder;
import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.livestreaming.ILiveStreamer;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.qr.IQrScanner;
import com.syrovik.androidsdk.qr.QrScanner;
import com.syrovik.androidsdk.qr.QrScannerCallback;
import com.syrovik.androidsdk.recorder.ZRecorder;
import com.syrovik.androidsdk.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.SortedSet;

/**
 * One camera API behind {@link BaseCameraView} (Camera2, or Camera1 as the fallback): opening the
 * camera, its sizes, zoom, and recording through a {@link ZRecorder}.
 */
abstract class CameraViewImpl {

    /**
     * Events sent back to the view; failures to write a picture file also arrive through
     * onRecodingError.
     */
    interface Callback {
        void onCameraOpened();

        void onCameraClosed();

        void onPictureTaken(String path);

        void onPictureTaken(byte[] data);

        void onRecodingStarted();

        void onRecodingPaused();

        void onRecodingResumed();

        void onRecodingStopped(String path);

        void onRecodingError(Throwable throwable);

        void onStreamingStarted();

        void onStreamingStopped();

        void onStreamingPaused();

        void onStreamingResumed();

        void onDecoded(String value);
    }

    /**
     * Its three placeholders are filled in order with the app, video and stream tokens in
     * startStream.
     */
    private static final String RTMP_URL_PATTERN = "rtmp://media.example/record/_definst_/applications/%s/videos/%s/streams/%s/video.mp4";

    protected final Callback callback;
    protected final PreviewImpl preview;
    /**
     * Looked up from the preview view's context and used for the recorder cache folder.
     */
    protected final Syrovik syrovik;

    /**
     * Set by the subclass when it chooses a camera.
     */
    protected String cameraId;
    protected int facing;
    protected int flash;
    protected boolean autoFocus;
    protected int quality;

    /**
     * Subclasses keep these in step: stopping recording or streaming clears all three.
     */
    protected boolean isRecording;
    protected boolean isRecordingPaused;
    protected boolean isRecordingResumed;
    protected boolean isStreaming;
    /**
     * Shared by pictures, recordings and live recordings; whichever started last sets the path
     * that onPictureTaken and the stop callbacks use.
     */
    protected String recordingPath;
    protected ZRecorder mediaRecorder;

    protected float zoom = 1F;
    protected float minimumZoom = 1F;

    /**
     * Filled by subclasses when a camera opens, grouped by aspect ratio.
     */
    protected final SizeMap previewSizes = new SizeMap();
    protected final SizeMap pictureSizes = new SizeMap();
    protected final SizeMap videoSizes = new SizeMap();
    protected AspectRatio aspectRatio;
    protected Size actualPreviewSize;
    protected Size actualVideoSize;
    protected Size actualPictureSize;
    /**
     * A requested resolution; when set, the video size nearest to it is chosen instead of one
     * picked by quality.
     */
    protected Size resolution;

    protected MediaRecorder.OnInfoListener mrOnInfoListener;
    protected MediaRecorder.OnErrorListener mrOnErrorListener;

    /**
     * Zero or less means unset; getVideoBitrate then derives a value from the video size.
     */
    protected int videoBitrate;
    protected int audioBitrate;
    protected int audioSampleRate;

    protected boolean blurMode;
    protected boolean imageModeOnly;
    protected boolean qrScannerEnabled;
    protected IQrScanner scanner;
    protected ILiveStreamer liveStreamer;

    CameraViewImpl(Callback callback, PreviewImpl preview) {
        this.callback = callback;
        this.preview = preview;
        this.syrovik = Syrovik.getInstance(preview.getView().getContext());
    }

    View getView() {
        return preview.getView();
    }

    abstract boolean start();

    abstract void stop();

    abstract boolean isCameraOpened();

    abstract int getFacing();

    void setFacing(int facing) {
        this.facing = facing;
    }

    void changeFacing(int facing, boolean isBlurModeOn) {
        setFacing(facing);
    }

    abstract Set<AspectRatio> getSupportedAspectRatios();

    AspectRatio getAspectRatio() {
        // Before any ratio is selected, the default ratio is reported.
        return aspectRatio != null ? aspectRatio : SyrovikCameraUtils.DEFAULT_ASPECT_RATIO;
    }

    abstract boolean getAutoFocus();

    abstract void setAutoFocus(boolean autoFocus);

    abstract int getFlash();

    abstract void setFlash(int flash);

    abstract void setDisplayOrientation(int displayOrientation);

    abstract int getNumberOfCameras();

    abstract MediaRecorder getRecorder();

    abstract FormatVideoEncoder getVideoEncoderFormat();

    protected abstract int getOrientation();

    abstract ZRecorder prepareMediaRecorder(String path, int maxDuration) throws IOException;

    /**
     * Takes a picture into a new file of the recorder cache.
     */
    void takePicture() {
        // The cache folder is created first so the picture file can be opened in it.
        File root = syrovik.getRecorderConfig().getCacheConfig().getCacheRoot();
        if (!root.exists()) {
            root.mkdirs();
        }
        takePicture(new File(root, FileUtils.getSnapshotFileName()).getAbsolutePath());
    }

    void takePicture(String path) {
        // Only records the target path; subclasses call this before capturing.
        recordingPath = path;
    }

    /**
     * Writes a taken picture to the path given to takePicture and reports both the file and the
     * bytes.
     */
    void onPictureTaken(byte[] data) {
        // The path callback fires only after a successful write; the bytes are reported in every
        // case.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(recordingPath)) {
            out.write(data);
            callback.onPictureTaken(recordingPath);
        } catch (IOException e) {
            callback.onRecodingError(e);
        }
        callback.onPictureTaken(data);
    }

    void startRecording(String path, int maxDuration) {
        // Starting a recording clears any pause or resume state left from the previous one.
        recordingPath = path;
        isRecordingPaused = false;
        isRecordingResumed = false;
    }

    abstract void stopRecording();

    void pauseRecording() {
        // MediaRecorder.pause and resume exist only from API 24, so older versions skip the call.
        if (mediaRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaRecorder.pause();
        }
    }

    void resumeRecording() {
        if (mediaRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaRecorder.resume();
        }
    }

    protected void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            try {
                // reset can throw in some recorder states; the error is logged and release still
                // runs, and the field is cleared so a second call does nothing.
                mediaRecorder.reset();
            } catch (IllegalStateException e) {
                ZLog.e(e, "Can't reset media recorder");
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    boolean isRecording() {
        return isRecording;
    }

    boolean isRecordingPaused() {
        return isRecordingPaused;
    }

    boolean isRecordingResumed() {
        return isRecordingResumed;
    }

    boolean isStreaming() {
        return isStreaming;
    }

    /**
     * The live path needs an encoder; without one nothing can be streamed or blurred.
     */
    boolean prepareLiveVideo() {
        // Returns false without a streamer so callers can tell live video is not available.
        if (liveStreamer == null) {
            return false;
        }
        liveStreamer.prepare();
        return true;
    }

    void startLiveRecording(String path, int maxDurationMs) {
        recordingPath = path;
    }

    void stopLiveRecording() {
        if (liveStreamer != null) {
            liveStreamer.stopStream();
        }
    }

    void pauseLiveRecording() {
        if (liveStreamer != null) {
            liveStreamer.pauseStream();
        }
    }

    void resumeLiveRecording() {
    }

    void startStream(String appToken, String videoToken, String streamToken) {
        // isRecording is set as well, so checks on recording also see an active stream.
        liveStreamer.startStream(String.format(RTMP_URL_PATTERN, appToken, videoToken, streamToken));
        isStreaming = true;
        isRecording = true;
        callback.onStreamingStarted();
    }

    void stopStream() {
        if (liveStreamer != null) {
            liveStreamer.stopStream();
        }
        // All flags are cleared even when no streamer was set.
        isStreaming = false;
        isRecording = false;
        isRecordingPaused = false;
        isRecordingResumed = false;
        callback.onStreamingStopped();
    }

    void pauseStream() {
        if (liveStreamer != null) {
            liveStreamer.pauseStream();
        }
        // The paused callback fires whether or not a streamer exists.
        callback.onStreamingPaused();
    }

    void resumeStream() {
        callback.onStreamingResumed();
    }

    int getQuality() {
        return quality;
    }

    void setQuality(int quality) {
        this.quality = quality;
    }

    void setBlurMode(boolean blurMode) {
        this.blurMode = blurMode;
    }

    void setImageModeOnly(boolean imageModeOnly) {
        this.imageModeOnly = imageModeOnly;
    }

    boolean isImageModeOnly() {
        return imageModeOnly;
    }

    void setQrScannerEnabled(boolean enabled) {
        this.qrScannerEnabled = enabled;
        // The scanner is built once and kept when scanning is turned off; the flag alone decides
        // whether Camera1 attaches a preview callback in setUpPreview.
        if (enabled && scanner == null) {
            // The scanner decodes off the main thread; its result is handed on on the main thread.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            scanner = new QrScanner();
            scanner.setCallback(new QrScannerCallback() {
                @Override
                public void onDecoded(final String text) {
                    mainHandler.post(() -> callback.onDecoded(text));
                }
            });
        }
    }

    boolean isQrScannerEnabled() {
        return qrScannerEnabled;
    }

    float getZoom() {
        return zoom;
    }

    /**
     * Clamps the value between the minimum and the camera's maximum before applying it.
     */
    void setZoom(float value) {
        // The minimum check runs last, so it wins when the maximum is below it. Example: with a
        // maximum of 4 and a minimum of 1, 5 becomes 4 and 0.5 becomes 1.
        float max = getMaxZoom();
        if (value > max) {
            value = max;
        }
        if (value < minimumZoom) {
            value = minimumZoom;
        }
        applyZoom(value);
    }

    void applyZoom(float value) {
        // The base class only stores the value.
        zoom = value;
    }

    public float getMaxZoom() {
        return minimumZoom;
    }

    float getMinimumZoom() {
        return minimumZoom;
    }

    void setMinimumZoom(float minimumZoom) {
        this.minimumZoom = minimumZoom;
    }

    /**
     * A pinch of 100 px changes the zoom by 1x.
     */
    void applySpanToZoom(float spanDelta) {
        // Example: at zoom 1.5 a span growth of 50 px asks for 2.0, which setZoom then clamps.
        setZoom(zoom + spanDelta / 100F);
    }

    void setResolution(Size resolution) {
        this.resolution = resolution;
    }

    void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    /**
     * An unset bitrate follows the chosen video size.
     */
    int getVideoBitrate() {
        // Example: a bitrate of 0 with a chosen video size returns the bitrate SyrovikCameraUtils
        // gives for that size; with no size chosen yet, 0 is returned.
        if (videoBitrate > 0 || actualVideoSize == null) {
            return videoBitrate;
        }
        return SyrovikCameraUtils.getBitrate(actualVideoSize);
    }

    void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    void setMROnErrorListener(MediaRecorder.OnErrorListener listener) {
        this.mrOnErrorListener = listener;
    }

    MediaRecorder.OnErrorListener getMROnErrorListener() {
        return mrOnErrorListener;
    }

    void setMROnInfoListener(MediaRecorder.OnInfoListener listener) {
        this.mrOnInfoListener = listener;
    }

    MediaRecorder.OnInfoListener getMROnInfoListener() {
        return mrOnInfoListener;
    }

    protected void choosePreviewSize(AspectRatio ratio) {
        aspectRatio = ratio;
    }

    /**
     * Picks the ratio (16:9 when the camera has it, else 4:3, else the first one), then the
     * preview, video and picture sizes within it. A configured resolution wins for the video size.
     */
    void selectAspectRatioAndResolution() {
        Set<AspectRatio> ratios = previewSizes.ratios();
        // With no preview sizes, the earlier ratio and sizes are kept unchanged.
        if (ratios.isEmpty()) {
            return;
        }
        AspectRatio ratio;
        if (ratios.contains(SyrovikCameraUtils.DEFAULT_ASPECT_RATIO)) {
            ratio = SyrovikCameraUtils.DEFAULT_ASPECT_RATIO;
        } else if (ratios.contains(SyrovikCameraUtils.FALLBACK_ASPECT_RATIO)) {
            ratio = SyrovikCameraUtils.FALLBACK_ASPECT_RATIO;
        } else {
            ratio = ratios.iterator().next();
        }
        // choosePreviewSize runs first so actualPreviewSize is set for the picture fallback below.
        choosePreviewSize(ratio);
        SortedSet<Size> videoChoices = videoSizes.sizes(ratio);
        // Cameras that list no video sizes for this ratio use the preview sizes instead.
        if (videoChoices == null || videoChoices.isEmpty()) {
            videoChoices = previewSizes.sizes(ratio);
        }
        if (resolution != null) {
            actualVideoSize = SyrovikCameraUtils.findNearestResolution(videoChoices, resolution);
        } else {
            actualVideoSize = SyrovikCameraUtils.chooseVideoSize(videoChoices, quality);
        }
        SortedSet<Size> pictureChoices = pictureSizes.sizes(ratio);
        // The last size of the sorted set is taken; with no picture sizes for the ratio, pictures
        // use the preview size.
        actualPictureSize = pictureChoices != null && !pictureChoices.isEmpty() ? pictureChoices.last() : actualPreviewSize;
    }
}
