/*
 * Tests phone verification during onboarding, and phone and e-mail verification on the account
 * settings screen, under Robolectric against a local backend whose sent messages the tests read
 * back. The onboarding tests and the account-settings helper first sign up through the backend and
 * store the token as a logged-in session, then let FullscreenActivity route to the phone screen.
 * The account-settings tests then open the settings screen directly. Codes are taken from the last
 * SMS or mail the backend sent and typed into the OTP fields, and each wrong code is chosen to
 * differ from the real one. Countdowns are advanced by idling the main looper, and the SMS
 * retriever's receiver is tested on its own with times in seconds.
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
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavia.jodi365.CreateNewProfile.PhoneNumberActivity;
import com.milavia.jodi365.CreateNewProfile.survey_section.SurveyQuestionActivity;
import com.milavia.jodi365.Setting.OtpView;
import com.milavia.jodi365.account.PhoneEmailVerificationActivity;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SmsBroadcastReceiverHelper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.JodiBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Phone verification in onboarding and phone/e-mail verification from the account settings. */
@RunWith(RobolectricTestRunner.class)
// the screens' countdowns read System.currentTimeMillis(): instrumented, it follows the looper's clock
@Config(instrumentedPackages = {"com.milavia.jodi365.CreateNewProfile.PhoneNumberActivity",
        "com.milavia.jodi365.account.PhoneEmailVerificationActivity"})
public class VerificationTest {

    private JodiBackend backend;
    private Context app;

