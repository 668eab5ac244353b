/*
 * Robolectric tests that drive the SDK against a local SyrovikServer: setUp starts the server and
 * points the SDK at it through the syrovik.api.url system property, and tearDown stops it and
 * clears the property. The tests record and send a clip through the recorder screen, run get and
 * destroy round trips, resume a multipart upload partway, parse the JSON wrapper models, check a
 * recorder's bitrate and the landscape test, and upload to a stopped server. Results arrive on
 * other threads, so each test hands AtomicReferences to OkHttp or uploading callbacks and then
 * polls them with waitFor.
 */
package com.syrovik.androidsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import com.syrovik.androidsdk.net.ProgressPartsRequestBody;
import com.syrovik.androidsdk.net.models.audios.AudioWithUrlDataModel;
import com.syrovik.androidsdk.net.models.videos.VideoWithUrlDataModel;
import com.syrovik.androidsdk.net.models.videos.VideoWithUrlsDataModel;
import com.syrovik.androidsdk.recorder.ZRecorder;
import com.syrovik.androidsdk.widgets.cameraview.Size;
import com.syrovik.androidsdk.widgets.cameraview.SyrovikCameraUtils;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowMediaRecorder;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;
import com.syrovik.androidsdk.net.exceptions.ResponseException;
import com.syrovik.androidsdk.callbacks.UploadingCallback;
import com.syrovik.androidsdk.recorder.RecorderConfig;
import com.syrovik.androidsdk.ui.activities.CameraRecorderActivity;
import com.syrovik.androidsdk.widgets.cameraview.BaseCameraView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import syrovikserver.SyrovikServer;

