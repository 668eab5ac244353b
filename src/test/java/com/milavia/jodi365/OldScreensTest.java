/*
 * Starts, one by one, the app screens that the app itself doesn't start, each with the intent and
 * extras its own code reads, against a JodiBackend started for each test. Setup signs Asha up,
 * hands her token to AppController and builds ProfileData from her own profile, so every screen
 * finds a signed-in member without going through the login flow. WebView pages are exercised by
 * taking the "Android" JavaScript interface from the WebView shadow and calling its methods
 * through call(), and the swipe screen is driven with synthetic taps. Results are checked on the
 * next started intent, on toasts and dialogs, and on the backend's stored account fields and
 * outbox.
 */
package com.milavia.jodi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.milavia.jodi365.CreateNewProfile.SignUp;
import com.milavia.jodi365.Filter.Options;
import com.milavia.jodi365.ForgotPassword.ForgotPassword;
import com.milavia.jodi365.NotificationNew.DeclinedNotificationActivity;
import com.milavia.jodi365.NotificationNew.MutualInterestActivity;
import com.milavia.jodi365.NotificationNew.NotificationMainActivity;
import com.milavia.jodi365.Setting.VerifyEmailID;
import com.milavia.jodi365.Setting.VerifyMobileNumber;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.main.SampleActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import backend.Account;
import backend.JodiBackend;

