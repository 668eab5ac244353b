/*
 * Robolectric tests for the explore screens, the filter screen and the shortlist page, each run
 * against an in-process backend started before the test and stopped after it. Every test seeds
 * finished profiles through the backend's Java API. It then either signs in through the launch
 * activity with a stored token, or hands the token straight to the application and starts an
 * activity directly. Each test checks what the views show and also calls the backend's HTTP
 * endpoints through get and AppRun.post, so list contents are confirmed on both sides. The twelve
 * names in MEN give the candidates, and their index fixes creation order and age.
 */
package com.milavia.jodi365.ExploreSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milavia.jodi365.AppRun;
import com.milavia.jodi365.Filter.FilterActivity;
import com.milavia.jodi365.FullscreenActivity;
import com.milavia.jodi365.MainPage;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.helper.ServerAPI;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Account;
import backend.BrowseEndpoints;
import backend.JodiBackend;

/** Explore: its lists and paging, hand-picked and ignored lists, custom filters, shortlists. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    /**
     * Index order is creation order in men(), so MEN[11] is the newest sign-up. Ages follow 30 + i
     * % 5 from it.
     */
    private static final String[] MEN = {"Ravi", "Kiran", "Arjun", "Vikram", "Rahul", "Sanjay", "Amit", "Deepak",
            "Nikhil", "Rohan", "Suresh", "Tarun"};

    private JodiBackend backend;
    private Context app;

    @Before
    public void startBackend() throws Exception {
        // A fresh backend per test means accounts, tokens and ignore lists never carry over
        // between tests.
        backend = AppRun.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // ProfileData.reset() is a static call made after the backend stops, so each test begins
        // without what the previous one left there.
        com.milavia.jodi365.api.ProfileData.reset();
    }

    /** A completed profile seeded through the backend's Java API. */
    private Account profile(String email, String first, boolean male, int age, String place) {
        // The three assignments below mark sign-up as finished, so the account counts as the
        // completed profile this helper describes.
        Account a = backend.store().create(email, first, "Rao", "secret123");
        a.signupPending = false;
        a.currentQuestionNumber = 42;
        a.phoneVerified = true;
        JsonObject basics = a.section("basics");
        basics.addProperty("whom", "Self");
        // Sex and age are stored as strings, e.g. male=true and age=30 become "true" and "30".
        basics.addProperty("ismale", Boolean.toString(male));
        basics.addProperty("age", Integer.toString(age));
        basics.addProperty("maritalstatus", "Never Married");
        JsonObject loc = new JsonObject();
        loc.addProperty("currentloc", place);
        loc.addProperty("nodeid", "1");
        basics.add("location", loc);
        JsonObject appearance = a.section("appearance");
        appearance.addProperty("height", "170");
        appearance.addProperty("bodytype", "Athletic");
        appearance.addProperty("tattoo", "No");
        JsonObject education = a.section("education");
        education.addProperty("highestedulevel", "Bachelor's");
        JsonArray degrees = new JsonArray();
        degrees.add("Bachelor of Technology (B.Tech)");
        education.add("degrees", degrees);
        education.addProperty("natureofemployment", "Private company");
        education.addProperty("currentoccupation", "Engineer");
        JsonObject background = a.section("background");
        JsonArray religion = new JsonArray();
        religion.add("Hindu");
        background.add("religion", religion);
        JsonArray languages = new JsonArray();
        languages.add("Hindi - mother tongue / native language");
        background.add("languages", languages);
        JsonObject lifestyle = a.section("lifestyle");
        lifestyle.addProperty("approachtofood", "Vegetarian");
        lifestyle.addProperty("smokefrequency", "Never");
        lifestyle.addProperty("drinkfrequency", "Never");
        lifestyle.addProperty("exercisefrequency", "Daily");
        // These education fields are added after lifestyle, but they go into the same education
        // object fetched above, so order does not matter.
        education.addProperty("companyname", "Infosys");
        education.addProperty("income", "10-15 lakh");
        education.addProperty("socioeconomicstatus", "Middle class (comfortable)");
        a.section("background").addProperty("sunsign", "Leo");
        JsonObject family = a.section("family");
        family.addProperty("familyInvolvement", "Very involved");
        family.addProperty("fatherOccupation", "Doctor");
        family.addProperty("motherOccupation", "Teacher");
        family.addProperty("siblingsCount", "One");
        JsonObject home = new JsonObject();
        home.addProperty("city", "Nashik");
        home.addProperty("state", "Maharashtra");
        home.addProperty("country", "India");
        home.addProperty("placeid", "7");
        JsonArray homes = new JsonArray();
        homes.add(home);
        family.add("familyLocation", homes);
        JsonArray words = new JsonArray();
        words.add("Cheerful");
        // getAsJsonObject returns null when "aboutYou" is absent, so this line needs
        // section("hashTags") to already hold that object. The same holds for "imagedata" below.
        a.section("hashTags").getAsJsonObject("aboutYou").add("q1", words);
        JsonObject img = new JsonObject();
        img.addProperty("nodeid", 1);
        img.addProperty("slotnumber", 1);
        img.addProperty("imageurl", "http://127.0.0.1:1/" + first + ".jpg");
        img.addProperty("thumburl", "http://127.0.0.1:1/" + first + "-t.jpg");
        img.addProperty("thumblururl", "http://127.0.0.1:1/" + first + "-b.jpg");
        img.addProperty("privacy", "1");
        a.section("images").getAsJsonArray("imagedata").add(img);
        return a;
    }

    private Activity signIn(Account a) throws Exception {
        // The token is put into the app's preferences with isLogin set, so the launch activity
        // starts already signed in. commit writes synchronously, so the values are stored before
        // the launch.
        String token = backend.store().newToken(a);
        app.getSharedPreferences(FullscreenActivity.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", token).putBoolean("isLogin", true).commit();
        // follow runs the launch activity and the activities it opens, waiting up to 4000 ms, and
        // returns the one it ends on.
        return AppRun.follow(new Intent(app, FullscreenActivity.class), 4000);
    }

    private Account[] men() {
        Account[] men = new Account[MEN.length];
        for (int i = 0; i < MEN.length; i++) {
            men[i] = profile(MEN[i].toLowerCase() + "@example.com", MEN[i], true, 30 + i % 5, "Mumbai, Maharashtra, India");
        }
        return men;
    }

    /** Opens the explore tab and waits for the card (by its id) to show. */
    private Activity explore(Account me, int card) throws Exception {
        final Activity screen = signIn(me);
        screen.findViewById(R.id.menuExplore).performClick();
        // The ExploreMainFragment constants are used as view ids, so a non-null lookup means that
        // card has been added to the screen.
        assertTrue("card " + card, AppRun.runUntil(() -> screen.findViewById(card) != null, 8000));
        return screen;
    }

    /** Clicks an explore card and starts the list it opens. */
    private Activity open(Activity screen, int card) throws Exception {
        screen.findViewById(card).performClick();
        // nextStarted waits up to 2000 ms for the intent the click launched, and start then
        // creates that activity so the test can inspect it.
        Intent next = AppRun.nextStarted(2000);
        return AppRun.start(next);
    }

    /**
     * A plain GET outside the app, with the raw token as the authorization header. It returns the
     * body whatever the status code.
     */
    private static String get(JodiBackend backend, String nameAndQuery, String token) throws Exception {
        return java.net.http.HttpClient.newHttpClient().send(
                java.net.http.HttpRequest.newBuilder(java.net.URI.create(backend.baseUrl() + nameAndQuery))
                        .header("authorization", token).GET().build(),
                java.net.http.HttpResponse.BodyHandlers.ofString()).body();
    }

    private static String names(String response) throws Exception {
        // The response needs a top-level "userdata" array. For example, two rows with aliases A
        // and B give "A B", and no rows give "".
        JSONArray rows = new JSONObject(response).getJSONArray("userdata");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) s.append(rows.getJSONObject(i).getString("alias")).append(' ');
        return s.toString().trim();
    }

    @Test
    public void exploreShowsItsListsAndAListPagesOn() throws Exception {
        Account me = profile("asha@example.com", "Asha", false, 28, "Pune, Maharashtra, India");
        // The men are created after Asha, so they are the newest sign-ups and she is not among the
        // candidates she sees.
        men();
        final Activity screen = explore(me, ExploreMainFragment.profileMayLike);
        assertTrue(AppRun.runUntil(() -> screen.findViewById(ExploreMainFragment.featuresMatch) != null
                && screen.findViewById(ExploreMainFragment.recentlyActive) != null
                && screen.findViewById(ExploreMainFragment.recentlyJoined) != null
                && screen.findViewById(ExploreMainFragment.handiPicked) != null, 8000));
        List<String> texts = AppRun.texts(screen);
        for (String label : new String[]{"Featured Matches", "Recently Active", "Recently Joined", "Profiles You May Like", "Handpicked Matches"}) {
            assertTrue(label, texts.contains(label));
        }
        // The ignored card appears only once something has been ignored, as the second test shows.
        assertEquals("nothing ignored yet: no ignored card", null, screen.findViewById(ExploreMainFragment.ignore));

        // recently joined: the newest sign-up first; the first page holds 10 of the 12
        final Activity list = open(screen, ExploreMainFragment.recentlyJoined);
        assertEquals(ProfileListCommonActivity.class, list.getClass());
        final RecyclerView rv = list.findViewById(R.id.recycler_view_browse_card);
        // A first page of 10 out of 12 leaves the 2 oldest for the next page. MEN[11] was created
        // last, so it must be on the first page.
        assertTrue(AppRun.runUntil(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0, 8000));
        assertTrue(AppRun.texts(list).contains("Recently Joined"));
        assertTrue(AppRun.texts(list).contains(MEN[11]));
        // passing on the top profiles moves the list on; near its end the next page (the 2 oldest) comes
        for (int i = 0; i < 7; i++) {
            // left is the count expected after i + 1 passes. Up to 2 more are allowed because the
            // second page may already have arrived, e.g. after the first pass the count must be 9
            // to 11.
            final int left = 10 - i - 1;
            rv.getChildAt(0).findViewById(R.id.button_ignore).performClick();
            assertTrue("after " + (i + 1), AppRun.runUntil(() -> rv.getAdapter().getItemCount() <= left + 2 && rv.getAdapter().getItemCount() >= left, 8000));
        }
        // 10 - 7 + the 2 of the second page
        assertTrue(AppRun.runUntil(() -> rv.getAdapter().getItemCount() == 5, 8000));
        // the passes reached the backend: the ignored list holds them
        String token = backend.store().newToken(me);
        // relType=blocked here returns the ignored prospects. Unlike names(), this endpoint wraps
        // userdata inside "result".
        assertTrue(new JSONObject(get(backend, "getExploreData?skip=0&type=other&relType=blocked", token))
                .getJSONObject("result").getJSONArray("userdata").length() > 0);
    }

    @Test
    public void handPickedAndIgnoredListsAndUndoingAnIgnore() throws Exception {
        Account me = profile("asha@example.com", "Asha", false, 28, "Pune, Maharashtra, India");
        me.section("plansNpacks").addProperty("assisted", "true");
        Account[] men = men();
        // Three hand-picks, but men[2] is hibernated just below, so only 2 are expected in the
        // hand-picked list.
        backend.browse().handpick(me, men[0]);
        backend.browse().handpick(me, men[1]);
        backend.browse().handpick(me, men[2]);
        men[2].hibernated = true;          // hidden users leave the lists
        String token = backend.store().newToken(me);
        // The endpoint answers the string "true". men[6] is then blocked too, so only men[5]
        // should remain in the ignored list.
        assertEquals("true", AppRun.post(backend, "ignoreProspect", "{\"otherUserId\":" + men[5].userid + "}", token));
        assertEquals("true", AppRun.post(backend, "ignoreProspect", "{\"otherUserId\":" + men[6].userid + "}", token));
        me.blocked.add(men[6].userid);     // blocked users leave the lists

        // Waiting for the ignore card proves that a non-empty ignored list makes it appear.
        Activity screen = explore(me, ExploreMainFragment.ignore);
        final Activity picked = open(screen, ExploreMainFragment.handiPicked);
        assertEquals(ProfileListHandiPickAndIgnore.class, picked.getClass());
        final RecyclerView rv = picked.findViewById(R.id.recycler_view_browse_card);
        assertTrue(AppRun.runUntil(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() > 0, 8000));
        assertTrue(AppRun.texts(picked).contains("Handpicked Matches"));
        assertTrue(AppRun.texts(picked).contains(MEN[0]));
        // an action from the hand-picked list
        rv.getChildAt(0).findViewById(R.id.button_send_interest).performClick();
        // The click goes through the app to the backend. Polling the backend's interest state up
        // to 4000 ms confirms it arrived.
        assertTrue(AppRun.runUntil(() -> backend.browse().interest(me, men[0]) == BrowseEndpoints.SENT, 4000));

        final Activity ignored = open(screen, ExploreMainFragment.ignore);
        final RecyclerView irv = ignored.findViewById(R.id.recycler_view_browse_card);
        assertTrue(AppRun.runUntil(() -> irv.getAdapter().getItemCount() == 1 && irv.getChildCount() > 0, 8000));
        assertTrue(AppRun.texts(ignored).contains(MEN[5]));
        // Ignored rows hide the send-interest button.
        assertFalse(irv.getChildAt(0).findViewById(R.id.button_send_interest).isShown());

        // support undoes the ignore: the list empties and he is a match again
        assertTrue(backend.browse().unignore(me, men[5]));
        // A second unignore returns false because men[5] is no longer ignored.
        assertFalse(backend.browse().unignore(me, men[5]));
        final Activity again = open(screen, ExploreMainFragment.ignore);
        // Reopening the ignored list after the undo shows the empty-state text instead of rows.
        assertTrue(AppRun.runUntil(() -> again.findViewById(R.id.noDataTv).isShown(), 8000));
        // The alias is matched with its quotes so it does not match inside a longer name.
        assertTrue(get(backend, "getbrowsematcheduserv1?skip=0&limit=20&sortby=featured", token).contains("\"" + men[5].alias() + "\""));
    }

    @Test
    public void filtersArePickedSavedAndTheListsFollow() throws Exception {
        Account me = profile("asha@example.com", "Asha", false, 28, "Pune, Maharashtra, India");
        men();
        String token = backend.store().newToken(me);
        ((com.milavia.jodi365.AppController) app).setToken(token);

        FilterActivity filter = (FilterActivity) AppRun.start(new Intent(app, FilterActivity.class));
        RadioButton self = filter.findViewById(R.id.selfRadioBT);
        RadioButton son = filter.findViewById(R.id.sonRadioBT);
        self.performClick();
        // Checking son unchecks self, and the text colours swap: white for the checked button,
        // jodiRadioText for the other.
        son.performClick();
        assertTrue(son.isChecked());
        assertEquals(filter.getResources().getColor(R.color.white), son.getCurrentTextColor());
        assertEquals(filter.getResources().getColor(R.color.jodiRadioText), self.getCurrentTextColor());
        CheckBox ear = filter.findViewById(R.id.checkbox_ear);
        ear.performClick();
        assertEquals(filter.getResources().getColor(R.color.white), ear.getCurrentTextColor());

        // a custom filter (ages 30 and 31) narrows every list; an unknown filter is refused
        final String[] answer = new String[2];
        // Successful string replies land in answer[0] and errors in answer[1]. The other two
        // overloads are not used by these requests.
        ServerAPI.VolleyCallback cb = new ServerAPI.VolleyCallback() {
            @Override public void onSuccess(String response) { answer[0] = response; }
            @Override public void onSuccess(JSONObject response) { }
            @Override public void onSuccess(JSONArray response) { }
            @Override public void onError(VolleyError error) { answer[1] = "error"; }
        };
        ServerAPI.StringRequest(filter, Request.Method.POST, JodiUrl.getSaveCustomFilter(),
                new JSONObject("{\"filter\":{\"colour\":[\"red\"]}}"), token, false, cb);
        // A filter on the unknown key "colour" is refused, and the error branch is what ends this
        // wait.
        assertTrue(AppRun.runUntil(() -> answer[1] != null, 4000));
        ServerAPI.StringRequest(filter, Request.Method.POST, JodiUrl.getSaveCustomFilter(),
                new JSONObject("{\"filter\":{\"age\":{\"low\":30,\"high\":31}}}"), token, false, cb);
        // answer[1] is already set from the refused request, so this wait looks at answer[0] and
        // needs the literal reply "true".
        assertTrue(AppRun.runUntil(() -> "true".equals(answer[0]), 4000));
        assertEquals(30, new JSONObject(get(backend, "getfilterlist", token)).getJSONObject("customfilter").getJSONObject("age").getInt("low"));

        // Started with category "signuptime", the common list activity should apply the saved
        // custom filter.
        Intent intent = new Intent(app, ProfileListCommonActivity.class).putExtra("category", "signuptime");
        final Activity list = AppRun.start(intent);
        final RecyclerView rv = list.findViewById(R.id.recycler_view_browse_card);
        // ages run 30..34 over the 12: 30 and 31 are MEN 0, 1, 5, 6, 10, 11
        assertTrue(AppRun.runUntil(() -> rv.getAdapter().getItemCount() == 6, 8000));
        JSONArray rows = new JSONObject(get(backend, "getbrowsematcheduserv1?skip=0&limit=20&sortby=degreeofmatch", token))
                .getJSONObject("result").getJSONArray("userdata");
        assertEquals(6, rows.length());
        // The degree-of-match sort is filtered the same way. The assertion checks only the upper
        // bound 31 of the age range.
        for (int i = 0; i < rows.length(); i++) assertTrue(rows.getJSONObject(i).getInt("age") <= 31);
    }

    @Test
    public void shortlistsWhoShortlistedMeUndecidedAndRemoving() throws Exception {
        Account me = profile("asha@example.com", "Asha", false, 28, "Pune, Maharashtra, India");
        Account[] men = men();
        // Asha hand-picks men[0] and shortlists men[1] through the legacy path, while men[7] and
        // men[8] hand-pick her.
        backend.browse().handpick(me, men[0]);
        backend.legacy().shortlist(me, men[1]);
        backend.browse().handpick(men[7], me);
        backend.browse().handpick(men[8], me);
        String token = backend.store().newToken(me);
        ((com.milavia.jodi365.AppController) app).setToken(token);

        MainPage page = (MainPage) AppRun.start(new Intent(app, MainPage.class));
        final ListView list = page.findViewById(R.id.list);
        // Two rows are expected on the page. Only men[1]'s alias is checked here; men[0] is
        // confirmed as shortlisted at the end.
        assertTrue(AppRun.runUntil(() -> list.getAdapter() != null && list.getChildCount() == 2, 5000));
        assertTrue(AppRun.texts(page).contains(men[1].alias()));

        // Who shortlisted Asha comes back as men[7] then men[8], in the order they picked her.
        assertEquals(men[7].alias() + " " + men[8].alias(), names(get(backend, "getwhoshortlistedme?skip=0&limit=10", token)));
        // deciding on one (an interest) takes it out of the undecided ones, both ways
        assertEquals("true", AppRun.post(backend, "sendInterest", "{\"otherUserId\":" + men[0].userid + "}", token));
        // men[8] sends an interest to Asha using his own token, so he is decided on his side.
        assertEquals("true", AppRun.post(backend, "sendInterest", "{\"otherUserId\":" + me.userid + "}", backend.store().newToken(men[8])));
        // men[0] got Asha's interest, so only men[1] is still undecided from her side.
        assertEquals(men[1].alias(), names(get(backend, "getundecidedusers?skip=0&limit=10", token)));
        assertEquals(men[7].alias(), names(get(backend, "getwhoundecidedme?skip=0&limit=10", token)));
        // blocked users leave the lists
        men[7].blocked.add(me.userid);
        assertEquals(men[8].alias(), names(get(backend, "getwhoshortlistedme?skip=0&limit=10", token)));

        assertEquals("true", get(backend, "deletefromshortlist?otherid=" + men[1].userid, token));
        // The delete answers "true" the first time and "false" once men[1] is gone.
        assertEquals("false", get(backend, "deletefromshortlist?otherid=" + men[1].userid, token));
        MainPage after = (MainPage) AppRun.start(new Intent(app, MainPage.class));
        final ListView list2 = after.findViewById(R.id.list);
        // A freshly started page should now hold one row. The shortlisted endpoint below shows it
        // is men[0].
        assertTrue(AppRun.runUntil(() -> list2.getAdapter() != null && list2.getChildCount() == 1, 5000));
        assertEquals(men[0].alias(), names(get(backend, "getshortlistedprospects?skip=0&limit=10", token)));
    }
}
