package com.milavia.jodi365.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.startup.InitializationProvider;

import com.milavia.jodi365.AppRun;
import com.milavia.jodi365.FullscreenActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.CreateNewProfile.Signup.FirstScreenActivity;
import com.milavia.jodi365.CreateNewProfile.Signup.NewLoginActivity;
import com.synevik.library.core.SyneVik;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Account;
import backend.JodiBackend;

/** Account and settings jobs, each from the account tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private JodiBackend backend;
    private Context app;
    private Account account;
    private String token;

    @Before
    public void startBackend() throws Exception {
        backend = JodiBackend.start(0);
        System.setProperty("jodi.api.url", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // the OS starts the manifest's start-up provider with the process (it initialises WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.milavia.jodi365.androidx-startup");
        token = AppRun.signUp(backend, "asha@example.com", "secret123");
        account = backend.store().byEmail("asha@example.com");
        synchronized (backend.store()) {
            account.signupPending = false;
            account.currentQuestionNumber = 41;
            account.countrycode = "91";
            account.phonenumber = "9876543210";
            account.phoneVerified = true;
            account.section("basics").addProperty("lastname", "Rao");
        }
        app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Launches the app as a signed-in user and opens the account tab. */
    private Activity accountTab() throws Exception {
        Activity main = AppRun.follow(new Intent(app, FullscreenActivity.class), 4000);
        assertEquals(MainLandingActivity.class, main.getClass());
        main.findViewById(R.id.profileBT).performClick();
        AppRun.runUntil(() -> main.findViewById(R.id.logoutTV) != null, 3000);
        return main;
    }

    @Test
    public void theAccountTabShowsTheOwnProfileAndPlan() throws Exception {
        long expiry = new java.text.SimpleDateFormat("dd MMM yyyy").parse("15 Mar 2031").getTime();
        synchronized (backend.store()) {
            account.section("plansNpacks").addProperty("quick", "true");
            account.section("plansNpacks").addProperty("plantimestamp", Long.toString(expiry));
        }
        List<String> texts = AppRun.texts(accountTab());
        assertTrue(texts.contains("Asha"));
        assertTrue(texts.contains("[J" + account.userid + "]"));
        // phone verified, e-mail not: each shows once, in its own row
        assertEquals(1, java.util.Collections.frequency(texts, " asha@example.com"));
        assertEquals(1, java.util.Collections.frequency(texts, " +91 9876543210"));
        assertTrue(texts.contains("Quick Connect"));
        assertTrue(texts.contains("Valid until 15 Mar 2031"));
        assertFalse(texts.contains(app.getString(R.string.acct_free_member)));
    }

    @Test
    public void logOutEndsTheSessionAndTheChatIdentityAndShowsTheLoginScreen() throws Exception {
        System.setProperty("synevik.baseUrl", "http://127.0.0.1:" + backend.port() + "/chat/");
        SyneVik.init(app);
        Activity main = accountTab();
        assertTrue(AppRun.texts(main).contains(app.getString(R.string.acct_free_member)));
        main.findViewById(R.id.add_fab).performClick();
        SharedPreferences chat = app.getSharedPreferences("synevik_session", Context.MODE_PRIVATE);
        assertEquals(Long.toString(account.userid), chat.getString("user_id", null));
        AppRun.nextStarted(500);

        main.findViewById(R.id.logoutTV).performClick();
        Intent next = AppRun.nextStarted(4000);
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(chat.getString("user_id", null));
        assertFalse(app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).contains("token"));
        assertTrue(backend.store().byToken(token) == null);
        // the next start is a signed-out one
        assertEquals(FirstScreenActivity.class, AppRun.follow(new Intent(app, FullscreenActivity.class), 4000).getClass());
    }
}
