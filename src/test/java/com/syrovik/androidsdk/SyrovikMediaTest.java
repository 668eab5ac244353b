/*
 * Runs end-to-end scenarios for the SDK's player, audio recorder, screen recorder, live stream, QR
 * scanner, file picker, image viewer, link parser and analytics against a local REST server
 * started for each test. Each test builds a new SDK object with an app token and drives activities
 * and services through Robolectric controllers. It then checks what the server recorded: sessions,
 * uploaded byte counts, event types and video states. Network replies arrive on other threads, so
 * waitFor polls a condition while idling the main looper until it holds or ten seconds pass.
 * Device pieces come from the shadows listed in Config.
 */
package com.syrovik.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrovik.androidsdk.callbacks.PlayerCallback;
import com.syrovik.androidsdk.callbacks.UploadingCallback;
import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;
import com.syrovik.androidsdk.recorder.RecorderConfig;
import com.syrovik.androidsdk.ui.activities.AudioRecorderActivity;
import com.syrovik.androidsdk.ui.activities.PlayerActivity;
import com.syrovik.androidsdk.ui.activities.QrScannerActivity;
import com.syrovik.androidsdk.ui.activities.FileSelectorActivity;
import com.syrovik.androidsdk.analytics.AnalyticsIntentService;
import com.syrovik.androidsdk.callbacks.RecorderCallback;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.app.Dialog;
import com.syrovik.androidsdk.net.models.analitics.EventType;
import com.syrovik.androidsdk.ui.activities.ImageViewActivity;
import com.syrovik.androidsdk.ui.activities.UriParserActivity;
import com.syrovik.androidsdk.ui.activities.CameraRecorderActivity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.ImageView;
import java.io.FileOutputStream;
import com.syrovik.androidsdk.callbacks.IFileSelectorCallback;
import com.syrovik.androidsdk.fileselector.filter.FilterBottomSheet;

import android.os.Environment;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import com.syrovik.androidsdk.qr.QrScannerCallback;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import com.syrovik.androidsdk.ui.activities.ScreenRecorderActivity;
import com.syrovik.androidsdk.recorder.ScreenRecordingService;

import android.app.Activity;
import android.app.Notification;
import android.media.projection.MediaProjection;
import android.app.NotificationManager;
import android.widget.FrameLayout;
import android.view.View;
import org.robolectric.android.controller.ServiceController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import java.time.Duration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import syrovikserver.SyrovikServer;

