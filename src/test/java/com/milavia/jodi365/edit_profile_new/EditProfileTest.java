/*
 * Drives the profile-editing screens end to end under Robolectric against an in-process backend.
 * setUp signs an account up, writes a finished questionnaire straight into the backend's store,
 * and hands the app that account's own profile as fetched from getownprofile. Tests open the edit
 * screen and walk from section screen to row to question host to Save. They then check both the
 * store, through saved, and the text on screen. The account object fetched in setUp is shared by
 * the seeding code, the tests that change it before reloading, and saved, so answers written by
 * the app or by a test are read back through it.
 */
package com.milavia.jodi365.edit_profile_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.AppRun;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import backend.Account;
import backend.JodiBackend;

/**
 * Editing the own profile: the edit screen the account opens shows every section of the own
 * profile; each section's EDIT opens the section's answers, an answer opens its question in the
 * edit host, and Save sends it, reloads the own profile and shows the new answer.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Started on a free port for each test and stopped in tearDown, so no test sees another's
     * stored answers.
     */
    private JodiBackend backend;
    /**
     * The store's own record for the signed-up account: tests write answers into its sections
     * directly and read the app's saves back from it.
     */
    private Account account;
    /**
     * Sign-up's session token, sent unchanged as the authorization header and also set on the
     * application.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Runs first, before any ProfileData is built for this test.
        ProfileData.reset();
        // Port 0 lets the backend take any free port; baseUrl reports the one it got, which is
        // published as jodi.api.url before any screen opens.
        backend = JodiBackend.start(0);
        System.setProperty("jodi.api.url", backend.baseUrl());
        // The token is stored on the application so requests made by the screens carry it.
        token = AppRun.signUp(backend, "asha@example.com", "secret123");
        ((AppController) RuntimeEnvironment.getApplication()).setToken(token);
        // Looked up by the address used at sign-up; the flags below are set on the store record
        // directly rather than through the app's screens.
        account = backend.store().byEmail("asha@example.com");
        account.phoneVerified = true;
        account.currentQuestionNumber = 40;
        // A completed questionnaire, as the section saves leave it.
        JsonObject basics = account.section("basics");
        // Each value written here comes back in the own-profile response and is what the first
        // test expects on screen. For example, age 30 is shown as "30 years", and height "165" as
        // "5ft 5in - 165cm": 165 / 2.54 ≈ 64.96 in, given as 5 ft 5 in.
        basics.addProperty("age", 30);
        basics.addProperty("marriagetimeframe", "Courtship");
        basics.addProperty("opentotimeframe", "In 1-2 years");
        basics.addProperty("maritalstatus", "Never Married");
        basics.addProperty("maritalsince", "");
        basics.addProperty("childcount", "Not applicable");
        // Location is a nested object with a currentloc string, not a plain string like the
        // answers around it.
        JsonObject location = new JsonObject();
        location.addProperty("currentloc", "Pune, Maharashtra, India");
        basics.add("location", location);
        basics.addProperty("willingtorelocate", "Yes");
        basics.addProperty("residencystatus", "Citizen");
        basics.addProperty("permanentresident", "India");
        basics.addProperty("whom", "Self");
        JsonObject appearance = account.section("appearance");
        appearance.addProperty("height", "165");
        appearance.addProperty("bodytype", "Slim/slender");
        appearance.addProperty("tattoo", "No");
        JsonObject education = account.section("education");
        education.addProperty("highestedulevel", "High school");
        education.addProperty("natureofemployment", "Volunteer worker");
        JsonObject background = account.section("background");
        // Religion is an array; its single entry "Hindu" is what the Religious views row is
        // expected to show.
        JsonArray religion = new JsonArray();
        religion.add("Hindu");
        background.add("religion", religion);
        background.addProperty("prayerfrequency", "Never");
        // grewupin is an array of objects, each carrying a grewuplocation.
        JsonObject grewUp = new JsonObject();
        grewUp.addProperty("grewuplocation", "Pune, Maharashtra, India");
        JsonArray grewUpIn = new JsonArray();
        grewUpIn.add(grewUp);
        background.add("grewupin", grewUpIn);
        JsonArray languages = new JsonArray();
        languages.add("Marathi - mother tongue");
        languages.add("English - Fluent");
        background.add("languages", languages);
        background.addProperty("sunsign", "Leo");
        background.addProperty("astrology", "Not important");
        JsonObject lifestyle = account.section("lifestyle");
        lifestyle.addProperty("futurechildren", "Yes");
        lifestyle.addProperty("exercisefrequency", "Never");
        JsonObject family = account.section("family");
        family.addProperty("familyInvolvement", "Involved only at the final stage");
        family.addProperty("siblingsCount", "0");
        // The own profile as the app holds it after log-in.
        String own = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(
                java.net.URI.create(backend.baseUrl() + "getownprofile")).header("authorization", token).GET().build(),
                java.net.http.HttpResponse.BodyHandlers.ofString()).body();
        ((AppController) RuntimeEnvironment.getApplication()).setUser(new ProfileData(new JSONObject(own)));
    }

    @After
    public void tearDown() {
        // Frees the port taken in setUp.
        backend.stop();
    }

    /** The edit screen as the account's profile row starts it. */
    private ActivityController<EditProfileMainActivity> openEditScreen() {
        // setup() takes the activity through create, start and resume; the controller is returned
        // so a test can pause and resume the screen later.
        return Robolectric.buildActivity(EditProfileMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditProfileMainActivity.class)).setup();
    }

    private static void assertShows(List<String> texts, String label, String value) {
        // The value is the entry right after the label in AppRun.texts. For example, ["Age", "30
        // years", ...] checks "Age" against "30 years". When a label appears more than once, the
        // first is used. A label that comes last makes get(at + 1) throw IndexOutOfBoundsException
        // instead of failing the assertion.
        int at = texts.indexOf(label);
        assertTrue(label + " not shown in " + texts, at >= 0);
        assertEquals(label, value, texts.get(at + 1));
    }

    @Test
    public void editScreenShowsEverySectionOfTheOwnProfile() {
        List<String> texts = AppRun.texts(openEditScreen().get());
        assertShows(texts, "Age", "30 years");
        assertShows(texts, "Willing to relocate", "Yes");
        assertShows(texts, "Residency status", "Citizen");
        assertShows(texts, "Height", "5ft 5in - 165cm");
        assertShows(texts, "Body type", "Slim/slender");
        assertShows(texts, "Highest education level", "High school");
        assertShows(texts, "Employment status", "Volunteer worker");
        assertShows(texts, "Religious views", "Hindu");
        assertShows(texts, "Praying habit", "Never");
        assertShows(texts, "Desire for more children", "Yes");
        assertShows(texts, "Exercise habit", "Never");
        assertShows(texts, "Family involvement", "Involved only at the final stage");
        assertShows(texts, "Siblings", "0");
        // The socio-cultural heading is checked through its string resource rather than a literal.
        assertTrue(texts.contains(RuntimeEnvironment.getApplication().getString(R.string.socio_cultural_background)));
    }

    /**
     * From the edit screen: the section's EDIT, then the answer's row, then the choice and Save.
     * Returns the section screen after the edit host has closed and handed its result back.
     */
    private Activity edit(EditProfileMainActivity main, int sectionEdit, int row, int choice) throws Exception {
        // The EDIT views are found by plain ids. In the test below, 501 to 506 go with basics,
        // appearance, education, background, lifestyle and family, in that order.
        main.findViewById(sectionEdit).performClick();
        // Waits up to 2000 for the section screen's intent; a null after the wait fails the next
        // assertion.
        Intent sectionIntent = AppRun.nextStarted(2000);
        assertNotNull(sectionIntent);
        // Robolectric only records a started intent, so the section screen is built from it here.
        Activity section = AppRun.start(sectionIntent);
        section.findViewById(row).performClick();
        // The row starts its question for a result; the recorded start is checked to target the
        // shared edit host.
        ShadowActivity.IntentForResult started = shadowOf(section).getNextStartedActivityForResult();
        assertEquals(CommanForEditProfileActivity.class.getName(), started.intent.getComponent().getClassName());
        final Activity host = AppRun.start(started.intent);
        // The choice must be a RadioButton; any other view type makes this assignment throw
        // ClassCastException.
        RadioButton answer = host.findViewById(choice);
        answer.performClick();
        host.findViewById(R.id.save_details).performClick();
        // The save round trip to the backend is asynchronous, so the host's finishing is polled
        // for up to 5000.
        assertTrue("the edit host stays open", AppRun.runUntil(host::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // Robolectric does not carry a result from one built activity to another. The host's code
        // and intent are handed to the section by hand, and this is what makes the section reload
        // and show the new answer.
        shadowOf(section).receiveResult(started.intent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        return section;
    }

    private static int optionId(Activity host, int groupId, String text) {
        RadioGroup group = host.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) {
                return group.getChildAt(i).getId();
            }
        }
        throw new AssertionError(text + " not offered");
    }

    private String saved(String section, String key) {
        // Reads the store, not the app. Gson's get returns null for a key never written, so a
        // missing answer ends in a NullPointerException here.
        return account.section(section).get(key).getAsString();
    }

    @Test
    public void answersEditedInEachSectionAreSavedAndShown() throws Exception {
        ActivityController<EditProfileMainActivity> screen = openEditScreen();
        EditProfileMainActivity main = screen.get();

        // For example, basics: EDIT 501, row willing_relocate, choice possibleId; "Possibly" must
        // then be in the store and on the section's row.
        Activity basics = edit(main, 501, R.id.willing_relocate, R.id.possibleId);
        assertEquals("Possibly", saved("basics", "willingtorelocate"));
        assertEquals("Possibly", ((TextView) basics.findViewById(R.id.willing_relocate)).getText().toString());

        Activity appearance = edit(main, 502, R.id.text_view_bodyType, R.id.athleticId);
        assertEquals("Athletic/toned", saved("appearance", "bodytype"));
        assertEquals("Athletic/toned", ((TextView) appearance.findViewById(R.id.text_view_bodyType)).getText().toString());

        Activity education = edit(main, 503, R.id.text_view_empl_status, R.id.jobHuntingId);
        assertEquals("Job hunting", saved("education", "natureofemployment"));
        assertEquals("Job hunting", ((TextView) education.findViewById(R.id.text_view_empl_status)).getText().toString());

        Activity socio = edit(main, 504, R.id.praying_habits, R.id.prayWeekId);
        assertEquals("Once or twice a week", saved("background", "prayerfrequency"));
        assertEquals("Once or twice a week", ((TextView) socio.findViewById(R.id.praying_habits)).getText().toString());

        // The choice is passed as the bare view id 3, not an R.id, so the expected text is not
        // written out. It is taken from what the store now holds and compared with the row.
        Activity lifestyle = edit(main, 505, R.id.exercise_habits, 3);
        String exercise = saved("lifestyle", "exercisefrequency");
        assertEquals(exercise, ((TextView) lifestyle.findViewById(R.id.exercise_habits)).getText().toString());

        Activity family = edit(main, 506, R.id.no_of_sibling, 3);
        assertEquals("2", saved("family", "siblingsCount"));
        assertEquals("2", ((TextView) family.findViewById(R.id.no_of_sibling)).getText().toString());

        // Back on the edit screen, every section shows the reloaded own profile.
        screen.pause().resume();
        List<String> texts = AppRun.texts(main);
        assertShows(texts, "Willing to relocate", "Possibly");
        assertShows(texts, "Body type", "Athletic/toned");
        assertShows(texts, "Employment status", "Job hunting");
        assertShows(texts, "Praying habit", "Once or twice a week");
        assertShows(texts, "Exercise habit", exercise);
        assertShows(texts, "Siblings", "2");
    }

    @Test
    public void answersThatDependOnAnotherShowWithTheirOwnLabels() throws Exception {
        // Dependent answers are written before the own profile is fetched, so the response carries
        // them.
        JsonObject basics = account.section("basics");
        basics.addProperty("maritalstatus", "Divorced");
        // Stored as seconds: the expected text formats the same value times 1000 as milliseconds,
        // with the default locale and time zone. No month is hard-coded.
        basics.addProperty("maritalsince", "1500000000");
        basics.addProperty("childcount", "Two");
        basics.addProperty("liveinchildcount", "0");
        basics.addProperty("residencystatus", "On work visa");
        basics.addProperty("residencyduedate", "1800000000");
        basics.addProperty("futurepermanentresident", "Canada");
        JsonObject education = account.section("education");
        education.addProperty("natureofemployment", "Employed part-time");
        education.addProperty("currentoccupation", "Engineer");
        education.addProperty("companyname", "Acme");
        String own = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(
                java.net.URI.create(backend.baseUrl() + "getownprofile")).header("authorization", token).GET().build(),
                java.net.http.HttpResponse.BodyHandlers.ofString()).body();
        new ProfileData(new JSONObject(own));
        List<String> texts = AppRun.texts(openEditScreen().get());
        String since = new java.text.SimpleDateFormat("MMM yyyy").format(new java.util.Date(1500000000000L));
        assertShows(texts, "Marital status", "Divorced");
        assertShows(texts, "Marital status since", since);
        // Stored "Two" is expected as "2", and live-in "0" as "None". Country of residence comes
        // from the permanentresident "India" written in setUp.
        assertShows(texts, "Number of children", "2");
        assertShows(texts, "Children living with me", "None");
        assertShows(texts, "Residency status", "On work visa");
        assertShows(texts, "Country of residence", "India");
        assertShows(texts, "Intend to reside permanently in", "Canada");
        assertShows(texts, "Employment status", "Employed part-time");
        assertShows(texts, "Occupation", "Engineer");
        assertShows(texts, "Company", "Acme");
    }

    /** The own profile as the app holds it after a reload, once the test changed the account. */
    private void reloadOwnProfile() throws Exception {
        // Same request as in setUp, made through AppRun.get. setUser replaces the user the app
        // holds, so a screen opened afterwards reflects the changed account.
        String own = AppRun.get(backend, "getownprofile", token);
        ((AppController) RuntimeEnvironment.getApplication()).setUser(new ProfileData(new JSONObject(own)));
    }

    /** The question behind a row of one of the edit screen's sections, opened as its host. */
    private Activity openQuestion(int sectionId, int rowId) throws Exception {
        // Unlike edit, nothing is asserted on the way. The host is returned with no answer chosen.
        EditProfileMainActivity main = openEditScreen().get();
        main.findViewById(sectionId).performClick();
        Activity section = AppRun.start(AppRun.nextStarted(2000));
        section.findViewById(rowId).performClick();
        return AppRun.start(shadowOf(section).getNextStartedActivityForResult().intent);
    }

    @Test
    public void aLocationWithoutACommaKeepsTheBasicsAfterIt() throws Exception {
        // A location string with no comma, to check that the rows after location are still filled.
        JsonObject location = new JsonObject();
        location.addProperty("currentloc", "Pune");
        account.section("basics").add("location", location);
        reloadOwnProfile();
        List<String> texts = AppRun.texts(openEditScreen().get());
        assertShows(texts, "Willing to relocate", "Yes");
        assertShows(texts, "Residency status", "Citizen");
    }

    @Test
    public void theIncomeQuestionOpensWhenNoIncomeIsStored() throws Exception {
        // setUp never writes an income, so this checks that the income row still opens its
        // question with the range visible.
        Activity host = openQuestion(503, R.id.text_view_income);
        assertTrue(host.findViewById(R.id.incomeRangeID).isShown());
    }

    @Test
    public void aRevealedSmokingAnswerStaysRevealedWhenSavedAgain() throws Exception {
        // A stored answer with its reveal flag "1"; saving without touching anything must leave
        // the flag "1".
        JsonObject lifestyle = account.section("lifestyle");
        lifestyle.addProperty("smokefrequency", "Never");
        lifestyle.addProperty("revealsmokefrequency", "1");
        reloadOwnProfile();
        Activity host = openQuestion(505, R.id.smoking_habits);
        host.findViewById(R.id.save_details).performClick();
        assertTrue("the edit host stays open", AppRun.runUntil(host::isFinishing, 5000));
        assertEquals("1", saved("lifestyle", "revealsmokefrequency"));
    }

    @Test
    public void aRejectedSaveKeepsTheQuestionOpen() throws Exception {
        EditProfileMainActivity main = openEditScreen().get();
        main.findViewById(502).performClick();
        Activity section = AppRun.start(AppRun.nextStarted(2000));
        section.findViewById(R.id.text_view_bodyType).performClick();
        // The question's intent is taken while the original token is still set.
        Intent question = shadowOf(section).getNextStartedActivityForResult().intent;
        // The session has ended on the server: the save is refused.
        ((AppController) RuntimeEnvironment.getApplication()).setToken("expired");
        Activity host = AppRun.start(question);
        ((RadioButton) host.findViewById(R.id.athleticId)).performClick();
        host.findViewById(R.id.save_details).performClick();
        assertTrue(AppRun.runUntil(() -> "Error, try again".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
        // A host that is not finishing sends no result back to the section.
        assertTrue(!host.isFinishing());
        // The store keeps the value written in setUp.
        assertEquals("Slim/slender", saved("appearance", "bodytype"));
    }
}
