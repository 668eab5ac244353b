/*
 * Drives the shared recording state for recorder fragments: a countdown before start, a periodic
 * progress tick and a microphone level check, all reported to the callback held in the recorder
 * config. readyToRecord starts the countdown when auto start is on. When the countdown reaches
 * zero, startRecording runs, and recordingStarted then starts the tick and mic check. Pausing
 * holds the tick without clearing it. Stopping, errors and onPause reset both, stop the countdown
 * and release the orientation lock.
 */
package com.syrovik.androidsdk.ui.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.callbacks.IRecorderCallback;
import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;
import com.syrovik.androidsdk.recorder.CountDownHandler;
import com.syrovik.androidsdk.recorder.FixedUpdateHandler;
import com.syrovik.androidsdk.recorder.MicChecker;
import com.syrovik.androidsdk.recorder.RecorderConfig;
import com.syrovik.androidsdk.ui.dialogs.CountDownDialog;
import com.syrovik.androidsdk.utils.FileUtils;
import com.syrovik.androidsdk.widgets.cameraview.SyrovikCameraUtils;

import io.reactivex.functions.Action;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

public abstract class BaseRecorderFragment extends BaseActionFragment<IRecorderCallback> {

    /**
     * Set in loadConfigs; getCallback reads it, so callbacks are unavailable before the view is
     * created.
     */
    protected RecorderConfig config;
    /**
     * Recording limit from the config, passed to fixedUpdate with each tick.
     */
    protected long maxDuration;
    protected HashMap<String, String> extraArgs;
    protected File recordedFile;
    protected long actualDuration;
    protected boolean shouldAutoStart;
    protected boolean justSend;
    /**
     * Set once an upload is queued; it suppresses canceledByUser when the user leaves.
     */
    protected boolean uploadingStarted;
    protected int startDelay;

    /**
     * Both handlers live as long as the fragment; their listeners are added in loadConfigs.
     */
    private CountDownHandler countDownHandler = new CountDownHandler();
    private FixedUpdateHandler fixedUpdateHandler = new FixedUpdateHandler();
    private MicChecker micChecker;

    protected ImageView ivVoiceIndicator;

    @Override
    protected IRecorderCallback getCallback() {
        return config.getCallback();
    }

    @Override
    protected void loadConfigs(Bundle savedInstanceState) {
        super.loadConfigs(savedInstanceState);

        config = syrovik.getRecorderConfig();
        maxDuration = config.getMaxDuration();
        startDelay = config.getStartDelay();
        shouldAutoStart = config.getShouldAutoStartRecording();

        // Reports every countdown step; at zero seconds left, recording starts through the
        // permission-checking startRecording.
        countDownHandler.addListener((secondsLeft) -> {
            if (Objects.nonNull(getCallback())) {
                getCallback().countdown(secondsLeft);
            }
            if (secondsLeft == 0) {
                startRecording();
            }
        });

        // Each tick reports the elapsed duration and passes it, with the limit, to fixedUpdate for
        // the subclass display.
        fixedUpdateHandler.addListener((duration) -> {
            if (Objects.nonNull(getCallback())) {
                getCallback().recordingProgress(duration);
            }
            fixedUpdate(duration, maxDuration);
        });

        extraArgs = config.getExtraArgs();
    }

    @Override
    protected void initViews() {
        super.initViews();

        ivVoiceIndicator = root.findViewById(R.id.iv_voice_indicator);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the tick, the mic check and the countdown.
        reset();
    }

    /**
     * Worked case: while recording, canClose is false, so the result is the negation of
     * confirmStopIfNeeded. The default returns false, so back closes without running the action.
     * An override returning true keeps the fragment open and may later run the action, which
     * reports the cancel and finishes the activity.
     */
    @Override
    public boolean onBackPressed() {
        // Closing is allowed outright only when the fragment is neither recording nor streaming;
        // then the user cancel is reported unless an upload has started.
        boolean canClose = super.onBackPressed() & (!isRecording() && !isStreaming());
        if (canClose && !uploadingStarted && getCallback() != null) {
            getCallback().canceledByUser();
        }
        // While recording or streaming, closing is allowed only when no confirmation is pending
        return canClose | ((isRecording() || isStreaming()) && !confirmStopIfNeeded(() -> {
            if (!uploadingStarted && getCallback() != null) {
                getCallback().canceledByUser();
            }
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }, true));
    }

    protected abstract MediaRecorder getRecorder();

    protected abstract boolean isRecording();

    protected boolean isStreaming() {
        return false;
    }

    protected abstract boolean isRecordingResumed();

    protected abstract boolean isRecordingPaused();

    /**
     * Signals readiness, then, with auto start on, begins the countdown using the configured
     * delay.
     */
    protected void readyToRecord() {
        if (getCallback() != null) {
            getCallback().readyToRecord();
        }
        if (shouldAutoStart) {
            startRecording(startDelay);
        }
    }

    /**
     * Missing permissions trigger a new request and return false, so subclasses must not start
     * capture in that case.
     */
    protected boolean startRecording() {
        if (!isPermissionsGranted()) {
            requestActionPermissions();
            return false;
        }

        justSend = false;
        return true;
    }

