/*
 * Drives the account tab's features end to end under Robolectric, against a JodiBackend started
 * fresh for each test. Setup signs up one member, marks the sign-up as finished with a verified
 * phone, and writes the session token into the app's preferences so each launch starts signed in;
 * teardown stops the backend. Every test starts from accountTab(), taps rows, takes the screen
 * each tap asked for with next(), and then checks both the views and the backend's stored state.
 * Wherever a result depends on a backend round trip, the check polls with AppRun.runUntil. The get
 * and post helpers call the backend directly, sometimes as a second member, to check what others
 * see.
 */
package com.milavia.jodi365.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.milavia.jodi365.Privacy.PrivacyMainActivity;
import com.milavia.jodi365.api.Path;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.reportblock.ReportConcernMainActivity;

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
import org.robolectric.shadows.ShadowDialog;

import backend.Account;
import backend.AccountEndpoints;
import backend.JodiBackend;
import backend.ScreensEndpoints;

/** Account and settings jobs, each from the account tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A new backend per test, so accounts, reports, ratings and messages never leak between tests.
     */
    private JodiBackend backend;
    private Context app;
    private Account account;
    /**
     * Session token from sign-up. It is the value stored in the preferences, and the logout test
     * later checks that the backend no longer resolves it.
     */
    private String token;

    @Before
    public void startBackend() throws Exception {
        // The app is pointed at this instance through a system property, so it must be set before
        // any activity is launched.
        backend = JodiBackend.start(0);
        System.setProperty("jodi.api.url", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // the OS starts the manifest's start-up provider with the process (it initialises WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.milavia.jodi365.androidx-startup");
        // The signed-up Account object is read straight from the store, so later field checks
        // observe the backend's own state rather than a copy fetched over HTTP.
        token = AppRun.signUp(backend, "asha@example.com", "secret123");
        account = backend.store().byEmail("asha@example.com");
        // The edits are made while holding the store's monitor, so any code that synchronizes on
        // the same store sees all of them together. They mark the sign-up as complete, with a
        // verified phone and a last name, so the launch in accountTab can land on
        // MainLandingActivity.
        synchronized (backend.store()) {
            account.signupPending = false;
            account.currentQuestionNumber = 41;
            account.countrycode = "91";
            account.phonenumber = "9876543210";
            account.phoneVerified = true;
            account.section("basics").addProperty("lastname", "Rao");
        }
        // commit() writes synchronously, so the token and login flag are on disk before
        // FullscreenActivity reads them.
        app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Launches the app as a signed-in user and opens the account tab. */
    private Activity accountTab() throws Exception {
        // Follows the launch chain for up to 1500 ms. The class assertion fails early if the
        // stored session was not accepted and a sign-up or login screen came up instead.
        Activity main = AppRun.follow(new Intent(app, FullscreenActivity.class), 1500);
        assertEquals(MainLandingActivity.class, main.getClass());
        main.findViewById(R.id.profileBT).performClick();
        // The logout row only exists once the tab's content is in place, so its presence is the
        // signal that the rows every test taps next can be found.
        AppRun.runUntil(() -> main.findViewById(R.id.logoutTV) != null, 3000);
        return main;
    }

    @Test
    public void theAccountTabShowsTheOwnProfileAndPlan() throws Exception {
        // The expiry is parsed with the same dd MMM yyyy pattern the label is compared in, so the
        // expected text and the stored timestamp agree whatever the default time zone is.
        long expiry = new java.text.SimpleDateFormat("dd MMM yyyy").parse("15 Mar 2031").getTime();
        synchronized (backend.store()) {
            account.section("plansNpacks").addProperty("quick", "true");
            account.section("plansNpacks").addProperty("plantimestamp", Long.toString(expiry));
        }
        List<String> texts = AppRun.texts(accountTab());
        assertTrue(texts.contains("Asha"));
        // The profile id is shown as J plus the user id in brackets. For user id 7 the expected
        // text is [J7].
        assertTrue(texts.contains("[J" + account.userid + "]"));
        // phone verified, e-mail not: each shows once, in its own row
        assertEquals(1, java.util.Collections.frequency(texts, " asha@example.com"));
        // Built from the country code and number set in setup: "91" and the ten digits become "
        // +91 " followed by the number, with the leading space included. Counting exactly one also
        // proves the row is not repeated.
        assertEquals(1, java.util.Collections.frequency(texts, " +91 9876543210"));
        assertTrue(texts.contains("Quick Connect"));
        assertTrue(texts.contains("Valid until 15 Mar 2031"));
        // With a plan entry present, the free-member label must not appear. The logout test
        // asserts the opposite for an account with no plan.
        assertFalse(texts.contains(app.getString(R.string.acct_free_member)));
    }

    @Test
    public void logOutEndsTheSessionAndTheChatIdentityAndShowsTheLoginScreen() throws Exception {
        // Points the chat library at the backend's /chat/ path before init, so the chat identity
        // is registered with the local server.
        System.setProperty("synevik.baseUrl", "http://127.0.0.1:" + backend.port() + "/chat/");
        SyneVik.init(app);
        Activity main = accountTab();
        assertTrue(AppRun.texts(main).contains(app.getString(R.string.acct_free_member)));
        // Tapping the fab is what stores the chat user id in the library's own preferences, which
        // the assertion below reads before logout clears it.
        main.findViewById(R.id.add_fab).performClick();
        SharedPreferences chat = app.getSharedPreferences("synevik_session", Context.MODE_PRIVATE);
        assertEquals(Long.toString(account.userid), chat.getString("user_id", null));
        // Consumes the screen the fab asked for, so the next nextStarted call returns the one
        // logout starts.
        AppRun.nextStarted(500);

        main.findViewById(R.id.logoutTV).performClick();
        Intent next = AppRun.nextStarted(4000);
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout must clear three things: the chat identity, the app's stored token, and the
        // server-side session (the token no longer resolves).
        assertNull(chat.getString("user_id", null));
        assertFalse(app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).contains("token"));
        assertTrue(backend.store().byToken(token) == null);
        // the next start is a signed-out one
        assertEquals(FirstScreenActivity.class, AppRun.follow(new Intent(app, FullscreenActivity.class), 4000).getClass());
    }

    /** Starts the screen the last click asked for. */
    private Activity next() throws Exception {
        // Asserting non-null makes a tap that started nothing fail here, instead of inside
        // AppRun.start.
        Intent i = AppRun.nextStarted(2000);
        assertNotNull(i);
        return AppRun.start(i);
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void theUserNameAndThePasswordChangeAndAWrongCurrentPasswordIsRefused() throws Exception {
        Activity main = accountTab();
        main.findViewById(R.id.personalProfileTV).performClick();
        Activity personal = next();
        assertEquals(PhoneEmailVerificationActivity.class, personal.getClass());

        type(personal, R.id.editEmail, "asha.rao@example.com");
        personal.findViewById(R.id.updateEmails).performClick();
        // An identity check (==): the new address must map to the same Account object, and the old
        // address must map to nothing.
        assertTrue(AppRun.runUntil(() -> backend.store().byEmail("asha.rao@example.com") == account, 4000));
        assertNull(backend.store().byEmail("asha@example.com"));

        personal.findViewById(R.id.changePswdBtn).performClick();
        type(personal, R.id.oldPassET, "wrongpass1");
        type(personal, R.id.newPassET, "newsecret99");
        type(personal, R.id.retypePassET, "newsecret99");
        // setText does not move focus, so focus is put on the last field by hand, as typing into
        // it would leave it, before the save tap.
        shadowOf(personal).setCurrentFocus(personal.findViewById(R.id.retypePassET));
        personal.findViewById(R.id.savePassBtn).performClick();
        TextInputLayout oldIL = personal.findViewById(R.id.oldPassIL);
        assertTrue(AppRun.runUntil(() -> "Incorrect! Enter the correct password.".equals(String.valueOf(oldIL.getError())), 4000));
        // A refused change must leave the stored password untouched, not only show the error.
        assertTrue(backend.store().checkPassword(account, "secret123"));

        // Only the current-password field is retyped. The new and retyped values stay from the
        // refused attempt.
        type(personal, R.id.oldPassET, "secret123");
        shadowOf(personal).setCurrentFocus(personal.findViewById(R.id.retypePassET));
        personal.findViewById(R.id.savePassBtn).performClick();
        assertTrue(AppRun.runUntil(() -> backend.store().checkPassword(account, "newsecret99"), 4000));
        // After a successful save, the password panel collapses and the current-password field is
        // emptied.
        assertTrue(AppRun.runUntil(() -> personal.findViewById(R.id.passwordLL).getVisibility() == View.GONE, 2000));
        assertEquals("", ((EditText) personal.findViewById(R.id.oldPassET)).getText().toString());
    }

    @Test
    public void privacyLevelsAreSavedAndShownAgain() throws Exception {
        Activity main = accountTab();
        main.findViewById(R.id.user_account).performClick();
        Activity privacy = next();
        assertEquals(PrivacyMainActivity.class, privacy.getClass());
        TextView phone = privacy.findViewById(R.id.phonePrivacyTV);
        // Before any change, the phone row shows level 2.
        assertEquals(app.getString(R.string.privacy_level_2), phone.getText().toString());

        privacy.findViewById(R.id.phoneNoPrivacyLL).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Who can see your phone number?", ((TextView) d.findViewById(R.id.successHeadTV)).getText().toString());
        ((RadioButton) d.findViewById(R.id.stage4RadioBtn)).performClick();
        assertTrue(AppRun.runUntil(() -> !d.isShowing(), 4000));
        assertEquals(app.getString(R.string.privacy_level_3), phone.getText().toString());
        // The dialog closes only after the save, so the account field can be read directly once it
        // has gone.
        assertEquals("3", account.revealPhone);

        privacy.findViewById(R.id.namePrivacy).performClick();
        Dialog n = ShadowDialog.getLatestDialog();
        ((RadioButton) n.findViewById(R.id.stage2RadioBtn)).performClick();
        assertTrue(AppRun.runUntil(() -> !n.isShowing(), 4000));
        assertEquals(app.getString(R.string.hidefull), ((TextView) privacy.findViewById(R.id.namePrivacyTV)).getText().toString());
        // The second radio button on the name dialog shows the hidefull label and stores "1" as
        // revealfirstname in the basics section.
        assertEquals("1", account.section("basics").get("revealfirstname").getAsString());
        // another member now sees the alias without the name, in the chat's summary and in the full profile
        String raviToken = AppRun.signUp(backend, "ravi@example.com", "ravi12345");
        // A second member's view: prospectfirstname comes back empty while the J-prefixed alias is
        // still present.
        String seen = get(backend, "getOtherUserLimitedData?otherids=" + account.userid, raviToken);
        assertTrue(seen, seen.contains("\"prospectfirstname\":\"\"") && seen.contains("J" + account.userid));
        // %5B and %5D are URL-encoded brackets, so otherids is sent as a one-element list, for
        // example [7].
        String full = get(backend, "getOtherUserProfile?otherids=%5B" + account.userid + "%5D", raviToken);
        assertTrue(full, full.contains("\"prospectfirstname\":\"\"") && !full.contains("Asha"));

        // the screen opened again shows the saved levels
        assertTrue(AppRun.runUntil(() -> "3".equals(ProfileData.revealPhone), 3000));
        // Reopening is done only after the app's shared ProfileData holds the new phone level,
        // since the fresh screen shows what that cache holds.
        privacy.finish();
        main.findViewById(R.id.user_account).performClick();
        Activity again = next();
        assertEquals(app.getString(R.string.privacy_level_3), ((TextView) again.findViewById(R.id.phonePrivacyTV)).getText().toString());
        assertEquals(app.getString(R.string.hidefull), ((TextView) again.findViewById(R.id.namePrivacyTV)).getText().toString());
    }

    @Test
    public void aSavedPhonePrivacyLevelIsShownByItsPlainName() throws Exception {
        Activity main = accountTab();
        main.findViewById(R.id.user_account).performClick();
        Activity privacy = next();
        privacy.findViewById(R.id.phoneNoPrivacyLL).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.stage2RadioBtn)).performClick();
        assertTrue(AppRun.runUntil(() -> !d.isShowing(), 4000));
        // The second radio button on the phone dialog is saved and shown as level 1.
        assertEquals(app.getString(R.string.privacy_level_1), ((TextView) privacy.findViewById(R.id.phonePrivacyTV)).getText().toString());
    }

    @Test
    public void theProfileIsHiddenAndShownAgainAndItsDeletionRequested() throws Exception {
        Activity main = accountTab();
        main.findViewById(R.id.accountTV).performClick();
        Activity options = next();
        options.findViewById(R.id.settingAccountTV).performClick();
        Activity manage = next();
        assertEquals(AccountManagementActivity.class, manage.getClass());
        TextView status = manage.findViewById(R.id.hideStatusTV);
        // Before any change, the account status reads as visible.
        assertEquals(app.getString(R.string.account_visible), status.getText().toString());

        manage.findViewById(R.id.hideProfileBT).performClick();
        // android.R.id.button1 is the dialog's positive button. The same hide button both hides
        // and unhides, each time behind a confirmation.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Hiding replaces the status with a "hidden since" text and sets the account's hibernated
        // flag.
        assertTrue(AppRun.runUntil(() -> status.getText().toString().startsWith("Your profile has been hidden since"), 4000));
        assertTrue(account.hibernated);

        manage.findViewById(R.id.hideProfileBT).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(AppRun.runUntil(() -> status.getText().toString().equals(app.getString(R.string.account_visible)), 4000));
        assertFalse(account.hibernated);

        type(manage, R.id.deleteReasonET, "Found my match here");
        manage.findViewById(R.id.deleteProfileBT).performClick();
        // The delete request is sent only after confirmation, and the typed reason is stored
        // against the user id, as the last assertion reads back.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        TextView deleteStatus = manage.findViewById(R.id.deleteStatusTV);
        assertTrue(AppRun.runUntil(() -> deleteStatus.getVisibility() == View.VISIBLE, 4000));
        assertEquals("Found my match here", backend.screens().deleteRequest(account.userid));
    }

    @Test
    public void aNotificationToggleIsSavedAndShownAgain() throws Exception {
        Activity main = accountTab();
        main.findViewById(R.id.notification_settings).performClick();
        Activity settings = next();
        TextView interest = settings.findViewById(R.id.expressproperty);
        // Both channels are on at first, shown as "Push | Email".
        assertTrue(AppRun.runUntil(() -> "Push | Email".equals(interest.getText().toString()), 4000));

        settings.findViewById(R.id.expressinterest).performClick();
        // The opening intent is kept so the toggle's result can be handed back to the settings
        // screen under the same request.
        Intent open = AppRun.nextStarted(2000);
        Activity toggle = AppRun.start(open);
        assertTrue(((TextView) toggle.findViewById(R.id.notification_head)).getText().toString().endsWith(" is interested in you?"));
        SwitchCompat email = toggle.findViewById(R.id.emailnotificaion);
        assertTrue(email.isChecked());
        email.performClick();
        toggle.findViewById(R.id.savetoogle).performClick();
        assertTrue(AppRun.runUntil(toggle::isFinishing, 4000));
        // Saving writes each switch as its own setting: the email one is now false and the push
        // one stays true.
        assertEquals(false, backend.screens().notificationSetting(account, "interestreceiveemail"));
        assertEquals(true, backend.screens().notificationSetting(account, "interestreceivepush"));
        // Delivers the toggle's result code and intent to the settings screen, which updates its
        // label to "Push" with no reload.
        shadowOf(settings).receiveResult(open, shadowOf(toggle).getResultCode(), shadowOf(toggle).getResultIntent());
        assertEquals("Push", interest.getText().toString());

        // opened again, the screen reads the saved switches
        settings.finish();
        main.findViewById(R.id.notification_settings).performClick();
        TextView again = next().findViewById(R.id.expressproperty);
        // A fresh settings screen reads the saved switches from the backend and shows only "Push".
        assertTrue(AppRun.runUntil(() -> "Push".equals(again.getText().toString()), 4000));
    }

    /**
     * Sends the bare token as the Authorization header, with no scheme prefix. It returns the body
     * for any status code, because HttpClient.send does not throw on error statuses, so callers
     * check the content.
     */
    private static String post(JodiBackend backend, String name, String token, String body) throws Exception {
        return java.net.http.HttpClient.newHttpClient().send(
                java.net.http.HttpRequest.newBuilder(java.net.URI.create(backend.baseUrl() + name))
                        .header("Authorization", token)
                        .POST(java.net.http.HttpRequest.BodyPublishers.ofString(body)).build(),
                java.net.http.HttpResponse.BodyHandlers.ofString()).body();
    }

    /**
     * The same as post, but a GET whose query string is already part of path.
     */
    private static String get(JodiBackend backend, String path, String token) throws Exception {
        return java.net.http.HttpClient.newHttpClient().send(
                java.net.http.HttpRequest.newBuilder(java.net.URI.create(backend.baseUrl() + path))
                        .header("Authorization", token).GET().build(),
                java.net.http.HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    public void aProfileReportedAndBlockedFromTheChatLeavesTheLists() throws Exception {
        String raviToken = AppRun.signUp(backend, "ravi@example.com", "ravi12345");
        Account ravi = backend.store().byEmail("ravi@example.com");
        synchronized (backend.store()) {
            // Both members are made mutual matches, and the second member gets a plan entry before
            // sending a chat message.
            account.mutualMatches.add(ravi.userid);
            ravi.mutualMatches.add(account.userid);
            ravi.section("plansNpacks").addProperty("quick", "true");
        }
        post(backend, "sendChatMessage", raviToken, "{\"recipient\":" + account.userid + ",\"message\":\"Hello Asha\"}");
        // Confirms the message reached the inbox, so its later absence is caused by the block.
        assertTrue(get(backend, "getInboxData?skip=0&limit=10", token).contains("Hello Asha"));
        // Called only to sign the app in and open the main screen. The returned activity is not
        // used.
        accountTab();

        Intent chatIntent = Path.startActivityFromNotification(app, "message", ravi.userid, null);
        Activity chat = AppRun.start(chatIntent);
        shadowOf(chat).clickMenuItem(R.id.report);
        Activity report = next();
        assertEquals(ReportConcernMainActivity.class, report.getClass());
        RadioGroup reasons = report.findViewById(R.id.reportconcernRadioBox);
        // Seven top-level reasons are expected. The first one is chosen, and then the second
        // sub-reason.
        assertEquals(7, reasons.getChildCount());
        ((RadioButton) reasons.getChildAt(0)).performClick();
        // The looper is idled after each choice, so the posted UI updates that show the next group
        // or the details step run before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup subReasons = report.findViewById(R.id.reportconcernsubheadRadioBox);
        ((RadioButton) subReasons.getChildAt(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        type(report, R.id.necessary_info, "Says 25, looks 40");
        ((SwitchCompat) report.findViewById(R.id.block_toggle)).setChecked(true);
        report.findViewById(R.id.nextQues).performClick();
        assertTrue(AppRun.runUntil(() -> backend.accounts().reports().size() == 1, 4000));
        // The stored reason joins top reason, sub-reason and typed details with " - ". Here that
        // is "Fake profile", "False age or details" and the typed text.
        assertEquals("Fake profile - False age or details - Says 25, looks 40", backend.accounts().reports().get(0).reason);
        assertEquals(ravi.userid, backend.accounts().reports().get(0).on);
        // With the block switch on, the report also blocks, removes the message from both inboxes
        // and ends the match on the other side.
        assertTrue(account.blocked.contains(ravi.userid));
        // gone from both inboxes and no longer a match
        assertFalse(get(backend, "getInboxData?skip=0&limit=10", token).contains("Hello Asha"));
        assertFalse(get(backend, "getInboxData?skip=0&limit=10", raviToken).contains("Hello Asha"));
        assertFalse(ravi.mutualMatches.contains(account.userid));
    }

    @Test
    public void aSubReasonChangedAfterGoingBackFromTheDetailsReplacesTheFirst() throws Exception {
        AppRun.signUp(backend, "ravi@example.com", "ravi12345");
        Account ravi = backend.store().byEmail("ravi@example.com");
        accountTab();
        Activity report = AppRun.start(new Intent(app, ReportConcernMainActivity.class).putExtra("user_id", "" + ravi.userid));
        ((RadioButton) ((RadioGroup) report.findViewById(R.id.reportconcernRadioBox)).getChildAt(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) ((RadioGroup) report.findViewById(R.id.reportconcernsubheadRadioBox)).getChildAt(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back from the details step returns to the sub-reason list without filing anything, so a
        // different sub-reason can still be chosen.
        report.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) ((RadioGroup) report.findViewById(R.id.reportconcernsubheadRadioBox)).getChildAt(2)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        type(report, R.id.necessary_info, "Says 25, looks 40");
        report.findViewById(R.id.nextQues).performClick();
        assertTrue(AppRun.runUntil(() -> backend.accounts().reports().size() == 1, 4000));
        // Only one report is filed, and its reason carries the later sub-reason (the third one),
        // not the first.
        assertEquals("Fake profile - Pretends to be someone else - Says 25, looks 40", backend.accounts().reports().get(0).reason);
    }

    @Test
    public void contactUsFromTheAccountTabTheHideRowAndTheSignedOutLoginScreen() throws Exception {
        Activity main = accountTab();
        main.findViewById(R.id.contactUsTV).performClick();
        Activity contact = next();
        // When signed in, the contact form fills in the account's email.
        assertEquals("asha@example.com", ((EditText) contact.findViewById(R.id.contactEmailET)).getText().toString());
        contact.findViewById(R.id.contactSubmitBT).performClick();
        // Submitting with no message shows the error and sends nothing; the message count at the
        // end confirms it.
        assertEquals(app.getString(R.string.contact_us_error_message), ((TextView) contact.findViewById(R.id.contactErrorTV)).getText().toString());
        type(contact, R.id.contactMessageET, "How do I change my photos?");
        contact.findViewById(R.id.contactSubmitBT).performClick();
        assertTrue(AppRun.runUntil(contact::isFinishing, 4000));

        main.findViewById(R.id.personalProfileTV).performClick();
        Activity personal = next();
        personal.findViewById(R.id.hideProifleMain).performClick();
        // The hide row inside the personal profile opens the contact form with the hide subject
        // filled in.
        personal.findViewById(R.id.hideProfile).performClick();
        Activity hide = next();
        assertEquals(app.getString(R.string.contact_us_subject_hide), ((EditText) hide.findViewById(R.id.contactSubjectET)).getText().toString());
        type(hide, R.id.contactMessageET, "Please hide me for a month");
        hide.findViewById(R.id.contactSubmitBT).performClick();
        assertTrue(AppRun.runUntil(hide::isFinishing, 4000));

        // signed out: the login screen's trouble link, with the address typed in
        main.findViewById(R.id.logoutTV).performClick();
        assertNotNull(AppRun.nextStarted(4000));
        // The login screen is started directly, since the test only needs it signed out and not
        // the launch chain.
        Activity login = AppRun.start(new Intent(app, NewLoginActivity.class));
        TextView trouble = login.findViewById(R.id.tvforgetcontact);
        ((Spanned) trouble.getText()).getSpans(0, trouble.length(), ClickableSpan.class)[0].onClick(trouble);
        Activity signedOut = next();
        assertEquals(app.getString(R.string.contact_us_subject_login), ((EditText) signedOut.findViewById(R.id.contactSubjectET)).getText().toString());
        type(signedOut, R.id.contactEmailET, "asha");
        type(signedOut, R.id.contactMessageET, "My password is not accepted");
        signedOut.findViewById(R.id.contactSubmitBT).performClick();
        // An address with no domain is refused with the email error before anything is sent.
        assertEquals(app.getString(R.string.contact_us_error_email), ((TextView) signedOut.findViewById(R.id.contactErrorTV)).getText().toString());
        type(signedOut, R.id.contactEmailET, "asha.home@example.com");
        signedOut.findViewById(R.id.contactSubmitBT).performClick();
        assertTrue(AppRun.runUntil(signedOut::isFinishing, 4000));

        List<ScreensEndpoints.Message> sent = backend.screens().messages();
        // Three messages in the order sent: account tab, hide row, signed-out form. Each has its
        // own from code, the first carries the user id, and the signed-out one has none.
        assertEquals(3, sent.size());
        assertEquals(5, sent.get(0).from);
        assertEquals(Long.valueOf(account.userid), sent.get(0).userid);
        assertEquals(9, sent.get(1).from);
        assertEquals(21, sent.get(2).from);
        assertNull(sent.get(2).userid);
        // The backend also holds a message addressed to the email typed on the signed-out form.
        assertNotNull(backend.lastMessageTo("asha.home@example.com"));
    }

    @Test
    public void theAppIsRatedLowWithACommentAndHighOnToThePlayStore() throws Exception {
        Activity main = accountTab();
        main.findViewById(R.id.rateUs).performClick();
        Activity rate = next();
        rate.findViewById(R.id.four1).performClick();
        // A low score reveals the comment box.
        assertEquals(View.VISIBLE, rate.findViewById(R.id.commentnpmLL).getVisibility());
        type(rate, R.id.commentsETnps, "  Too few matches in my city ");
        rate.findViewById(R.id.npmsubmitBtn).performClick();
        assertTrue(AppRun.runUntil(() -> backend.accounts().ratings().size() == 1, 4000));
        AccountEndpoints.Rating low = backend.accounts().ratings().get(0);
        assertEquals(4, low.number);
        assertEquals("side-menu", low.from);
        // The comment is stored trimmed: the typed text with its leading and trailing spaces
        // removed. It is recorded with score 4 and the source "side-menu".
        assertEquals("Too few matches in my city", low.reason);
        // After a low rating, a closing dialog appears rather than the store prompt.
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.closeBtnnps1) != null, 4000));

        rate.finish();
        main.findViewById(R.id.rateUs).performClick();
        Activity again = next();
        again.findViewById(R.id.ten).performClick();
        again.findViewById(R.id.npmsubmitBtn).performClick();
        // A top score shows the continue dialog right after submit, while the rating itself is
        // still checked for by polling below.
        Dialog play = ShadowDialog.getLatestDialog();
        assertNotNull(play.findViewById(R.id.nps_continue));
        assertTrue(AppRun.runUntil(() -> backend.accounts().ratings().size() == 2, 4000));
        // With no comment typed, the second rating is stored with a null reason.
        assertNull(backend.accounts().ratings().get(1).reason);
        play.findViewById(R.id.nps_continue).performClick();
        Intent store = AppRun.nextStarted(1000);
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(again.isFinishing());
    }
}
