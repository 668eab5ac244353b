/*
 * Hosts a camera preview inside a FrameLayout and forwards every camera, recording, streaming,
 * zoom and QR setting to one CameraViewImpl held in mImpl. The constructor builds the
 * implementation through setBlurMode, which uses Camera2 with an OpenGL preview or hands off to
 * the subclass's setBlurPreview hook; start() falls back to Camera1 with a TextureView preview if
 * that fails. Events from the implementation flow back through CallbackBridge to the deprecated
 * Callback list and to single camera, recorder and QR callbacks. Zoom can change through a seek
 * bar overlay, plus/minus buttons, pinch gestures or a timed ramp, and all of them write through
 * mImpl.setZoom. Recording and streaming calls also log analytics events and hold a full wake lock
 * while capture is active.
 */
package com.syrovik.androidsdk.widgets.cameraview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.core.view.ViewCompat;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.callbacks.RecorderCallback;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.qr.IQrScanner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Layout you can use like any other view. It directs to correct view implementation and allow
 * connection to it via Callback object
 *
 * Provide smooth creation of CameraPreview view, currently used camera resolution,
 * BaseCameraView aspect ratio etc get started/stop camera etc.
 */
public abstract class BaseCameraView extends FrameLayout {

    /* temporal variables that remember last double or single distance between fingers on screen*/
    private float prevSpan = 0;

    /**
     * Decides whether setBlurMode may use the subclass's blur preview; it is called from inside
     * the constructor, before any subclass constructor body has run.
     */
    protected abstract boolean isBlurEnable();

    /**
     * Marker annotations with no members: they document which int constants a parameter expects,
     * but nothing checks the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Facing {
    }

    public @interface Flash {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Quality {
    }

    /**
     * The camera device faces the opposite direction as the device's screen.
     */
    public static final int FACING_BACK = 0;

    /**
     * The camera device faces the same direction as the device's screen.
     */
    public static final int FACING_FRONT = 1;

    /**
     * Recording quality
     */
    public static final int QUALITY_LOW=2;
    /**
     * Lower numbers mean higher quality, so QUALITY_HIGH is 0 and QUALITY_LOW is 2.
     */
    public static final int QUALITY_MEDIUM=1;
    public static final int QUALITY_HIGH=0;

    /**
     * Flash modes. Check {@link android.hardware.Camera.Parameters} for the meaning of each mode.
     */
    public static final int FLASH_OFF = 0;
    /**
     * Flash mode values passed straight through to mImpl.setFlash; FLASH_AUTO is the default read
     * from XML.
     */
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;
    public static final int FLASH_RED_EYE = 4;

    /**
     * Suffix of the wake lock tag, prefixed with the package name in keepScreenOn.
     */
    private static final String SCREEN_LOCK_TAG = "CameraView lock";

    /**
     * The active camera implementation; it is replaced by start() on failure and by setBlurMode,
     * so callers must not cache it. It stays null in edit mode.
     */
    CameraViewImpl mImpl;

    /**
     * Final and created once, so the same bridge is passed to every implementation, including the
     * Camera1 fallback.
     */
    private final CallbackBridge mCallbacks;

    private boolean mAdjustViewBounds;

    private final DisplayOrientationDetector mDisplayOrientationDetector;

    /**
     * Seek bar progress is stored as zoom minus minimum zoom, so progress 0 means the minimum
     * zoom.
     */
    private SeekBar sbZoom;
    /**
     * Non-null while a zoom ramp may still have messages pending; both a new ramp and a pinch
     * gesture cancel it.
     */
    private Handler sbZoomHandler;

    /**
     * Stays null until a camera with zoom support opens; onTouchEvent checks for null.
     */
    private ScaleGestureDetector gestureDetector;
    /**
     * Held only between keepScreenOn and removeKeepScreenOn; null when no lock is held.
     */
    private PowerManager.WakeLock wakeLock;

    public BaseCameraView(Context context) {
        this(context, null);
    }