    protected void startRecording(final int delay) {
        // A previous take is deleted and reported as a rerecord before the new countdown starts.
        if (recordedFile != null) {
            recordedFile.delete();
            if (getCallback() != null) {
                getCallback().rerecord();
            }
        }

        CountDownDialog countDown = new CountDownDialog();
        Bundle args = new Bundle();
        args.putInt(CountDownDialog.ARG_INITIAL_TIME, delay);
        countDown.setArguments(args);
        // The dialog gets the same delay as the handler through ARG_INITIAL_TIME.
        countDown.show(getFragmentManager(), null);
        countDownHandler.start(delay);
        // Locks the screen to its current orientation for the take; reset and pauseRecording
        // unlock it.
        getActivity().setRequestedOrientation(SyrovikCameraUtils.getCurrentOrientationToRequest(getContext()));
    }

    protected void reStartRecording() {
        // The restart is reported only when a file from an earlier take exists.
        if (recordedFile != null) {
            if (getCallback() != null) {
                getCallback().recordingReStarted();
            }
        }
        getActivity().setRequestedOrientation(SyrovikCameraUtils.getCurrentOrientationToRequest(getContext()));
    }

    protected void recordingStarted() {
        if (getCallback() != null) {
            getCallback().recordingStarted();
        }
        started();
    }

    protected void recordingReStarted() {
        if (getCallback() != null) {
            getCallback().recordingReStarted();
        }
        // Resuming builds a fresh mic checker and resumes the paused tick rather than starting a
        // new one.
        startMicChecking();
        resumeFixedUpdate();
    }

    protected void stopRecording() {
        reset();
    }

    protected void pauseRecording() {
        // Pausing holds the tick instead of resetting it, so no zero update reaches fixedUpdate.
        pauseFixedUpdate();
        pauseMicChecker();
        countDownHandler.stop();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    protected boolean confirmStopIfNeeded(final Action action, boolean backPressed) {
        // Returning false means no confirmation is needed; overrides can return true to keep the
        // fragment open and run the action later.
        return false;
    }

    protected void started() {
        fixedUpdateHandler.start();
        startMicChecking();
    }

    protected void reset() {
        resetFixedUpdate();
        resetMicChecker();
        countDownHandler.stop();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    protected void recordingStopped() {
        // recordedFile must be set before this runs; actualDuration is read back from the file
        // itself.
        String path = recordedFile.getAbsolutePath();
        actualDuration = FileUtils.getDurationMillis(Uri.fromFile(recordedFile), getContext());
        if (getCallback() != null) {
            getCallback().recordingStopped(path);
        }
        resetFixedUpdate();
        resetMicChecker();
    }

    protected void recordingPaused() {
        if (getCallback() != null) {
            getCallback().recordingPaused();
        }
        pauseFixedUpdate();
        // The mic checker is discarded, not paused; recordingReStarted builds a new one.
        resetMicChecker();
    }

    protected void fixedUpdate(long duration, long maxDuration) {

    }

    protected void recordingError(Throwable throwable) {
        if (getCallback() != null) {
            getCallback().error(throwable);
        }
        // An error resets everything as if recording had stopped.
        reset();
    }

    private void startMicChecking() {
        if (ivVoiceIndicator != null) {
            ivVoiceIndicator.setVisibility(View.VISIBLE);
        }
        // Bound to whatever getRecorder returns at this moment, so each recorder needs its own
        // checker.
        micChecker = new MicChecker(getRecorder(), (level) -> {
            if (Objects.nonNull(getCallback())) {
                getCallback().microphoneHealth(level);
            }
            if (ivVoiceIndicator != null) {
                switch (level) {
                    case GOOD:
                        ivVoiceIndicator.setImageResource(R.drawable.ic_voice_indicator_green);
                        break;
                    case MODERATE:
                        ivVoiceIndicator.setImageResource(R.drawable.ic_voice_indicator_red);
                        break;
                    case BAD:
                        ivVoiceIndicator.setImageResource(R.drawable.ic_voice_indicator_yellow);
                        break;
                }
            }
        });
        micChecker.start();
    }

    private void resetMicChecker() {
        if (ivVoiceIndicator != null) {
            ivVoiceIndicator.setVisibility(View.GONE);
        }
        if (micChecker != null) {
            micChecker.stop();
            micChecker = null;
        }
    }

    private void pauseMicChecker() {
        if (ivVoiceIndicator != null) {
            ivVoiceIndicator.setVisibility(View.GONE);
        }
        if (micChecker != null) {
            micChecker.stop();
            micChecker = null;
        }
    }

    private void resumeFixedUpdate() {
        fixedUpdateHandler.resume();
    }

    private void pauseFixedUpdate() {
        fixedUpdateHandler.pause();
    }

    private void resetFixedUpdate() {
        fixedUpdateHandler.stop();
        // Pushing 0 lets subclasses clear their progress display.
        fixedUpdate(0, maxDuration);
    }

    protected void startUploading(File videoFile, File extraFile, int extraType) {
        // With the uploader turned off, nothing is queued and uploadingStarted stays false.
        if (!syrovik.getUploadingConfig().getShouldTurnOffUploader()) {
            uploadingStarted = true;
            // The RecordingInfo is built from the recordedFile field together with the extra file,
            // extra args and type.
            syrovik.getUploadingHandler().uploadNow(new RecordingInfo(recordedFile, extraFile, extraArgs, extraType));
        }
    }
}
