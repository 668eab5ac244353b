/*
 * Runs the camera video recorder screen on top of BaseCameraRecorderFragment. initViews() binds
 * the views, copies the camera settings from config onto the camera view, and routes the view's
 * recorder events into the base class's started, stopped, paused and error handlers. Once
 * permissions are granted, the preview starts after reporting microphone and camera presence to
 * the callback. When a recording stops, its file is uploaded at once and the activity closed,
 * offered in a cover-shot dialog, or left for the send button, which also uploads and closes.
 */
package com.syrovik.androidsdk.ui.fragments;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.callbacks.RecorderCallback;
import com.syrovik.androidsdk.utils.FileUtils;
import com.syrovik.androidsdk.widgets.ToggleImageView;
import com.syrovik.androidsdk.widgets.cameraview.BaseCameraView;

import java.io.File;

/**
 * The camera video recorder: start/stop button (with the configured countdown), elapsed time,
 * camera switch, and after a recording either an immediate upload, a cover shot choice, or a
 * send button.
 */
public class CameraRecorderFragment extends BaseCameraRecorderFragment {
    public static final String TAG = "CameraRecorderFragment";

    private View vFaceOutline;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera_recorder;
    }

    @Override
    protected String[] getNeededPermissionsList() {
        // Up to Android 9 (API 28), storage write permission is requested too; later versions ask
        // only for camera and microphone.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    @Override
    protected int getRationaleMessageId() {
        return R.string.camera_permission_rationale;
    }

    @Override
    protected void initViews() {
        super.initViews();
        cvCamera = root.findViewById(R.id.cv_camera);
        tvTimeStatus = root.findViewById(R.id.tv_time_status);
        vSwitchCamera = (ToggleImageView) root.findViewById(R.id.iv_switch_camera);
        vStartStop = (ImageView) root.findViewById(R.id.iv_start_stop);
        vPlay = (ImageView) root.findViewById(R.id.iv_play);
        vSendAndClose = (ImageView) root.findViewById(R.id.iv_send);
        vFaceOutline = root.findViewById(R.id.v_face_outline);

        // The face outline shows only when the config asks for it; play and send stay hidden until
        // a recording finishes.
        vFaceOutline.setVisibility(config.getShouldShowFaceOutline() ? View.VISIBLE : View.GONE);
        vPlay.setVisibility(View.GONE);
        vSendAndClose.setVisibility(View.GONE);

        cvCamera.setFacing(selectedCameraFacing);
        cvCamera.setQuality(quality);
        // A null resolution and a zero video bitrate leave the camera view's own settings in
        // place, while the audio values are passed even when they are 0.
        if (config.getResolution() != null) {
            cvCamera.setResolution(config.getResolution());
        }
        if (config.getVideoBitrate() != 0) {
            cvCamera.setVideoBitrate(config.getVideoBitrate());
        }
        cvCamera.setAudioBitrate(config.getAudioBitrate());
        cvCamera.setAudioSampleRate(config.getAudioSampleRate());
        cvCamera.setRecorderCallback(new RecorderCallback() {
            @Override
            public void recordingStarted() {
                CameraRecorderFragment.this.recordingStarted();
                vStartStop.setActivated(true);
            }

            @Override
            public void recordingStopped(String filePath) {
                vStartStop.setActivated(false);
                // recordedFile is set before the base handler and afterRecording() run, because
                // afterRecording() reads it.
                recordedFile = new File(filePath);
                CameraRecorderFragment.this.recordingStopped();
                afterRecording();
            }

            @Override
            public void recordingPaused() {
                CameraRecorderFragment.this.recordingPaused();
            }

            @Override
            public void error(Throwable exception) {
                // On error the button returns to its idle state, but recordedFile is left as it
                // was.
                vStartStop.setActivated(false);
                recordingError(exception);
            }
        });

        vStartStop.setOnClickListener(v -> {
            // The same button stops a running recording, or starts a new one with the countdown in
            // startDelay.
            if (isRecording()) {
                stopRecording();
            } else {
                startRecording(startDelay);
            }
        });
        vSendAndClose.setOnClickListener(v -> sendAndClose());
        if (disableCameraSwitching) {
            vSwitchCamera.setVisibility(View.GONE);
        } else {
            vSwitchCamera.setOnClickListener(v -> {
                // Any facing other than FACING_FRONT turns to front, and front turns to back; the
                // new value is kept so the next tap toggles from it.
                selectedCameraFacing = selectedCameraFacing == BaseCameraView.FACING_FRONT
                        ? BaseCameraView.FACING_BACK : BaseCameraView.FACING_FRONT;
                cvCamera.changeFacing(selectedCameraFacing, config.getBlurMode());
            });
        }
    }

    /**
     * Sends at once when configured so, else offers the cover shot choice or the send button.
     */
    private void afterRecording() {
        // Nothing follows when the file is absent: no upload, no dialog and no send button.
        if (recordedFile == null || !recordedFile.exists()) {
            return;
        }
        if (sendImmediately) {
            // Passes no extra data (null, 0) and closes the screen right after queueing; unlike
            // sendAndClose(), it does not report manuallySubmitted().
            startUploading(recordedFile, null, 0);
            activity.finish();
        } else if (showCoverShotSelectedPopup) {
            showCoverShotSelectionDialog(recordedFile, true);
        } else {
            vSendAndClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean startRecording() {
        // The base class decides whether recording may begin. Only then is a new timestamped .mp4
        // path built under defaultPath and the previous send button hidden.
        if (super.startRecording()) {
            String path = new File(defaultPath, FileUtils.getVideoFileName()).getAbsolutePath();
            vSendAndClose.setVisibility(View.GONE);
            // maxDuration is cast to int for the camera view.
            cvCamera.startRecording(path, (int) maxDuration);
            return true;
        }
        return false;
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        startCameraPreview();
    }

    @Override
    protected MediaRecorder getRecorder() {
        return cvCamera.getRecorder();
    }

    @Override
    protected boolean isRecording() {
        // These report false until initViews() has bound cvCamera, instead of throwing.
        return cvCamera != null && cvCamera.isRecording();
    }

    @Override
    protected boolean isRecordingResumed() {
        return cvCamera != null && cvCamera.isRecordingResumed();
    }

    @Override
    protected boolean isRecordingPaused() {
        return cvCamera != null && cvCamera.isRecordingPaused();
    }

    @Override
    public void startCameraPreview() {
        // Microphone presence is reported before the camera check, so it reaches the callback even
        // when the preview then stops because there is no camera.
        if (getCallback() != null) {
            if (hasMicrophone()) {
                getCallback().hasMicrophone();
            } else {
                getCallback().noMicrophone();
            }
        }
        if (!hasCamera()) {
            if (getCallback() != null) {
                getCallback().noCamera();
            }
            return;
        }
        if (getCallback() != null) {
            getCallback().hasCamera();
        }
        // readyToRecord() follows only when the camera view reports a successful start; a false
        // return leaves the screen not ready, with no notice from here.
        if (cvCamera.start()) {
            readyToRecord();
        }
    }

    @Override
    public void stopCameraPreview() {
        cvCamera.stop();
    }

    /**
     * The user sends the recording: it is queued for upload and the recorder closes.
     */
    @Override
    public void sendAndClose() {
        // Does nothing before a recording has stopped; unlike afterRecording(), it does not
        // recheck that the file exists.
        if (recordedFile == null) {
            return;
        }
        if (getCallback() != null) {
            getCallback().manuallySubmitted();
        }
        startUploading(recordedFile, null, 0);
        activity.finish();
    }
}