    public BaseCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("WrongConstant")
    public BaseCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout preview in the IDE has no camera, so setup stops here and the final fields
        // are set to null. Every later method that touches the detector checks isInEditMode first.
        if (isInEditMode()){
            mCallbacks = null;
            mDisplayOrientationDetector = null;
            return;
        }
        // Internal setup
        mCallbacks = new CallbackBridge();
        // Attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraView, defStyleAttr,
                R.style.Widget_CameraView);
        // setBlurMode must run before setFacing, setAutoFocus and setFlash, because it is what
        // creates mImpl and those setters delegate to it.
        mAdjustViewBounds = a.getBoolean(R.styleable.CameraView_android_adjustViewBounds, false);
        setBlurMode(a.getBoolean(R.styleable.CameraView_blur, false));
        setFacing(a.getInt(R.styleable.CameraView_facing, FACING_BACK));
        setAutoFocus(a.getBoolean(R.styleable.CameraView_autoFocus, true));
        setFlash(a.getInt(R.styleable.CameraView_flash, FLASH_AUTO));
        a.recycle();
        // Display orientation detector
        mDisplayOrientationDetector = new DisplayOrientationDetector(context) {
            @Override
            public void onDisplayOrientationChanged(int displayOrientation) {
                // Forwards each display rotation to the implementation so it can rotate the
                // preview and captured output.
                mImpl.setDisplayOrientation(displayOrientation);
            }
        };

        // The zoom overlay is added as a child here, after mImpl exists, so its listeners can read
        // zoom limits later.
        initZoomControl();

        // The pinch detector depends on the opened camera's zoom support, so it is built in this
        // listener each time a camera opens rather than in the constructor.
        addCallback(new Callback() {
            @Override
            public void onCameraOpened(BaseCameraView cameraView) {
                super.onCameraOpened(cameraView);
                initGestureDetector();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is fed to the scale detector when it exists; it only reacts to two-finger
        // pinches.
        if(gestureDetector != null)
            gestureDetector.onTouchEvent(event);

        // Returning true consumes the down event so that the following move events, which a pinch
        // needs, are delivered to this view.
        return true;
    }

    /**
     *
     * @param context Activity context where it should appear
     * @param isCamera1Api TRUE mean use TextureViewPreview, FALSE - OpenGLPreview
     * @return TextureViewPreview or OpenGLPreview implementation
     */
    protected PreviewImpl createPreviewImpl(Context context, boolean isCamera1Api) {
        // Subclasses may override this; start() calls it with true to build the Camera1 fallback
        // preview, and setBlurMode calls it with false.
        PreviewImpl preview;
        if (isCamera1Api) {
            preview = new TextureViewPreview(context, this);
        } else {
            preview = new OpenGLPreview(context, this);
        }
        return preview;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts listening for display rotation only while attached, paired with disable() on
        // detach.
        if(!isInEditMode())
            mDisplayOrientationDetector.enable(ViewCompat.getDisplay(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        if(!isInEditMode())
            mDisplayOrientationDetector.disable();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Handle android:adjustViewBounds
        if (mAdjustViewBounds) {
            // The ratio is unknown until a camera opens, so measuring falls back to the defaults
            // and the bridge requests another layout once the camera opens.
            if (!isCameraOpened()) {
                mCallbacks.reserveRequestLayoutOnOpen();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // Only one dimension is fixed, so the other is derived from it; if both or neither are
            // EXACTLY the parent's specs are used unchanged.
            if (widthMode == MeasureSpec.EXACTLY && heightMode !=  MeasureSpec.EXACTLY) {
                final AspectRatio ratio = getAspectRatio();
                // For example, with an exact width of 1080 and ratio.toFloat() of 0.75 the height
                // becomes 810; an AT_MOST limit of 1920 leaves it at 810.
                int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio.toFloat());
                if (heightMode ==  MeasureSpec.AT_MOST) {
                    height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                }
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else if (widthMode !=  MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                final AspectRatio ratio = getAspectRatio();
                // Mirror of the case above: the width is derived from the exact height and capped
                // when the width mode is AT_MOST.
                int width = (int) (MeasureSpec.getSize(heightMeasureSpec) * ratio.toFloat());
                if (widthMode ==  MeasureSpec.AT_MOST) {
                    width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // Measure the UI component of Preview
        int previewWidth = getMeasuredWidth();
        int previewHeight = getMeasuredHeight();
        AspectRatio ratio = getAspectRatio();
        // At display rotations of 0 and 180 the camera ratio is inverted so the preview's long
        // side follows the screen's long side.
        if (mDisplayOrientationDetector.getLastKnownDisplayOrientation() % 180 == 0) {
            // Swap width and height
            ratio = ratio.inverse();
        }

        boolean sizeFromWidth;
        // A square ratio always sizes from the width, so the preview becomes width by width.
        if(AspectRatio.RATIO_1_1.equals(ratio)) {
            sizeFromWidth = true;
        } else {
            // Compares the view height with the height the ratio gives for the full width. For
            // example, with ratio 3:4 and a 1080x1200 view, 1080*4/3 is 1440 and 1200 < 1440, so
            // sizing uses the width.
            sizeFromWidth = previewHeight < previewWidth * ratio.getY() / ratio.getX();
        }

        // Sizing from the width gives a preview at least as tall as the view, for example
        // 1080x1440 in a 1080x1200 view.
        if (sizeFromWidth) {
            mImpl.getView().measure(
                    MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(previewWidth * ratio.getY() / ratio.getX(),
                            MeasureSpec.EXACTLY));
        } else {
            // Otherwise the preview takes the full height and overflows horizontally. With ratio
            // 3:4 and a 1080x1920 view the preview is 1440x1920.
            mImpl.getView().measure(
                    MeasureSpec.makeMeasureSpec(previewHeight * ratio.getX() / ratio.getY(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    @SuppressWarnings("WrongConstant")
    protected Parcelable onSaveInstanceState() {
        // Every value is read from the current mImpl, so start() calls this before swapping
        // implementations to carry settings across.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.facing = getFacing();
        state.ratio = getAspectRatio();
        state.autoFocus = getAutoFocus();
        state.flash = getFlash();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring goes through the public setters, so the values reach whichever implementation
        // is currently in mImpl.
        setFacing(ss.facing);
        setAutoFocus(ss.autoFocus);
        setFlash(ss.flash);
    }

    //region streaming
    public void startStream(String appToken, String videoToken, String streamToken) {
        // Starts only when nothing is already streaming and prepareLiveVideo reports success;
        // otherwise the call does nothing.
        if (!mImpl.isStreaming() && mImpl.prepareLiveVideo()) {
            mImpl.startStream(appToken, videoToken, streamToken);
        }
    }

    public void stopStream(){
        // A paused or resumed session still counts as active, so stopping works in any of these
        // states and releases the wake lock.
        if(mImpl.isStreaming() || mImpl.isRecordingPaused || mImpl.isRecordingResumed) {
            mImpl.stopStream();
            removeKeepScreenOn();
        }
    }
    //endregion

    /**
     * Open a camera device and start showing camera preview. This is typically called from
     * {@link Activity#onResume()}.
     * Falls back to the Camera1 implementation if the current one fails to start.
     */
    public boolean start() {
        // The first attempt uses the current implementation, normally Camera2 or the subclass's
        // blur implementation.
        boolean success = mImpl.start();
        if (!success) {
            // Captures facing, ratio, auto-focus and flash from the failing implementation before
            // it is replaced.
            Parcelable state = onSaveInstanceState();
            // Camera1 gets the same callback bridge, so registered callbacks keep receiving events
            // after the switch.
            CameraViewImpl impl = new Camera1(mCallbacks, createPreviewImpl(getContext(), true));
            impl.setFacing(getFacing());
            // Quality, QR scanning and MediaRecorder listeners are not part of SavedState, so they
            // are copied by hand here. Blur is set from isBlurEnable() rather than from the
            // previous implementation.
            impl.setBlurMode(isBlurEnable());
            impl.setQuality(getQuality());
            impl.setQrScannerEnabled(isQrScannerEnabled());
            impl.setMROnErrorListener(mImpl.getMROnErrorListener());
            impl.setMROnInfoListener(mImpl.getMROnInfoListener());
            // mImpl must be swapped before restoring, because onRestoreInstanceState applies its
            // values to whatever mImpl holds.
            mImpl = impl;
            onRestoreInstanceState(state);
            // The result of the Camera1 attempt is returned as is; there is no further fallback.
            success = mImpl.start();
        }
        return success;
    }

    /**
     * Stop camera preview and close the device. This is typically called from
     * {@link Activity#onPause()}.
     */
    public void stop() {
        mImpl.stop();
    }

    /**
     * Stop and releases the MediaRecorder
     */
    public void releaseRecorder(){
        mImpl.releaseMediaRecorder();
    }

    /**
     * @return {@code true} if the camera is opened.
     */
    public boolean isCameraOpened() {
        return mImpl.isCameraOpened();
    }

    /**
     * Add a new callback.
     */
    @Deprecated
    public void addCallback(Callback callback) {
        // Callbacks are kept in a list in insertion order; adding the same instance twice makes it
        // fire twice.
        mCallbacks.add(callback);
    }

    public void setQrScannerEnabled(boolean enabled) {
        mImpl.setQrScannerEnabled(enabled);
    }

    public void setImageModeOnly(boolean imageMode) {
        mImpl.setImageModeOnly(imageMode);
    }

    /**
     * Remove a callback.
     */
    @Deprecated
    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void setCameraCallback(CameraCallback callback) {
        mCallbacks.setCameraCallback(callback);
    }

    public void setRecorderCallback(RecorderCallback callback) {
        mCallbacks.setRecorderCallback(callback);
    }

    public void setQrScannerCallback(IQrScanner.Callback callback) {
        mCallbacks.setQrScannerCallback(callback);
    }

    /**
     * @return True when this CameraView is adjusting its bounds to preserve the aspect ratio of
     * camera.
     * @see #setAdjustViewBounds(boolean)
     */
    public boolean getAdjustViewBounds() {
        return mAdjustViewBounds;
    }

    /**
     * @param adjustViewBounds {@code true} if you want the CameraView to adjust its bounds to
     *                         preserve the aspect ratio of camera.
     * @see #getAdjustViewBounds()
     */
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Re-layouts only when the value actually changes.
        if (mAdjustViewBounds != adjustViewBounds) {
            mAdjustViewBounds = adjustViewBounds;
            requestLayout();
        }
    }

    /**
     * Gets the direction that the current camera faces.
     *
     * @return The camera facing.
     */
    @SuppressWarnings("WeakerAccess")
    public int getFacing() {
        return mImpl.getFacing();
    }


    public boolean isQrScannerEnabled() {
        return mImpl.isQrScannerEnabled();
    }

    /**
     * Chooses camera by the direction it faces.
     *
     * @param facing The camera facing. Must be either {@link #FACING_BACK} or
     *               {@link #FACING_FRONT}.
     */
    public void setFacing(int facing) {
        mImpl.setFacing(facing);
    }

    public void changeFacing(int facing, boolean isBlurModeOn) {
        mImpl.changeFacing(facing, isBlurModeOn);
    }

    /**
     * Enables blur on backround
     *
     * @param switchOn Set to true if blur is enabled
     */
    @SuppressWarnings("WeakerAccess")
    private void setBlurMode(boolean switchOn) {
        // Once an implementation exists, turning blur off does nothing. Only turning it on, or the
        // first call from the constructor, can replace mImpl.
        if (mImpl != null && !switchOn) return;

        // Camera2 with an OpenGL preview is chosen when blur is off, when the subclass disables
        // blur, or when image-only or QR mode is active; only the remaining case goes to the
        // subclass hook.
        if(!switchOn || !isBlurEnable() || (mImpl != null && (mImpl.isImageModeOnly() || mImpl.isQrScannerEnabled()))) {
            mImpl = new Camera2(mCallbacks, createPreviewImpl(getContext(), false), getContext());
        } else {
            setBlurPreview(mCallbacks);
        }

        // mImpl is dereferenced after both branches, so setBlurPreview must leave mImpl assigned.
        mImpl.setBlurMode(switchOn);
    }

    public int getQuality() {
        return mImpl.getQuality();
    }

    public void setQuality(@Quality int quality) {
        mImpl.setQuality(quality);
    }

    /**
     * Gets all the aspect ratios supported by the current camera.
     */
    public Set<AspectRatio> getSupportedAspectRatios() {
        return mImpl.getSupportedAspectRatios();
    }

    /**
     * Gets the current aspect ratio of camera.
     * @return The current {@link AspectRatio}.
     */
    public AspectRatio getAspectRatio() {
        return mImpl.getAspectRatio();
    }

    /**
     * Gets whether auto-focus is enabled.
     *
     * @return true when auto-focus is enabled. Flase when it is disabled, or camera is not ready,
     * or camera does not support auto-focus at all.
     */
    public boolean getAutoFocus() {
        return mImpl.getAutoFocus();
    }

    /**
     * Enables or disables auto-focus.
     * @param autoFocus true to enable auto-focus. false to disable it.
     */
    public void setAutoFocus(boolean autoFocus) {
        mImpl.setAutoFocus(autoFocus);
    }

    /**
     * Gets the current flash mode.
     *
     * @return The current flash mode.
     */
    public int getFlash() {
        return mImpl.getFlash();
    }

    /**
     * Sets the flash mode.
     *
     * @param flash The desired flash mode.
     */
    public void setFlash(@Flash int flash) {
        mImpl.setFlash(flash);
    }

    public boolean isRecording() {
        return mImpl.isRecording();
    }

    public boolean isRecordingPaused() {
        return mImpl.isRecordingPaused();
    }

    public boolean isRecordingResumed() {
        return mImpl.isRecordingResumed();
    }

    public boolean isStreaming() {
        return mImpl.isStreaming();
    }


    /**
     * Take a picture. The result will be returned to
     * {@link Callback#onPictureTaken(BaseCameraView, byte[])}.
     */
    public void takePicture() {
        mImpl.takePicture();
    }

    /**
     * Each capture method below forwards to mImpl, logs the matching analytics event through the
     * Syrovik instance, then takes or releases the wake lock. Start and resume take it; stop and
     * pause release it.
     */
    public void startRecording(String filename, int time) {
        mImpl.startRecording(filename, time);
        Syrovik.getInstance(getContext()).analyticsManager().addRecordStartEvent();
        keepScreenOn();
    }

    public void stopRecording() {
        mImpl.stopRecording();
        Syrovik.getInstance(getContext()).analyticsManager().addRecordEndEvent();
        removeKeepScreenOn();
    }

    public void pauseRecording() {
        mImpl.pauseRecording();
        Syrovik.getInstance(getContext()).analyticsManager().addRecordPauseEvent();
        removeKeepScreenOn();
    }

    public void resumeRecording() {
        mImpl.resumeRecording();
        Syrovik.getInstance(getContext()).analyticsManager().addRecordResumeEvent();
        keepScreenOn();
    }

    /**
     * If prepareLiveVideo fails, nothing is logged and no wake lock is taken.
     */
    public void startLiveRecording(String streamSettings, int time) {
        if(mImpl.prepareLiveVideo()) {
            mImpl.startLiveRecording(streamSettings, time);
            Syrovik.getInstance(getContext()).analyticsManager().addRecordStartEvent();
            keepScreenOn();
        }
    }

    public void stopLiveRecording() {
        mImpl.stopLiveRecording();
        Syrovik.getInstance(getContext()).analyticsManager().addRecordEndEvent();
        removeKeepScreenOn();
    }

    public void pauseLiveRecording() {
        mImpl.pauseLiveRecording();
        Syrovik.getInstance(getContext()).analyticsManager().addRecordPauseEvent();
        removeKeepScreenOn();
    }

    /**
     * Streams report the same pause and resume analytics events as recordings.
     */
    public void pauseStream() {
        mImpl.pauseStream();
        Syrovik.getInstance(getContext()).analyticsManager().addRecordPauseEvent();
        removeKeepScreenOn();
    }

    public void resumeStream() {
        mImpl.resumeStream();
        Syrovik.getInstance(getContext()).analyticsManager().addRecordResumeEvent();
        keepScreenOn();
    }
    public void resumeLiveRecording() {
        mImpl.resumeLiveRecording();
        Syrovik.getInstance(getContext()).analyticsManager().addRecordResumeEvent();
        keepScreenOn();
    }

    public int getNumberOfCameras(){
        return mImpl.getNumberOfCameras();
    }



    public MediaRecorder getRecorder(){
        return mImpl.getRecorder();
    }
    /**
     * method for QrScanner
     *
     * will increase zoom of camera session from current value to given by param
     *
     * @param targetZoom zoom value that should be reached
     * @param time interval time in seconds in which zoom process should proceed, if it equals to zero zoom set directly
     */
    public void rampToZoomFactor(float targetZoom, int time) {
        // Drops any steps still pending from an earlier ramp, so a new call always takes over.
        if(sbZoomHandler != null)
            sbZoomHandler.removeCallbacksAndMessages(null);

        // A negative duration is rejected before any zoom change; the earlier ramp stays
        // cancelled.
        if(time < 0) {
            ZLog.e("Zoom time interval can't be lower then zero");
            return;
        }

        // Clamps the target into the range from getMinimumZoom to getMaxZoom.
        if(targetZoom > mImpl.getMaxZoom()) {
            targetZoom = mImpl.getMaxZoom();
        } else if (targetZoom < mImpl.getMinimumZoom()) {
            targetZoom = mImpl.getMinimumZoom();
        }

        // A duration of zero jumps to the target with no handler involved.
        if(time == 0) {
            mImpl.setZoom(targetZoom);
        } else {
            //zoom increase period in milliseconds:
            final int zoomStep = 10;
            //calculate the steps number during which zoom should change to spent "time" seconds
            final int steps = 1 + time * 1000/zoomStep;

            // Per-step increment. For example, with time 1 the step count is 1 + 1000/10 = 101, so
            // going from zoom 1 to 3 adds 2/101 per step.
            float addition = (targetZoom - mImpl.getZoom()) / steps;

            Queue<Float> zoomStepsQueue = new LinkedList<>();

            // Holds the current zoom plus i times the increment for i from 0 to steps-1; the first
            // entry equals the current zoom.
            for(int i = 0; i < steps; i++) {
                zoomStepsQueue.add(mImpl.getZoom() + i * addition);
            }

            // The exact target is added last, so rounding in the increments never leaves the zoom
            // short. In the 1-second example the queue holds 102 values, applied over about 1.02
            // seconds.
            zoomStepsQueue.add(targetZoom);

            // The no-argument Handler runs on the calling thread's Looper. Each message applies
            // one queued value and schedules the next 10 ms later.
            sbZoomHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // The chain stops here once the queue is empty.
                    if(zoomStepsQueue.isEmpty())
                        return;

                    mImpl.setZoom(zoomStepsQueue.poll());
                    sbZoomHandler.sendEmptyMessageDelayed(0, zoomStep);
                }
            };

            sbZoomHandler.sendEmptyMessageDelayed(0, zoomStep);
        }
    }

    private void initZoomControl() {
        // Inflating with attachToRoot false still yields FrameLayout params from this parent,
        // which are then adjusted and applied before addView.
        final View vZoom = LayoutInflater.from(getContext()).inflate(R.layout.camera_view_zoom, this, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vZoom.getLayoutParams();
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        vZoom.setLayoutParams(layoutParams);
        vZoom.findViewById(R.id.tv_zoom_more).setOnClickListener(view -> {
            // Buttons move by a tenth of the max zoom, truncated; for a max zoom of 40 the step is
            // 4, and for a max below 10 the step is 0.
            int step = (int)(mImpl.getMaxZoom() / 10.0F);
            // setProgress keeps the value within the seek bar range and fires onProgressChanged
            // with byUser false. The zoom is therefore applied here explicitly, from the clamped
            // progress.
            sbZoom.setProgress(sbZoom.getProgress() + step);
            mImpl.setZoom(sbZoom.getProgress() + mImpl.getMinimumZoom());
        });
        vZoom.findViewById(R.id.tv_zoom_less).setOnClickListener(view -> {
            int step = (int)(mImpl.getMaxZoom() / 10.0F);
            sbZoom.setProgress(sbZoom.getProgress() - step);
            mImpl.setZoom(sbZoom.getProgress() + mImpl.getMinimumZoom());
        });
        sbZoom = vZoom.findViewById(R.id.sb_zoom);

        // Two 500 ms fades that drive the overlay's alpha, used to show it while zoomed in and
        // hide it at minimum zoom.
        final ValueAnimator alphaAnimShow = ValueAnimator.ofFloat(0F, 1F);
        alphaAnimShow.setDuration(500);
        alphaAnimShow.addUpdateListener(animation -> vZoom.setAlpha((Float) animation.getAnimatedValue()));

        final ValueAnimator alphaAnimHide = ValueAnimator.ofFloat(1F, 0F);
        alphaAnimHide.setDuration(500);
        alphaAnimHide.addUpdateListener(animation -> vZoom.setAlpha((Float) animation.getAnimatedValue()));

        sbZoom.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {

                        // Converts progress back to a zoom value by adding the minimum zoom.
                        float currentZoom = progress + mImpl.getMinimumZoom();

                        // Only user drags write the zoom; programmatic updates from the buttons,
                        // pinch and ramp already set it themselves.
                        if(byUser) {
                            mImpl.setZoom(currentZoom);
                        }

                        // Fades in when zoomed above the minimum and fades out at the minimum; the
                        // alpha checks avoid restarting a fade already at its end value.
                        if(currentZoom > mImpl.getMinimumZoom()) {
                            if (vZoom.getAlpha() != 1F) {
                                alphaAnimShow.start();
                            }
                        } else  if (vZoom.getAlpha() != 0F){
                            alphaAnimHide.start();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
        // The overlay starts invisible until a zoom above the minimum is reached.
        vZoom.setAlpha(0F);
        addView(vZoom);
    }

    public void setMrOnErrorListener(MediaRecorder.OnErrorListener onErrorListener){
        mImpl.setMROnErrorListener(onErrorListener);
    }

    public void setMrOnInfoListener(MediaRecorder.OnInfoListener onInfoListener){
        mImpl.setMROnInfoListener(onInfoListener);
    }

    /**
     * init pinch-to-zoom gesture detector, only if the current camera supports zoom
     */
    private void initGestureDetector() {
        // The gesture detector is only built when the Syrovik camera entry for the current
        // cameraId reports zoom support.
        if(Syrovik.getInstance(getContext()).getCamera(this.mImpl.cameraId).getCharacteristics().isZoomEnabled()) {

            final ScaleGestureDetector.SimpleOnScaleGestureListener scaleGestureListener =
                    new ScaleGestureDetector.SimpleOnScaleGestureListener(){
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            // A pinch cancels any running ramp so the two do not fight over the
                            // zoom.
                            if(sbZoomHandler != null) {
                                sbZoomHandler.removeCallbacksAndMessages(null);
                                sbZoomHandler = null;
                            }
                            // A prevSpan of 0 marks the first event of a gesture; it only records
                            // the span, so the first event applies no zoom jump.
                            if(prevSpan == 0) {
                                prevSpan = detector.getCurrentSpan();
                            } else{
                                // Change in finger distance since the previous event. For example,
                                // spans of 300 then 340 give a delta of 40 that is passed to
                                // applySpanToZoom.
                                float delta = detector.getCurrentSpan() - prevSpan;

                                prevSpan = detector.getCurrentSpan();

                                mImpl.applySpanToZoom(delta);

                                // Keeps the seek bar in step with the new zoom, in its
                                // zoom-minus-minimum units.
                                sbZoom.setProgress((int) (mImpl.getZoom()-mImpl.getMinimumZoom()));
                            }
                            return false;
                        }

                        @Override
                        public void onScaleEnd(ScaleGestureDetector detector) {
                            // Resets so the next pinch starts fresh instead of measuring from
                            // where the last one ended.
                            prevSpan = 0;
                        }
                    };

            gestureDetector = new ScaleGestureDetector(getContext(), scaleGestureListener);
        }
    }

    public void setResolution(Size size) {
        mImpl.setResolution(size);
    }

    public void setVideoBitrate(int bitRate) {
        mImpl.setVideoBitrate(bitRate);
    }

    public void setAudioBitrate(int bitRate) {
        mImpl.setAudioBitrate(bitRate);
    }

    public void setAudioSampleRate(int sampleRate) {
        mImpl.setAudioSampleRate(sampleRate);
    }

    private void keepScreenOn() {
        // The tag has the form package name, a colon, then SCREEN_LOCK_TAG.
        @SuppressWarnings("SpellCheckingInspection") String name = getContext().getPackageName() + ":" + SCREEN_LOCK_TAG;
        @SuppressWarnings("ConstantConditions") PowerManager mgr = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (mgr != null) {
            // A FULL_WAKE_LOCK acquired with no timeout keeps the screen on until
            // removeKeepScreenOn releases it.
            wakeLock = mgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, name);
            wakeLock.acquire();
        }
    }

    private void removeKeepScreenOn() {
        // Safe to call when no lock is held; the reference is cleared after release.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Called by setBlurMode when blur is requested and allowed; it receives the shared bridge so
     * the blur implementation reports through the same callbacks.
     */
    protected abstract void setBlurPreview(CallbackBridge mCallbacks);

    /**
     * A callback flow from {@link CameraViewImpl} to {@link Callback}.
     */
    protected class  CallbackBridge implements CameraViewImpl.Callback {

        /**
         * Set by onMeasure while no camera is open, and consumed exactly once in onCameraOpened.
         */
        private boolean requestLayoutOnOpen;

        /**
         * Each of these typed callbacks has a single slot; setting one replaces the previous one,
         * and null disables it.
         */
        private RecorderCallback recorderCallback;
        private CameraCallback cameraCallback;
        private IQrScanner.Callback qrScannerCallback;

        /**
         * Holds the deprecated Callback instances, including the one the constructor registers to
         * build the gesture detector.
         */
        private final ArrayList<Callback> callbacks = new ArrayList<>();

        CallbackBridge() {
        }

        public void add(Callback callback) {
            callbacks.add(callback);
        }

        public void remove(Callback callback) {
            callbacks.remove(callback);
        }

        public void setCameraCallback(CameraCallback callback) {
            this.cameraCallback = callback;
        }

        public void setRecorderCallback(RecorderCallback callback) {
            this.recorderCallback = callback;
        }

        public void setQrScannerCallback(IQrScanner.Callback callback) {
            this.qrScannerCallback = callback;
        }

        @Override
        public void onCameraOpened() {
            // Re-runs measurement now that the aspect ratio is known, so adjustViewBounds can take
            // effect.
            if (requestLayoutOnOpen) {
                requestLayoutOnOpen = false;
                requestLayout();
            }

            // Legacy callbacks run first, so the gesture detector exists before the typed
            // cameraCallback is told the camera opened.
            for (Callback callback : callbacks) {
                callback.onCameraOpened(BaseCameraView.this);
            }

            if(cameraCallback != null){
                cameraCallback.cameraOpened();
            }

            // The seek bar range is only known after a camera opens, so it is set here on each
            // open.
            sbZoom.setMax((int) mImpl.getMaxZoom());
        }

        @Override
        public void onCameraClosed() {
            for (Callback callback : callbacks) {
                callback.onCameraClosed(BaseCameraView.this);
            }
            if(cameraCallback != null){
                cameraCallback.cameraClosed();
            }
        }

        /**
         * A file path goes only to the recorder callback, while raw bytes go only to the legacy
         * list.
         */
        @Override
        public void onPictureTaken(String path) {
            if(recorderCallback != null) {
                recorderCallback.onPictureTaken(path);
            }
        }

        @Override
        public void onPictureTaken(byte[] data) {
            for (Callback callback : callbacks) {
                callback.onPictureTaken(BaseCameraView.this, data);
            }
        }

        /**
         * Recording start, pause, resume and error go to both the legacy list and the recorder
         * callback; resume is reported as recordingReStarted.
         */
        @Override
        public void onRecodingStarted() {
            for (Callback callback : callbacks) {
                callback.onRecodingStarted();
            }
            if(recorderCallback != null) {
                recorderCallback.recordingStarted();
            }
        }

        @Override
        public void onRecodingPaused() {
            for (Callback callback : callbacks) {
                callback.onRecodingPaused();
            }
            if(recorderCallback != null) {
                recorderCallback.recordingPaused();
            }
        }

        @Override
        public void onRecodingResumed() {
            for (Callback callback : callbacks) {
                callback.onRecodingResumed();
            }
            if(recorderCallback != null) {
                recorderCallback.recordingReStarted();
            }
        }

        /**
         * Only the recorder callback receives the stopped filename.
         */
        @Override
        public void onRecodingStopped(String filename) {
            if(recorderCallback != null) {
                recorderCallback.recordingStopped(filename);
            }
        }

        @Override
        public void onRecodingError(Throwable throwable) {
            for (Callback callback : callbacks) {
                callback.onRecodingError(throwable);
            }
            if (recorderCallback != null) {
                recorderCallback.error(throwable);
            }
        }

        /**
         * Streaming events go only to the recorder callback.
         */
        @Override
        public void onStreamingStarted() {
            if(recorderCallback != null) {
                recorderCallback.streamingStarted();
            }
        }

        @Override
        public void onStreamingStopped() {
            if(recorderCallback != null) {
                recorderCallback.streamingStopped();
            }
        }

        @Override
        public void onStreamingPaused() {
            if(recorderCallback != null) {
                recorderCallback.streamingPaused();
            }
        }

        @Override
        public void onStreamingResumed() {
            if(recorderCallback != null) {
                recorderCallback.streamingResumed();
            }
        }

        /**
         * Decoded QR text goes only to the QR scanner callback, if one is set.
         */
        @Override
        public void onDecoded(String value){
            if(qrScannerCallback != null){
                qrScannerCallback.onDecoded(value);
            }
        }

        public void reserveRequestLayoutOnOpen() {
            requestLayoutOnOpen = true;
        }
    }

    /**
     * Callback for monitoring events about {@link BaseCameraView}.
     */
    @Deprecated
    public static abstract class Callback {

        /**
         * Called when camera is opened.
         *
         * @param cameraView The associated {@link BaseCameraView}.
         */
        public void onCameraOpened(BaseCameraView cameraView) {}

        /**
         * Called when camera is closed.
         *
         * @param cameraView The associated {@link BaseCameraView}.
         */
        public void onCameraClosed(BaseCameraView cameraView) {}

        /**
         * Called when a picture is taken.
         *
         * @param cameraView The associated {@link BaseCameraView}.
         * @param data       JPEG data.
         */
        public void onPictureTaken(BaseCameraView cameraView, byte[] data) {}



        /**
         * Empty default methods let subclasses override only the events they need.
         */
        public void onRecodingStarted() {}

        public void onRecodingPaused() {}

        public void onRecodingResumed() {}

        public void onRecodingStopped() {}

        public void onRecodingError(Throwable throwable) {}
    }

    /**
     * Standard camera callback. You will receive this calls when camera was opened or closed, etc.
     */
    public static abstract class CameraCallback {
        /**
         * Both methods default to doing nothing; they are called from CallbackBridge after the
         * legacy callbacks.
         */
        public void cameraOpened() {}

        public void cameraClosed() {}
    }

    /**
     * Carries facing, aspect ratio, auto-focus and flash across view state saves.
     */
    protected static class SavedState extends BaseSavedState {

        int facing;
        AspectRatio ratio;
        boolean autoFocus;
        int flash;

        @SuppressWarnings("WrongConstant")
        public SavedState(Parcel source, ClassLoader loader) {
            // Fields must be read in the same order writeToParcel writes them: facing, ratio,
            // auto-focus as a byte, then flash.
            super(source);
            facing = source.readInt();
            // The supplied class loader is used to rebuild the AspectRatio parcelable.
            ratio = source.readParcelable(loader);
            autoFocus = source.readByte() != 0;
            flash = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(facing);
            out.writeParcelable(ratio, 0);
            // The boolean is stored as one byte, 1 or 0, and read back as nonzero equals true.
            out.writeByte((byte) (autoFocus ? 1 : 0));
            out.writeInt(flash);
        }

        /**
         * Built with ParcelableCompat so createFromParcel receives a ClassLoader, which the parcel
         * constructor needs for the ratio.
         */
        public static final Creator<SavedState> CREATOR
                = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        });

    }

}