/** The screens nothing in the app starts, each started as its own code expects, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    private JodiBackend backend;
    private Context app;
    private String token;
    private Account asha;

    @Before
    public void signedIn() throws Exception {
        // Port 0 lets the system choose a free port, so the URL is read back from baseUrl() and
        // set as jodi.api.url before any screen is started.
        backend = JodiBackend.start(0);
        System.setProperty("jodi.api.url", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
        token = AppRun.signUp(backend, "asha@example.com", "secret123");
        // The account is looked up from the sign-up token so that tests can check fields the
        // screens write, such as phonenumber and emailCode.
        asha = backend.store().byToken(token);
        ((AppController) app).setToken(token);
        new ProfileData(new JSONObject(AppRun.post(backend, "getownprofile", "", token)));
    }

    @After
    public void stop() {
        // Clears the login URL that one test sets, so it does not leak into the tests that follow.
        System.clearProperty("jodi.login.url");
        backend.stop();
    }

    @Test
    public void mainPageListsTheShortlistAndTheLoginPageSignsIn() throws Exception {
        Account ravi = backend.store().byToken(AppRun.signUp(backend, "ravi@example.com", "secret456"));
        // One shortlisted member, so the main page's list must end up with exactly one child,
        // showing Ravi's alias.
        backend.legacy().shortlist(asha, ravi);

        MainPage main = (MainPage) AppRun.start(new Intent(app, MainPage.class));
        ListView list = main.findViewById(R.id.list);
        assertTrue("no shortlist shown", AppRun.runUntil(() -> list.getAdapter() != null && list.getChildCount() == 1, 5000));
        assertTrue(AppRun.texts(main).contains(ravi.alias()));

        System.setProperty("jodi.login.url", backend.baseUrl() + "applogin");
        SampleActivity login = (SampleActivity) AppRun.start(new Intent(app, SampleActivity.class));
        WebView web = login.findViewById(R.id.webviewlogin);
        assertEquals("file:///android_asset/html/signIn.html", shadowOf(web).getLastLoadedUrl());
        // Signs in as Ravi through the page's own JavaScript bridge; the test then waits for
        // isLogin and checks that the stored token maps back to Ravi and matches AppController's
        // token.
        call(shadowOf(web).getJavascriptInterface("Android"), "login", "ravi@example.com", "secret456");
        android.content.SharedPreferences prefs = app.getSharedPreferences(SampleActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        assertTrue("not signed in", AppRun.runUntil(() -> prefs.getBoolean(SampleActivity.isLogin, false), 5000));
        assertEquals(ravi, backend.store().byToken(prefs.getString(SampleActivity.Token, "")));
        assertEquals(prefs.getString(SampleActivity.Token, ""), ((AppController) app).getToken());
    }

    @Test
    public void signUpPageOpensTheNumberPageWhichSavesTheNumber() throws Exception {
        SignUp signUp = (SignUp) AppRun.start(new Intent(app, SignUp.class));
        WebView page = signUp.findViewById(R.id.webviewsignUp);
        call(shadowOf(page).getJavascriptInterface("Android"), "openActivity");
        Intent next = AppRun.nextStarted(2000);
        assertEquals(Options.class.getName(), next.getComponent().getClassName());

        Options options = (Options) AppRun.start(next);
        WebView numberPage = options.findViewById(R.id.webviewoptions);
        assertEquals("file:///android_asset/html/CreateProfile/signUp.html", shadowOf(numberPage).getLastLoadedUrl());
        Object android = shadowOf(numberPage).getJavascriptInterface("Android");
        // The number page must fill in the signed-up email, and saveData(name, country code,
        // number) must both start VerifyMobileNumber with the number and store it on the account.
        assertEquals("asha@example.com", call(android, "getValue", "email"));
        call(android, "saveData", "Asha", "91", "9876543210");
        Intent verify = AppRun.nextStarted(5000);
        assertNotNull("the verify screen did not start", verify);
        assertEquals(VerifyMobileNumber.class.getName(), verify.getComponent().getClassName());
        assertEquals("9876543210", verify.getStringExtra("mobileNumber"));
        assertEquals("9876543210", asha.phonenumber);
    }

    @Test
    public void theNumberPageTakesANumberTypedWithAPlusAndSpaces() throws Exception {
        Options options = (Options) AppRun.start(new Intent(app, Options.class));
        Object android = shadowOf((WebView) options.findViewById(R.id.webviewoptions)).getJavascriptInterface("Android");
        // Worked case: "+91" and "98765 43210" must come out as countryCode "91" and phonenumber
        // "9876543210", so the plus sign and the space are dropped.
        call(android, "saveData", "Asha", "+91", "98765 43210");
        Intent verify = AppRun.nextStarted(5000);
        assertNotNull("the verify screen did not start", verify);
        assertEquals("91", verify.getStringExtra("countryCode"));
        assertEquals("9876543210", asha.phonenumber);
    }

    @Test
    public void forgotPasswordSendsTheLinkAndVerifyEmailSendsTheCode() throws Exception {
        ForgotPassword forgot = (ForgotPassword) AppRun.start(new Intent(app, ForgotPassword.class));
        ((EditText) forgot.findViewById(R.id.resetEmail)).setText("nobody@example.com");
        // The click handler is called directly with a null view; an unknown address must give the
        // not-found toast, while a known one gives a dialog and a reset link in the outbox.
        forgot.resetPassword(null);
        assertTrue(AppRun.runUntil(() -> "Your Emial does't exist".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ((EditText) forgot.findViewById(R.id.resetEmail)).setText("asha@example.com");
        forgot.resetPassword(null);
        assertTrue("no dialog", AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog sent = ShadowDialog.getLatestDialog();
        assertTrue(sent.isShowing());
        // String.valueOf turns a null result, seen while no mail has arrived yet, into "null", so
        // the poll keeps going instead of throwing.
        assertTrue(AppRun.runUntil(() -> String.valueOf(backend.outbox().lastMessageTo("asha@example.com")).contains("resetpassword?id="), 5000));

        // VerifyEmailID reads the emailID and for extras; its send button must give the
        // verification toast and leave an emailCode on the account.
        Activity verify = AppRun.start(new Intent(app, VerifyEmailID.class).putExtra("emailID", "asha@example.com").putExtra("for", "verify"));
        verify.findViewById(R.id.sendEmailBT).performClick();
        assertTrue(AppRun.runUntil(() -> "Send Email For Verification".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNotNull(asha.emailCode);
    }

    @Test
    public void notificationHubOpensItsListsAndTheOldAccountScreensOpen() throws Exception {
        NotificationMainActivity hub = (NotificationMainActivity) AppRun.start(new Intent(app, NotificationMainActivity.class));
        hub.findViewById(R.id.mutualInterestLL).performClick();
        assertEquals(MutualInterestActivity.class.getName(), AppRun.nextStarted(1000).getComponent().getClassName());
        hub.findViewById(R.id.declineRecvLL).performClick();
        assertEquals(DeclinedNotificationActivity.class.getName(), AppRun.nextStarted(1000).getComponent().getClassName());

        Activity account = AppRun.start(new Intent(app, com.milavia.jodi365.Setting.UserAccount.class));
        assertTrue(AppRun.texts(account).contains("asha@example.com"));
        // Besides showing the member's email, the old account screen must hide its
        // phone-verification row.
        assertEquals(android.view.View.GONE, account.findViewById(R.id.phoneVerifyLL).getVisibility());
        Activity draft = AppRun.start(new Intent(app, com.milavia.jodi365.Draft.Phone_number_with_miss_call_nov_2019.class));
        assertTrue(AppRun.texts(draft).contains("+91"));
    }

    @Test
    public void theSwipeScreenStepsThroughItsPicturesAndTheOldAccountScreenOpensVerification() throws Exception {
        com.milavia.jodi365.BrowseNew.BrowseProfileActivity browse = (com.milavia.jodi365.BrowseNew.BrowseProfileActivity)
                AppRun.start(new Intent(app, com.milavia.jodi365.BrowseNew.BrowseProfileActivity.class));
        androidx.viewpager.widget.ViewPager pager = browse.findViewById(R.id.pager);
        assertTrue(pager.getHeight() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // For a display width w, a tap at w/10 stays on page 0 and starts nothing within 100 ms,
        // while taps at 9w/10 first move to page 1 and then, on the last of the two pages, start
        // ViewOtherProfileActivity.
        tap(pager, width / 10);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(null, AppRun.nextStarted(100));
        tap(pager, width * 9 / 10);
        assertEquals(1, pager.getCurrentItem());
        tap(pager, width * 9 / 10);
        assertEquals(com.milavia.jodi365.BrowseNew.ViewOtherProfileActivity.class.getName(), AppRun.nextStarted(1000).getComponent().getClassName());

        Activity account = AppRun.start(new Intent(app, com.milavia.jodi365.account.UserAccountActivity.class));
        // The text is matched with a leading space, as this screen shows it.
        assertTrue(AppRun.texts(account).contains(" asha@example.com"));
        assertEquals(android.view.View.VISIBLE, account.findViewById(R.id.userEmailUnverified).getVisibility());
        account.findViewById(R.id.userEmailUnverified).performClick();
        assertEquals(com.milavia.jodi365.account.PhoneEmailVerificationActivity.class.getName(), AppRun.nextStarted(1000).getComponent().getClassName());
    }

    private static void tap(android.view.View view, int x) {
        // Sends an ACTION_DOWN, then an ACTION_UP 50 ms later, both at x and y = 50 with no meta
        // state, and both sharing the same down time so they read as one tap.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 50, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, 50, 0));
    }

    private static Object call(Object target, String name, Object... args) throws Exception {
        // Matches only on method name and argument count among the class's declared methods, so
        // inherited methods are not found and the first match is invoked; setAccessible lets
        // non-public bridge methods be called, and a missing one raises NoSuchMethodException.
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