    @Before
    public void startBackend() {
        // Port 0 lets the backend take a free port, and the app finds it through the jodi.api.url
        // property.
        backend = JodiBackend.start(0);
        System.setProperty("jodi.api.url", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Signs up and opens the app with that login stored: onboarding resumes at the phone screen. */
    private Activity signedUpAtPhoneScreen(String email) throws Exception {
        String token = AppRun.signUp(backend, email, "secret123");
        // commit writes the preferences synchronously, so the launch screen finds the token when
        // it starts; AppRun.follow then follows started activities for up to three seconds, and
        // the result must be the phone screen.
        app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
        Activity screen = AppRun.follow(new Intent(app, FullscreenActivity.class), 3000);
        assertEquals(PhoneNumberActivity.class, screen.getClass());
        return screen;
    }

    /** Another account that already holds the number +91 9123456789. */
    private void numberTakenByAnotherAccount() throws Exception {
        String token = AppRun.signUp(backend, "meera@example.com", "secret123");
        // Saves the number through savenumber directly; HTTP header names are case-insensitive, so
        // the lowercase authorization header carries the token, and the backend answers with the
        // body true.
        java.net.http.HttpResponse<String> r = java.net.http.HttpClient.newHttpClient().send(
                java.net.http.HttpRequest.newBuilder(java.net.URI.create(backend.baseUrl() + "savenumber"))
                        .header("authorization", token)
                        .POST(java.net.http.HttpRequest.BodyPublishers.ofString("{\"countrycode\":91,\"phonenumber\":9123456789}"))
                        .build(), java.net.http.HttpResponse.BodyHandlers.ofString());
        assertEquals("true", r.body());
    }

    private static String code(String message) {
        assertNotNull(message);
        // Returns the first run of six digits in the message, and fails the test when the message
        // is null or has no such run.
        Matcher m = Pattern.compile("\\d{6}").matcher(message);
        assertTrue(message, m.find());
        return m.group();
    }

    /** The user taps the field (Robolectric's activity reports the focus it is told) and types. */
    private static void typeInto(Activity screen, int id, String text) {
        EditText field = (EditText) screen.findViewById(id);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        // The text goes in after focus is set and reported, so whatever reacts to the typed code
        // sees a focused field.
        field.setText(text);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void onboardingVerifiesThePhoneAndGoesOnToTheSurvey() throws Exception {
        final Activity screen = signedUpAtPhoneScreen("asha@example.com");
        ((EditText) screen.findViewById(R.id.editMobile)).setText("9876543210");
        screen.findViewById(R.id.nextBtn).performClick();
        // The OTP area appears only after the backend accepts the number, so it is polled for up
        // to five seconds.
        assertTrue(AppRun.runUntil(() -> shown(screen, R.id.otpLL), 5000));
        // The message was sent to the typed number with the +91 country code in front.
        String sms = backend.lastMessageTo("+919876543210");

        typeInto(screen, R.id.otp_view, code(sms));
        // A correct code brings up a dialog whose continue button leads to the survey.
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog verified = ShadowDialog.getLatestDialog();
        verified.findViewById(R.id.continueBtn).performClick();
        Intent next = AppRun.nextStarted(1000);
        assertEquals(SurveyQuestionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onboardingShowsATakenNumberAndAWrongCodeAndOffersResendWhenTheTimerRunsOut() throws Exception {
        numberTakenByAnotherAccount();
        final Activity screen = signedUpAtPhoneScreen("asha@example.com");
        final TextView error = (TextView) screen.findViewById(R.id.errorPhone);
        EditText number = (EditText) screen.findViewById(R.id.editMobile);

        number.setText("98765");
        screen.findViewById(R.id.nextBtn).performClick();
        // Five digits are refused on the screen itself, so the error is checked at once without
        // waiting.
        assertEquals(app.getString(R.string.invalidMobNo), error.getText().toString());

        number.setText("9123456789");
        screen.findViewById(R.id.nextBtn).performClick();
        assertTrue(AppRun.runUntil(() -> error.getText().toString().equals(app.getString(R.string.alreadyExistNumber))
                && error.getVisibility() == View.VISIBLE, 5000));

        // The field is emptied first, so any text watcher sees it cleared before the new number
        // goes in.
        number.setText("");
        number.setText("9876543210");
        screen.findViewById(R.id.nextBtn).performClick();
        assertTrue(AppRun.runUntil(() -> shown(screen, R.id.otpLL), 5000));
        String first = code(backend.lastMessageTo("+919876543210"));
        final TextView timer = (TextView) screen.findViewById(R.id.timerTV);
        // The countdown starts at one minute; any reading from 50s to 59s shows that it is
        // running.
        assertTrue(AppRun.runUntil(() -> timer.getText().toString().matches("5\\ds"), 3000));

        // Any six digits other than the real code are typed.
        typeInto(screen, R.id.otp_view, first.equals("000000") ? "111111" : "000000");
        assertTrue(AppRun.runUntil(() -> AppRun.texts(screen).contains("Enter a valid 6-digit code"), 5000));

        // the minute runs out: RESEND sends a fresh code and the countdown starts again
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(shown(screen, R.id.failedTV));
        assertTrue(AppRun.texts(screen).toString(), AppRun.texts(screen).contains("Didn't receive code? RESEND"));
        TextView failed = (TextView) screen.findViewById(R.id.failedTV);
        android.text.Spanned text = (android.text.Spanned) failed.getText();
        // The RESEND action is the first clickable span in the message, so it is clicked through
        // that span as a tap would.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(failed);
        // The code is re-read on every poll until the backend's last message carries a different
        // one.
        assertTrue(AppRun.runUntil(() -> !first.equals(code(backend.lastMessageTo("+919876543210"))), 5000));
        assertTrue(AppRun.runUntil(() -> shown(screen, R.id.timerLL) && !shown(screen, R.id.failedTV), 5000));
    }

    /** Account settings as the account menu opens them, for a signed-up user. */
    private Activity accountSettings(String email) throws Exception {
        signedUpAtPhoneScreen(email);
        // The sign-up also checks that onboarding stopped at the phone screen before settings are
        // opened.
        return AppRun.start(new Intent(app, PhoneEmailVerificationActivity.class));
    }

    /** The country-code field opens the picker; the user picks India there. */
    private static void pickIndia(Activity screen) {
        screen.findViewById(R.id.countryCodeET).performClick();
        // The picker is started for a result, and the result is delivered by hand with request
        // code 1 and a name holding the country and its code; the screen is expected to show +91.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SearchInListActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, 1, new Intent().putExtra("name", "India +91"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void accountSettingsVerifyThePhoneAndTheEmail() throws Exception {
        final Activity screen = accountSettings("ravi@example.com");
        // A new account starts with both the phone and the e-mail unverified.
        assertEquals("UNVERIFIED", text(screen, R.id.phoneStatus));
        assertEquals("UNVERIFIED", text(screen, R.id.emailStatus));

        pickIndia(screen);
        assertEquals("+91", text(screen, R.id.countryCodeET));
        ((EditText) screen.findViewById(R.id.editMobile)).setText("9988776655");
        screen.findViewById(R.id.verifyPhone).performClick();
        assertTrue(AppRun.runUntil(() -> shown(screen, R.id.otpLL), 5000));
        typeInto(screen, R.id.otp_view, code(backend.lastMessageTo("+919988776655")));
        // Here the code needs an explicit submit, while in onboarding typing it led on by itself.
        screen.findViewById(R.id.submitOtpBtn).performClick();
        assertTrue(AppRun.runUntil(() -> "VERIFIED".equals(text(screen, R.id.phoneStatus)), 5000));

        // the link is sent again and the code in that mail verifies the address
        String signUpMail = backend.lastMessageTo("ravi@example.com");
        screen.findViewById(R.id.verifyEmails).performClick();
        // While the new mail's timer runs, the verify button stays hidden.
        assertTrue(AppRun.runUntil(() -> shown(screen, R.id.timerLL) && !shown(screen, R.id.verifyEmails), 5000));
        String mail = backend.lastMessageTo("ravi@example.com");
        assertTrue(!mail.equals(signUpMail));
        typeInto(screen, R.id.email_otp_view, code(mail));
        screen.findViewById(R.id.submitEmailOtpBtn).performClick();
        assertTrue(AppRun.runUntil(() -> "VERIFIED".equals(text(screen, R.id.emailStatus)), 5000));
        // Once both are verified, neither verify control is shown.
        assertTrue(!shown(screen, R.id.verifyPhone) && !shown(screen, R.id.emailBtnLL));
    }

    @Test
    public void accountSettingsShowATakenNumberAndAWrongEmailCode() throws Exception {
        numberTakenByAnotherAccount();
        final Activity screen = accountSettings("ravi@example.com");
        pickIndia(screen);
        EditText number = (EditText) screen.findViewById(R.id.editMobile);
        number.setText("91234");
        screen.findViewById(R.id.verifyPhone).performClick();
        assertEquals(app.getString(R.string.invalidMobNo), text(screen, R.id.errorPhone));
        number.setText("9123456789");
        screen.findViewById(R.id.verifyPhone).performClick();
        assertTrue(AppRun.runUntil(() -> app.getString(R.string.alreadyExistNumber).equals(text(screen, R.id.errorPhone)), 5000));

        // The code in the sign-up mail is read only to pick a different, wrong code.
        String mail = code(backend.lastMessageTo("ravi@example.com"));
        typeInto(screen, R.id.email_otp_view, mail.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.submitEmailOtpBtn).performClick();
        assertTrue(AppRun.runUntil(() -> AppRun.texts(screen).contains("Enter a valid confirmation code"), 5000));
        // A wrong code leaves the e-mail unverified.
        assertEquals("UNVERIFIED", text(screen, R.id.emailStatus));
    }

    @Test
    public void accountSettingsSendTheCodeToANumberTypedOverOneOfTheSameLength() throws Exception {
        final Activity screen = accountSettings("ravi@example.com");
        pickIndia(screen);
        EditText number = (EditText) screen.findViewById(R.id.editMobile);
        number.setText("9988776655");
        // The second ten-digit number replaces the first, and the code must go to the second one.
        number.setText("9876543210");
        screen.findViewById(R.id.verifyPhone).performClick();
        assertTrue(AppRun.runUntil(() -> shown(screen, R.id.otpLL), 5000));
        assertNotNull(backend.lastMessageTo("+919876543210"));
    }

    /** The retriever's SMS counts only within 30 s of starting to listen; its code then reaches the screen. */
    @Test
    public void anSmsFromTheRetrieverPassesItsCodeOnlyWithinThirtySeconds() {
        // Each callback is recorded in order, so one list shows both the passed code and the
        // timeout.
        final java.util.List<String> got = new java.util.ArrayList<>();
        SmsBroadcastReceiverHelper receiver = new SmsBroadcastReceiverHelper();
        receiver.setOnOtpListeners(new SmsBroadcastReceiverHelper.OtpReceivedInterface() {
            @Override
            public void onOtpReceived(String otp) {
                got.add(otp);
            }

            @Override
            public void onOtpTimeout() {
                got.add("timeout");
            }
        });
        Bundle extras = new Bundle();
        // A success status and a message in the retriever's format carry the code 482913.
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your otp code is : 482913");
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras);

        // setOnTimer takes the start of listening in epoch seconds: 5 s ago is inside the
        // 30-second window and passes the code, while 31 s ago is outside it and reports a
        // timeout.
        receiver.setOnTimer(System.currentTimeMillis() / 1000 - 5);
        receiver.onReceive(app, sms);
        receiver.setOnTimer(System.currentTimeMillis() / 1000 - 31);
        receiver.onReceive(app, sms);
        assertEquals(java.util.Arrays.asList("482913", "timeout"), got);
    }
}
