/*
 * Runs a foreground service that turns the SDK uploading handler's events into notifications: a
 * placeholder while preparing, a progress bar fed through a distinct-filtering subject,
 * indeterminate verifying and processing states, a processed message, and an error notification
 * whose Retry and Try Later buttons come back to onStartCommand as intents. Each recording token
 * maps to a notification id in idsMap, and the first recording inherits the placeholder's id, so
 * its notification replaces the foreground one. infoToken remembers the recording of the last
 * progress or processing notification, and needToClearCallback decides whether an empty queue
 * stops the service. On a lost connection the service can stay alive, watch connectivity and
 * restart or resume the upload when the network returns.
 */
package com.syrovik.androidsdk.net.uploading.impl;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.syrovik.androidsdk.BaseForegroundService;
import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.net.NetworkConnectionLiveData;
import com.syrovik.androidsdk.net.exceptions.ResponseException;
import com.syrovik.androidsdk.net.uploading.IUploadingHandler;
import com.syrovik.androidsdk.net.uploading.UploadingConfig;
import com.syrovik.androidsdk.utils.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * Service for uploading of recorded video.
 * Provides show notification with upload progress and try again action.
 */
public class UploadingService extends BaseForegroundService {

    /**
     * Handler from the Syrovik instance; this service registers its callback on it in initService.
     */
    private IUploadingHandler uploadingHandler;
    /**
     * Feeds percentages to the notification built in initProgressPublishSubject; it is replaced by
     * a new subject whenever progress arrives for a different recording token, which resets its
     * distinct filter.
     */
    private PublishSubject<ProgressModel> progressSubject;
    /**
     * Maps a recording token, or DEFAULT_NOTIFICATION_ID_KEY for the placeholder, to its
     * notification id, so successive updates for one recording replace the same notification.
     */
    private Map<String, Integer> idsMap;

    private static final String DEFAULT_NOTIFICATION_ID_KEY = "DEFAULT_NOTIFICATION_ID_KEY";

    /**
     * The error notification's buttons carry these actions, and onStartCommand dispatches on them.
     */
    public static final String ACTION_RETRY = "com.syrovik.intent.action.RETRY";
    public static final String ACTION_TRY_LATER = "com.syrovik.intent.action.TRY_LATER";
    /**
     * Broadcast from onStartCommand when the service is started with the run-foreground action.
     */
    public static final String ACTION_SERVICE_STARTED = "com.syrovik.intent.action.SERVICE_STARTED";

    /**
     * Renders the progress text; a progress of 42 becomes "42/100".
     */
    private static final String PROGRESS_PATTERN = "%s/%s";

    /**
     * The error callback falls back to this token's id, and showProgressNotification compares
     * against it to decide whether a new subject is needed.
     */
    private String infoToken = "";
    /**
     * When true, onEmptyQueue unregisters the callback and stops the service. A lost-connection
     * error clears it so the service survives to watch connectivity. Cancel or a processed
     * recording sets it again.
     */
    private boolean needToClearCallback = true;
    private static final int CHANNEL_NAME_RES = R.string.notification_channel_uploader;


    /**
     * Create notification channel for showing notification
     *
     * @param context Context for register channel
     */
    public static void createChannel(Context context) {
        registerNotificationChannel(context, CHANNEL_NAME_RES);
    }

