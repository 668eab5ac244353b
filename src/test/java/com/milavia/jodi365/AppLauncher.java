package com.milavia.jodi365;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.JodiBackend;

/**
 * Starts the app outside a test run: the backend replacement on 127.0.0.1, then FullscreenActivity
 * under Robolectric through its splash delay, connectivity, version and stored-login checks, and on
 * to the screen it settles on. Prints that screen (activity and visible texts) and writes a PNG.
 *   mvn -q test-compile exec:exec@run-app [-Dapp.screenshot=target/screen.png]
 * Robolectric only runs inside a JUnit runner, so main() hands the nested class to JUnitCore;
 * Surefire skips nested classes, so this is no test.
 */
public class AppLauncher {
    public static void main(String[] args) {
        // a system property, not a static field: the sandbox loads its own copy of this class
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("app.screenshot", args[0]);
        }
        Result r = new JUnitCore().run(Request.aClass(Launch.class));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {
        @Test
        public void launch() throws Exception {
            JodiBackend backend = JodiBackend.start(0);
            System.setProperty("jodi.api.url", backend.baseUrl());
            try {
                Activity activity = AppRun.follow(new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class), 5000);
                System.out.println("== settled on " + activity.getClass().getName());
                for (String text : AppRun.texts(activity)) {
                    System.out.println("  \"" + text + "\"");
                }
                String screenshot = System.getProperty("app.screenshot");
                if (screenshot != null && !screenshot.isEmpty()) {
                    View root = activity.getWindow().getDecorView();
                    Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(b));
                    try (FileOutputStream out = new FileOutputStream(screenshot)) {
                        b.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("== screenshot " + b.getWidth() + "x" + b.getHeight() + " -> " + screenshot);
                }
            } finally {
                backend.stop();
            }
        }
    }
}
