/*
 * Launches FullscreenActivity under Robolectric and follows the activities it starts until 4 s
 * pass with none new, checking which screen the launcher routes to. Each test starts a fresh
 * backend and points the jodi.api.url property at it; tests steer the route by changing
 * connectivity, the required version the backend reports, the stored login or that URL.
 */
package com.milavia.jodi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.milavia.jodi365.CreateNewProfile.PhoneNumberActivity;
import com.milavia.jodi365.CreateNewProfile.Signup.FirstScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.JodiBackend;

/** The launcher's checks: connectivity, required version, stored login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private JodiBackend backend;
    private Context app;

    @Before
    public void startBackend() {
        backend = JodiBackend.start(0);
        System.setProperty("jodi.api.url", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Starts the launcher and follows the activities it starts, ending on the first one that
     * starts no other within 4 s.
     */
    private Activity launch() throws Exception {
        return AppRun.follow(new Intent(app, FullscreenActivity.class), 4000);
    }

    @Test
    public void firstLaunchReachesTheSignUpAndLogInScreen() throws Exception {
        Activity screen = launch();
        assertEquals(FirstScreenActivity.class, screen.getClass());
        assertTrue(AppRun.texts(screen).contains(app.getString(R.string.sign_up)));
    }

    @Test
    public void withoutNetworkTheRetryGoesOnOnceItIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the connectivity check fails and the no-internet screen shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity screen = launch();
        assertEquals(NoInternetActivity.class, screen.getClass());

        // Wi-Fi comes back before the retry is pressed; the retry then restarts the launcher,
        // which now routes on to sign-up.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.findViewById(R.id.try_again_no_internet).performClick();
        Intent retry = AppRun.nextStarted(1000);
        assertEquals(FullscreenActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(FirstScreenActivity.class, AppRun.follow(retry, 4000).getClass());
    }

    @Test
    public void aNewerRequiredVersionOpensTheUpdateScreen() throws Exception {
        // The backend reports a required version code, and the launcher answers it with the update
        // screen.
        backend.setRequiredVersionCode(2030003);
        assertEquals(UpdateAppActivity.class, launch().getClass());
    }

    @Test
    public void aStoredLoginWithTheServerUnreachableOpensTheNoInternetScreen() throws Exception {
        app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", "some-token").putBoolean("isLogin", true).commit();
        // Nothing is listening on port 1 of the loopback address, so the stored login cannot be
        // checked.
        System.setProperty("jodi.api.url", "http://127.0.0.1:1/");
        assertEquals(NoInternetActivity.class, launch().getClass());
    }

    @Test
    public void aStoredLoginOpensTheScreenPathPicksAndABadTokenSignsOut() throws Exception {
        String token = AppRun.signUp(backend, "asha@example.com", "secret123");
        app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
        // a new account has not verified its phone yet: onboarding goes on there
        assertEquals(PhoneNumberActivity.class, launch().getClass());

        // Only the token changes and isLogin stays true; the backend refuses it and the launcher
        // signs out to the first screen.
        app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", "not-a-token").commit();
        assertEquals(FirstScreenActivity.class, launch().getClass());
    }
}