    /**
     * Method for starting service as foreground in order to prevent apps from being terminated
     *
     * @param context Context for starting service
     */
    public static void runForeground(Context context) {
        // Both the intent and the start call use the application context rather than the caller's.
        context = context.getApplicationContext();
        final Intent intent = new Intent(context, UploadingService.class)
                .setAction("com.syrovik.intent.action.RUN_FOREGROUND");
        // From Android O a service started this way must call startForeground promptly, which
        // showDefaultNotification does from initService.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Builds the id map and posts the placeholder foreground notification first. Then it registers
     * one callback on the SDK's uploading handler that turns each upload stage into a
     * notification. The callback stays registered until onEmptyQueue removes it.
     */
    @Override
    protected void initService() {
        super.initService();
        // Must exist before showDefaultNotification, which reads and writes it through
        // getIdForNotification.
        idsMap = new HashMap<>();
        showDefaultNotification();
        final Syrovik syrovik = Syrovik.getInstance(getApplicationContext());
        uploadingHandler = syrovik.getUploadingHandler();
        IUploadingHandler.Callback callback = new IUploadingHandler.Callback() {
            @Override
            public void uploadingStarted(RecordingInfo recordingInfo) {
                // Zero with indefinite set shows an indeterminate bar until real byte counts
                // arrive.
                showProgressNotification(recordingInfo, 0, true);
            }

            @Override
            public void uploadProgress(RecordingInfo recordingInfo, long uploadedBytes, long totalBytes) {
                // Percentage of bytes sent, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25. With
                // totalBytes of 0 the float division yields NaN or Infinity, which Math.round
                // turns into 0 or Integer.MAX_VALUE.
                int progress = Math.round((float) uploadedBytes / (float) totalBytes * 100);
                showProgressNotification(recordingInfo, progress, false);
            }

            @Override
            public void uploaded(RecordingInfo recordingInfo) {
                // Once the bytes are sent, the same notification id switches to an indeterminate
                // verifying state.
                showProcessingNotification(recordingInfo, getString(R.string.verifying));
                // Cache cleanup runs after each finished upload, driven by the recorder's cache
                // config.
                FileUtils.clearCacheIfNeeded(syrovik.getRecorderConfig().getCacheConfig());
            }

            @Override
            public void verified(RecordingInfo recordingInfo) {
                //don't added notification for this state
            }

            @Override
            public void processing(RecordingInfo recordingInfo) {
                showProcessingNotification(recordingInfo, getString(R.string.processing));
            }

            @Override
            public void processed(RecordingInfo recordingInfo) {
                showRecordingSuccessfullyProcessedNotification(recordingInfo);
            }

            @Override
            public void error(RecordingInfo recordingInfo, Throwable e) {
                // A failed recording with no notification yet takes the id of the last shown
                // progress or processing notification, keeping its own token.
                if (!idsMap.containsKey(recordingInfo.getToken()) && idsMap.containsKey(infoToken)) {
                    idsMap.put(recordingInfo.getToken(), idsMap.get(infoToken));
                }
                // -999 is the status code for a lost network connection
                if (e instanceof ResponseException && ((ResponseException) e).getStatusCode() == ResponseException.LOST_CONNECTION) {
                    // Keeps the service alive through the empty queue that follows, so the
                    // connection listener can still retry; lostConnectionAction sets it back for
                    // the cancel case.
                    needToClearCallback = false;
                    lostConnectionAction(syrovik.getUploadingConfig().getLostConnectionAction(), recordingInfo);
                } else {
                    showErrorNotification(recordingInfo);
                }
            }

            @Override
            public void onEmptyQueue() {
                ZLog.d("onEmptyQueue");
                if (needToClearCallback) {
                    // The callback removes itself from the shared handler before the service
                    // stops, so the handler no longer reports to this instance.
                    uploadingHandler.removeUploadingCallback(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // STOP_FOREGROUND_REMOVE exists from API 24; on older versions the boolean
                        // overload removes the foreground notification.
                        stopForeground(STOP_FOREGROUND_REMOVE);
                    } else {
                        stopForeground(true);
                    }
                    stopSelf();
                }
            }
        };
        uploadingHandler.addUploadingCallback(callback);

    }

    @Override
    protected int getNotificationChannelName() {
        return CHANNEL_NAME_RES;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class chooses the restart mode, which is returned unchanged after the action is
        // handled.
        int startMode = super.onStartCommand(intent, flags, startId);
        if (intent != null && intent.getAction() != null) {
            ZLog.d("OnStartCommand:%s", intent.getAction());
            RecordingInfo recordingInfo = null;
            // The recording arrives as a Serializable extra from the error notification's
            // PendingIntent. Any other type leaves it null, and the retry and try-later actions
            // then do nothing.
            if (intent.getSerializableExtra("ARG_DATA") instanceof RecordingInfo) {
                recordingInfo = (RecordingInfo) intent.getSerializableExtra("ARG_DATA");
            }
            switch (intent.getAction()) {
                case ACTION_TRY_LATER:
                    if (recordingInfo != null) {
                        uploadingHandler.schedule(recordingInfo);
                    }
                    break;
                case ACTION_RETRY:
                    if (recordingInfo != null) {
                        // An already uploaded recording only needs its server status checked
                        // again; otherwise the upload starts over.
                        if (recordingInfo.isUploaded()) {
                            uploadingHandler.checkStatusNow(recordingInfo);
                        } else {
                            uploadingHandler.uploadNow(recordingInfo);
                        }
                    }
                    break;
                case "com.syrovik.intent.action.RUN_FOREGROUND":
                    // The service itself was already started by runForeground, so this action only
                    // announces that it is up.
                    sendBroadcast(new Intent(ACTION_SERVICE_STARTED));
                    break;
            }
        }
        return startMode;
    }

    /**
     * Method for starting service as foreground in order to prevent apps from being terminated
     * with default message
     */
    private void showDefaultNotification() {
        Notification notification;
        // On Android 12 (S) and later, foreground notifications can be deferred, so
        // FOREGROUND_SERVICE_IMMEDIATE asks for immediate display. That setter exists only on the
        // platform builder, which is why NotificationCompat is used below for older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notification = new Notification.Builder(this, "syrovik")
                    .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                    .setContentTitle(getString(R.string.preparing_for_upload))
                    .setSmallIcon(R.drawable.ic_syrovik)
                    .setOngoing(true)
                    .setProgress(0, 0, true)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(this, "syrovik")
                    .setContentTitle(getString(R.string.preparing_for_upload))
                    .setSmallIcon(R.drawable.ic_syrovik)
                    .setOngoing(true)
                    .setProgress(0, 0, true)
                    .build();
        }
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        // The placeholder's id is stored under DEFAULT_NOTIFICATION_ID_KEY. getIdForNotification
        // later hands that id to the first recording, so its notification takes over the
        // foreground slot.
        startForeground(getIdForNotification(DEFAULT_NOTIFICATION_ID_KEY), notification);
    }

