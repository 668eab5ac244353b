/*
 * Shows one of several recorder dialogs or asks for screen capture consent, depending on boolean
 * extras in the host activity's intent. loadConfigs shows the UI for the first flag that is set,
 * checking stop confirmation, then cover shot selection, then countdown, then stream progress.
 * onPermissionsGranted asks for capture consent only when none of those flags is set.
 * onActivityResult sends the capture result to ScreenRecordingService under the intent's action
 * and always finishes the activity. While the fragment is resumed, an ACTION_DISMISS broadcast
 * also finishes the activity.
 */
package com.syrovik.androidsdk.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.StopRecordingConfirmationDialogConfig;
import com.syrovik.androidsdk.recorder.ScreenRecordingService;
import com.syrovik.androidsdk.ui.dialogs.CountDownDialog;
import com.syrovik.androidsdk.ui.dialogs.SelectCoverShotDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenRecorderFragment extends BaseRecorderFragment {
    public static final String ARG_SHOW_COUNTDOWN = "ARG_SHOW_COUNTDOWN ";
    public static final String ARG_SHOW_STREAM_CREATING_PROGRESS = "ARG_SHOW_STREAM_CREATING_PROGRESS";

    /**
     * This name is reported in the denied list when the user refuses screen capture, because that
     * consent is not a manifest permission.
     */
    private static final String PROJECTION_PERM_NAME = "MEDIA_PROJECTION";
    private BroadcastReceiver receiver;
    private MediaProjectionManager mProjectionManager;
    /**
     * The launching intent's action, saved so that the service start sent after consent carries
     * the same action.
     */
    private String action;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen_recorder;
    }

    /**
     * No MediaRecorder is held here; recording begins by handing the capture result to
     * ScreenRecordingService, so these overrides report null and false.
     */
    @Override
    protected MediaRecorder getRecorder() {
        return null;
    }

    @Override
    protected boolean isRecording() {
        return false;
    }

    @Override
    protected boolean isRecordingPaused() {
        return false;
    }

    @Override
    protected boolean isRecordingResumed() {
        return false;
    }

    @Override
    protected String[] getNeededPermissionsList() {
        // The storage write permission is requested on Android 10 (Q) and below; on newer versions
        // the list is empty.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            return new String[]{};
        }
    }

    @Override
    protected int getRationaleMessageId() {
        return R.string.screen_record_permission_rationale;
    }

    @Override
    protected void onPermissionsGranted() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            boolean showStopRecordingConfirmation = intent.getBooleanExtra(
                    "ARG_SHOW_STOP_RECORDING_CONFIRMATION", false);
            boolean showCoverShotSelectionPopup = intent.getBooleanExtra("ARG_SHOW_COVER_SHOT_SELECTION_POPUP", false);
            boolean showCountDown = intent.getBooleanExtra(ARG_SHOW_COUNTDOWN, false);
            boolean showStreamCreatingProgress = intent.getBooleanExtra(ARG_SHOW_STREAM_CREATING_PROGRESS, false);

            // The dialog and progress modes were already handled in loadConfigs, so capture
            // consent is requested only when none of the four flags is set.
            if (!(showStopRecordingConfirmation || showCoverShotSelectionPopup || showCountDown || showStreamCreatingProgress)) {

                if (hasMicrophone()) {
                    if (getCallback() != null) {
                        getCallback().hasMicrophone();
                    }
                } else {
                    if (getCallback() != null) {
                        getCallback().noMicrophone();
                    }
                }

                // Stored before the consent request, because onActivityResult needs it after the
                // system screen returns.
                action = intent.getAction();

                mProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                requestMediaProjectionPermission();
            }
        }
    }

    @Override
    protected void loadConfigs(@Nullable final Bundle savedInstanceState) {
        super.loadConfigs(savedInstanceState);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The checks are exclusive and run in this order, so an intent that sets both the
            // stop-confirmation and countdown flags shows only the confirmation dialog.
            if (intent.getBooleanExtra("ARG_SHOW_STOP_RECORDING_CONFIRMATION", false)) {
                StopRecordingConfirmationDialogConfig config = syrovik.getRecorderConfig().getStopRecordingConfirmationDialogConfig();
                intent.getBooleanExtra("ARG_FORCE_SEND", false);
                // The positive action sends ACTION_DIALOG to the service and then finishes; the
                // negative action only finishes.
                StopRecordingConfirmationDialogConfig.buildDialog(getContext(),
                        config,
                        () -> {
                            Intent dialogActionIntent = new Intent(getActivity().getApplicationContext(), ScreenRecordingService.class);
                            dialogActionIntent.setAction(ScreenRecordingService.ACTION_DIALOG);
                            getActivity().startService(dialogActionIntent);
                            getActivity().finish();
                        },
                        () -> getActivity().finish(),
                        false).show();
            } else if (intent.getBooleanExtra("ARG_SHOW_COVER_SHOT_SELECTION_POPUP", false)) {
                // ARG_PATH must hold a serializable File; the same file is passed back to the
                // service once a cover shot is chosen.
                File file = (File) intent.getSerializableExtra("ARG_PATH");
                showCoverShotSelectionDialog(file);
            } else if (intent.getBooleanExtra(ARG_SHOW_COUNTDOWN, false)) {
                CountDownDialog countDownDialog = new CountDownDialog();
                // The countdown dialog receives all of the intent's extras as its arguments, and
                // it finishes the activity when its listener fires.
                countDownDialog.setArguments(intent.getExtras());
                countDownDialog.setListener(getActivity()::finish);
                countDownDialog.show(getFragmentManager(), null);
            } else if (intent.getBooleanExtra(ARG_SHOW_STREAM_CREATING_PROGRESS, false)) {
                root.findViewById(R.id.ll_preparing_stream_progress).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A receiver left from an earlier resume is unregistered before a new one replaces it, so
        // at most one is registered at a time.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getActivity().finish();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ScreenRecordingService.ACTION_DISMISS);
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the field lets the next onResume skip the unregister step, since this receiver
        // is already gone.
        getActivity().unregisterReceiver(receiver);
        receiver = null;
    }

    /**
     * Handles the result of the screen capture permission request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, reports MEDIA_PROJECTION as denied
        // and shows a toast.
        if (resultCode != Activity.RESULT_OK) {
            if (getCallback() != null) {
                List<String> deniedPermissions = new ArrayList<>();
                deniedPermissions.add(PROJECTION_PERM_NAME);

                getCallback().accessForbidden(deniedPermissions);
            }
            Toast.makeText(getActivity(), R.string.err_permission_denied_screen_cast, Toast.LENGTH_SHORT).show();
        } else {
            if (getCallback() != null) {
                getCallback().accessGranted();
                getCallback().readyToRecord();
            }
            // The consent result code and data go to the service under its own argument keys,
            // together with the action saved in onPermissionsGranted.
            Intent i = new Intent(getActivity(), ScreenRecordingService.class)
                    .putExtra(ScreenRecordingService.ARG_RESULT_CODE, resultCode)
                    .putExtra(ScreenRecordingService.ARG_RESULT_DATA, data)
                    .setAction(action);
            getActivity().startService(i);
        }
        // The activity finishes on both branches, whether capture was granted or refused.
        getActivity().finish();
    }

    private void requestMediaProjectionPermission() {
        Intent permissionIntent = mProjectionManager.createScreenCaptureIntent();
        // The request code 0 is not checked in onActivityResult, so any result delivered there is
        // treated as the capture answer.
        startActivityForResult(permissionIntent, 0);
    }

    public void showCoverShotSelectionDialog(final File file) {
        // The chosen cover shot and the original recording file are sent together under
        // ACTION_COVER_SHOT_SELECTED.
        SelectCoverShotDialog.getInstance(coverShot -> {
            Intent intent = new Intent(getActivity(), ScreenRecordingService.class)
                    .putExtra("ARG_COVER_SHOT_PATH", coverShot)
                    .putExtra("ARG_PATH", file)
                    .setAction(ScreenRecordingService.ACTION_COVER_SHOT_SELECTED);
            getActivity().startService(intent);

            getActivity().finish();
        }, file).show(getFragmentManager(), SelectCoverShotDialog.TAG);
    }
}
