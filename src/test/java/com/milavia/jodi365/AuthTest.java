/*
 * Drives the sign-up, log-in, forgot-password and reset-password screens under Robolectric, always
 * starting from the first screen. The backend is in-process, and its base URL reaches the app
 * through the jodi.api.url system property. Helpers walk to a form and type into its fields.
 * next() asserts which activity the app started before launching it, so each step also checks the
 * screen path. The first four tests cover the successful paths, checking the backend store, the
 * mail outbox and the token kept in shared preferences. The rest cover validation errors,
 * server-side rejections, a network failure and the resend timer.
 */
package com.milavia.jodi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.milavia.jodi365.CreateNewProfile.PhoneNumberActivity;
import com.milavia.jodi365.CreateNewProfile.Signup.FirstScreenActivity;
import com.milavia.jodi365.CreateNewProfile.Signup.ForgotPasswordActivity;
import com.milavia.jodi365.CreateNewProfile.Signup.NewLoginActivity;
import com.milavia.jodi365.CreateNewProfile.Signup.NewSignUpActivity;
import com.milavia.jodi365.CreateNewProfile.Signup.ResetPasswordActivity;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Account;
import backend.JodiBackend;

/** Sign up, log in, forgot and reset password, from the first screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
// instrumented so that the forgot screen's timer reads the looper's clock through System.currentTimeMillis()
@Config(instrumentedPackages = "com.milavia.jodi365.CreateNewProfile.Signup")
public class AuthTest {

    private JodiBackend backend;
    private Context app;

    @Before
    public void startBackend() {
        // Port 0 lets the backend take any port. Its reported URL goes into the system property
        // before any screen starts, which is how the app finds its API.
        backend = JodiBackend.start(0);
        System.setProperty("jodi.api.url", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        // The jodi.api.url property is left set here, and the next test's setUp overwrites it.
        backend.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null while the layout shows no error. The tests poll for a non-null value as the
     * sign that a reply has come back.
     */
    private static CharSequence error(Activity a, int layoutId) {
        return ((TextInputLayout) a.findViewById(layoutId)).getError();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the link part of a TextView, as LinkMovementMethod would. */
    private static void tapLink(TextView tv) {
        // Expects the text to be Spanned with at least one ClickableSpan. The first span is
        // clicked directly, skipping touch handling, so the link's position in the text does not
        // matter.
        ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(0, tv.getText().length(), ClickableSpan.class);
        spans[0].onClick(tv);
    }

    private static Activity next(Class<? extends Activity> expected) throws Exception {
        // Waits up to 5000 ms. If nothing is started, the test fails with the expected class in
        // the message; a wrong class fails on the name check. Either way the intent is not
        // launched.
        Intent intent = AppRun.nextStarted(5000);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return AppRun.start(intent);
    }

    private String storedToken() {
        // Null means that no sign-up or log-in has stored a token in the app's preferences file.
        return app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("token", null);
    }

    private Activity signUpForm() throws Exception {
        Activity first = AppRun.start(new Intent(app, FirstScreenActivity.class));
        first.findViewById(R.id.signUpBtn).performClick();
        return next(NewSignUpActivity.class);
    }

    private Activity loginForm() throws Exception {
        Activity first = AppRun.start(new Intent(app, FirstScreenActivity.class));
        // Log-in is reached by tapping a link span inside the welcome text, not a button.
        tapLink((TextView) first.findViewById(R.id.welcomeLogin));
        return next(NewLoginActivity.class);
    }

    private Activity forgotForm() throws Exception {
        loginForm().findViewById(R.id.forgotPswdBtn).performClick();
        return next(ForgotPasswordActivity.class);
    }

    /**
     * The last name is always the same. The click submits whatever the four fields hold at that
     * moment.
     */
    private static void fillSignUp(Activity form, String first, String email, String password) {
        type(form, R.id.firstNameET, first);
        type(form, R.id.lastnameET, "Rao");
        type(form, R.id.editext_signup_email, email);
        type(form, R.id.passwordET, password);
        form.findViewById(R.id.signupBtn).performClick();
    }

    // ---- the four jobs ----

    @Test
    public void signUpCreatesTheAccountStoresItsTokenAndGoesOnToThePhoneNumber() throws Exception {
        Activity form = signUpForm();
        fillSignUp(form, "Asha", "Asha.Rao@example.com", "secret123");

        Intent intent = AppRun.nextStarted(5000);
        assertEquals(PhoneNumberActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SignUp", intent.getStringExtra("isFrom"));
        // Looking up the lowercase form finds the account that was created from the mixed-case
        // address typed above.
        Account account = backend.store().byEmail("asha.rao@example.com");
        assertNotNull(account);
        assertEquals("Rao", account.lastname);
        // The stored token must identify the new account in the backend and match the token held
        // by the application object.
        assertSame(account, backend.store().byToken(storedToken()));
        assertEquals(storedToken(), ((AppController) app).getToken());
        // Starting the phone number screen from the sign-up's intent checks that it opens with the
        // extras it was given.
        AppRun.start(intent);
    }

    @Test
    public void logInStoresTheTokenAndOpensTheScreenPathPicks() throws Exception {
        AppRun.signUp(backend, "ravi@example.com", "secret123");
        Account account = backend.store().byEmail("ravi@example.com");
        // With a verified phone and question number 9, log-in skips the phone screen. It opens the
        // intermediate screen with BasicSection as the last section. The fresh account in the
        // reset test goes to the phone screen instead.
        account.phoneVerified = true;
        account.currentQuestionNumber = 9;

        Activity form = loginForm();
        // The address is typed in mixed case, but the account was created in lowercase.
        type(form, R.id.userEmailET, "Ravi@Example.com");
        type(form, R.id.passwordET, "secret123");
        form.findViewById(R.id.loginBtn).performClick();

        Intent intent = AppRun.nextStarted(5000);
        assertEquals(IntermediateScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("BasicSection", intent.getStringExtra("LastSection"));
        assertSame(account, backend.store().byToken(storedToken()));
    }

    @Test
    public void forgotPasswordMailsAResetLinkAndShowsTheCheckYourMailState() throws Exception {
        AppRun.signUp(backend, "mira@example.com", "secret123");
        Activity forgot = forgotForm();
        type(forgot, R.id.userEmailET, "mira@example.com");
        forgot.findViewById(R.id.emailLinkBtn).performClick();

        // The mail request is asynchronous, so the test polls until the check-your-mail panel
        // replaces the form.
        assertTrue(AppRun.runUntil(() -> shown(forgot, R.id.resendEmailLL), 5000));
        assertFalse(shown(forgot, R.id.loginFormLL));
        assertEquals("Check mira@example.com", ((TextView) forgot.findViewById(R.id.resendLinkHead)).getText().toString());
        assertTrue(shown(forgot, R.id.timerTV));
        assertTrue(backend.lastMessageTo("mira@example.com").contains("https://api.service.example/resetpassword?id="));
    }

    @Test
    public void theResetLinkOpensTheResetScreenWhoseNewPasswordLogInAccepts() throws Exception {
        AppRun.signUp(backend, "nina@example.com", "secret123");
        Activity forgot = forgotForm();
        type(forgot, R.id.userEmailET, "nina@example.com");
        forgot.findViewById(R.id.emailLinkBtn).performClick();
        assertTrue(AppRun.runUntil(() -> backend.lastMessageTo("nina@example.com") != null
                && backend.lastMessageTo("nina@example.com").contains("resetpassword"), 5000));
        // Takes the first https URL in the mail, which is the reset link checked by the previous
        // test.
        Matcher m = Pattern.compile("https://\\S+").matcher(backend.lastMessageTo("nina@example.com"));
        assertTrue(m.find());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(m.group()));
        // Resolving the view intent checks that the manifest routes this link to the reset screen.
        // The class is then set explicitly, so the launch starts that activity directly.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(ResetPasswordActivity.class.getName(), handler.activityInfo.name);
        link.setClassName(app, handler.activityInfo.name);
        Activity reset = AppRun.start(link);
        type(reset, R.id.newPasswordET, "fresh-pass9");
        type(reset, R.id.retypePasswordET, "fresh-pass9");
        reset.findViewById(R.id.resetBtn).performClick();

        Activity login = next(NewLoginActivity.class);
        type(login, R.id.userEmailET, "nina@example.com");
        type(login, R.id.passwordET, "fresh-pass9");
        login.findViewById(R.id.loginBtn).performClick();
        // This account never verified a phone, so the log-in with the new password leads to the
        // phone number screen.
        assertEquals(PhoneNumberActivity.class.getName(), AppRun.nextStarted(5000).getComponent().getClassName());
        assertNotNull(backend.store().byToken(storedToken()));
    }

    // ---- rules and error paths ----

    @Test
    public void aTakenAddressShowsTheAlreadyRegisteredError() throws Exception {
        AppRun.signUp(backend, "taken@example.com", "secret123");
        Activity form = signUpForm();
        // The same address with a different case must count as taken.
        fillSignUp(form, "Asha", "Taken@example.com", "secret123");

        assertTrue(AppRun.runUntil(() -> error(form, R.id.input_layout_email) != null, 5000));
        assertEquals(app.getString(R.string.alreadyExistEmailError), error(form, R.id.input_layout_email).toString());
        // After the rejection the button is enabled again, so the form can be resubmitted.
        assertTrue(form.findViewById(R.id.signupBtn).isEnabled());
        // No screen may start within 300 ms, and the store still holds only the first account.
        assertNull(AppRun.nextStarted(300));
        assertEquals(1, backend.store().accounts().size());
    }

    @Test
    public void anInvalidFieldShowsItsMessageAndSendsNothing() throws Exception {
        Activity form = signUpForm();
        // A hyphenated first name fails the name check before anything is sent.
        fillSignUp(form, "Jean-Luc", "jl@example.com", "secret123");
        assertEquals(app.getString(R.string.firstnameInvalid), error(form, R.id.input_layout_firstName).toString());

        // This fixes the name and breaks the password. The only error left is the 8-character
        // minimum, which the five-letter password fails.
        type(form, R.id.firstNameET, "Jean");
        type(form, R.id.passwordET, "short");
        form.findViewById(R.id.signupBtn).performClick();
        assertEquals(app.getString(R.string.minimum_8), error(form, R.id.pass_input_layout).toString());
        assertNull(AppRun.nextStarted(300));
        // The empty store shows that neither submission reached the backend.
        assertTrue(backend.store().accounts().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheInvalidEmailOrPasswordLine() throws Exception {
        AppRun.signUp(backend, "ravi@example.com", "secret123");
        Activity form = loginForm();
        type(form, R.id.userEmailET, "ravi@example.com");
        type(form, R.id.passwordET, "secret124");
        form.findViewById(R.id.loginBtn).performClick();

        assertTrue(AppRun.runUntil(() -> shown(form, R.id.invalidEmailPassTV), 5000));
        assertTrue(AppRun.texts(form).contains(app.getString(R.string.auth_invalid_email_password)));
        assertNull(storedToken());
        assertNull(AppRun.nextStarted(300));
    }

    @Test
    public void anUnknownAddressOnForgotShowsTheNoAccountError() throws Exception {
        Activity forgot = forgotForm();
        type(forgot, R.id.userEmailET, "nobody@example.com");
        forgot.findViewById(R.id.emailLinkBtn).performClick();

        assertTrue(AppRun.runUntil(() -> error(forgot, R.id.input_layout_email) != null, 5000));
        // An unknown address on this screen uses the alreadyExistEmailErrorText string and keeps
        // the form showing.
        assertEquals(app.getString(R.string.alreadyExistEmailErrorText), error(forgot, R.id.input_layout_email).toString());
        assertTrue(shown(forgot, R.id.loginFormLL));
        assertFalse(shown(forgot, R.id.resendEmailLL));
        // No mail was queued, because the address check stopped the request.
        assertTrue(backend.outbox().all().isEmpty());
    }

    @Test
    public void aFailedAddressCheckOnForgotClosesTheWaitDialogAndSaysSo() throws Exception {
        Activity forgot = forgotForm();
        // The API address is switched after the form is open, to localhost port 1, where the
        // request fails. The screen must close its wait dialog and show the error toast.
        System.setProperty("jodi.api.url", "http://localhost:1/");
        type(forgot, R.id.userEmailET, "mira@example.com");
        forgot.findViewById(R.id.emailLinkBtn).performClick();

        assertTrue(AppRun.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // A dialog must have been shown at some point, or getLatestDialog returns nothing to
        // check.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(forgot, R.id.loginFormLL));
    }

    @Test
    public void theResendTimerCountsDownAMinuteThenOffersResendAndAfterTheResendContactUs() throws Exception {
        AppRun.signUp(backend, "mira@example.com", "secret123");
        Activity forgot = forgotForm();
        type(forgot, R.id.userEmailET, "mira@example.com");
        forgot.findViewById(R.id.emailLinkBtn).performClick();
        assertTrue(AppRun.runUntil(() -> shown(forgot, R.id.resendEmailLL), 5000));

        // 50 of the 60 seconds pass, so 10 or fewer remain. The pattern accepts 01 to 10, and the
        // progress bar must show the same count.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertTrue(shown(forgot, R.id.timerTV));
        String left = ((TextView) forgot.findViewById(R.id.timerTV)).getText().toString();
        assertTrue(left, left.matches("(0[1-9]|10)s"));
        assertEquals(Integer.parseInt(left.replace("s", "")), ((android.widget.ProgressBar) forgot.findViewById(R.id.timerProgressBar)).getProgress());

        // 11 more seconds make 61, past the minute. The timer and bar hide and the resend button
        // appears.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertFalse(shown(forgot, R.id.timerTV));
        assertFalse(shown(forgot, R.id.timerProgressBar));
        assertTrue(shown(forgot, R.id.resendLinkBtn));
        assertFalse(shown(forgot, R.id.tvforgetHeading));

        // The outbox size before the resend lets the test check that exactly one more mail is
        // sent.
        int sent = backend.outbox().all().size();
        forgot.findViewById(R.id.resendLinkBtn).performClick();
        assertTrue(AppRun.runUntil(() -> shown(forgot, R.id.timerTV), 5000));
        assertEquals(sent + 1, backend.outbox().all().size());
        // After the resend, a full 61 s ends with neither timer nor resend button. Only the
        // heading shows, so a second resend is not offered.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertFalse(shown(forgot, R.id.timerTV));
        assertFalse(shown(forgot, R.id.resendLinkBtn));
        assertTrue(shown(forgot, R.id.tvforgetHeading));
    }
}