/**
 * The video SDK's other jobs (player, audio, screen recorder, live stream, QR, file picker, image
 * and links, analytics) against the REST server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingMediaRecorderShadow.class, SurfaceBackedSurfaceViewShadow.class,
        ScreenCaptureShadows.ManagerShadow.class, ScreenCaptureShadows.ProjectionShadow.class,
        FrameCameraShadow.class})
public class SyrovikMediaTest {
    // Started in each setUp and stopped in each tearDown, so every test talks to its own server
    // instance.
    private SyrovikServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        server = SyrovikServer.start(0);
        // The URL is published as a system property before any test builds an SDK object; tearDown
        // clears it again.
        System.setProperty("syrovik.api.url", server.apiUrl());
        app = RuntimeEnvironment.getApplication();
        // One foreground tracker per process, registered on the application: each test has a new one.
        org.robolectric.util.ReflectionHelpers.setStaticField(Syrovik.class, "appForeground", null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("syrovik.api.url");
    }

    // The condition is checked before any sleep, so one that already holds returns at once.
    // Otherwise the loop sleeps 20 ms and then idles the main looper, so results that background
    // threads post there get delivered. A reply arriving after about 300 ms is seen after roughly
    // 15 rounds; once 10000 ms pass, the "timed out" assertion fails the test.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Uploads a clip through the SDK and answers its video token. */
    private String upload(Syrovik syrovik, int size) throws Exception {
        // The file name is built from the size, so 2000 gives clip-2000.mp4; the content is all
        // zero bytes.
        File file = new File(app.getCacheDir(), "clip-" + size + ".mp4");
        Files.write(file.toPath(), new byte[size]);
        AtomicReference<String> body = new AtomicReference<>();
        syrovik.videos().createAndBind(file, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // "{}" ends the wait, but getString("token") then throws, so a failed upload fails
                // the test at once instead of by timeout.
                body.set("{}");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the HTTP client's thread; the AtomicReference makes the body visible to
                // the polling test thread.
                body.set(response.body().string());
            }
        });
        waitFor(() -> body.get() != null);
        // The server's JSON reply must carry a "token" field, which later calls use as the video's
        // token.
        return new JSONObject(body.get()).getString("token");
    }

    /** Play a video by token: a session is opened, the video read and the player prepared. */
    @Test
    public void playsVideoByToken() throws Exception {
        Syrovik syrovik = new Syrovik("app-token", app);
        String token = upload(syrovik, 2000);
        AtomicBoolean ready = new AtomicBoolean();
        AtomicReference<Throwable> error = new AtomicReference<>();
        syrovik.getPlayerConfig().setCallback(new PlayerCallback() {
            @Override
            public void readyToPlay() {
                ready.set(true);
            }

            @Override
            public void error(Throwable t) {
                error.set(t);
            }
        });

        // startPlayer only records an activity start; the test builds PlayerActivity itself from
        // that intent.
        syrovik.startPlayer(token);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(PlayerActivity.class, intent).setup();

        // Waiting on either outcome lets a failure surface through the error assertion below
        // rather than as a timeout.
        waitFor(() -> ready.get() || error.get() != null);
        assertEquals(null, error.get());
        // Playing once must open exactly one session on the server.
        assertEquals(1, server.sessionCount());
    }

    /** Record audio, play it back, then send it: the recorded file is uploaded. */
    @Test
    public void recordsAudioPlaysItBackAndUploadsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Both the RECORD_AUDIO grant and the microphone feature are set before the recorder
        // screen is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        Syrovik syrovik = new Syrovik("app-token", app);
        // A zero start delay lets recording begin within the idle below, and with
        // shouldSendImmediately(false) the upload is expected only after the send tap.
        syrovik.setRecorderConfig(new RecorderConfig.Builder(app).startDelay(0).shouldSendImmediately(false).build());
        AtomicReference<RecordingInfo> uploaded = new AtomicReference<>();
        syrovik.getUploadingHandler().addUploadingCallback(new UploadingCallback() {
            @Override
            public void processed(RecordingInfo recordingInfo) {
                uploaded.set(recordingInfo);
            }
        });

        ActivityController<AudioRecorderActivity> controller = Robolectric.buildActivity(AudioRecorderActivity.class).setup();
        AudioRecorderActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.tv_recording_status);
        // The first tap on this button starts recording; two seconds of looper time let any posted
        // work run before the status check.
        activity.findViewById(R.id.iv_start_stop_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Recording", status.getText().toString());
        // The second tap on the same button stops; RecordingMediaRecorderShadow then writes its
        // 6144-byte file at the output path.
        activity.findViewById(R.id.iv_start_stop_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Takes the first entry of the cache root, so the recording must be the only file there.
        File recorded = new File(syrovik.getRecorderConfig().getCacheConfig().getCacheRoot().listFiles()[0].getPath());
        // ShadowMediaPlayer plays only sources it knows: this registers the recorded path with a
        // 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        activity.findViewById(R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Playing", status.getText().toString());

        activity.findViewById(R.id.iv_send).performClick();
        // The screen closes at once on send; the upload completes later and is awaited.
        assertTrue(activity.isFinishing());
        waitFor(() -> uploaded.get() != null);
        // RECORDED_SIZE is 6 * 1024 = 6144 bytes, so a match shows the recorded file itself
        // reached the server.
        assertEquals(RecordingMediaRecorderShadow.RECORDED_SIZE, server.video(uploaded.get().getToken()).file.length);
    }

    /** A recording with a time limit shows the time bar; dragging it before anything was played leaves the recording running. */
    @Test
    public void draggingTimeBarWhileRecordingKeepsRecording() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        Syrovik syrovik = new Syrovik("app-token", app);
        // The 60000 ms limit is what makes the time bar appear during recording.
        syrovik.setRecorderConfig(new RecorderConfig.Builder(app).startDelay(0).maxDuration(60000).build());

        AudioRecorderActivity activity = Robolectric.buildActivity(AudioRecorderActivity.class).setup().get();
        activity.findViewById(R.id.iv_start_stop_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SeekBar timeBar = activity.findViewById(R.id.sb_recording);
        assertEquals(View.VISIBLE, timeBar.getVisibility());
        long t = SystemClock.uptimeMillis();
        // Touch point at 70% of the bar's width and half its height, so a 1000 px bar is touched
        // at x = 700.
        float x = timeBar.getWidth() * 0.7f, y = timeBar.getHeight() / 2f;
        // A down and an up at the same point 100 ms apart give the bar a tap that moves its
        // position.
        timeBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        timeBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The status must still read "Recording" after the touch.
        assertEquals("Recording", ((TextView) activity.findViewById(R.id.tv_recording_status)).getText().toString());
    }

    /** The screen recorder's notification as it is shown now, inflated so its controls can be tapped. */
    private View notificationControls() {
        // Scans every posted notification for the small screen-recorder layout; the first match is
        // used.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (n.contentView != null && n.contentView.getLayoutId() == R.layout.notification_screen_recorder_small) {
                // Each call inflates a new view from the current RemoteViews, so callers must call
                // again after a state change to see new visibilities. Taps on the returned view's
                // controls go through the click handlers that RemoteViews attach.
                return n.contentView.apply(app, new FrameLayout(app));
            }
        }
        throw new AssertionError("no screen recorder notification");
    }

    /** Opens the recorder screen from this intent and grants the screen capture it asks for. */
    private Intent grantCapture(Intent intent) {
        // The recorder screen asks for capture through startActivityForResult as soon as it is set
        // up.
        ActivityController<ScreenRecorderActivity> controller = Robolectric.buildActivity(ScreenRecorderActivity.class, intent).setup();
        ScreenRecorderActivity activity = controller.get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The reply is RESULT_OK with a non-null empty Intent, which ManagerShadow turns into a
        // projection.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        // Robolectric records the service start without running it, so the intent is returned for
        // the caller to deliver.
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Opens the screen recorder (capture granted), which shows its notification; taps Start there
     * and grants capture again; answers the running service.
     */
    private ServiceController<ScreenRecordingService> startFromNotification(Syrovik syrovik) throws Exception {
        // The null argument is passed to startScreenRecorder as it stands; it only opens the
        // recorder screen recorded below.
        syrovik.startScreenRecorder(null);
        Intent first = grantCapture(shadowOf(app).getNextStartedActivity());
        // First delivery, startId 1: the notification shows Start and hides Send because nothing
        // is recording yet.
        ServiceController<ScreenRecordingService> service = Robolectric.buildService(ScreenRecordingService.class, first).create().startCommand(0, 1);
        View controls = notificationControls();
        assertEquals(View.VISIBLE, controls.findViewById(R.id.iv_start).getVisibility());
        assertEquals(View.GONE, controls.findViewById(R.id.iv_send).getVisibility());

        // Tapping Start opens the recorder screen again, which asks for capture a second time.
        controls.findViewById(R.id.iv_start).performClick();
        Intent start = grantCapture(shadowOf(app).getNextStartedActivity());
        assertEquals(ScreenRecordingService.ACTION_START, start.getAction());
        // withIntent swaps in the ACTION_START intent for startId 2; three seconds of looper time
        // let recording get going before callers check the controls.
        service.withIntent(start).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return service;
    }

    /** Record the screen through the notification controls (start, send); the recording is uploaded. */
    @Test
    public void recordsScreenFromNotificationAndUploadsIt() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        Syrovik syrovik = new Syrovik("app-token", app);
        syrovik.setRecorderConfig(new RecorderConfig.Builder(app).startDelay(0).shouldSendImmediately(false).build());
        AtomicReference<RecordingInfo> uploaded = new AtomicReference<>();
        syrovik.getUploadingHandler().addUploadingCallback(new UploadingCallback() {
            @Override
            public void processed(RecordingInfo recordingInfo) {
                uploaded.set(recordingInfo);
            }
        });

        ServiceController<ScreenRecordingService> service = startFromNotification(syrovik);
        // Inflated again after starting, so it reflects the recording state: Stop shown, Start
        // hidden.
        View controls = notificationControls();
        assertEquals(View.VISIBLE, controls.findViewById(R.id.iv_stop).getVisibility());
        assertEquals(View.GONE, controls.findViewById(R.id.iv_start).getVisibility());

        // Send starts the service with ACTION_SEND, and delivering it with startId 3 makes the
        // service hand the recording over for upload.
        controls.findViewById(R.id.iv_send).performClick();
        Intent send = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecordingService.ACTION_SEND, send.getAction());
        service.withIntent(send).startCommand(0, 3);
        waitFor(() -> uploaded.get() != null);
        // 6144 bytes on the server shows the recorded file was sent whole.
        assertEquals(RecordingMediaRecorderShadow.RECORDED_SIZE, server.video(uploaded.get().getToken()).file.length);
    }

    /** Screen sharing is ended from outside (the system's stop button) during a recording: the recording stops with its file. */
    @Test
    public void endedScreenSharingStopsRecordingWithItsFile() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        Syrovik syrovik = new Syrovik("app-token", app);
        AtomicReference<String> stopped = new AtomicReference<>();
        syrovik.setRecorderConfig(new RecorderConfig.Builder(app).startDelay(0).shouldSendImmediately(false).callback(new RecorderCallback() {
            @Override
            public void recordingStopped(String filePath) {
                stopped.set(filePath);
            }
        }).build());

        ServiceController<ScreenRecordingService> service = startFromNotification(syrovik);
        // The service keeps its projection in a private field, read here through reflection.
        MediaProjection projection = org.robolectric.util.ReflectionHelpers.getField(service.get(), "mediaProjection");
        // ProjectionShadow.stop calls the service's callback synchronously, so the recording has
        // stopped and reported its path before the next line runs.
        projection.stop();
        // The reported file must hold the 6144 bytes the recorder shadow wrote on stop.
        assertEquals(RecordingMediaRecorderShadow.RECORDED_SIZE, new File(stopped.get()).length());
    }

    /** Live-stream the screen: the video and its stream are created, then bound when the stream stops. */
    @Test
    public void liveStreamIsCreatedAndBoundOnServer() throws Exception {
        Syrovik syrovik = new Syrovik("app-token", app);
        // With live streaming on, the video is created on the server while recording instead of
        // being uploaded afterwards.
        syrovik.setRecorderConfig(new RecorderConfig.Builder(app).startDelay(0).isLiveStreaming(true).build());
        ServiceController<ScreenRecordingService> service = startFromNotification(syrovik);
        // Exactly one video must appear on the server for the stream.
        waitFor(() -> server.videoCount() == 1);
        // notificationControls inflates anew on each round, so this wait sees Stop as soon as the
        // notification shows it.
        waitFor(() -> notificationControls().findViewById(R.id.iv_stop).getVisibility() == View.VISIBLE);
        String videoToken = server.videoTokens().get(0);
        // Before the stream ends the video is only in the "created" state.
        assertEquals("created", server.video(videoToken).state);

        notificationControls().findViewById(R.id.iv_stop).performClick();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecordingService.ACTION_STOP, stop.getAction());
        // Delivering ACTION_STOP with startId 3 ends the stream, which is what triggers binding on
        // the server.
        service.withIntent(stop).startCommand(0, 3);
        waitFor(() -> server.video(videoToken).streamBound);
        // Once bound, the video is "streamed" and carries no uploaded file, so the stream took the
        // place of an upload.
        assertEquals("streamed", server.video(videoToken).state);
        assertEquals(null, server.video(videoToken).file);
    }

    /** A back camera on a LEGACY camera2 device, so the camera view runs on the Camera1 path. */
    private void addCamera() {
        // The CAMERA grant, the camera feature and one back-facing LEGACY camera together let the
        // scanner open camera 0.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        FrameCameraShadow.addLegacyCamera(app, false);
    }

    // Depth-first search in child order, checking the view itself first; it returns the first
    // TextureView found or null when there is none.
    private static TextureView findTexture(View view) {
        if (view instanceof TextureView) return (TextureView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView t = findTexture(((ViewGroup) view).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A camera preview frame (NV21: the luminance plane, then chroma) showing a QR code of text. */
    private static byte[] frameWithQrCode(String text, int width, int height) throws Exception {
        // The NV21 buffer is width * height bytes of luminance plus half as much chroma, so
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        // Filling with 128 sets every chroma byte to the neutral value, leaving a plain grey-scale
        // image.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major luminance index; BitMatrix.get takes the column first, and set modules
                // become black (0) on white (255).
                frame[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /** Scan a QR code from a camera frame: the caller gets its text and the scanner closes. */
    @Test
    public void scansQrCodeFromCameraFrame() throws Exception {
        addCamera();
        Syrovik syrovik = new Syrovik("app-token", app);
        AtomicReference<String> decoded = new AtomicReference<>();
        syrovik.getQrScannerConfig().setCallback(new QrScannerCallback() {
            @Override
            public void onDecoded(String text) {
                decoded.set(text);
            }
        });
        ActivityController<QrScannerActivity> controller = Robolectric.buildActivity(QrScannerActivity.class).setup();
        QrScannerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TextureView texture = findTexture(activity.findViewById(R.id.cv_qr_scanner));
        // Robolectric never makes a TextureView's surface available itself, so the test calls the
        // listener with a new 640x480 surface.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        // With the display surface there, the screen goes through stop/start and opens the camera.
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera opened on the Camera1 path, whose own preview surface now becomes available.
        findTexture(activity.findViewById(R.id.cv_qr_scanner)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);

        // The frames are sized from the opened camera's preview size, so their length matches what
        // the preview callback expects.
        Camera.Size size = FrameCameraShadow.lastOpened.getParameters().getPreviewSize();
        ShadowCamera camera = Shadow.extract(FrameCameraShadow.lastOpened);
        // Frames keep coming, as from a camera: first ones without a code, then ones showing it.
        byte[] empty = new byte[size.width * size.height * 3 / 2];
        byte[] withCode = frameWithQrCode("syrovik://play?v=abc&app=app-token", size.width, size.height);
        // Three all-zero frames come first, so the scanner must cope with frames that hold no
        // code.
        for (int i = 0; i < 3; i++) {
            camera.invokePreviewCallback(empty);
        }
        // Each poll round delivers one more frame with the code until the decode callback fires or
        // ten seconds pass.
        waitFor(() -> {
            camera.invokePreviewCallback(withCode);
            return decoded.get() != null;
        });
        assertEquals("syrovik://play?v=abc&app=app-token", decoded.get());
        // Decoding must also close the scanner screen.
        assertTrue(activity.isFinishing());
    }

    /** Lays the list out as a shown screen would, and answers the names of its rows in order. */
    private static List<String> rows(RecyclerView list) {
        // Measures and lays out at an exact 1080x1920 so the RecyclerView binds rows. Only rows
        // that fit on that screen become children, and names are read in child order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Pick files from a folder, sort them by size, select two and upload them. */
    @Test
    public void picksFilesFiltersThemAndUploadsThem() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        // Two videos of 1500 and 4000 bytes plus a 100-byte text file; the folder later shows two
        // rows, so the text file is not listed.
        Files.write(new File(movies, "small.mp4").toPath(), new byte[1500]);
        Files.write(new File(movies, "large.mp4").toPath(), new byte[4000]);
        Files.write(new File(movies, "notes.txt").toPath(), new byte[100]);
        Syrovik syrovik = new Syrovik("app-token", app);
        syrovik.getFileSelectorConfig().setShouldAllowMultipleSelection(true);
        AtomicReference<List<String>> selected = new AtomicReference<>();
        syrovik.getFileSelectorConfig().setCallback(new IFileSelectorCallback() {
            @Override
            public void uploadSelected(List<String> paths) {
                selected.set(paths);
            }

            @Override
            public void loaded() {
            }

            @Override
            public void canceledByUser() {
            }

            @Override
            public void accessGranted() {
            }

            @Override
            public void accessForbidden(List<String> deniedPermissions) {
            }

            @Override
            public void error(Throwable throwable) {
            }
        });

        FileSelectorActivity activity = Robolectric.buildActivity(FileSelectorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_file_items);
        // The root level shows a single row, the Movies folder.
        waitFor(() -> rows(list).size() == 1);
        assertEquals("Movies", rows(list).get(0));
        list.getChildAt(0).performClick();
        // Inside the folder there are two rows, one per video.
        waitFor(() -> rows(list).size() == 2);
        // back at the folders confirm has nothing to send; the folder opens again with its files
        activity.onBackPressed();
        waitFor(() -> rows(list).size() == 1);
        // Confirming at folder level must leave the picker open.
        activity.findViewById(R.id.fab_confirm).performClick();
        assertFalse(activity.isFinishing());
        list.getChildAt(0).performClick();
        waitFor(() -> rows(list).size() == 2);

        activity.findViewById(R.id.cl_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter sheet is read as the first child fragment of the picker's current fragment.
        FilterBottomSheet sheet = (FilterBottomSheet) activity.getCurrentFragment().getChildFragmentManager().getFragments().get(0);
        RadioGroup filters = sheet.getView().findViewById(R.id.rg_filter);
        // The Size filter is found by its label and clicked.
        for (int i = 0; i < filters.getChildCount(); i++) {
            RadioButton filter = (RadioButton) filters.getChildAt(i);
            if (filter.getText().toString().equals("Size")) {
                filter.performClick();
            }
        }
        // The first tv_name in the activity shows the chosen filter, so the wait ends once it
        // reads "Size".
        waitFor(() -> "Size".equals(((TextView) activity.findViewById(R.id.tv_name)).getText().toString()));
        // Sorting by size lists the larger file first: 4000 bytes before 1500.
        assertEquals(java.util.Arrays.asList("large.mp4", "small.mp4"), rows(list));

        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_selected)).performClick();
        // Lays the list out again between the two taps, so child 1 is a bound row in its current
        // state when it is tapped.
        rows(list);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_selected)).performClick();
        activity.findViewById(R.id.fab_confirm).performClick();
        assertTrue(activity.isFinishing());
        // Both checked paths are handed to the callback before uploading.
        assertEquals(2, selected.get().size());
        // Waits until the server holds two videos that both have files.
        waitFor(() -> server.videoCount() == 2 && server.video(server.videoTokens().get(0)).file != null
                && server.video(server.videoTokens().get(1)).file != null);
        long total = server.video(server.videoTokens().get(0)).file.length + server.video(server.videoTokens().get(1)).file.length;
        // 4000 + 1500 = 5500, so both videos were sent and the 100-byte text file was not.
        assertEquals(5500, total);
    }

    /** View an image; a play link opens the player on its video, a record link the camera recorder. */
    @Test
    public void showsImageAndOpensPlayAndRecordLinks() throws Exception {
        File image = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 64x48 PNG, a 4:3 picture, written to the cache.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class,
                new Intent(app, ImageViewActivity.class).putExtra("ARG_PATH", new Parcelable[]{Uri.fromFile(image)})).setup().get();
        ImageView shown = viewer.findViewById(R.id.iv_image);
        waitFor(() -> shown.getDrawable() != null);
        // The photo itself (scaled to the view), not the broken-file placeholder.
        assertTrue(shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // 4 * 48 = 192 = 3 * 64, so this holds for the picture at any scale that keeps its 4:3
        // shape, for example 320x240.
        assertEquals(4 * shown.getDrawable().getIntrinsicHeight(), 3 * shown.getDrawable().getIntrinsicWidth());

        // Built with "other-app" so the check below shows the link's app parameter replaced the
        // app token.
        Syrovik syrovik = new Syrovik("other-app", app);
        Robolectric.buildActivity(UriParserActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("syrovik://play?v=vid123&app=app-token&quality=hd"))).setup();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The v parameter becomes the first entry of the ARG_TOKEN string array.
        assertEquals("vid123", player.getStringArrayExtra("ARG_TOKEN")[0]);
        assertEquals("app-token", syrovik.getAppToken());
        // A query parameter the link does not otherwise use, here quality, ends up in the player's
        // extra arguments.
        assertEquals("hd", syrovik.getPlayerConfig().getExtraArgs().get("quality"));

        Robolectric.buildActivity(UriParserActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("syrovik://record?v=&app=app-token"))).setup();
        assertEquals(CameraRecorderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A play link with an extra argument of a short name still opens the player on its video. */
    @Test
    public void playLinkWithShortExtraArgumentOpensPlayer() throws Exception {
        Syrovik syrovik = new Syrovik("other-app", app);
        Robolectric.buildActivity(UriParserActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("syrovik://play?v=vid123&app=app-token&t=30"))).setup();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertNotNull(player);
        // The one-letter t parameter must not keep the player from opening on vid123.
        assertEquals("vid123", player.getStringArrayExtra("ARG_TOKEN")[0]);
        // Its value "30" is kept as an extra argument, as a string.
        assertEquals("30", syrovik.getPlayerConfig().getExtraArgs().get("t"));
    }

    /** Usage events (SDK start, player shown) are posted to the analytics endpoint while the app is in front. */
    @Test
    public void usageEventsArePostedToAnalytics() throws Exception {
        Syrovik syrovik = new Syrovik("app-token", app);
        // A 1200-byte upload yields a real token for the player to open.
        String token = upload(syrovik, 1200);
        syrovik.startPlayer(token);
        Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Five seconds of looper time give the SDK time to queue its events and start the
        // analytics service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent post = shadowOf(app).getNextStartedService();
        // Other started services are skipped; if none is AnalyticsIntentService, post ends as null
        // and the next assertion fails.
        while (post != null && !AnalyticsIntentService.class.getName().equals(post.getComponent().getClassName())) {
            post = shadowOf(app).getNextStartedService();
        }
        assertNotNull(post);
        // Recorded service starts are not run by Robolectric, so the service is built here from
        // the captured intent.
        Robolectric.buildService(AnalyticsIntentService.class, post).create().startCommand(0, 1);
        // The types go out as Gson writes the EventType constants.
        waitFor(() -> server.eventTypes().contains(EventType.EMBEDDING_LOADED.name()));
        // The SDK start event must be the first type the server received.
        assertEquals(EventType.INIT_APPLICATION.name(), server.eventTypes().get(0));
        // Once posted, the events are cleared from the manager's local list.
        waitFor(() -> syrovik.analyticsManager().getEvents().getEventsList().isEmpty());
    }

    /** A token the server doesn't know: the caller gets the error and the player says it can't play. */
    @Test
    public void unknownVideoTokenShowsPlayerError() throws Exception {
        Syrovik syrovik = new Syrovik("app-token", app);
        AtomicReference<Throwable> error = new AtomicReference<>();
        syrovik.getPlayerConfig().setCallback(new PlayerCallback() {
            @Override
            public void error(Throwable t) {
                error.set(t);
            }
        });
        // This token was never uploaded, so the server has no video for it.
        syrovik.startPlayer("no-such-video");
        Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> error.get() != null);
        // The server's 404 reaches the callback as a ResponseException carrying that status.
        assertEquals(404, ((com.syrovik.androidsdk.net.exceptions.ResponseException) error.get()).getStatusCode());
        // The player also shows a dialog whose message says the video could not be played.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The video could not be played",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** Screen capture refused: the caller hears which grant is missing, the user is told, no service starts. */
    @Test
    public void refusedScreenCaptureStartsNoRecording() throws Exception {
        Syrovik syrovik = new Syrovik("app-token", app);
        AtomicReference<List<String>> denied = new AtomicReference<>();
        syrovik.setRecorderConfig(new RecorderConfig.Builder(app).callback(new RecorderCallback() {
            @Override
            public void accessForbidden(List<String> deniedPermissions) {
                denied.set(deniedPermissions);
            }
        }).build());
        syrovik.startScreenRecorder(null);
        ScreenRecorderActivity activity = Robolectric.buildActivity(ScreenRecorderActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result with null data is the refused grant.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        // The denied list names MEDIA_PROJECTION as its only entry.
        assertEquals(java.util.Collections.singletonList("MEDIA_PROJECTION"), denied.get());
        assertEquals("Screen capture was not allowed", ShadowToast.getTextOfLatestToast());
        // No recording service may have been started.
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertTrue(activity.isFinishing());
    }

    /** Confirming with nothing selected uploads nothing and keeps the picker open; an empty storage says so. */
    @Test
    public void pickerWithNothingSelectedUploadsNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Syrovik syrovik = new Syrovik("app-token", app);
        syrovik.getFileSelectorConfig().setShouldAllowMultipleSelection(true);
        // Movies has not been created yet in this test, so this picker shows the empty-storage
        // view.
        FileSelectorActivity empty = Robolectric.buildActivity(FileSelectorActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        Files.write(new File(movies, "clip.mp4").toPath(), new byte[800]);
        // A second picker is built after the file exists, so it lists the new folder.
        FileSelectorActivity activity = Robolectric.buildActivity(FileSelectorActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_file_items);
        waitFor(() -> rows(list).size() == 1);
        list.getChildAt(0).performClick();
        // The opened folder lists only clip.mp4, and nothing is checked.
        waitFor(() -> rows(list).equals(java.util.Collections.singletonList("clip.mp4")));
        activity.findViewById(R.id.fab_confirm).performClick();
        // Confirming with no checked file shows this toast, keeps the picker open and sends
        // nothing to the server.
        assertEquals("Nothing is selected", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        assertEquals(0, server.videoCount());
    }
}
