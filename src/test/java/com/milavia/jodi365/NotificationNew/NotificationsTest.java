/*
 * Drives the app's notifications hub in Robolectric against an in-process backend that is started
 * fresh before each test, with three members, and stopped after it. Each test seeds state straight
 * into the backend (interests, profile sections, request posts or alerts), then signs a member in
 * by writing a token into the app's preferences and following the launch screen. It then opens a
 * hub row and polls until the expected text or view shows up. Where a test signs in a second
 * member, ProfileData.reset() runs first, as it does in teardown, so app-side profile state starts
 * over for the next account.
 */
package com.milavia.jodi365.NotificationNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.milavia.jodi365.AppRun;
import com.milavia.jodi365.BrowseNew.FullProfileActivity;
import com.milavia.jodi365.FullscreenActivity;
import com.milavia.jodi365.R;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Account;
import backend.BrowseEndpoints;
import backend.JodiBackend;

/** The notifications hub: interests, answers, information requests, alerts and the badges. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Fresh for each test; it holds the accounts, tokens, interests and recorded pushes that the
     * assertions read back.
     */
    private JodiBackend backend;
    private Context app;
    private Account asha, ravi, kiran;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.startBackend();
        app = RuntimeEnvironment.getApplication();
        // Every test starts from a backend holding only these three members, so the interest,
        // request and badge counts asserted below begin with nothing already in them.
        asha = AppRun.profile(backend, "asha@example.com", "Asha", false, 28, "Pune, Maharashtra, India");
        ravi = AppRun.profile(backend, "ravi@example.com", "Ravi", true, 30, "Mumbai, Maharashtra, India");
        kiran = AppRun.profile(backend, "kiran@example.com", "Kiran", true, 31, "Delhi, Delhi, India");
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The static ProfileData is reset here and before each second sign-in within a test, so
        // state from one member or one test is not carried into the next.
        com.milavia.jodi365.api.ProfileData.reset();
    }

    private String token(Account a) {
        // Asks the store for a new token on each call, so each sign-in and each badge poll
        // presents its own token for the same account.
        return backend.store().newToken(a);
    }

    private Activity signIn(Account a) throws Exception {
        // The token and isLogin flag go into the same preferences file the launch screen reads,
        // and commit() stores them before the activity starts; follow then runs the launch intent
        // for up to 4000 ms and returns the screen it ends on, which the tests use as the main
        // screen.
        app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", token(a)).putBoolean("isLogin", true).commit();
        return AppRun.follow(new Intent(app, FullscreenActivity.class), 4000);
    }

    /** Opens the hub tab on the main screen and taps one of its rows; returns the screen it starts. */
    private Activity openFromHub(final Activity main, int row) throws Exception {
        main.findViewById(R.id.notificationBT).performClick();
        // The first click switches to the hub tab, and the row is waited for because the tab's
        // content can show after the click; the intent the row click fires is then taken within
        // 2000 ms and started.
        assertTrue(AppRun.runUntil(() -> main.findViewById(row) != null && main.findViewById(row).isShown(), 4000));
        main.findViewById(row).performClick();
        return AppRun.start(AppRun.nextStarted(2000));
    }

    /** The badge counts as the main screen's poll gets them. */
    private String badges(Account a) {
        try {
            // Posts getAllNotificationUpdate with an empty body and returns the raw JSON text,
            // which tests match by substring, for example "\"requestReceived\":1". The checked
            // exception is rethrown unchecked so this can be called inside the runUntil lambdas.
            return AppRun.post(backend, "getAllNotificationUpdate", "", token(a));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean shows(Activity screen, String text) {
        return AppRun.texts(screen).contains(text);
    }

    @Test
    public void hubAndTabs() throws Exception {
        // Asha gets one one-way interest from Ravi, while she and Kiran send each other one, and
        // Ravi then asks her for her summary.
        backend.browse().sendInterest(ravi, asha);
        backend.browse().sendInterest(asha, kiran);
        backend.browse().sendInterest(kiran, asha);
        asha.section("hashTags").getAsJsonObject("aboutYou").add("q1", new com.google.gson.JsonArray());
        AppRun.post(backend, "requestsummary", "{\"otherid\":" + asha.userid + ",\"question\":\"summary\"}", token(ravi));
        asha.section("plansNpacks").addProperty("quick", "true");
        final Activity main = signIn(asha);
        main.findViewById(R.id.notificationBT).performClick();
        // the hub's dots come from the badge poll: one interest unseen, one request
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After ten simulated seconds, clicking the tab again shows it with the polled counts, so
        // the interest dot can be checked.
        main.findViewById(R.id.notificationBT).performClick();
        assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.interestRecIC).isShown(), 4000));

        final Activity received = openFromHub(main, R.id.interestsReceivedLL);
        assertTrue(AppRun.runUntil(() -> shows(received, "Ravi"), 8000));
        final Activity requests = openFromHub(main, R.id.reqRecvLL);
        assertTrue(AppRun.runUntil(() -> shows(requests, "Summary requested"), 8000));
        assertTrue(shows(requests, "Ravi"));
        ((ViewPager) requests.findViewById(R.id.interesrRecveViewPager)).setCurrentItem(1);
        assertTrue(AppRun.runUntil(() -> shows(requests, "You have not asked anyone for information yet."), 8000));
        final Activity declined = openFromHub(main, R.id.declineRecvLL);
        assertTrue(AppRun.runUntil(() -> shows(declined, "No declined interests yet."), 8000));
    }

    @Test
    public void acceptAndDecline() throws Exception {
        backend.browse().sendInterest(ravi, asha);
        backend.browse().sendInterest(kiran, asha);
        asha.section("plansNpacks").addProperty("quick", "true");
        final Activity main = signIn(asha);
        final Activity list = openFromHub(main, R.id.interestsReceivedLL);
        assertTrue(AppRun.runUntil(() -> shows(list, "Ravi") && shows(list, "Kiran"), 8000));
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recyclerViewNotification);
        // The rows come in the order the pairing below expects: i = 0 clicks the first row,
        // accepts with interestAccBtn and checks that Kiran's interest becomes MUTUAL, while i = 1
        // clicks the second row, declines with interestDecBtn and checks that Ravi's becomes
        // DECLINED.
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(i).performClick();
            final Activity profile = AppRun.start(AppRun.nextStarted(2000));
            final View button = profile.findViewById(i == 0 ? R.id.interestAccBtn : R.id.interestDecBtn);
            assertTrue(AppRun.runUntil(button::isShown, 8000));
            button.performClick();
            final Account other = i == 0 ? kiran : ravi;
            final int answer = i == 0 ? BrowseEndpoints.MUTUAL : BrowseEndpoints.DECLINED;
            assertTrue(AppRun.runUntil(() -> backend.browse().interest(asha, other) == answer, 8000));
        }
        // the senders see the answers: Kiran under THEY ACCEPTED, Ravi under THEY DECLINED
        Map<String, String> push = backend.pushesTo(kiran.userid).get(backend.pushesTo(kiran.userid).size() - 1);
        assertEquals("interestA", push.get("type"));
        assertEquals(String.valueOf(asha.userid), push.get("userid"));
        com.milavia.jodi365.api.ProfileData.reset();
        final Activity his = signIn(kiran);
        final Activity accepted = openFromHub(his, R.id.mutualInterestLL);
        ((ViewPager) accepted.findViewById(R.id.acceptedMatchesViewPager)).setCurrentItem(1);
        assertTrue(AppRun.runUntil(() -> shows(accepted, "Asha"), 8000));
        com.milavia.jodi365.api.ProfileData.reset();
        final Activity raviMain = signIn(ravi);
        final Activity declines = openFromHub(raviMain, R.id.declineRecvLL);
        ((ViewPager) declines.findViewById(R.id.declineMatchesViewPager)).setCurrentItem(1);
        assertTrue(AppRun.runUntil(() -> shows(declines, "Asha"), 8000));
    }

    @Test
    public void blockingASenderFromHisProfileBlocksHimAndClosesIt() throws Exception {
        backend.browse().sendInterest(ravi, asha);
        asha.section("plansNpacks").addProperty("quick", "true");
        final Activity main = signIn(asha);
        final Activity list = openFromHub(main, R.id.interestsReceivedLL);
        assertTrue(AppRun.runUntil(() -> shows(list, "Ravi"), 8000));
        ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.recyclerViewNotification)).getChildAt(0).performClick();
        final Activity profile = AppRun.start(AppRun.nextStarted(2000));
        assertTrue(AppRun.runUntil(() -> profile.findViewById(R.id.interestAccBtn).isShown(), 8000));
        ((androidx.appcompat.widget.Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.block, 0);
        // The toolbar's block action opens a confirmation dialog, and only the click on its
        // user_block view blocks Ravi; the profile must then finish and Asha's blocked list must
        // hold his id.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.user_block).performClick();
        assertTrue(AppRun.runUntil(profile::isFinishing, 8000));
        assertTrue(asha.blocked.contains(ravi.userid));
    }

    @Test
    public void answerARequest() throws Exception {
        // Removing familyInvolvement leaves the family question unanswered, so the request for it
        // is accepted and shows as "Family info".
        asha.section("family").remove("familyInvolvement");
        assertEquals("true", AppRun.post(backend, "requestsummary", "{\"otherid\":" + asha.userid + ",\"question\":\"family\"}", token(ravi)));
        final Activity main = signIn(asha);
        final Activity requests = openFromHub(main, R.id.reqRecvLL);
        assertTrue(AppRun.runUntil(() -> shows(requests, "Family info"), 8000));
        androidx.recyclerview.widget.RecyclerView rows = requests.findViewById(R.id.recyclerViewNotification);
        rows.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted(2000);
        assertEquals(FullProfileActivity.class.getName(), open.getComponent().getClassName());
        // Read with getLongExtra, so the extra must be stored as a long; an int extra of 7 would
        // read back as the default 0.
        assertEquals(7L, open.getLongExtra("type", 0));
        // she answers by filling in her family details, as the family screen saves them
        assertEquals("true", AppRun.post(backend, "setFamilyInformation", "{\"familyInvolvement\":\"Very involved\"}", token(asha)));
        com.milavia.jodi365.api.ProfileData.reset();
        final Activity his = signIn(ravi);
        final Activity sent = openFromHub(his, R.id.reqRecvLL);
        ((ViewPager) sent.findViewById(R.id.interesrRecveViewPager)).setCurrentItem(1);
        assertTrue(AppRun.runUntil(() -> shows(sent, "You have not asked anyone for information yet."), 8000));
        final Activity alerts = openFromHub(his, R.id.jodiAlertLL);
        // Ravi's alerts must hold an entry made of Asha's alias followed by " answered your
        // request".
        assertTrue(AppRun.runUntil(() -> shows(alerts, asha.alias() + " answered your request"), 8000));
    }

    @Test
    public void alerts() throws Exception {
        // One alert has a title and body and the other has an empty body; the check below looks
        // for the second alert's title and the first alert's body.
        backend.screens().alert(asha, "Your photo is approved", "Members can see it now.");
        backend.screens().alert(asha, "Welcome to Jodi", "");
        final Activity main = signIn(asha);
        main.findViewById(R.id.notificationBT).performClick();
        assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.jodiAlertIC).isShown(), 8000));
        final Activity alerts = openFromHub(main, R.id.jodiAlertLL);
        assertTrue(AppRun.runUntil(() -> shows(alerts, "Welcome to Jodi") && shows(alerts, "Members can see it now."), 8000));
        // shown once, they are marked read: the hub's dot goes at the next poll
        assertTrue(AppRun.runUntil(() -> badges(asha).contains("\"notificationCount\":0"), 8000));
    }

    @Test
    public void noAlerts() throws Exception {
        final Activity main = signIn(asha);
        final Activity alerts = openFromHub(main, R.id.jodiAlertLL);
        // A member with no alerts must see the noAlertTV placeholder.
        assertTrue(AppRun.runUntil(() -> alerts.findViewById(R.id.noAlertTV).isShown(), 8000));
    }

    @Test
    public void badgesFollowWhatArrives() throws Exception {
        final Activity main = signIn(ravi);
        final android.widget.TextView count = main.findViewById(R.id.menuInterestCount);
        final View dot = main.findViewById(R.id.notificationIC);
        // Before any interest arrives, both the hub dot and the interest count stay hidden.
        assertTrue(AppRun.runUntil(() -> !dot.isShown(), 4000));
        assertFalse(count.isShown());
        backend.browse().sendInterest(asha, ravi);
        backend.browse().sendInterest(kiran, ravi);
        // Kiran's interest is the second one, so the first push recorded for Ravi is from Asha's,
        // and it is typed interestR.
        assertEquals("interestR", backend.pushesTo(ravi.userid).get(0).get("type"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten idle seconds let the main screen's poll run, after which the count reads "2", one
        // for each sender.
        assertTrue(AppRun.runUntil(() -> count.isShown() && "2".equals(count.getText().toString()), 8000));
        assertTrue(dot.isShown());
    }

    @Test
    public void requestRules() throws Exception {
        String t = token(ravi);
        String id = ",\"otherid\":" + asha.userid + "}";
        asha.section("family").remove("familyInvolvement");
        // The cases: "salary" gives false; Ravi asking about himself gives false; "family" asked
        // twice gives true both times, yet Asha's requestReceived stays at 1, so a repeated
        // request adds nothing.
        assertEquals("false", AppRun.post(backend, "requestsummary", "{\"question\":\"salary\"" + id, t));
        assertEquals("false", AppRun.post(backend, "requestsummary", "{\"question\":\"family\",\"otherid\":" + ravi.userid + "}", t));
        assertEquals("true", AppRun.post(backend, "requestsummary", "{\"question\":\"family\"" + id, t));
        assertEquals("true", AppRun.post(backend, "requestsummary", "{\"question\":\"family\"" + id, t));
        String badge = badges(asha);
        assertTrue(badge, badge.contains("\"requestReceived\":1"));
        // asking again for what the profile already shows opens nothing
        assertEquals("true", AppRun.post(backend, "requestsummary", "{\"question\":\"photo\"" + id, t));
        badge = badges(asha);
        assertTrue(badge, badge.contains("\"requestReceived\":1"));
        // declining an interest nobody sent changes nothing
        assertEquals("false", AppRun.post(backend, "declineInterest", "{\"otherUserId\":" + kiran.userid + "}", token(asha)));
        assertEquals(BrowseEndpoints.NONE, backend.browse().interest(asha, kiran));
    }
}
