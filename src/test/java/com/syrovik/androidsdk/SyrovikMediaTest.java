package com.syrovik.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syrovik.androidsdk.callbacks.PlayerCallback;
import com.syrovik.androidsdk.ui.activities.PlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
@Config(shadows = RecordingMediaRecorderShadow.class)
public class SyrovikMediaTest {
    private SyrovikServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        server = SyrovikServer.start(0);
        System.setProperty("syrovik.api.url", server.apiUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("syrovik.api.url");
    }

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
        File file = new File(app.getCacheDir(), "clip-" + size + ".mp4");
        Files.write(file.toPath(), new byte[size]);
        AtomicReference<String> body = new AtomicReference<>();
        syrovik.videos().createAndBind(file, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                body.set("{}");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body.set(response.body().string());
            }
        });
        waitFor(() -> body.get() != null);
        return new JSONObject(body.get()).getString("token");
    }

    /** Job 1: play a video by token: a session is opened, the video read and the player prepared. */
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

        syrovik.startPlayer(token);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(PlayerActivity.class, intent).setup();

        waitFor(() -> ready.get() || error.get() != null);
        assertEquals(null, error.get());
        assertEquals(1, server.sessionCount());
    }
}