/**
 * Every test runs with RecordingMediaRecorderShadow installed; the upload test compares the stored
 * file's length with that shadow's RECORDED_SIZE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMediaRecorderShadow.class)
public class SyrovikVideosTest {
    private SyrovikServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        server = SyrovikServer.start(0);
        // The property is set here, before any test builds its Syrovik instance.
        System.setProperty("syrovik.api.url", server.apiUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps later test classes from seeing the URL of a server that has
        // already been stopped.
        System.clearProperty("syrovik.api.url");
    }

    /**
     * Checks the condition every 20 ms for up to 10 seconds and fails with "timed out" once the
     * deadline passes. Each round idles the main looper so that work posted to the main thread can
     * run and fill the references. For example, a condition that first holds on the third check
     * returns after two 20 ms sleeps.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Record a clip on the recorder screen, send it; the upload callback gets the video token. */
    @Test
    public void recordedClipIsUploadedInPartsAndTokenReachesCaller() throws Exception {
        // The permissions, the front-camera and microphone features, and the camera registered by
        // FrameCameraShadow let the recorder screen open a front camera under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        FrameCameraShadow.addLegacyCamera(app, true);

        Syrovik syrovik = new Syrovik("app-token", app);
        AtomicReference<String> token = new AtomicReference<>();
        AtomicReference<RecordingInfo> done = new AtomicReference<>();
        // Only uploadProgress records the token, so the test later asserts that the token from
        // processed matches the one seen during the upload.
        syrovik.getUploadingHandler().addUploadingCallback(new UploadingCallback() {
            @Override
            public void uploadProgress(RecordingInfo recordingInfo, long uploaded, long total) {
                token.set(recordingInfo.getToken());
            }

            @Override
            public void processed(RecordingInfo recordingInfo) {
                done.set(recordingInfo);
            }
        });
        // Auto-start and immediate sending are both off, so recording begins only on the first
        // start/stop click and sending waits for iv_send. Facing is front with switching disabled,
        // to match the front-camera feature granted above.
        syrovik.setRecorderConfig(new RecorderConfig.Builder(app).maxDuration(5000).shouldSendImmediately(false)
                .facing(BaseCameraView.FACING_FRONT).shouldDisableCameraSwitch(true).shouldAutoStartRecording(false).build());
        syrovik.startCameraRecorder();
        // startCameraRecorder only starts an activity through an intent, so the test takes that
        // intent from the shadow and builds the activity itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<CameraRecorderActivity> controller =
                Robolectric.buildActivity(CameraRecorderActivity.class, intent).setup();
        CameraRecorderActivity activity = controller.get();
        // The display surface becomes available, then the screen goes through pause/resume.
        TextureView texture = findTexture(activity.findViewById(R.id.cv_camera));
        // The surface listener is called directly with a 640x480 surface, because nothing else in
        // the test supplies one.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        // The screen then goes through a full background-and-foreground cycle before recording
        // starts.
        controller.pause().stop().start().resume();

        activity.findViewById(R.id.iv_start_stop).performClick();
        // Advancing the clock by 4 seconds stays under the 5000 ms maxDuration, so the second
        // click is what stops the recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.findViewById(R.id.iv_start_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The send button must be visible after the stop because shouldSendImmediately is false.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_send).getVisibility());
        activity.findViewById(R.id.iv_send).performClick();

        waitFor(() -> done.get() != null);
        assertNotNull(token.get());
        assertEquals(token.get(), done.get().getToken());
        SyrovikServer.Video stored = server.video(token.get());
        // The server's copy must equal the local recording byte for byte, and its length must
        // equal RECORDED_SIZE.
        assertArrayEquals(Files.readAllBytes(done.get().getRecording().toPath()), stored.file);
        assertEquals(RecordingMediaRecorderShadow.RECORDED_SIZE, stored.file.length);
    }

    /**
     * Searches depth first and returns the first TextureView in child order, or null if the
     * subtree has none.
     */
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

    /** Get a stored video (streams, image URL), delete it, and a second get answers 404. */
    @Test
    public void getThenDeleteVideo() throws Exception {
        Syrovik syrovik = new Syrovik("app-token", app);
        File file = new File(app.getCacheDir(), "clip.mp4");
        // 3000 zero bytes; the content does not matter because the test only uses the token from
        // the createAndBind reply.
        Files.write(file.toPath(), new byte[3000]);
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<Integer> code = new AtomicReference<>();
        syrovik.videos().createAndBind(file, null, callback(body, code));
        waitFor(() -> body.get() != null);
        String token = new JSONObject(body.get()).getString("token");

        // body is reset before each call because waitFor ends when body becomes non-null; code is
        // overwritten by the next reply.
        body.set(null);
        syrovik.videos().get(token, callback(body, code));
        waitFor(() -> body.get() != null);
        JSONObject video = new JSONObject(body.get());
        assertEquals(200, (int) code.get());
        assertEquals(token, video.getString("token"));
        assertEquals(1, video.getJSONArray("streams").length());
        // The image URL has to point back at the local server's API URL.
        assertTrue(video.getJSONObject("default_stream").getString("embed_image_url").startsWith(server.apiUrl()));

        body.set(null);
        syrovik.videos().destroy(token, callback(body, code));
        waitFor(() -> body.get() != null);
        assertEquals(204, (int) code.get());
        // server.video returns null once the destroy has removed the stored video.
        assertNull(server.video(token));

        body.set(null);
        syrovik.videos().get(token, callback(body, code));
        waitFor(() -> body.get() != null);
        // The same get that answered 200 before the destroy now answers 404.
        assertEquals(404, (int) code.get());
    }

    /** A bind-mode upload resumed at its second part still confirms both parts, and the stored file is whole. */
    @Test
    public void bindModeResumeFromSecondPartConfirmsEveryPart() throws Exception {
        Syrovik syrovik = new Syrovik("app-token", app);
        // Two full parts plus 1000 bytes. The fixed seed 7 gives repeatable non-zero content, so a
        // part stored at the wrong offset makes the final comparison fail.
        byte[] bytes = new byte[2 * ProgressPartsRequestBody.MAX_SUB_SIZE + 1000];
        new Random(7).nextBytes(bytes);
        File file = new File(app.getCacheDir(), "resumed.mp4");
        Files.write(file.toPath(), bytes);
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<Integer> code = new AtomicReference<>();
        syrovik.videos().create(null, callback(body, code));
        waitFor(() -> body.get() != null);
        JSONObject video = new JSONObject(body.get());
        String token = video.getString("token");

        // The upload's two part URLs, and the first part sent before the upload was cut off.
        OkHttpClient http = new OkHttpClient();
        VideoWithUrlsDataModel upload;
        // Asks the server directly for two part URLs of the original stream, outside the SDK, to
        // set up an upload that is already in progress.
        try (Response r = http.newCall(new Request.Builder().url(server.apiUrl() + "applications/app-token/videos/" + token
                + "/streams/" + video.getJSONObject("original_stream").getString("token") + "/parts?parts=2").build()).execute()) {
            upload = VideoWithUrlsDataModel.fromJson(r.body().string());
        }
        // The URL map's values become a list, and the first entry receives the part sent by hand.
        List<String> uris = new ArrayList<>(upload.getUrlData().getUrl().values());
        // The first MAX_SUB_SIZE bytes are sent with a PUT, standing for the part that got through
        // before the upload was cut off.
        byte[] first = Arrays.copyOf(bytes, ProgressPartsRequestBody.MAX_SUB_SIZE);
        http.newCall(new Request.Builder().url(uris.get(0))
                .put(RequestBody.create(first, MediaType.parse("application/octet-stream"))).build()).execute().close();

        body.set(null);
        // Index 1 resumes at the second part. The upload id and video come from the parts reply,
        // and the final true selects bind mode as the test's title describes.
        syrovik.videos().continueUploading(file, uris, upload.getUrlData().getUploadId(), 1, token, upload.getVideo(), true, callback(body, code));
        waitFor(() -> body.get() != null);
        // The reply body is the failure message, so a mismatch shows the server's answer.
        assertEquals(body.get(), 200, (int) code.get());
        // The stored file must be the whole original, so the hand-sent first part and the resumed
        // part were both confirmed.
        assertArrayEquals(bytes, server.video(token).file);
    }

    /** The wrappers' own factories read the nested video, stream and upload parts. */
    @Test
    public void wrapperFactoriesReadTheirNestedParts() {
        // VideoWithUrlDataModel reads the video, the video_stream and url_data.fields. Both
        // VideoWithUrlsDataModel and AudioWithUrlDataModel read their video or audio from the
        // "stream" key, along with url_data.uploadId.
        VideoWithUrlDataModel withUrl = VideoWithUrlDataModel.fromJson(
                "{\"video\":{\"token\":\"v1\"},\"video_stream\":{\"token\":\"s1\"},\"url_data\":{\"fields\":{\"key\":\"k1\"}}}");
        assertEquals("v1", withUrl.getVideo().getToken());
        assertEquals("s1", withUrl.getStream().getToken());
        assertEquals("k1", withUrl.getUrlData().getFields().get("key"));
        VideoWithUrlsDataModel withUrls = VideoWithUrlsDataModel.fromJson("{\"stream\":{\"token\":\"v2\"},\"url_data\":{\"uploadId\":\"u2\"}}");
        assertEquals("v2", withUrls.getVideo().getToken());
        assertEquals("u2", withUrls.getUrlData().getUploadId());
        AudioWithUrlDataModel audio = AudioWithUrlDataModel.fromJson("{\"stream\":{\"token\":\"a3\"},\"url_data\":{\"uploadId\":\"u3\"}}");
        assertEquals("a3", audio.getAudio().getToken());
        assertEquals("u3", audio.getUrlData().getUploadId());
    }

    /** A camcorder profile gives the video bitrate the caller left unset; the display reads as landscape only sideways. */
    @Test
    public void aProfileGivesTheUnsetBitrateAndLandscapeIsSideways() throws Exception {
        // The profile carries a 4000000 video bitrate, 30 fps and a 1280x720 size. The builder is
        // given no bitrate, so the value read back can only come from the profile.
        CamcorderProfile profile = ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4,
                MediaRecorder.VideoEncoder.H264, 4000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1);
        ZRecorder recorder = new ZRecorder.Builder().setCamcorderProfile(profile).setVideoSize(new Size(1280, 720))
                .setOutputPath(new File(app.getCacheDir(), "profile.mp4").getPath()).build();
        // Shadow.extract reads back what ZRecorder set on the media recorder it is shadowed as.
        assertEquals(4000000, ((ShadowMediaRecorder) Shadow.extract(recorder)).getVideoEncodingBitRate());

        Display display = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The default display rotation reads as portrait; setting ROTATION_90 must make the same
        // call report landscape.
        assertFalse(SyrovikCameraUtils.isLandscape(app));
        shadowOf(display).setRotation(Surface.ROTATION_90);
        assertTrue(SyrovikCameraUtils.isLandscape(app));
    }

    /** An upload that can't reach the server is reported as a lost connection (-999), the case the uploader service acts on. */
    @Test
    public void unreachableServerIsReportedAsLostConnection() throws Exception {
        Syrovik syrovik = new Syrovik("app-token", app);
        // The server is stopped before the upload, so the connection attempt fails.
        server.stop();
        File file = new File(app.getCacheDir(), "lost.mp4");
        Files.write(file.toPath(), new byte[1000]);
        AtomicReference<Throwable> error = new AtomicReference<>();
        syrovik.getUploadingHandler().addUploadingCallback(new UploadingCallback() {
            @Override
            public void error(RecordingInfo recordingInfo, Throwable exception) {
                error.set(exception);
            }
        });
        // The RecordingInfo carries only the file, with null for the other values and 0 for the
        // last; uploadNow sends it at once.
        syrovik.getUploadingHandler().uploadNow(new RecordingInfo(file, null, null, 0));
        waitFor(() -> error.get() != null);
        assertTrue(error.get() instanceof ResponseException);
        assertEquals(ResponseException.LOST_CONNECTION, ((ResponseException) error.get()).getStatusCode());
    }

    /**
     * On a network failure the code is set to -1 and the body to the exception text, and a missing
     * response body becomes "". This keeps body non-null after every outcome, so waitFor returns
     * promptly instead of waiting out its timeout.
     */
    private static Callback callback(AtomicReference<String> body, AtomicReference<Integer> code) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                code.set(-1);
                body.set(String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                code.set(response.code());
                body.set(response.body() == null ? "" : response.body().string());
            }
        };
    }
}
