/*
 * Builds and holds the SDK's network services, analytics sender, configs and upload handler around
 * one app token, and registers itself as the process-wide current instance. setAppToken is the
 * hub. The constructor calls it, and each later call stores the token and replaces the video,
 * stream, audio, auth and analytics objects, stopping the old analytics sender first. The upload
 * handler and the foreground tracker are static and built lazily under the class lock, so they
 * outlive instance changes. Activities are launched from the application context, which is why
 * each launch adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.syrovik.androidsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.syrovik.androidsdk.analytics.AnalyticsManager;
import com.syrovik.androidsdk.callbacks.IAnalyticsManager;
import com.syrovik.androidsdk.fileselector.FileSelectorConfig;
import com.syrovik.androidsdk.net.ApiRx;
import com.syrovik.androidsdk.net.AuthRepository;
import com.syrovik.androidsdk.net.ZHttpClient;
import com.syrovik.androidsdk.net.services.audios.AudiosService;
import com.syrovik.androidsdk.net.services.audios.AudiosServiceRx;
import com.syrovik.androidsdk.net.services.auth.AuthService;
import com.syrovik.androidsdk.net.services.streams.StreamsServiceRawRx;
import com.syrovik.androidsdk.net.services.streams.StreamsServiceRx;
import com.syrovik.androidsdk.net.services.videos.VideosServiceRawRx;
import com.syrovik.androidsdk.net.services.videos.VideosServiceRx;
import com.syrovik.androidsdk.net.services.analitics.AnalyticsService;
import com.syrovik.androidsdk.net.services.streams.IStreamsService;
import com.syrovik.androidsdk.net.services.streams.StreamsService;
import com.syrovik.androidsdk.net.services.videos.IVideosService;
import com.syrovik.androidsdk.net.services.videos.VideosService;
import com.syrovik.androidsdk.net.uploading.IUploadingHandler;
import com.syrovik.androidsdk.net.uploading.UploadingConfig;
import com.syrovik.androidsdk.net.uploading.impl.UploadingHandler;
import com.syrovik.androidsdk.net.uploading.impl.UploadingService;
import com.syrovik.androidsdk.player.PlayerConfig;
import com.syrovik.androidsdk.preferences.IPreferences;
import com.syrovik.androidsdk.preferences.Preferences;
import com.syrovik.androidsdk.recorder.RecorderConfig;
import com.syrovik.androidsdk.qr.QrScannerConfig;
import com.syrovik.androidsdk.ui.activities.CameraRecorderActivity;
import com.syrovik.androidsdk.ui.activities.PlayerActivity;
import com.syrovik.androidsdk.ui.activities.ScreenRecorderActivity;
import com.syrovik.androidsdk.widgets.cameraview.CameraDescription;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiFunction;
import okhttp3.OkHttpClient;

/**
 * The SDK's entry point. The last instance built with the constructor is the one the SDK's own
 * screens and services reach through {@link #getInstance(Context)}; without one, getInstance
 * builds it from the stored app token.
 */
public class Syrovik implements ISyrovik {
    /**
     * Written under the class lock by the constructor and by getInstance. The most recently
     * constructed instance wins.
     */
    private static Syrovik instance;
    /** One upload queue per process, whichever instance is current. */
    private static IUploadingHandler uploadingHandler;
    /**
     * Created once per process on the first setAppToken and shared by every instance's analytics
     * manager, so the lifecycle callbacks are registered only once.
     */
    private static AppForeground appForeground;

    private final Context context;
    private final IPreferences preferences;
    private final Gson gson = new Gson();
    private String appToken;
    private IVideosService videosService;
    private IStreamsService streamsService;
    private IAnalyticsManager analyticsManager;
    private ApiRx apiRx;
    private AuthRepository authRepository;
    private FileSelectorConfig fileSelectorConfig;
    private QrScannerConfig qrScannerConfig;
    private ScreenRecordServiceNotificationConfig screenRecordServiceNotificationConfig;
    private RecorderConfig recorderConfig;
    private PlayerConfig playerConfig;
    private UploadingConfig uploadingConfig;
    private BiFunction<Long, Long, ? extends CharSequence> timeFormatFunction;
    /**
     * Filled lazily by getCamera. A new Syrovik starts with an empty map.
     */
    private final Map<String, CameraDescription> cameras = new HashMap<>();

    public Syrovik(String appToken, Context context) {
        // Only the application context is kept. appForeground() later casts it to Application.
        this.context = context.getApplicationContext();
        this.preferences = new Preferences(this.context);
        this.recorderConfig = new RecorderConfig.Builder(this.context).build();
        this.playerConfig = PlayerConfig.getDefault(this.context);
        // Upload settings are read from preferences; the other configs start from their defaults.
        this.uploadingConfig = preferences.getUploadingHandlerConfig();
        this.fileSelectorConfig = FileSelectorConfig.getDefault(this.context);
        this.qrScannerConfig = QrScannerConfig.getDefault();
        // Must come after preferences is assigned, because setAppToken writes the token there and
        // builds the services from this.context.
        setAppToken(appToken);
        UploadingService.createChannel(this.context);
        // Publishes this as the current instance only at the end of construction, under the same
        // lock getInstance uses.
        synchronized (Syrovik.class) {
            instance = this;
        }
    }

