/*
 * Tests the main landing screen under Robolectric against the in-process backend. It covers browse
 * cards and their paging, the full profile view and photo viewer, and sending, passing on and
 * accepting interests. Each test creates accounts in the backend store and signs one in by writing
 * a fresh token into preferences. It follows the launch screen through to the main screen. It then
 * drives views and polls the screen's texts or the backend's browse state until the expected
 * change shows. The signed-in profile lives in statics, so tearDown resets it.
 */
package com.milavia.jodi365.BrowseNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milavia.jodi365.AppRun;
import com.milavia.jodi365.FullscreenActivity;
import com.milavia.jodi365.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Account;
import backend.BrowseEndpoints;
import backend.JodiBackend;

/** The main screen: browse cards, full profiles, interests sent and answered. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Thirteen names, one more than a browse page of 12. Passing on the whole first page must
     * bring the thirteenth from the next page.
     */
    private static final String[] MEN = {"Ravi", "Kiran", "Arjun", "Vikram", "Rahul", "Sanjay", "Amit", "Deepak",
            "Nikhil", "Rohan", "Suresh", "Tarun", "Varun"};

    private JodiBackend backend;
    private Context app;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // the signed-in profile lives in statics, as after a logout the next test starts clean
        com.milavia.jodi365.api.ProfileData.reset();
    }

    private Account profile(String email, String first, boolean male, int age, String place) {
        return AppRun.profile(backend, email, first, male, age, place);
    }

    private Activity signIn(Account a) throws Exception {
        // Signs in without the login screen by writing a new token and the isLogin flag. commit()
        // writes them at once, before the launch screen starts. The test then takes whatever
        // screen follow() reaches within 4000 ms.
        String token = backend.store().newToken(a);
        app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
        return AppRun.follow(new Intent(app, FullscreenActivity.class), 4000);
    }

    @Test
    public void browse() throws Exception {
        Account me = profile("asha@example.com", "Asha", false, 28, "Pune, Maharashtra, India");
        // Ages cycle through 30 to 34 by i % 5, so the first card (i = 0) shows 30 years, which
        // the card text checks.
        for (int i = 0; i < 13; i++) {
            profile("m" + i + "@example.com", MEN[i], true, 30 + i % 5, "Mumbai, Maharashtra, India");
        }
        final Activity screen = signIn(me);
        assertEquals(MainLandingActivity.class, screen.getClass());
        assertTrue(AppRun.runUntil(() -> AppRun.texts(screen).contains(MEN[0]), 8000));
        List<String> card = AppRun.texts(screen);
        assertTrue(card.contains("30 years | 5ft 7in - 170cm"));
        assertTrue(card.contains("Mumbai, Maharashtra, India"));
        // The criteria text is matched exactly, leading space included.
        assertTrue(card.contains(" | 10/10 criteria"));
        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.recycler_view_browse_card);
        androidx.viewpager.widget.ViewPager photos = rv.getChildAt(0).findViewById(R.id.pager);
        // A default profile has one photo, so the first card's pager holds one page.
        assertEquals(1, photos.getAdapter().getCount());
        // a page holds 12 cards: passing on them brings the 13th from the next page, also when
        // the cards were left for explore and came back on a new card view half way
        for (int i = 0; i < 12; i++) {
            final String next = MEN[i + 1];
            // At the sixth pass (i = 5), the test leaves for explore and waits until the browse
            // list is gone. It then returns and waits for the card of MEN[5], which was on top. rv
            // is fetched again because the old list view was replaced.
            if (i == 5) {
                screen.findViewById(R.id.menuExplore).performClick();
                assertTrue(AppRun.runUntil(() -> screen.findViewById(R.id.recycler_view_browse_card) == null, 8000));
                screen.findViewById(R.id.menuBrowse).performClick();
                assertTrue(AppRun.runUntil(() -> AppRun.texts(screen).contains(MEN[5]), 8000));
                rv = screen.findViewById(R.id.recycler_view_browse_card);
            }
            // Passing always acts on the top child. The next name must then show, up to the
            // thirteenth at i = 11.
            rv.getChildAt(0).findViewById(R.id.button_ignore).performClick();
            assertTrue(next, AppRun.runUntil(() -> AppRun.texts(screen).contains(next), 8000));
        }
    }

    @Test
    public void fullProfile() throws Exception {
        Account me = profile("asha@example.com", "Asha", false, 28, "Pune, Maharashtra, India");
        Account ravi = profile("ravi@example.com", "Ravi", true, 30, "Mumbai, Maharashtra, India");
        JsonObject img = new JsonObject();
        img.addProperty("nodeid", 2);
        img.addProperty("slotnumber", 2);
        img.addProperty("imageurl", "http://127.0.0.1:1/Ravi2.jpg");
        img.addProperty("thumburl", "http://127.0.0.1:1/Ravi2-t.jpg");
        img.addProperty("thumblururl", "http://127.0.0.1:1/Ravi2-b.jpg");
        // Adds a second photo to the default one, so the full view pager can turn to index 1 and
        // the viewer holds 2 pages.
        ravi.section("images").getAsJsonArray("imagedata").add(img);
        final Activity screen = signIn(me);
        assertTrue(AppRun.runUntil(() -> AppRun.texts(screen).contains("Ravi"), 8000));
        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.recycler_view_browse_card);
        rv.getChildAt(0).findViewById(R.id.infoLL).performClick();
        final android.view.View full = screen.findViewById(R.id.fullprofileview);
        assertTrue(AppRun.runUntil(() -> full.getVisibility() == android.view.View.VISIBLE, 8000));
        // a left fling on the photos turns to the next one and opens nothing
        androidx.viewpager.widget.ViewPager pager = full.findViewById(R.id.pager);
        // Swipes from 80% to 20% of the width, which is a leftward fling.
        fling(pager, 0.8f, 0.2f);
        assertEquals(1, pager.getCurrentItem());
        // Turning the photo must start no activity within 500 ms.
        assertEquals(null, AppRun.nextStarted(500));
        List<String> shown = AppRun.texts(screen);
        for (String section : new String[]{"Basics", "Appearance", "Education and career", "Socio-cultural background",
                "Lifestyle", "Family background", "About myself", "Desired partner"}) {
            assertTrue(section, shown.contains(section));
        }
        // A value is read as the text that follows its label. If a label is missing, indexOf gives
        // -1, so the check compares against the first text instead.
        int age = shown.indexOf("Age");
        assertEquals("30 years", shown.get(age + 1));
        assertEquals("Infosys", shown.get(shown.indexOf("Company") + 1));
        assertEquals("Daily", shown.get(shown.indexOf("Exercise habit") + 1));
        assertEquals("Teacher", shown.get(shown.indexOf("Mother's occupation") + 1));
        assertEquals("Cheerful", shown.get(shown.indexOf("Words that describe me") + 1));
        // the name opens the photos full screen
        screen.findViewById(R.id.textView_title).performClick();
        Intent photos = AppRun.nextStarted(2000);
        assertEquals(FullViewImageActivity.class.getName(), photos.getComponent().getClassName());
        Activity viewer = AppRun.start(photos);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.pager_full_view)).getAdapter().getCount());
    }

    /** A quick horizontal swipe across the view, from and to these fractions of its width. */
    private static void fling(android.view.View view, float from, float to) {
        // Every event shares down time t, with event times 10 ms apart. From 0.8 to 0.2, the x
        // steps are 0.65, 0.5, 0.35 and 0.2 of the width, and the fourth step is the UP.
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        for (int i = 1; i <= 4; i++) {
            float x = view.getWidth() * (from + (to - from) * i / 4);
            int action = i == 4 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, action, x, y, 0));
        }
        // Runs the pending main-looper work so the pager settles on its new page before the test
        // reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aFullProfileRefilledForTheNextCardKeepsNothingOfTheLastOne() throws Exception {
        Account me = profile("asha@example.com", "Asha", false, 28, "Pune, Maharashtra, India");
        Account kiran = profile("kiran@example.com", "Kiran", true, 31, "Delhi, Delhi, India");
        // Removing the first image entry leaves this profile with no photo, so the no-photo avatar
        // is what its full profile shows.
        kiran.section("images").getAsJsonArray("imagedata").remove(0);
        Account ravi = profile("ravi@example.com", "Ravi", true, 30, "Mumbai, Maharashtra, India");
        final Activity screen = signIn(me);
        assertTrue(AppRun.runUntil(() -> AppRun.texts(screen).contains("Kiran"), 8000));
        // Kiran, who has no photos, sends an interest while his card is up
        backend.browse().sendInterest(kiran, me);
        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.recycler_view_browse_card);
        // The full profile page is the parent of its nested scroll view. It is found once, so the
        // same views are checked across both refills.
        final android.view.View page = (android.view.View) screen.findViewById(R.id.full_profile_nested_scrolling).getParent();
        final android.widget.TextView name = page.findViewById(R.id.textView_name);
        rv.getChildAt(0).findViewById(R.id.infoLL).performClick();
        assertTrue(AppRun.runUntil(() -> name.isShown() && name.getText().toString().equals("Kiran"), 8000));
        // Back closes the full profile and returns to the card list.
        screen.onBackPressed();
        rv.getChildAt(0).findViewById(R.id.button_ignore).performClick();
        // Waits for the backend to record the pass and for the top card's alias to show the next
        // profile, so the next info tap opens that profile.
        assertTrue(AppRun.runUntil(() -> backend.browse().ignored(me, kiran)
                && ((android.widget.TextView) rv.getChildAt(0).findViewById(R.id.aliasTv)).getText().toString().contains("Ravi"), 8000));
        rv.getChildAt(0).findViewById(R.id.infoLL).performClick();
        assertTrue(AppRun.runUntil(() -> name.isShown() && name.getText().toString().equals("Ravi"), 8000));

        // Ravi's photo is asked for (here it can't be had), not the no-photo avatar
        androidx.viewpager.widget.ViewPager photos = page.findViewById(R.id.pager);
        assertTrue(AppRun.runUntil(() -> {
            android.widget.ImageView image = photos.getChildAt(0).findViewById(R.id.image);
            // Only the broken-image resource passes, which rules out the no-photo avatar that
            // Kiran's view used.
            return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.borken_image;
        }, 8000));
        // an interest sent to Ravi shows as sent, with no accepted banner left from Kiran's
        page.findViewById(R.id.button_send_interest).performClick();
        assertTrue(AppRun.runUntil(() -> backend.browse().interest(me, ravi) == BrowseEndpoints.SENT, 8000));
        assertTrue(AppRun.runUntil(() -> AppRun.texts(screen).contains("INTEREST SENT"), 4000));
        // An interest arrived from Kiran while his card was up. That must leave no accepted banner
        // on Ravi's page.
        assertFalse(page.findViewById(R.id.bottomInterestAccepted).isShown());
    }

    @Test
    public void interestAndPass() throws Exception {
        Account me = profile("asha@example.com", "Asha", false, 28, "Pune, Maharashtra, India");
        Account ravi = profile("ravi@example.com", "Ravi", true, 30, "Mumbai, Maharashtra, India");
        Account kiran = profile("kiran@example.com", "Kiran", true, 31, "Delhi, Delhi, India");
        final Activity screen = signIn(me);
        assertTrue(AppRun.runUntil(() -> AppRun.texts(screen).contains("Ravi"), 8000));
        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.recycler_view_browse_card);
        rv.getChildAt(0).findViewById(R.id.button_send_interest).performClick();
        assertTrue(AppRun.runUntil(() -> AppRun.texts(screen).contains("Kiran"), 8000));
        rv.getChildAt(0).findViewById(R.id.button_ignore).performClick();
        // Waits for the pass to reach the backend. The interest sent earlier must then read as
        // SENT.
        assertTrue(AppRun.runUntil(() -> backend.browse().ignored(me, kiran), 8000));
        assertEquals(BrowseEndpoints.SENT, backend.browse().interest(me, ravi));

        // Signs in the second account on the same backend to see the interest from the receiving
        // side.
        final Activity his = signIn(ravi);
        final android.widget.TextView badge = his.findViewById(R.id.menuInterestCount);
        assertTrue(AppRun.runUntil(() -> badge.getVisibility() == android.view.View.VISIBLE, 8000));
        // The badge counts the single interest received.
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void answerAnInterest() throws Exception {
        Account asha = profile("asha@example.com", "Asha", false, 28, "Pune, Maharashtra, India");
        Account ravi = profile("ravi@example.com", "Ravi", true, 30, "Mumbai, Maharashtra, India");
        // The quick field is set on the account before sign-in, so the account loaded on sign-in
        // already carries it.
        ravi.section("plansNpacks").addProperty("quick", "true");
        backend.browse().sendInterest(asha, ravi);
        final Activity screen = signIn(ravi);
        // The received interest is listed on the screen this menu item opens.
        screen.findViewById(R.id.menuVideo).performClick();
        assertTrue(AppRun.runUntil(() -> AppRun.texts(screen).contains("Asha"), 8000));
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.recyclerViewNotification);
        list.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted(2000);
        assertEquals(FullProfileActivity.class.getName(), open.getComponent().getClassName());
        final Activity profile = AppRun.start(open);
        final android.view.View accept = profile.findViewById(R.id.interestAccBtn);
        assertTrue(AppRun.runUntil(() -> accept.isShown(), 8000));
        accept.performClick();
        // Accepting updates both accounts: each mutual match list holds the other's id, and the
        // interest state becomes MUTUAL.
        assertTrue(AppRun.runUntil(() -> ravi.mutualMatches.contains(asha.userid), 8000));
        assertEquals(BrowseEndpoints.MUTUAL, backend.browse().interest(asha, ravi));
        assertTrue(asha.mutualMatches.contains(ravi.userid));
        // Once the match is mutual, the profile shows the send message button.
        assertTrue(AppRun.runUntil(() -> profile.findViewById(R.id.sendMsgBtn).isShown(), 4000));
    }
}