    /**
     * Method for showing progress notification for progress of uploading.
     * Start publish smooth progress in subject
     *
     * @param recordingInfo recordingInfo Object(Recording) for getting name of recording
     * @param progress      percent of upload
     * @param indefinite    in case, when progress is unknown it is equal "true"
     */
    private void showProgressNotification(final RecordingInfo recordingInfo, int progress, boolean indefinite) {
        // A new subject restarts distinct, so a recording's percentages are not suppressed by
        // equal values from the previous recording.
        if (progressSubject == null || !recordingInfo.getToken().equals(infoToken)) {
            initProgressPublishSubject();
        }
        // Set after the check so the comparison sees the previous token.
        infoToken = recordingInfo.getToken();
        // Because distinct compares only the percentage, an update that repeats an earlier
        // percentage for this recording is dropped. The indeterminate 0 from uploadingStarted
        // therefore also hides a later determinate 0.
        progressSubject.onNext(new ProgressModel(progress, recordingInfo, indefinite));
    }

    private void showProcessingNotification(RecordingInfo recordingInfo, String message) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notification = new Notification.Builder(this, "syrovik")
                    .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                    .setContentTitle(String.format(getString(R.string.uploading), recordingInfo.getRecording().getName()))
                    .setSmallIcon(R.drawable.ic_syrovik)
                    .setOngoing(true)
                    .setProgress(0, 0, true)
                    .setContentText(message)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(this, "syrovik")
                    .setContentTitle(String.format(getString(R.string.uploading), recordingInfo.getRecording().getName()))
                    .setSmallIcon(R.drawable.ic_syrovik)
                    .setOngoing(true)
                    .setProgress(0, 0, true)
                    .setContentText(message)
                    .build();
        }
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        // Lets an error for a recording that has no id yet reuse this notification's id.
        infoToken = recordingInfo.getToken();
        notificationManager.notify(getIdForNotification(recordingInfo.getToken()), notification);
    }

    /**
     * When an attached recording processed successfully
     * @param recordingInfo Object(Recording) for getting name of recording
     */
    private void showRecordingSuccessfullyProcessedNotification(RecordingInfo recordingInfo) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notification = new Notification.Builder(this, "syrovik")
                    .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                    .setContentTitle(String.format(getString(R.string.recording_name_prefix), recordingInfo.getRecording().getName()))
                    .setSmallIcon(R.drawable.ic_syrovik)
                    .setContentText(getString(R.string.processed))
                    .build();
        } else {
            notification = new NotificationCompat.Builder(this, "syrovik")
                    .setContentTitle(String.format(getString(R.string.recording_name_prefix), recordingInfo.getRecording().getName()))
                    .setSmallIcon(R.drawable.ic_syrovik)
                    .setContentText(getString(R.string.processed))
                    .build();
        }
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        notificationManager.notify(getIdForNotification(recordingInfo.getToken()), notification);
        // After the token is forgotten, no later update for it targets this notification, so the
        // processed message stays on screen; the token would get an id again if it reappeared.
        idsMap.remove(recordingInfo.getToken());
        // Re-arms the stop in onEmptyQueue after any earlier lost-connection error.
        needToClearCallback = true;
    }

    /**
     * Method for creation and showing notification about uploading error.
     * Creating retry uploading action.
     * Creating try later uploading action.
     *
     * @param recordingInfo Object(Recording) for getting access later
     */
    private void showErrorNotification(RecordingInfo recordingInfo) {
        Notification notification;
        // Not marked ongoing, so the user can dismiss it. Its buttons send ACTION_RETRY and
        // ACTION_TRY_LATER back to onStartCommand with the recording attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notification = new Notification.Builder(this, "syrovik")
                    .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                    .setContentTitle(String.format(getString(R.string.uploading), recordingInfo.getRecording().getName()))
                    .setTicker(getString(R.string.error_occurred))
                    .setSmallIcon(R.drawable.ic_syrovik)
                    .addAction(R.drawable.ic_restart, getString(R.string.retry), preparePendingIntentForError(ACTION_RETRY, recordingInfo))
                    .addAction(R.drawable.ic_later, getString(R.string.try_later), preparePendingIntentForError(ACTION_TRY_LATER, recordingInfo))
                    .build();
        } else {
            notification = new NotificationCompat.Builder(this, "syrovik")
                    .setContentTitle(String.format(getString(R.string.uploading), recordingInfo.getRecording().getName()))
                    .setTicker(getString(R.string.error_occurred))
                    .setSmallIcon(R.drawable.ic_syrovik)
                    .addAction(R.drawable.ic_restart, getString(R.string.retry), preparePendingIntentForError(ACTION_RETRY, recordingInfo))
                    .addAction(R.drawable.ic_later, getString(R.string.try_later), preparePendingIntentForError(ACTION_TRY_LATER, recordingInfo))
                    .build();
        }
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        notificationManager.notify(getIdForNotification(recordingInfo.getToken()), notification);
    }

    /**
     * Method for creation intent for error actions
     *
     * @param action        Type of action (Retry or Try Later)
     * @param recordingInfo Object(Recording) for getting access later
     * @return PendingIntent object for attaching it to notification
     */
    private PendingIntent preparePendingIntentForError(String action, RecordingInfo recordingInfo) {
        // The Retry and Try Later intents differ by action, and each recording's by its path, so
        // they form distinct PendingIntents. FLAG_ONE_SHOT lets each one fire only once.
        return PendingIntent.getService(this, 0,
                new Intent(this, UploadingService.class)
                        .setAction(action)
                        .setData(Uri.fromParts("syrovik", recordingInfo.getRecording().getPath(), null))
                        .putExtra("ARG_DATA", recordingInfo),
                PendingIntent.FLAG_ONE_SHOT | getPendingIntentFlag());
    }

    /**
     * From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
     * there; older versions get no extra flag.
     */
    public static int getPendingIntentFlag() {
        int flags = 0;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /**
     * Method for initialize publish subject wth progress model
     */
    private void initProgressPublishSubject() {
        // Notifications are built on the main thread. An error in the chain is logged through
        // ZLog.e and ends that subscription.
        progressSubject = PublishSubject.create();
        progressSubject
                .distinct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressModel -> {
                            Notification notification = new NotificationCompat.Builder(this, "syrovik")
                                    .setContentTitle(String.format(getString(R.string.uploading), progressModel.info.getRecording().getName()))
                                    .setContentText(String.format(PROGRESS_PATTERN, progressModel.progress, 100))
                                    .setSmallIcon(R.drawable.ic_syrovik)
                                    .setOngoing(true)
                                    .setProgress(100, progressModel.progress, progressModel.indeterminate)
                                    .build();
                            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
                            notificationManager.notify(getIdForNotification(progressModel.info.getToken()), notification);
                        },
                        ZLog::e);
    }

    /**
     * Returns a stable id per token. An existing entry is reused; otherwise the placeholder's id
     * is claimed if still present, else a fresh one comes from NOTIFICATION_ID_COUNTER. Example:
     * the placeholder takes id 5; recording A then takes 5, which removes the default entry;
     * recording B gets the next counter value.
     */
    private int getIdForNotification(String token) {
        // A null token falls back to the placeholder's key.
        if (token == null) {
            token = DEFAULT_NOTIFICATION_ID_KEY;
        }
        Integer i = idsMap.get(token);
        if (i == null) {
            if (idsMap.containsKey(DEFAULT_NOTIFICATION_ID_KEY)) {
                i = idsMap.remove(DEFAULT_NOTIFICATION_ID_KEY);
            } else {
                i = NOTIFICATION_ID_COUNTER.incrementAndGet();
            }
        }
        // Stored even when reused, so the next call for this token finds it directly.
        idsMap.put(token, i);
        return i;
    }

    /**
     * Handle user action when connection is lost, with next values:
     * 554 - Cancel uploading of the recording.
     * 552 - Show error notification and upload again when connection is back.
     * 551 - Show error notification and continue uploading when connection is back.
     * Any other value only shows the error notification.
     *
     * @param info      Info to be handled
     * @param lca       Lost connection action.
     */
    private void lostConnectionAction(int lca, RecordingInfo info) {
        // Cancel restores needToClearCallback so the empty queue that follows can stop the
        // service.
        if (lca == UploadingConfig.LOST_CONNECTION_CANCEL) {
            needToClearCallback = true;
            if (info != null) {
                uploadingHandler.cancel(info.getRecording().getPath(), true);
            }
        } else if (lca == UploadingConfig.LOST_CONNECTION_REUPLOAD) {
            // Reupload and continue both show the error and wait for the network; they differ only
            // in retryUploading.
            showErrorNotification(info);
            startConnectionListener(lca, info);
        } else if (lca == UploadingConfig.LOST_CONNECTION_CONTINUE) {
            showErrorNotification(info);
            startConnectionListener(lca, info);
        } else {
            // Shows the error without starting a listener, while needToClearCallback stays false
            // as set by the error callback.
            showErrorNotification(info);
        }
    }

    /**
     * Watches connectivity with the service as the lifecycle owner. LiveData's observe must be
     * called on the main thread, so the registration is posted to the main looper.
     */
    private void startConnectionListener(int lca, RecordingInfo info) {
        NetworkConnectionLiveData netLiveData = new NetworkConnectionLiveData(this);
        new Handler(Looper.getMainLooper())
                .post(() -> netLiveData.observe(this, isConnected -> {
                    // Only a connected state acts: the retry runs once and the observer is removed
                    // right after.
                    if (isConnected) {
                        retryUploading(lca, info);
                        stopConnectionListener(netLiveData);
                    }
                }));
    }

    private void stopConnectionListener(NetworkConnectionLiveData netLiveData) {
        netLiveData.removeObservers(this);
    }

    /**
     * Uploaded recordings only need a status check. Otherwise the continue action resumes the
     * upload, and the reupload action, the only other value passed here, starts it over.
     */
    private void retryUploading(int lca, RecordingInfo info) {
        if (info != null) {
            if (info.isUploaded()) {
                uploadingHandler.checkStatusNow(info);
            } else {
                if (lca == UploadingConfig.LOST_CONNECTION_CONTINUE) {
                    uploadingHandler.continueUploadingNow(info);
                } else {
                    uploadingHandler.uploadNow(info);
                }
            }
        }
    }

    /**
     * Carries one update through the progress subject. Equality and hash use only the percentage,
     * which is what distinct filters on, so the recording and the indeterminate flag are ignored
     * when deduplicating.
     */
    private static class ProgressModel {
        int progress;
        RecordingInfo info;
        boolean indeterminate;

        ProgressModel(int progress, RecordingInfo info, boolean indeterminate) {
            this.progress = progress;
            this.info = info;
            this.indeterminate = indeterminate;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ProgressModel that = (ProgressModel) o;
            return progress == that.progress;
        }

        @Override
        public int hashCode() {
            return progress;
        }
    }

}
