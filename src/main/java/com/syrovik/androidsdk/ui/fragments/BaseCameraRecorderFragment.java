/*
 * Maps the recorder lifecycle onto the camera view and keeps the on-screen timer in step with it.
 * Start, pause, resume and stop first run the shared logic in BaseRecorderFragment, then call the
 * matching camera view method, picking the stream, blurred live recording or plain recording
 * variant from the config. loadConfigs copies the recorder config into fields and picks the output
 * directory, and the timer text is refreshed from fixedUpdate and reset. Choosing a cover image
 * uploads the recording and can close the activity.
 */
package com.syrovik.androidsdk.ui.fragments;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.ui.dialogs.SelectCoverShotDialog;
import com.syrovik.androidsdk.utils.DateTimeUtils;
import com.syrovik.androidsdk.utils.ValidationHelper;
import com.syrovik.androidsdk.widgets.ToggleImageView;

import java.io.File;

public abstract class BaseCameraRecorderFragment extends BaseRecorderFragment implements SelectCoverShotDialog.OnCoverSelectedListener {
    public static final String TAG = "BaseCameraRecorderFragment";

    protected TextView tvTimeStatus;
    protected ToggleImageView vSwitchCamera;
    protected ImageView vStartStop;
    protected ImageView vPlay;
    protected ImageView vSendAndClose;
    /**
     * Starts as the resource default and is replaced by the config value when that value is
     * non-zero.
     */
    protected int colorForStoppedCameraOverlay;
    protected int colorForStoppedCameraOverlayDefault;
    /**
     * Stays 0 unless the config sets a drawable.
     */
    protected int drawableForStoppedCameraOverlay;
    protected int containerId;

    protected String streamToken;
    protected String videoToken;
    protected boolean sendImmediately;
    protected boolean showCoverShotSelectedPopup;
    protected boolean closeRecorderAfterCoverSelection;
    protected boolean disableCameraSwitching;
    protected int quality;
    /**
     * Default facing, overwritten by the config in loadConfigs.
     */
    protected int selectedCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    protected File defaultPath;

    protected AlertDialog stopRecordingConfirmationDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the container id, so this fragment needs a non-null container when its view is
        // created.
        containerId = container.getId();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCoverSelected(final File file) {
        // The cover size is cast from long to int before it is reported.
        Syrovik.getInstance(getContext()).analyticsManager().addCoverSelectEvent((int) file.length());

        // Upload and finishing run on the UI thread; the flag read here was set by
        // showCoverShotSelectionDialog.
        activity.runOnUiThread(() -> {
            startUploading(recordedFile, file, 1);

            if (closeRecorderAfterCoverSelection) {
                activity.finish();
            }
        });
    }

    @Override
    protected boolean startRecording() {
        if (super.startRecording()) {
            // The output directory is created only after the base permission check passes.
            if (!defaultPath.exists()) {
                defaultPath.mkdirs();
            }
            return true;
        }

        return false;
    }

    @Override
    protected void reStartRecording() {
        super.reStartRecording();
        recordingReStarted();

        // Live streaming takes precedence over blur mode, which takes precedence over plain
        // recording; pauseRecording uses the same order.
        if (config.isLiveStreaming()) {
            cvCamera.resumeStream();
        } else if (config.getBlurMode()) {
            cvCamera.resumeLiveRecording();
        } else {
            cvCamera.resumeRecording();
        }
    }

    @Override
    protected void stopRecording() {
        super.stopRecording();
        // Stopping has only the blur and plain variants.
        if (config.getBlurMode()) {
            cvCamera.stopLiveRecording();
        } else {
            cvCamera.stopRecording();
        }
    }

    @Override
    protected void pauseRecording() {
        super.pauseRecording();
        if (config.isLiveStreaming()) {
            cvCamera.pauseStream();
        } else if (config.getBlurMode()) {
            cvCamera.pauseLiveRecording();
        } else {
            cvCamera.pauseRecording();
        }
    }

    @Override
    protected void fixedUpdate(long millis, long maxDuration) {
        super.fixedUpdate(millis, maxDuration);
        updateTimeStatusText(millis, maxDuration);
    }

    @Override
    protected void loadConfigs(Bundle savedInstanceState) {
        super.loadConfigs(savedInstanceState);

        sendImmediately = config.getShouldSendImmediately();
        showCoverShotSelectedPopup = config.getShouldEnableCoverShot();
        // Both fields take the resource color first; only colorForStoppedCameraOverlay is then
        // overridden by the config.
        colorForStoppedCameraOverlayDefault =
            colorForStoppedCameraOverlay = ContextCompat.getColor(getActivity(), R.color.colorStoppedCameraOverlay);
        if (config.getColorForStoppedCameraOverlay() != 0) {
            colorForStoppedCameraOverlay = config.getColorForStoppedCameraOverlay();
        }
        if (config.getDrawableForStoppedCameraOverlay() != 0) {
            drawableForStoppedCameraOverlay = config.getDrawableForStoppedCameraOverlay();
        }
        disableCameraSwitching = config.getShouldDisableCameraSwitch();
        quality = config.getVideoQuality();
        selectedCameraFacing = config.getFacing();

        // The bundle comes from getArguments in BaseFragment, so ARG_PATH is read from the
        // fragment arguments; without it the cache root from the recorder config is used.
        if (!ValidationHelper.isNullOrEmpty(savedInstanceState) && savedInstanceState.getSerializable("ARG_PATH") != null) {
            defaultPath = (File) savedInstanceState.getSerializable("ARG_PATH");
        } else {
            defaultPath = syrovik.getRecorderConfig().getCacheConfig().getCacheRoot();
        }

        // Shows a zero timer before recording begins.
        updateTimeStatusText(0, maxDuration);
    }

    public void updateTimeStatusText(long current, long duration) {
        // Layouts without a time status view skip every update.
        if (tvTimeStatus == null) return;
        // A custom formatter wins over the built-in formats; if it throws, the error is logged and
        // the text is cleared.
        if (syrovik.getTimeFormatFunction() != null) {
            try {
                tvTimeStatus.setText(syrovik.getTimeFormatFunction().apply(current, duration));
            } catch (Exception e) {
                ZLog.e(e.toString());
                tvTimeStatus.setText(null);
            }
        } else {
            // With a positive limit the text shows elapsed time against the limit; with
            // maxDuration 0 only the elapsed time is shown, e.g. formatDuration(0) after a reset.
            if (duration > 0) {
                tvTimeStatus.setText(DateTimeUtils.getTimeStatus(current, duration));
            } else {
                tvTimeStatus.setText(DateTimeUtils.formatDuration(current));
            }
        }
    }

    @Override
    protected void reset() {
        super.reset();
        resetTimeStatus();
    }

    public void resetTimeStatus() {
        updateTimeStatusText(0, maxDuration);
    }

    public void showCoverShotSelectionDialog(File video, boolean closeRecorder) {
        SelectCoverShotDialog.getInstance(this, video)
            .show(getFragmentManager(), SelectCoverShotDialog.TAG);
        // The flag is stored after show, which is still before the user can pick a cover and reach
        // onCoverSelected.
        closeRecorderAfterCoverSelection = closeRecorder;
    }

    @Override
    protected void startUploading(File videoFile, File extraFile, int extraType) {
        super.startUploading(videoFile, extraFile, extraType);
    }

    public abstract void startCameraPreview();

    public abstract void stopCameraPreview();

    public abstract void sendAndClose();
}
