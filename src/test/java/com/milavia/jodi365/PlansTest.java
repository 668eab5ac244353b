/*
 * Drives the membership and checkout screens under Robolectric against a local backend, with a
 * freshly signed-up account whose token the app holds in every test. A shared helper taps a plan
 * card, picks a duration in the dialog and proceeds. It then checks that the payment provider's
 * checkout activity was started and that the backend holds exactly one order. The payment result
 * is fed to the membership activity by calling its listener methods directly. The outcome is read
 * back from the backend's plan section, ProfileData's static premium flag, WorkManager's reminders
 * and the next started intent.
 */
package com.milavia.jodi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.JsonObject;
import com.milavia.jodi365.CreateNewProfile.screening.ClaimOfferScreening;
import com.milavia.jodi365.CreateNewProfile.screening.ScreeningActivity;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.ProceedToPayFailWorker;
import com.milavia.jodi365.newplansandpack.ComparePlanActivity;
import com.milavia.jodi365.newplansandpack.MembershipActivity;
import com.milavia.jodi365.newplansandpack.PaymentSuccessActivity;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import backend.Account;
import backend.JodiBackend;
import backend.PlanEndpoints;

/** Plans and payment: seeing and comparing the plans, a checkout that ends unpaid, and a paid order. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    /**
     * Started anew in signedIn and stopped in stopBackend for every test, so no order, click or
     * plan flag carries over from one test to the next.
     */
    private JodiBackend backend;
    private Context app;
    private String token;
    /**
     * The backend's record for the signed-up user, used to look up its orders, its plan clicks and
     * its plansNpacks section.
     */
    private Account account;
    /**
     * Read when JUnit builds the test instance, which happens before signedIn for every test, so
     * it holds the handler that was in place before the checkout replaced it.
     */
    private final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void signedIn() throws Exception {
        backend = AppRun.startBackend();
        app = RuntimeEnvironment.getApplication();
        // Every test signs up the same address; it is free each time because the backend is new.
        token = AppRun.signUp(backend, "asha@example.com", "secret123");
        account = backend.store().byToken(token);
        ((AppController) app).setToken(token);
        // the OS starts the manifest's start-up provider with the process (it initialises WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.milavia.jodi365.androidx-startup");
        // this host has no Google Play services: the checkout's advertising-id lookup cannot bind (it would wait forever)
        shadowOf((android.app.Application) app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Loads this account's own profile into ProfileData; the instance is not kept, and the
        // tests later read the plan state through the static isUserPremium.
        new ProfileData(new JSONObject(AppRun.get(backend, "getownprofile", token)));
    }

    @After
    public void stopBackend() {
        backend.stop();
        // the checkout puts its crash reporter in as the process's handler; the process ends with the test on a device
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * Deep-copies the plansNpacks section under the store's lock, the same lock the tests hold
     * while editing sections, so the values compared cannot change while being read; the tests
     * compare its entries with the strings "true" and "false".
     */
    private JsonObject plans() {
        synchronized (backend.store()) {
            return account.section("plansNpacks").deepCopy();
        }
    }

    /**
     * Blocks on WorkManager's future for every work item tagged as a pay-fail reminder; the tests
     * read only the first entry.
     */
    private List<WorkInfo> reminders() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosByTag(Config.PROCEED_TO_PAY_FAIL).get();
    }

    /** Membership → tap a plan card → pick the months → proceed: the order is made and the checkout opens. */
    private PlanEndpoints.Order checkoutOpened(MembershipActivity m, int card, int choice) throws Exception {
        // card and choice are view ids: the plan card to tap, and the duration radio button inside
        // the dialog that tap opens.
        m.findViewById(card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(choice)).setChecked(true);
        dialog.findViewById(R.id.plan_dialog_choose).performClick();
        // Waits up to five seconds for the next started activity and fails if none came or it is
        // not the provider's checkout.
        Intent checkout = AppRun.nextStarted(5000);
        assertNotNull("the checkout did not open", checkout);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        List<PlanEndpoints.Order> orders = backend.plans().ordersOf(account);
        // Exactly one order must exist, so a second order made by the same flow fails here before
        // the order is returned.
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    @Test
    public void aFreeUserSeesThePlansComparesThemAndTheScreeningOffer() throws Exception {
        MembershipActivity m = (MembershipActivity) AppRun.start(new Intent(app, MembershipActivity.class));
        List<String> shown = AppRun.texts(m);
        assertTrue(shown.contains("Quick Connect"));
        assertTrue(shown.contains("Assisted Connect"));
        assertTrue(shown.contains("Send up to 10 interests per day"));
        // A free user has no active plan, so the Quick Connect activated badge stays hidden; the
        // paid test expects it to be visible.
        assertEquals(View.GONE, m.findViewById(R.id.quick_activated).getVisibility());

        // A benefit toggle records the click and offers the plan that has it, with its prices.
        m.findViewById(R.id.secureDialToggle2).performClick();
        // The toggle opens the plan that carries the benefit, with the middle duration already
        // checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Express Connect", ((TextView) dialog.findViewById(R.id.plan_dialog_title)).getText().toString());
        assertEquals("6 months for ₹5,999", ((RadioButton) dialog.findViewById(R.id.plan_months_mid)).getText().toString());
        assertTrue(((RadioButton) dialog.findViewById(R.id.plan_months_mid)).isChecked());
        // The click reaches the backend asynchronously, so the backend is polled for up to four
        // seconds before the first click's CTA is read.
        assertTrue(AppRun.runUntil(() -> !backend.plans().clicksOf(account).isEmpty(), 4000));
        assertEquals(app.getString(R.string.secureDial249), backend.plans().clicksOf(account).get(0).get("CTA").getAsString());
        dialog.findViewById(R.id.plan_dialog_close).performClick();

        m.findViewById(R.id.compare_plan_bt).performClick();
        Intent compare = AppRun.nextStarted(2000);
        assertEquals(ComparePlanActivity.class.getName(), compare.getComponent().getClassName());
        List<String> table = AppRun.texts(AppRun.start(compare));
        assertTrue(table.contains("You are on the free plan."));
        assertTrue(table.contains("Personal matchmaker"));

        // During screening: the status page leads to the offer page.
        ScreeningActivity s = (ScreeningActivity) AppRun.start(new Intent(app, ScreeningActivity.class).putExtra("from", "PaymentSuccess"));
        // The find_partner button is polled for up to two seconds before it is tapped, and the
        // offer fragment is then polled in screenSection.
        AppRun.runUntil(() -> s.findViewById(R.id.find_partner) != null, 2000);
        s.findViewById(R.id.find_partner).performClick();
        assertTrue(AppRun.runUntil(() -> s.getSupportFragmentManager().findFragmentById(R.id.screenSection) instanceof ClaimOfferScreening, 3000));
        assertEquals(View.VISIBLE, s.findViewById(R.id.bookSpot).getVisibility());
        assertTrue(AppRun.texts(s).contains(app.getString(R.string.screening_rate_us)));
    }

    @Test
    public void aCheckoutThatFailsLeavesTheUserUnpaidAndRemindsLater() throws Exception {
        MembershipActivity m = (MembershipActivity) AppRun.start(new Intent(app, MembershipActivity.class));
        // Quick Connect for twelve months: the order records the plan key quick, 12 months and
        // 399900, the ₹3,999 that the paid test sees on the success screen, counted in hundredths
        // of a rupee.
        PlanEndpoints.Order order = checkoutOpened(m, R.id.quick_plan, R.id.plan_months_long);
        assertEquals("quick", order.plan);
        assertEquals(12, order.months);
        assertEquals(399900, order.amount);
        // Opening the checkout already queued the pay-fail reminder, before any payment result
        // came back.
        assertEquals(WorkInfo.State.ENQUEUED, reminders().get(0).getState());

        // The checkout cannot reach its service: it answers with a network error.
        ((PaymentResultListener) m).onPaymentError(Checkout.NETWORK_ERROR, "{\"error\":{\"code\":\"NETWORK_ERROR\"}}");
        // No activity starts within half a second and the membership screen stays open, so the
        // user can pick a plan again.
        assertNull(AppRun.nextStarted(500));
        assertFalse(m.isFinishing());
        assertEquals("false", plans().get("quick").getAsString());
        assertEquals(0, ProfileData.isUserPremium());

        // The reminder, when its time comes, offers the plan again.
        final String id = reminders().get(0).getId().toString();
        // The query runs on a separate single-thread executor, and the test blocks on its future
        // for the stored input.
        Data input = Executors.newSingleThreadExecutor().submit(
                () -> WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(id).input).get();
        // Hand-built parameters: the work's id and stored input, no tags, empty runtime extras,
        // run attempt 0 and an executor that runs each task inline, with the remaining
        // collaborators null.
        WorkerParameters params = new WorkerParameters(UUID.fromString(id), input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        // doWork is called directly rather than through WorkManager, so any delay set on the
        // request plays no part.
        new ProceedToPayFailWorker(app, params).doWork();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.proceed_to_pay_fail_title), shadowOf(n).getContentTitle().toString());
        assertTrue(shadowOf(n).getContentText().toString().contains("Quick Connect"));
        // Tapping the notification reopens the flow with the pay-fail type and plan type 0, the
        // value this test expects for Quick Connect.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Config.PROCEED_TO_PAY_FAIL, tap.getStringExtra("ScheduleNotificationType"));
        assertEquals(0, tap.getIntExtra("PlanType", -1));
    }

    @Test
    public void aPaymentTheProviderDidNotConfirmIsNotCaptured() throws Exception {
        MembershipActivity m = (MembershipActivity) AppRun.start(new Intent(app, MembershipActivity.class));
        // Express Connect for six months, the ₹5,999 option shown in the first test's dialog.
        checkoutOpened(m, R.id.express_plan, R.id.plan_months_mid);
        ((PaymentResultListener) m).onPaymentSuccess("pay_not_confirmed");
        // The failure shows only as the generic error toast, which is polled for up to four
        // seconds.
        assertTrue(AppRun.runUntil(() -> app.getString(R.string.errorMsg).equals(ShadowToast.getTextOfLatestToast()), 4000));
        assertNull(AppRun.nextStarted(300));
        assertEquals("false", plans().get("express").getAsString());
        assertEquals(0, ProfileData.isUserPremium());

        // An order the backend cannot make (no such plan) opens no checkout.
        assertTrue(AppRun.post(backend, "saveorderv2", "{\"plan\":\"gold\",\"months\":6,\"amount\":5999}", token).contains("needed"));
    }

    @Test
    public void aPaidOrderShowsTheSuccessScreenAndOpensThePlan() throws Exception {
        MembershipActivity m = (MembershipActivity) AppRun.start(new Intent(app, MembershipActivity.class));
        PlanEndpoints.Order order = checkoutOpened(m, R.id.quick_plan, R.id.plan_months_long);
        // Marked paid before the success callback, so the app's confirmation with the backend
        // finds a captured payment under the same id.
        backend.plans().markPaid(order.id, "pay_test_1");

        ((PaymentResultListener) m).onPaymentSuccess("pay_test_1");
        Intent success = AppRun.nextStarted(5000);
        assertEquals(PaymentSuccessActivity.class.getName(), success.getComponent().getClassName());
        // fromActivity 1 marks a purchase made from the membership screen; the last part of this
        // test uses 3 for one made from a profile.
        assertEquals(1, success.getIntExtra("fromActivity", 0));
        Activity done = AppRun.start(success);
        List<String> shown = AppRun.texts(done);
        assertTrue(shown.contains("Your payment of ₹3,999\nhas been successfully processed.\nAn order confirmation email\nhas also been sent to you."));
        assertTrue(shown.contains("Your 12-month Quick Connect plan is\n active now."));
        // The success cancels the pending pay-fail reminder, so it can no longer fire.
        assertEquals(WorkInfo.State.CANCELLED, reminders().get(0).getState());
        assertEquals("true", plans().get("quick").getAsString());
        assertEquals(1, ProfileData.isUserPremium());

        // Continue leads back to the plans, where Quick Connect is now the user's plan.
        done.findViewById(R.id.continueBtn).performClick();
        // The continue button starts a new membership screen, which is brought up here to check
        // the plan is shown as owned.
        MembershipActivity again = (MembershipActivity) AppRun.start(AppRun.nextStarted(2000));
        assertEquals(View.VISIBLE, again.findViewById(R.id.quick_activated).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.interestCheck1).getVisibility());
        // The owned plan's card is disabled so it cannot be bought a second time.
        assertFalse(again.findViewById(R.id.quick_plan).isEnabled());

        // Bought from a profile, continue only closes the success screen and goes back to it.
        Activity fromProfile = AppRun.start(new Intent(app, PaymentSuccessActivity.class).putExtra("fromActivity", 3));
        fromProfile.findViewById(R.id.continueBtn).performClick();
        assertTrue(fromProfile.isFinishing());
        assertNull(AppRun.nextStarted(300));
    }
}