    /**
     * Builds an instance from the token saved in preferences when no constructor call has set one
     * yet.
     */
    public static synchronized Syrovik getInstance(Context context) {
        if (instance == null) {
            // The constructor also assigns instance under the class lock. The lock is re-entrant,
            // so that nested synchronized block does not deadlock here.
            instance = new Syrovik(new Preferences(context.getApplicationContext()).getAppToken(), context);
        }
        return instance;
    }

    public String getAppToken() {
        return appToken;
    }

    /**
     * Stores the token and rebuilds the services that address the server with it.
     */
    public void setAppToken(String appToken) {
        this.appToken = appToken;
        // Persisted first, so a later getInstance without a live instance rebuilds with this
        // token.
        preferences.putAppToken(appToken);
        // All services built below share this one OkHttp client and this instance's Gson.
        OkHttpClient client = ZHttpClient.getDefaultClient(context);
        videosService = new VideosService(context, appToken, client, gson, this);
        streamsService = new StreamsService(context, appToken, client, gson);
        AuthService authService = new AuthService(context, appToken, client, gson);
        authRepository = new AuthRepository(authService, preferences, gson);
        // Wraps the freshly built services in their Rx adapters. The video and stream services are
        // each wrapped twice: once by the plain adapter and once by the raw adapter.
        apiRx = new ApiRx(null, new VideosServiceRx(videosService, gson), new StreamsServiceRx(streamsService, gson),
                null, new AudiosServiceRx(new AudiosService(context, appToken, client, gson, this), gson), null,
                null, new VideosServiceRawRx(videosService, gson), new StreamsServiceRawRx(streamsService, gson), null);
        // On a token change the previous manager is stopped before it is replaced. On the first
        // call, from the constructor, it is still null.
        if (analyticsManager != null) {
            analyticsManager.stopSending();
        }
        // The new manager gets the new token and the shared foreground tracker, queues an init
        // event, then starts sending.
        analyticsManager = new AnalyticsManager(context, new AnalyticsService(context, appToken, client, gson), appToken, appForeground());
        analyticsManager.addInitAnalyticsEventToQueue();
        analyticsManager.startSending();
    }

    /**
     * The cast to Application is needed because registering lifecycle callbacks is an Application
     * method.
     */
    private AppForeground appForeground() {
        synchronized (Syrovik.class) {
            if (appForeground == null) {
                appForeground = new AppForeground((Application) context);
            }
            return appForeground;
        }
    }

    @Override
    public IAnalyticsManager analyticsManager() {
        return analyticsManager;
    }

    @Override
    public String getClientAuthToken() {
        // Read from preferences on each call, not cached, so the latest stored value is returned.
        return preferences.getClientAuthToken();
    }

    @Override
    public String getServerAuthToken() {
        return preferences.getServerAuthToken();
    }

    public IVideosService videos() {
        return videosService;
    }

    public IStreamsService streams() {
        return streamsService;
    }

    public ApiRx apiRx() {
        return apiRx;
    }

    public AuthRepository getAuthRepository() {
        return authRepository;
    }

    public FileSelectorConfig getFileSelectorConfig() {
        return fileSelectorConfig;
    }

    public QrScannerConfig getQrScannerConfig() {
        return qrScannerConfig;
    }

    public ScreenRecordServiceNotificationConfig getScreenRecordServiceNotificationConfig() {
        return screenRecordServiceNotificationConfig;
    }

    public RecorderConfig getRecorderConfig() {
        return recorderConfig;
    }

    public void setRecorderConfig(RecorderConfig recorderConfig) {
        this.recorderConfig = recorderConfig;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public UploadingConfig getUploadingConfig() {
        return uploadingConfig;
    }

    /**
     * Built on the first call under the class lock and kept static. Every instance therefore hands
     * out the same handler, created with the context of whichever instance asked first.
     */
    public IUploadingHandler getUploadingHandler() {
        synchronized (Syrovik.class) {
            if (uploadingHandler == null) {
                uploadingHandler = new UploadingHandler(context);
            }
            return uploadingHandler;
        }
    }

    public BiFunction<Long, Long, ? extends CharSequence> getTimeFormatFunction() {
        return timeFormatFunction;
    }

    public void setTimeFormatFunction(BiFunction<Long, Long, ? extends CharSequence> timeFormatFunction) {
        this.timeFormatFunction = timeFormatFunction;
    }

    /**
     * What is known about a camera, kept per camera id for as long as this instance lives.
     */
    public CameraDescription getCamera(String cameraId) {
        // The same id always returns the same CameraDescription object, so state written on it is
        // seen by later callers.
        CameraDescription camera = cameras.get(cameraId);
        if (camera == null) {
            camera = new CameraDescription(cameraId);
            cameras.put(cameraId, camera);
        }
        return camera;
    }

    /**
     * Opens the camera recorder with the current recorder config.
     */
    public void startCameraRecorder() {
        // FLAG_ACTIVITY_NEW_TASK is required because an application context, not an activity,
        // starts the activity.
        context.startActivity(new Intent(context, CameraRecorderActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens the player on the video with this token.
     */
    public void startPlayer(String videoToken) {
        // The token goes in as a one-element array under ARG_TOKEN, so the player reads a
        // String[].
        context.startActivity(new Intent(context, PlayerActivity.class)
                .putExtra("ARG_TOKEN", new String[]{videoToken})
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens the screen recorder: it asks for the screen capture grant and hands it, with this
     * action, to the recording service.
     */
    public void startScreenRecorder(String action) {
        // The caller's action string travels as the intent's action.
        context.startActivity(new Intent(context, ScreenRecorderActivity.class)
                .setAction(action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
