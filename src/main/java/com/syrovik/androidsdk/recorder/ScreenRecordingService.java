/*
 * Runs screen capture as a foreground service that is driven by intents from its own notification
 * buttons and from ScreenRecorderActivity. ACTION_START turns the projection permission result
 * into a MediaProjection and runs a countdown. It then mirrors the screen through a
 * VirtualDisplay, either into a ZRecorder file or into an RTMP stream created through the videos
 * API. The flags isRecording, isRecordingPaused, isRecordingResumed and isStreaming are shared
 * state: they decide what each action does and which notification buttons show. Finished files go
 * to the uploading handler, sometimes after a cover-shot round trip through the activity, and
 * close() tears everything down.
 */
package com.syrovik.androidsdk.recorder;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.pedro.encoder.video.FormatVideoEncoder;
import com.syrovik.androidsdk.BaseForegroundService;
import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.ScreenRecordServiceNotificationConfig;
import com.syrovik.androidsdk.callbacks.IRecorderCallback;
import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;
import com.syrovik.androidsdk.livestreaming.ILiveStreamer;
import com.syrovik.androidsdk.livestreaming.LiveStreamer;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.net.models.VideoReadyForStreamingModel;
import com.syrovik.androidsdk.net.uploading.impl.UploadingService;
import com.syrovik.androidsdk.ui.activities.PlayerActivity;
import com.syrovik.androidsdk.ui.activities.ScreenRecorderActivity;
import com.syrovik.androidsdk.ui.dialogs.CountDownDialog;
import com.syrovik.androidsdk.ui.fragments.ScreenRecorderFragment;
import com.syrovik.androidsdk.utils.FileUtils;
import com.syrovik.androidsdk.widgets.cameraview.Size;
import com.syrovik.androidsdk.widgets.cameraview.SyrovikCameraUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ScreenRecordingService extends BaseForegroundService {
    private static final String TAG = ScreenRecordingService.class.getSimpleName();

    /**
     * Taken once from the base class counter when this class loads, so this service's notification
     * does not reuse an ID already drawn from that counter.
     */
    private static final int NOTIFICATION_ID = NOTIFICATION_ID_COUNTER.incrementAndGet();
    /**
     * The capture size is fixed rather than taken from the device. getActualSize swaps the two
     * values in landscape, and only the device density comes from the real display.
     */
    private static final int DISPLAY_WIDTH = 1080;
    private static final int DISPLAY_HEIGHT = 1920;
    /**
     * onStartCommand switches on these action strings. ACTION_DISMISS is only broadcast by this
     * class and never handled here, and ACTION_START reaches the service through
     * ScreenRecorderActivity rather than directly from the notification.
     */
    public static final String ACTION_CLOSE = "com.syrovik.intent.action.CLOSE";
    public static final String ACTION_START = "com.syrovik.intent.action.START";
    public static final String ACTION_STOP = "com.syrovik.intent.action.STOP";
    public static final String ACTION_SEND = "com.syrovik.intent.action.SEND";
    public static final String ACTION_COVER_SHOT_SELECTED = "com.syrovik.intent.action.COVER_SELECTED";
    public static final String ACTION_DISMISS = "com.syrovik.intent.action.DISMISS";
    public static final String ACTION_PLAY = "com.syrovik.intent.action.PLAY";
    public static final String ACTION_DIALOG = "com.syrovik.intent.action.DIALOG";
    public static final String ACTION_PAUSE = "com.syrovik.intent.action.PAUSE";
    public static final String ACTION_RESUME = "com.syrovik.intent.action.RESUME";

    /**
     * These extras carry the MediaProjection permission result that initMediaProjection reads.
     */
    public static final String ARG_RESULT_CODE = "ARG_RESULT_CODE";
    public static final String ARG_RESULT_DATA = "ARG_RESULT_DATA";

    /**
     * Set once a stream starts or a file is handed to the uploader. close() reports canceledByUser
     * only while this is still false, and cancelRecording only once it is true, so a close reports
     * the cancel once at most.
     */
    private boolean recordingActionPerformed;

    private HashMap<String, String> extraArgs;
    private RecorderConfig recorderConfig;
    private ScreenRecordServiceNotificationConfig notificationConfig;
    private int screenDensity;
    private int iconResId = R.drawable.ic_syrovik;
    private int textResId = R.string.default_notification_message;
    protected Size desiredSize;
    protected int videoBitrate;
    private VirtualDisplay virtualDisplay;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * After a resume, isRecording stays false and isRecordingResumed becomes true. Checks for a
     * live recording therefore test both flags, and usually isRecordingPaused as well.
     */
    private boolean isRecording;
    private boolean isRecordingPaused;
    private boolean isRecordingResumed;
    private boolean isStreaming;

    private IRecorderCallback callback;
    private ZRecorder recorder;
    private MicChecker micCheker;
    /**
     * Set only when a recording is stopped. ACTION_SEND treats null here as "capture still
     * running".
     */
    private File lastRecordedFile;
    private ILiveStreamer liveStreamer;
    private RemoteViews notificationLayout;
    /**
     * Copied from the config in onRecordingStarted, so the value in force when a recording begins
     * governs how that recording is stopped.
     */
    private boolean shouldConfirmStop;
    /**
     * Kept so that resumeLiveStreaming can restart the same RTMP target. stopLiveStreaming clears
     * it.
     */
    private String streamUrl;
    /**
     * Both tokens come from createVideoStream and are reused by bindStream after the stream stops.
     */
    private String videoToken;
    private String streamToken;
    private CountDownHandler countDownHandler = new CountDownHandler();
    private FixedUpdateHandler fixedUpdateHandler = new FixedUpdateHandler();

    /**
     * Must run before any command is handled. It caches config values, wires the two handlers to
     * the callback, and builds the notification layout before startForeground needs it. From
     * Android 10 on, a service that uses MediaProjection must run in the foreground with the media
     * projection type, which is why that overload is chosen there.
     */
    @Override
    protected void initService() {
        super.initService();
        extraArgs = syrovik.getRecorderConfig().getExtraArgs();
        recorderConfig = syrovik.getRecorderConfig();
        desiredSize = recorderConfig.getResolution();
        videoBitrate = recorderConfig.getVideoBitrate();

        callback = recorderConfig.getCallback();

        fixedUpdateHandler.addListener(recordingProgress -> {
            if (callback != null) {
                callback.recordingProgress(recordingProgress);
            }
        });

        // The countdown is the only path into startCapturing(). Capture begins when the handler
        // reports 0, so the callback sees every tick, including 0, before recording or streaming
        // starts.
        countDownHandler.addListener(countdowningTime -> {
            if (callback != null) {
                callback.countdown(countdowningTime);
            }
            if (countdowningTime == 0) {
                startCapturing();
            }
        });

        notificationConfig = syrovik.getScreenRecordServiceNotificationConfig();
        // densityDpi is passed to the virtual display, so the mirrored image keeps the device's
        // density even though the pixel size is fixed.
        screenDensity = getResources().getDisplayMetrics().densityDpi;
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // initNotification creates notificationLayout, which prepareNotificationDefault writes
        // into, so this call has to come before startForeground.
        initNotification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, prepareNotificationDefault(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, prepareNotificationDefault());
        }
    }

    @Override
    protected int getNotificationChannelName() {
        return R.string.notification_channel_screen_recorder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        String action = intent.getAction();
        ZLog.d("onStartCommand:%s", action);
        // Intents with no action, such as the notification's content intent built in
        // rebuildNotification, only run the base class handling.
        if (TextUtils.isEmpty(action)) {
            return result;
        }
        switch (action) {
            case ACTION_START:
                start(intent);
                break;
            // A running recording or stream is cancelled before close(). A paused recording
            // matches neither branch and is released by close() through reset().
            case ACTION_CLOSE:
                if (isRecording) {
                    cancelRecording();
                } else if (isStreaming) {
                    cancelLiveStreaming();
                }
                close();
                break;
            // A plain stop does not force an upload: stop(false, false) uploads only when the
            // config asks to send immediately, or through the confirmation path.
            case ACTION_STOP:
                stop(false, false);
                break;
            case ACTION_SEND:
                if ((isRecording || isStreaming || isRecordingPaused || isRecordingResumed) && lastRecordedFile == null) {
                    // still capturing: stop first and force sending the result
                    stop(true, false);
                } else {
                    // capture already finished: send the last recorded file
                    send(lastRecordedFile);
                    close();
                }
                // Reported on both branches, so a send pressed while capturing and a send after it
                // both count as a manual submission.
                if (callback != null){
                    callback.manuallySubmitted();
                }
                break;
            // This arrives after the cover-shot selector that showCoverSelector opened. It uploads
            // the video together with the chosen cover file.
            case ACTION_COVER_SHOT_SELECTED:
                createVideo((File) intent.getSerializableExtra("ARG_PATH"), (File) intent.getSerializableExtra("ARG_COVER_SHOT_PATH"));
                break;
            case ACTION_PLAY:
                play(lastRecordedFile);
                break;
            // Marks the stop as a screen-record action that comes from a popup. With stop
            // confirmation enabled, this is the only path that actually ends the recording.
            case ACTION_DIALOG:
                stop(true, true);
                break;
            case ACTION_PAUSE:
                pause();
                break;
            case ACTION_RESUME:
                resume();
                break;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the projection even when close() never ran. releaseMediaProjection skips the
        // work once the projection is already null.
        releaseMediaProjection();
    }

    /**
     * Broadcasts ACTION_DISMISS before starting. A negative start delay is clamped to 0: a delay
     * of -3 becomes 0, and a delay of 5 stays 5.
     */
    private void start(Intent intent) {
        sendBroadcast(new Intent(ACTION_DISMISS));
        initMediaProjection(intent);
        startCapturing(syrovik.getRecorderConfig().getStartDelay() < 0 ? 0 : syrovik.getRecorderConfig().getStartDelay());
    }

    /**
     * The countdown dialog opens only for a positive delay, but the handler is started in every
     * case. That way capture always begins from the handler's 0 tick.
     */
    private void startCapturing(final int initialTime) {
        if (initialTime > 0) {
            startActivity(new Intent(getApplicationContext(), ScreenRecorderActivity.class)
                    .putExtra(ScreenRecorderFragment.ARG_SHOW_COUNTDOWN, true)
                    .putExtra(CountDownDialog.ARG_INITIAL_TIME, initialTime)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        countDownHandler.start(initialTime);
    }

    private void startCapturing() {
        if (recorderConfig.isLiveStreaming()) {
            createVideoStream();
        } else {
            prepareMediaRecorderAndStart();
        }
    }

    /**
     * The recorder must be built before its surface can feed the virtual display. The display is
     * created before start() so that frames reach the surface. An IOException only reaches the
     * callback, and no capture flags are set.
     */
    private void prepareMediaRecorderAndStart() {
        try {
            prepareMediaRecorder();
            virtualDisplay = createVirtualDisplay(recorder.getSurface());
            recorder.start();
            onRecordingStarted();
        } catch (IOException e) {
            ZLog.e(e);
            if (callback != null) callback.error(e);
        }
    }

    /**
     * The RTMP URL is built from the app token and the two tokens returned by the server, then
     * saved in streamUrl for later resumes. Any exception goes to the callback, and the service
     * stays open.
     */
    private void prepareLiveStreamerAndStart(String videoToken, String streamToken) {
        try {
            prepareLiveStreamer();
            final String at = syrovik.getAppToken();
            ZLog.d("startStream. at:%s vt:%s st:%s", at, videoToken, streamToken);
            final String url = "rtmp://media.example/record/_definst_/applications/" + at + "/videos/" + videoToken + "/streams/" + streamToken + "/video.mp4";
            streamUrl = url;
            virtualDisplay = createVirtualDisplay(liveStreamer.getInputSurface());
            liveStreamer.startStream(url);
            onStreamingStarted();
        } catch (Exception e) {
            ZLog.e(e);
            if (callback != null) callback.error(e);
        }
    }

    /**
     * A stream takes precedence over a recording. For a recording, the output file is read before
     * stopRecording because resetRecorder nulls the recorder, and onRecordingStopped needs
     * lastRecordedFile. With confirmation on, only the popup path stops the recording, and it
     * always uploads. Any other stop just opens the dialog and leaves the recording running. With
     * confirmation off, ACTION_STOP with send-immediately off keeps the file without uploading it
     * and closes.
     */
    private void stop(boolean isScreenRecordAction, boolean isFromPopUp) {
        if (isStreaming) {
            stopLiveStreaming();
        } else if (isRecording || isRecordingResumed || isRecordingPaused) {
            if (shouldConfirmStop) {
                if (isFromPopUp) {
                    isRecording = false;
                    lastRecordedFile = recorder.getOutputFile();
                    stopRecording();
                    createVideo(lastRecordedFile);
                    reset();
                    close();
                } else {
                    showStopDialog(false);
                }
            } else {
                isRecording = false;
                lastRecordedFile = recorder.getOutputFile();
                stopRecording();
                if (syrovik.getRecorderConfig().getShouldSendImmediately() || isScreenRecordAction) {
                    createVideo(lastRecordedFile);
                }
                reset();
                close();
            }
        }
    }

    /**
     * The only caller passes false, so the dialog always opens without a forced send.
     */
    private void showStopDialog(boolean forceSend) {
        startActivity(new Intent(getApplicationContext(), ScreenRecorderActivity.class)
                .putExtra("ARG_SHOW_STOP_RECORDING_CONFIRMATION", true)
                .putExtra("ARG_FORCE_SEND", forceSend)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * resetRecorder and resetMicChecker skip the work when their field is already null. stop()
     * followed by close() therefore runs this twice without releasing anything twice.
     */
    private void reset() {
        resetRecorder();
        resetMicChecker();
        fixedUpdateHandler.stop();
        countDownHandler.stop();
    }

    /**
     * Built around the recorder that is already running, and thrown away in resetMicChecker.
     */
    private void startMicChecking() {
        micCheker = new MicChecker(recorder, callback);
        micCheker.start();
    }

    private void resetMicChecker() {
        if (micCheker != null) {
            micCheker.stop();
            micCheker = null;
        }
    }

    /**
     * In paused mode, a paused or resumed recording is finalised first so the file can be played;
     * the recording then ends. PlayerActivity receives lastRecordedFile as a one-element
     * Parcelable array of file URIs under ARG_PATH.
     */
    private void play(File path) {
        if (recorderConfig.isPausedMode() && (isRecordingPaused || isRecordingResumed)) {
            isRecording = false;
            // Read before the recorder is released, because resetRecorder sets the field to null.
            lastRecordedFile = recorder.getOutputFile();

            if (recorder != null) {
                recorder.stop();
                resetRecorder();
            }
            resetMicChecker();
            fixedUpdateHandler.stop();
            countDownHandler.stop();
        }

        Parcelable[] parcelables = new Parcelable[]{Uri.fromFile(lastRecordedFile)};
        startActivity(new Intent(getApplicationContext(), PlayerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ARG_PATH", parcelables));
    }

    /**
     * The recorder pauses only while it is running and not streaming. Otherwise a live stream is
     * paused. In any other state nothing happens.
     */
    private void pause() {
        if ((isRecording || isRecordingResumed) && !isStreaming) {
            pauseScreenRecord();
        } else if (isStreaming) {
            pauseLiveStreaming();
        }
    }

    /**
     * The branch is chosen from the config rather than from isStreaming, because onStreamingPaused
     * clears isStreaming. A paused stream is only recognisable by isRecordingPaused together with
     * live-streaming mode.
     */
    private void resume() {
        if (!recorderConfig.isLiveStreaming() && isRecordingPaused) {
            resumeScreenRecord();
        } else if (recorderConfig.isLiveStreaming() && isRecordingPaused) {
            resumeLiveStreaming(streamUrl);
        }
    }

    private void send(File file) {
        createVideo(file);
    }

    /**
     * The order is: release the recorder and handlers, release the virtual display and projection,
     * remove the foreground notification, stop the service. The cancel is reported last, and only
     * if nothing was streamed or uploaded.
     */
    private void close() {
        reset();
        stopScreenSharing();
        stopForeground(true);
        stopSelf();
        if (!recordingActionPerformed && callback != null) {
            callback.canceledByUser();
        }
    }

    /**
     * A started stream counts as a performed action, so a later close() does not report a cancel.
     */
    private void onStreamingStarted() {
        recordingActionPerformed = true;
        isStreaming = true;
        notificationManager.notify(NOTIFICATION_ID, prepareNotificationRecordingIsRunning());
    }

    private void onStreamingResumed() {
        recordingActionPerformed = true;
        isStreaming = true;
        isRecordingPaused = false;
        isRecordingResumed = true;
        notificationManager.notify(NOTIFICATION_ID, prepareNotificationRecordingIsRunning());
    }

    /**
     * Falls back to the default notification, then binds the finished stream to its video through
     * bindStream.
     */
    private void onStreamingStopped() {
        isStreaming = false;
        isRecordingPaused = false;
        isRecordingResumed = false;
        notificationManager.notify(NOTIFICATION_ID, prepareNotificationDefault());
        bindStream();
    }

    /**
     * Clears isStreaming while paused, which is why resume() relies on the config to spot a paused
     * stream.
     */
    private void onStreamingPaused() {
        isStreaming = false;
        isRecordingPaused = true;
        isRecordingResumed = false;
        notificationManager.notify(NOTIFICATION_ID, prepareNotificationDefault());
    }

    /**
     * Runs only when both tokens are set. The request runs on the io scheduler, and its result is
     * only logged or passed to the callback as an error.
     */
    @SuppressLint("CheckResult")
    private void bindStream() {
        if (!TextUtils.isEmpty(videoToken) && !TextUtils.isEmpty(streamToken)) {

            syrovik.apiRx().streams()
                    .bind(videoToken, streamToken, null, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribe(() -> {
                        ZLog.d("Stream binded");
                    }, throwable -> {
                        if (callback != null) callback.error(throwable);
                        ZLog.e(throwable);
                    });
        }
    }

    /**
     * Called only after recorder.start() succeeds. The progress ticks and the mic checker start
     * last, so both observe a live recorder.
     */
    private void onRecordingStarted() {
        isRecording = true;
        notificationManager.notify(NOTIFICATION_ID, prepareNotificationRecordingIsRunning());
        syrovik.analyticsManager().addRecordStartEvent();
        shouldConfirmStop = syrovik.getRecorderConfig().getShouldConfirmStopRecording();
        if (callback != null) callback.recordingStarted();

        fixedUpdateHandler.start();
        startMicChecking();
    }

    /**
     * Switches to the default notification, which the isRecordingPaused flag turns into a resume
     * button.
     */
    private void onRecordingPaused() {
        isRecording = false;
        isRecordingPaused = true;
        isRecordingResumed = false;
        notificationManager.notify(NOTIFICATION_ID, prepareNotificationDefault());
        syrovik.analyticsManager().addRecordPauseEvent();

        if (callback != null) callback.recordingPaused();
    }

    /**
     * Uses the default notification too, whose paused-mode branch shows pause while
     * isRecordingResumed is set.
     */
    private void onRecordingResumed() {
        isRecording = false;
        isRecordingPaused = false;
        isRecordingResumed = true;
        notificationManager.notify(NOTIFICATION_ID, prepareNotificationDefault());
        syrovik.analyticsManager().addRecordResumeEvent();

        if (callback != null) callback.recordingReStarted();
    }

    /**
     * Every caller sets lastRecordedFile before stopRecording, which this method reads for the
     * callback path.
     */
    private void onRecordingStopped() {
        notificationManager.notify(NOTIFICATION_ID, prepareNotificationDefault());
        syrovik.analyticsManager().addRecordEndEvent();

        if (callback != null) callback.recordingStopped(lastRecordedFile.getAbsolutePath());
    }

    /**
     * Config resource IDs replace the defaults only when they are non-zero. Each button's
     * PendingIntent is built once here, so prepareStartIntent runs while isRecordingPaused is
     * still false.
     */
    private void initNotification() {

        if (notificationConfig != null) {
            if (notificationConfig.getTitleRes() != 0) {
                textResId = notificationConfig.getTitleRes();
            }
            if (notificationConfig.getSmallIconRes() != 0) {
                iconResId = notificationConfig.getSmallIconRes();
            }
        }
        notificationLayout = new RemoteViews(getPackageName(),
                R.layout.notification_screen_recorder_small);
        notificationLayout.setOnClickPendingIntent(R.id.iv_close, prepareCloseIntent());
        notificationLayout.setOnClickPendingIntent(R.id.iv_start, prepareStartIntent());
        notificationLayout.setOnClickPendingIntent(R.id.iv_resume, prepareResumeIntent());
        notificationLayout.setOnClickPendingIntent(R.id.iv_pause, preparePauseIntent());
        notificationLayout.setOnClickPendingIntent(R.id.iv_stop, prepareStopIntent());
        notificationLayout.setOnClickPendingIntent(R.id.iv_play, preparePlayIntent());
        notificationLayout.setOnClickPendingIntent(R.id.iv_send, prepareSendIntent());
        notificationLayout.setTextViewText(R.id.tv_notification_title, getString(textResId));
    }

    /**
     * A missing result code defaults to 0. Passing a null handler makes MediaProjection deliver
     * the callback on the calling thread's looper.
     */
    private void initMediaProjection(Intent intent) {
        int mResultCode = intent.getIntExtra(ARG_RESULT_CODE, 0);
        Intent mResultData = intent.getParcelableExtra(ARG_RESULT_DATA);
        mediaProjection = projectionManager.getMediaProjection(mResultCode, mResultData);
        mediaProjection.registerCallback(mediaProjectionCallback, null);
    }

    /**
     * The mirror uses the fixed capture size and the device density, with auto-mirroring of the
     * default display. The surface comes from either ZRecorder or the live streamer.
     */
    @SuppressLint("WrongConstant")
    private VirtualDisplay createVirtualDisplay(Surface mSurface) {
        return mediaProjection.createVirtualDisplay(TAG,
                getActualSize().getWidth(), getActualSize().getHeight(), screenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mSurface, null, null);
    }

    /**
     * Creates the cache directory if needed, and gives every recording a new file name inside it.
     * When the maximum duration is reached, the recorder stops exactly like the notification's
     * stop button. Recorder errors reach the callback as a RuntimeException that carries the what
     * and extra codes.
     */
    private void prepareMediaRecorder() throws IOException {

        File cacheRoot = syrovik.getRecorderConfig().getCacheConfig().getCacheRoot();
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }

        this.recorder = new ZRecorder.Builder(ZRecorder.Type.VIDEO)
                .setOnInfoListener((mediaRecorder, what, extra) -> {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stop(false, false);
                    }
                })
                .setOnErrorListener((mediaRecorder, what, extra) -> {
                    if (callback != null)
                        callback.error(new RuntimeException("Media recorder error. What:" + what + " Extra:" + extra));
                })
                .setOutputPath(new File(cacheRoot, FileUtils.getVideoFileName()).getPath())
                .setVideoSize(getActualSize())
                .setVideoBitrate(getVideoBitrate())
                .setAudioSampleRate(recorderConfig.getAudioSampleRate())
                .setAudioBitrate(recorderConfig.getAudioBitrate())
                .build();
    }

    /**
     * Streams at 30 frames per second with the same size and bitrate rules as a local recording,
     * and reuses the audio settings from the config.
     */
    private void prepareLiveStreamer() {
        LiveStreamer.Config config = new LiveStreamer.Config(
                getActualSize().getWidth(), getActualSize().getHeight(), 30, getVideoBitrate(),
                0, false,
                recorderConfig.getAudioBitrate(), recorderConfig.getAudioSampleRate(),
                false, false);
        liveStreamer = new LiveStreamer(FormatVideoEncoder.SURFACE, callback);
        liveStreamer.configure(config);
        liveStreamer.prepare();
    }

    /**
     * A progress screen opens when the request is subscribed, and ACTION_DISMISS is broadcast once
     * it ends, whether it succeeds or fails. On success the tokens are stored and streaming
     * begins. On failure the error goes to the callback and the service closes.
     */
    @SuppressLint("CheckResult")
    private void createVideoStream() {
        syrovik.apiRx().videos()
                .createReadyForStreaming(extraArgs)
                .doOnSubscribe(disposable -> {
                    startActivity(new Intent(getApplicationContext(), ScreenRecorderActivity.class)
                            .putExtra(ScreenRecorderFragment.ARG_SHOW_STREAM_CREATING_PROGRESS, true)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                })
                .doFinally(() -> sendBroadcast(new Intent(ACTION_DISMISS)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((VideoReadyForStreamingModel videoReadyForStreamingModel) -> {
                    videoToken = videoReadyForStreamingModel.getVideoModel().getToken();
                    streamToken = videoReadyForStreamingModel.getStreamModel().getToken();
                    prepareLiveStreamerAndStart(videoToken, streamToken);
                }, throwable -> {
                    if (callback != null) callback.error(throwable);
                    close();
                });
    }

    /**
     * The orientation is read at each call, so the display and the encoder each take the size that
     * is current when they are built. In landscape the result is 1920 x 1080; otherwise it is 1080
     * x 1920.
     */
    private Size getActualSize() {
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        return isLandscape ? new Size(DISPLAY_HEIGHT, DISPLAY_WIDTH) : new Size(DISPLAY_WIDTH, DISPLAY_HEIGHT);
    }

    /**
     * Without a virtual display, capture never started, so this returns without touching the
     * projection. onDestroy releases it later.
     */
    private void stopScreenSharing() {
        if (virtualDisplay == null) {
            return;
        }
        virtualDisplay.release();
        releaseMediaProjection();
    }

    /**
     * Reports canceledByUser even though onStreamingStarted has already set
     * recordingActionPerformed. close() then skips its own report.
     */
    private void cancelLiveStreaming() {
        if (liveStreamer != null) {
            liveStreamer.stopStream();
            liveStreamer = null;
        }

        if (callback != null) {
            callback.canceledByUser();
        }
    }

    /**
     * Clears streamUrl so a later resume has no target. onStreamingStopped then binds the stream.
     */
    private void stopLiveStreaming() {
        if (liveStreamer != null) {
            liveStreamer.stopStream();
            liveStreamer = null;
            streamUrl = null;
        }
        onStreamingStopped();
    }

    /**
     * The flags move to paused even when no streamer exists.
     */
    private void pauseLiveStreaming() {
        if (liveStreamer != null) {
            liveStreamer.pauseStream();
        }
        onStreamingPaused();
    }

    /**
     * Restarts the stream on the saved URL rather than creating a new stream.
     */
    private void resumeLiveStreaming(String streamUrl) {
        if (liveStreamer != null) {
            liveStreamer.startStream(streamUrl);
        }
        onStreamingResumed();
    }

    /**
     * Stops and releases the recorder without setting lastRecordedFile and without uploading.
     */
    private void cancelRecording() {
        if (recorder != null) {
            recorder.stop();
            resetRecorder();
        }

        // close() reports the cancel itself when nothing was handed over yet.
        if (recordingActionPerformed && callback != null) {
            callback.canceledByUser();
        }
    }

    /**
     * Callers must set lastRecordedFile first, because onRecordingStopped reads its path.
     */
    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            resetRecorder();
        }

        onRecordingStopped();
    }

    /**
     * Repeats the version check at runtime. Below Android 7.0 the recorder keeps running, but the
     * flags and notification still change to paused.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void pauseScreenRecord() {
        if ((recorder != null) && (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            recorder.pause();
        }
        onRecordingPaused();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void resumeScreenRecord() {
        if ((recorder != null) && (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            recorder.resume();
        }
        onRecordingResumed();
    }

    /**
     * Reset comes before release, and the field is nulled last so that later null checks skip a
     * released recorder.
     */
    private void resetRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    // stops the capture when the projection ends
    private MediaProjection.Callback mediaProjectionCallback = new MediaProjection.Callback() {
        // Runs when the projection ends from outside. A recording is stopped and its file recorded
        // but not uploaded, and a stream is stopped. In both cases the virtual display is then
        // released.
        @Override
        public void onStop() {
            if (isRecording) {
                lastRecordedFile = recorder.getOutputFile();
                stopRecording();
            } else if (isStreaming) {
                stopLiveStreaming();
            }
            stopScreenSharing();
        }
    };

    /**
     * The callback is unregistered before stop(), so this service's own release does not trigger
     * onStop.
     */
    private void releaseMediaProjection() {
        if (mediaProjection != null) {
            mediaProjection.unregisterCallback(mediaProjectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * When cover shots are enabled, the upload waits until ACTION_COVER_SHOT_SELECTED brings the
     * video back with a cover file.
     */
    private void createVideo(File videoPath) {
        if (syrovik.getRecorderConfig().getShouldEnableCoverShot()) {
            showCoverSelector(videoPath);
        } else {
            createVideo(videoPath, null);
        }
    }

    /**
     * Marks the action as performed before uploading, so a following close() does not report a
     * cancel.
     */
    private void createVideo(File videoFile, final File coverFile) {
        recordingActionPerformed = true;
        syrovik.getUploadingHandler().uploadNow(new RecordingInfo(videoFile, coverFile, extraArgs, 1));
    }

    private void showCoverSelector(File path) {
        startActivity(new Intent(getApplicationContext(), ScreenRecorderActivity.class)
                .putExtra("ARG_SHOW_COVER_SHOT_SELECTION_POPUP", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("ARG_PATH", path));
    }

    /**
     * Returns the configured video bitrate, or one derived from the capture size when none is set.
     */
    protected int getVideoBitrate() {
        return videoBitrate > 0 ? videoBitrate :
                SyrovikCameraUtils.getBitrate(getActualSize());
    }

    /**
     * A play button appears once a file exists, or once a paused-mode recorder has an output file.
     * Send is added unless files are sent immediately. The stop button is always hidden here. For
     * example, after a stop in non-paused mode with a file and send-immediately off, the
     * notification shows play, send and start, while pause, resume and stop stay hidden.
     */
    private Notification prepareNotificationDefault() {
        if (lastRecordedFile != null || (recorderConfig.isPausedMode() && recorder != null && recorder.getOutputFile() != null)) {
            notificationLayout.setViewVisibility(R.id.iv_play, View.VISIBLE);
            if (!syrovik.getRecorderConfig().getShouldSendImmediately()) {
                notificationLayout.setViewVisibility(R.id.iv_send, View.VISIBLE);
            }
        } else {
            notificationLayout.setViewVisibility(R.id.iv_play, View.GONE);
            notificationLayout.setViewVisibility(R.id.iv_send, View.GONE);
        }

        if (recorderConfig.isPausedMode() && (isRecordingResumed || isRecording || isStreaming)) {
            notificationLayout.setViewVisibility(R.id.iv_pause, View.VISIBLE);
            notificationLayout.setViewVisibility(R.id.iv_resume, View.GONE);
            notificationLayout.setViewVisibility(R.id.iv_play, View.GONE);
        } else if (isRecordingPaused) {
            notificationLayout.setViewVisibility(R.id.iv_resume, View.VISIBLE);
            notificationLayout.setViewVisibility(R.id.iv_pause, View.GONE);
            notificationLayout.setViewVisibility(R.id.iv_play, View.GONE);
        } else {
            notificationLayout.setViewVisibility(R.id.iv_pause, View.GONE);
            notificationLayout.setViewVisibility(R.id.iv_stop, View.GONE);
        }

        if (!recorderConfig.isPausedMode()) {
            notificationLayout.setViewVisibility(R.id.iv_start, View.VISIBLE);
            notificationLayout.setViewVisibility(R.id.iv_resume, View.GONE);
            notificationLayout.setViewVisibility(R.id.iv_pause, View.GONE);
        }
        notificationLayout.setViewVisibility(R.id.iv_stop, View.GONE);
        return rebuildNotification();
    }

    /**
     * Used while capture runs: it always shows stop and send, shows pause only in paused mode, and
     * hides play, resume and start.
     */
    private Notification prepareNotificationRecordingIsRunning() {
        notificationLayout.setViewVisibility(R.id.iv_send, View.VISIBLE);

        if (recorderConfig.isPausedMode() && (isRecordingResumed || isRecording || isStreaming)) {
            notificationLayout.setViewVisibility(R.id.iv_pause, View.VISIBLE);
        }
        notificationLayout.setViewVisibility(R.id.iv_play, View.GONE);
        notificationLayout.setViewVisibility(R.id.iv_resume, View.GONE);
        notificationLayout.setViewVisibility(R.id.iv_start, View.GONE);
        notificationLayout.setViewVisibility(R.id.iv_stop, View.VISIBLE);
        return rebuildNotification();
    }

    /**
     * The content intent starts this service without an action, which onStartCommand ignores.
     * FLAG_ONLY_ALERT_ONCE keeps the repeated notify calls from alerting again on each update.
     */
    private Notification rebuildNotification() {
        Notification notification = new NotificationCompat.Builder(this, "syrovik")
                .setSmallIcon(iconResId)
                .setCustomContentView(notificationLayout)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getService(this, 0, new Intent(this, ScreenRecordingService.class), UploadingService.getPendingIntentFlag()))
                .build();

        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        return notification;
    }

    /**
     * All the service PendingIntents share request code 0 but carry different actions, so each
     * button gets a PendingIntent of its own.
     */
    private PendingIntent preparePlayIntent() {
        Intent i = new Intent(getApplicationContext(), ScreenRecordingService.class).setAction(ACTION_PLAY);
        return PendingIntent.getService(getApplicationContext(), 0, i, UploadingService.getPendingIntentFlag());
    }

    private PendingIntent prepareCloseIntent() {
        Intent i = new Intent(getApplicationContext(), ScreenRecordingService.class).setAction(ACTION_CLOSE);
        return PendingIntent.getService(getApplicationContext(), 0, i, UploadingService.getPendingIntentFlag());
    }

    /**
     * In paused mode with a paused recording, start acts as resume. initNotification calls this
     * before any recording exists, so the button gets the activity intent.
     */
    private PendingIntent prepareStartIntent() {
        if (recorderConfig.isPausedMode() && isRecordingPaused) {
            return prepareResumeIntent();
        }

        // Capture needs a fresh grant: the recorder screen asks for it and hands it on with START.
        Intent i = new Intent(getApplicationContext(), ScreenRecorderActivity.class).setAction(ACTION_START)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(getApplicationContext(), 0, i, UploadingService.getPendingIntentFlag());
    }

    private PendingIntent prepareStopIntent() {
        Intent i = new Intent(getApplicationContext(), ScreenRecordingService.class).setAction(ACTION_STOP);
        return PendingIntent.getService(getApplicationContext(), 0, i, UploadingService.getPendingIntentFlag());
    }

    private PendingIntent prepareSendIntent() {
        Intent i = new Intent(getApplicationContext(), ScreenRecordingService.class).setAction(ACTION_SEND);
        return PendingIntent.getService(getApplicationContext(), 0, i, UploadingService.getPendingIntentFlag());
    }

    private PendingIntent preparePauseIntent() {
        Intent i = new Intent(getApplicationContext(), ScreenRecordingService.class).setAction(ACTION_PAUSE);
        return PendingIntent.getService(getApplicationContext(), 0, i, UploadingService.getPendingIntentFlag());
    }

    private PendingIntent prepareResumeIntent() {
        Intent i = new Intent(getApplicationContext(), ScreenRecordingService.class).setAction(ACTION_RESUME);
        return PendingIntent.getService(getApplicationContext(), 0, i, UploadingService.getPendingIntentFlag());
    }
}
