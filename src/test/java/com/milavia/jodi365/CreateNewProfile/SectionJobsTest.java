/*
 * Robolectric tests that run each profile questionnaire section end to end against a backend
 * started fresh for each test. setUp clears ProfileData, starts the backend, points the app at it
 * through the jodi.api.url property, signs up an account and hands its token to the application.
 * openSectionAt sets the account's question number, loads the own profile over HTTP, asks Path for
 * a route, checks that the route is the hub and follows its Continue into the section. Tests
 * answer with check, tapChoice, pickPlace and pickFromList, wait for each next question fragment
 * with waitFor, and read saved answers straight from the backend account with saved. At the end
 * nextHub finds the hub the section returns to, and reload confirms what the app reads back.
 */
package com.milavia.jodi365.CreateNewProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.AppRun;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.Path;
import com.milavia.jodi365.api.ProfileData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import backend.Account;
import backend.JodiBackend;

/**
 * The seven questionnaire sections, each run from the screen Path opens for a profile at that
 * section's first question: the hub's Continue opens the section, answers go to the backend one by
 * one, and the next own-profile load shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionJobsTest {
    private JodiBackend backend;
    /**
     * The backend's own record of the signed-up user; tests change it before opening a section and
     * read answers back from it.
     */
    private Account account;
    private String token;

    @Before
    public void setUp() throws Exception {
        // A fresh sign-in: nothing left in ProfileData from another account (the app clears it on log-out).
        ProfileData.reset();
        backend = JodiBackend.start(0);
        // Set before any screen starts, so every app request in the test goes to this backend.
        System.setProperty("jodi.api.url", backend.baseUrl());
        token = AppRun.signUp(backend, "asha@example.com", "secret123");
        ((AppController) RuntimeEnvironment.getApplication()).setToken(token);
        account = backend.store().byEmail("asha@example.com");
        // Set on the backend record before any profile load, so every section opens for an account
        // with a verified phone.
        account.phoneVerified = true;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The own profile as the next getownprofile gives it, read into ProfileData as the app reads it. */
    private ProfileData reload() throws Exception {
        // Sends the raw token in the authorization header, as the app does, and parses the body
        // into ProfileData.
        String own = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(backend.baseUrl() + "getownprofile"))
                .header("authorization", token).GET().build(), HttpResponse.BodyHandlers.ofString()).body();
        // Callers ignore the returned object and afterwards read ProfileData's static fields,
        // which hold the loaded profile.
        return new ProfileData(new JSONObject(own));
    }

    /** Loads the own profile as the app does after log-in, then opens what Path routes to and follows the hub's Continue. */
    private AppCompatActivity openSectionAt(int question, int continueId) throws Exception {
        // Must come before reload so the loaded profile carries this question number and Path
        // routes to the section that holds it.
        account.currentQuestionNumber = question;
        ProfileData profile = reload();
        Intent route = Path.startNewActivity(RuntimeEnvironment.getApplication(), profile);
        // Every section is entered through the hub screen, never directly.
        assertEquals(IntermediateScreenActivity.class.getName(), route.getComponent().getClassName());
        Activity hub = AppRun.start(route);
        // The Continue id differs by hub; the family section passes continue_family.
        hub.findViewById(continueId).performClick();
        // The section screen is not started by Robolectric by itself; its intent is taken here,
        // waiting up to 2000 ms, and started explicitly.
        Intent section = AppRun.nextStarted(2000);
        assertNotNull(section);
        return (AppCompatActivity) AppRun.start(section);
    }

    private Fragment question(AppCompatActivity a, int container) {
        // Each section shows one question at a time as the fragment in this container, so its
        // class tells which question is on screen.
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    private void waitFor(AppCompatActivity a, int container, Class<?> next) throws Exception {
        // The failure message names both the expected and the shown fragment, waiting up to 5000
        // ms.
        assertTrue("waiting for " + next.getSimpleName() + ", showing " + question(a, container),
                AppRun.runUntil(() -> next.isInstance(question(a, container)), 5000));
    }

    /** The hub screen the section opens when it ends (screens it opened for results before are passed over). */
    private Intent nextHub() throws Exception {
        Intent next;
        // Sections can start other screens (searches, results) before ending; those intents are
        // skipped until the hub appears.
        do {
            next = AppRun.nextStarted(5000);
            // Each wait is up to 5000 ms; running out of started intents fails the test.
            assertNotNull("no hub screen started", next);
        } while (!IntermediateScreenActivity.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    private void check(AppCompatActivity a, int id) {
        ((RadioButton) a.findViewById(id)).performClick();
    }

    private String saved(String section, String key) {
        JsonObject s = account.section(section);
        // All quotes are stripped from the JSON text, so ["Ear","Nose"] becomes [Ear,Nose] and
        // "Sibling" becomes Sibling; a missing or JSON-null key gives null.
        return s.has(key) && !s.get(key).isJsonNull() ? s.get(key).toString().replace("\"", "") : null;
    }

    @Test
    public void profileManagementSavesWhomAndTimeFrame() throws Exception {
        // Question 1 routes to the profile-management section.
        AppCompatActivity a = openSectionAt(1, R.id.continue_button);
        assertTrue(question(a, R.id.profileFirst) instanceof com.milavia.jodi365.CreateNewProfile.ProfileManagement.CreatedWhomFragment);
        // "No, for someone else" asks for whom; Next waits for a relation.
        check(a, R.id.no);
        assertEquals(View.VISIBLE, a.findViewById(R.id.specify_whom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nextQues).getVisibility());
        // Choosing a relation shows Next again.
        check(a, R.id.siblingId);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, R.id.profileFirst, com.milavia.jodi365.CreateNewProfile.ProfileManagement.UserNameFragment.class);
        // An emptied first name shows the code's message.
        android.widget.EditText first = a.findViewById(R.id.manageByName);
        first.setText("Ravi");
        // Setting a name and then clearing it runs the field's change handling, which sets the
        // error on the layout.
        first.setText("");
        assertEquals(a.getString(R.string.firstNameReq),
                ((com.google.android.material.textfield.TextInputLayout) a.findViewById(R.id.input_layout_firstName)).getError().toString());
        first.setText("Ravi");
        ((android.widget.EditText) a.findViewById(R.id.lastName)).setText("Rao");
        // Answering the second question moves on without pressing Next.
        check(a, R.id.yesId);
        waitFor(a, R.id.profileFirst, com.milavia.jodi365.CreateNewProfile.ProfileManagement.TimeFrameMarriageFragment.class);
        // Both answers are already on the backend before the section ends, because each answer is
        // saved as it is given.
        assertEquals("Sibling", saved("basics", "whom"));
        assertEquals("Ravi", saved("basics", "prospectfirstname"));
        check(a, R.id.courtshipId);
        check(a, R.id.withintwoId);
        Intent hub = nextHub();
        // The hub is told which section just finished.
        assertEquals("ProfileManagement", hub.getStringExtra("LastSection"));
        assertEquals("Courtship", saved("basics", "marriagetimeframe"));
        assertEquals("In 1-2 years", saved("basics", "opentotimeframe"));
        // The section leaves the account at question 3.
        assertEquals(3, account.currentQuestionNumber);
        // After reloading, the app's own view of the profile shows the same answers.
        reload();
        assertEquals("Sibling", ProfileData.whom);
        assertEquals("Ravi", ProfileData.prospectfirstname);
        assertEquals("In 1-2 years", ProfileData.opentotimeframe);
    }

    /** Taps a place field, searches the location screen for query and returns its first hit to the section. */
    private void pickPlace(AppCompatActivity a, int field, String query) throws Exception {
        a.findViewById(field).performClick();
        // Robolectric records the started-for-result intent without starting it, so it is taken
        // here and started below.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(com.milavia.jodi365.helper.SearchLocationActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity search = AppRun.start(started.intent);
        ((android.widget.EditText) search.findViewById(R.id.searchLocationText)).setText(query);
        final androidx.recyclerview.widget.RecyclerView list = search.findViewById(R.id.locationResult);
        // Each poll measures and lays the list out, since its rows exist only after layout and
        // appear once the search results arrive.
        assertTrue(AppRun.runUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() > 0;
        }, 5000));
        // With the query "pu", the first hit is the place later saved as "Pune, Maharashtra,
        // India".
        list.getChildAt(0).performClick();
        // The search screen's result code and intent are handed back to the section, standing in
        // for the system's result delivery.
        shadowOf(a).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The condition is never true, so this only runs the main looper for 50 ms to let the
        // section handle the result.
        AppRun.runUntil(() -> false, 50);
    }

    @Test
    public void basicsSavesSexCityResidencyBirthAndFamilyStatus() throws Exception {
        account.section("basics").addProperty("whom", "Self");
        // Question 3 is where the basics section starts, after profile management.
        AppCompatActivity a = openSectionAt(3, R.id.continue_button);
        int box = R.id.basicsSection;
        check(a, R.id.femaleId);
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.BasicsProfile.LiveCityFragment.class);
        // The sex is saved as the string "false", not as a JSON boolean.
        assertEquals("false", saved("basics", "ismale"));
        // Next stays hidden until a city is chosen.
        assertEquals(View.GONE, a.findViewById(R.id.nextQues).getVisibility());
        pickPlace(a, R.id.addressLayoutId, "pu");
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.BasicsProfile.CitizenOfYesNoFragment.class);
        // The chosen place is nested under basics.location.currentloc.
        assertEquals("Pune, Maharashtra, India", account.section("basics").getAsJsonObject("location").get("currentloc").getAsString());
        check(a, R.id.yesid);
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.BasicsProfile.RelocateToPartnerFragment.class);
        assertEquals("Citizen", saved("basics", "residencystatus"));
        check(a, R.id.possibleId);
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.BasicsProfile.DateOfBirthFragment.class);
        assertEquals("Possibly", saved("basics", "willingtorelocate"));
        a.findViewById(R.id.dobDateId).performClick();
        android.app.Dialog calendar = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) calendar.findViewById(R.id.datePickerId)).updateDate(1994, 6, 25);
        calendar.findViewById(R.id.dialogSave).performClick();
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.BasicsProfile.MaritalStatusFragment.class);
        assertEquals("Leo", saved("background", "sunsign"));
        check(a, R.id.divorcedId);
        // Divorced keeps Next hidden until the since date is chosen in the dialog below.
        assertEquals(View.GONE, a.findViewById(R.id.nextQues).getVisibility());
        a.findViewById(R.id.marriedSingleId).performClick();
        // Saving the dialog unchanged is enough to show Next.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogSave).performClick();
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.BasicsProfile.CurrentlyChildrenFragment.class);
        check(a, R.id.twoId);
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.BasicsProfile.LiveChildrenFragment.class);
        // With two children, the live-with-children choices stop before three.
        assertEquals(View.GONE, a.findViewById(R.id.threeId).getVisibility());
        check(a, R.id.oneId);
        Intent hub = nextHub();
        assertEquals("BasicSection", hub.getStringExtra("LastSection"));
        assertEquals("Divorced", saved("basics", "maritalstatus"));
        assertEquals("Two", saved("basics", "childcount"));
        // The live-in count is saved as the digit "1", while the child count uses the word "Two".
        assertEquals("1", saved("basics", "liveinchildcount"));
        // The basics section ends at question 9, where appearance starts.
        assertEquals(9, account.currentQuestionNumber);
        reload();
        assertEquals("Pune, Maharashtra, India", ProfileData.currentloc);
        assertEquals("Divorced", ProfileData.basics.get("maritalstatus"));
        assertEquals("Two", ProfileData.childcount);
    }

    @Test
    public void appearanceSavesHeightBodyPiercingsAndTattoos() throws Exception {
        account.section("basics").addProperty("whom", "Self");
        AppCompatActivity a = openSectionAt(9, R.id.continue_button);
        int box = R.id.appearanceSection;
        android.widget.NumberPicker cm = a.findViewById(R.id.cmValueId);
        assertEquals(View.GONE, a.findViewById(R.id.nextQues).getVisibility());
        // setValue on a NumberPicker does not call its change listener, so the listener is called
        // by hand to reveal Next.
        cm.setValue(20);
        shadowOf(cm).getOnValueChangeListener().onValueChange(cm, 0, 20);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.AppearanceProfile.BodyTypeFragment.class);
        // The saved height is the picker's displayed text at index 20, not the number 20.
        assertEquals(cm.getDisplayedValues()[20], saved("appearance", "height"));
        check(a, R.id.athleticId);
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.AppearanceProfile.PiercingsHaveFragment.class);
        assertEquals("Athletic/toned", saved("appearance", "bodytype"));
        a.findViewById(R.id.checkbox_ear).performClick();
        a.findViewById(R.id.checkbox_nose).performClick();
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.AppearanceProfile.TattoosHaveFragment.class);
        // The two piercings may be saved in either order, so both are accepted.
        assertTrue(saved("appearance", "piercing").matches("\\[(Ear,Nose|Nose,Ear)\\]"));
        check(a, R.id.notVisibleId);
        Intent hub = nextHub();
        assertEquals("AppearanceSection", hub.getStringExtra("LastSection"));
        assertEquals("Yes, but they are not generally visible", saved("appearance", "tattoo"));
        // Appearance ends at question 15.
        assertEquals(15, account.currentQuestionNumber);
        reload();
        assertEquals("Yes, but they are not generally visible", ProfileData.appearance.get("tattoo"));
        assertTrue(ProfileData.piercings.contains("Nose"));
    }

    /** Taps a field that opens the list search, lets pick act on that screen, and returns its result to the section. */
    private void pickFromList(AppCompatActivity a, int field, java.util.function.Consumer<Activity> pick) throws Exception {
        a.findViewById(field).performClick();
        // Same hand-off as pickPlace, but for the list-search screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(com.milavia.jodi365.helper.SearchInListActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity list = AppRun.start(started.intent);
        pick.accept(list);
        // The pick must have set a result and closed the search screen before its result is passed
        // back.
        assertTrue(list.isFinishing());
        shadowOf(a).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppRun.runUntil(() -> false, 50);
    }

    private static void tapFirstResult(Activity list) {
        androidx.recyclerview.widget.RecyclerView results = list.findViewById(R.id.searchResult);
        // Without an explicit measure and layout the result list has no child rows to tap.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        results.getChildAt(0).performClick();
    }

    @Test
    public void educationSavesLevelDegreeUniversityWorkIncomeAndStatus() throws Exception {
        account.section("basics").addProperty("whom", "Self");
        AppCompatActivity a = openSectionAt(15, R.id.continue_button);
        int box = R.id.educationAndCareerSection;
        check(a, R.id.bachelorDegreeId);
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile.SelectDegreeUniversityFragment.class);
        // The first degree listed is the one saved as "Bachelor of Arts (B.A.)".
        pickFromList(a, R.id.selectDegreeId1, SectionJobsTest::tapFirstResult);
        pickFromList(a, R.id.selectUniversityId1, list -> {
            android.widget.AutoCompleteTextView name = list.findViewById(R.id.auto_complete_university);
            name.setText("pune");
            try {
                // Suggestions arrive asynchronously, so the test waits for at least one before
                // taking the first.
                assertTrue(AppRun.runUntil(() -> name.getAdapter() != null && name.getAdapter().getCount() > 0, 5000));
            } catch (InterruptedException e) {
                // Consumer cannot throw checked exceptions, so the interruption from runUntil is
                // rethrown unchecked.
                throw new AssertionError(e);
            }
            // The field is set to the first suggestion's exact text before saving, rather than
            // left as the partial "pune".
            name.setText(name.getAdapter().getItem(0).toString());
            list.findViewById(R.id.saveQues).performClick();
        });
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile.CurrentEmploymentFragment.class);
        assertEquals("Bachelor's degree", saved("education", "highestedulevel"));
        assertEquals("[Bachelor of Arts (B.A.)]", saved("education", "degrees"));
        assertEquals("Armed Forces Medical College, Pune",
                account.section("education").getAsJsonArray("colleges").get(0).getAsJsonObject().get("college").getAsString());
        check(a, R.id.studentId);
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile.PersonalIncomeFragment.class);
        assertEquals("Student", saved("education", "natureofemployment"));
        // Next with no income range chosen shows the code's message.
        a.findViewById(R.id.nextQues).performClick();
        // Without a chosen range, Next stays on the question and shows this toast.
        assertEquals("Select income range", ShadowToast.getTextOfLatestToast());
        android.widget.NumberPicker income = a.findViewById(R.id.incomeRangeID);
        // No listener call is needed here: Next succeeds after a bare setValue, so the income
        // fragment reads the picker when Next is pressed.
        income.setValue(3);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile.SocioEconomicStatusFragment.class);
        // Only the fixed suffix is checked; the range text at index 3 is not pinned.
        assertTrue(saved("education", "income").endsWith(" per year - Indian Rupee (INR)"));
        check(a, R.id.upperMiddleId);
        Intent hub = nextHub();
        assertEquals("EducationAndCareerSection", hub.getStringExtra("LastSection"));
        assertEquals("Upper middle class (high-income professionals)", saved("education", "socioeconomicstatus"));
        // Education and career ends at question 19.
        assertEquals(19, account.currentQuestionNumber);
        reload();
        assertEquals("Upper middle class (high-income professionals)", ProfileData.education.get("socioeconomicstatus"));
        assertEquals("[Bachelor of Arts (B.A.)]", ProfileData.degrees.toString());
    }

    @Test
    public void socioCulturalSavesGrowingUpFaithLanguagesCommunityOriginAndHoroscope() throws Exception {
        account.section("basics").addProperty("whom", "Self");
        AppCompatActivity a = openSectionAt(19, R.id.continue_button);
        int box = R.id.socioCulturalBackgroundSection;
        // Fragments of this section are compared by name through Class.forName.
        String p = "com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground.";
        assertEquals(View.GONE, a.findViewById(R.id.nextQues).getVisibility());
        // This section's place field is addressLayoutIdg, distinct from the one the basics section
        // uses.
        pickPlace(a, R.id.addressLayoutIdg, "pu");
        check(a, R.id.possibleId);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "ReligiousAffiliationFragment"));
        // The grew-up place and the live-again answer are saved together as the first entry of the
        // grewupin array.
        JsonObject grew = account.section("background").getAsJsonArray("grewupin").get(0).getAsJsonObject();
        assertEquals("Pune, Maharashtra, India", grew.get("grewuplocation").getAsString());
        assertEquals("Possibly", grew.get("grewupinliveagain").getAsString());
        pickFromList(a, R.id.firstReligiousId, SectionJobsTest::tapFirstResult);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "PrayFragment"));
        assertEquals("[Hindu]", saved("background", "religion"));
        check(a, R.id.prayWeekId);
        waitFor(a, box, Class.forName(p + "NativeLanguageFragment"));
        assertEquals("Once or twice a week", saved("background", "prayerfrequency"));
        pickFromList(a, R.id.nativeLanguageId, SectionJobsTest::tapFirstResult);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "EnglishLanguageFragment"));
        check(a, R.id.fluency3Id);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "CommunityCasteFragment"));
        String languages = saved("background", "languages");
        // Native language and English fluency end up in one languages list, each with its own
        // descriptive suffix.
        assertTrue(languages, languages.contains("Assamese - mother tongue / native language"));
        assertTrue(languages, languages.contains("English - can converse with reasonable ease"));
        pickFromList(a, R.id.communityId, SectionJobsTest::tapFirstResult);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "NationalOriginFragment"));
        assertEquals("[Agarwal]", saved("background", "caste"));
        pickFromList(a, R.id.nationalId, SectionJobsTest::tapFirstResult);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "HoroscopeMatchingFragment"));
        assertEquals("[Assamese]", saved("background", "ethnicgroups"));
        check(a, R.id.horoscopeOpt3Id);
        Intent hub = nextHub();
        assertEquals("SocioCulturalSection", hub.getStringExtra("LastSection"));
        assertEquals("Neutral, but OK if it matters to you", saved("background", "astrology"));
        // Socio-cultural background ends at question 26.
        assertEquals(26, account.currentQuestionNumber);
        reload();
        assertEquals("[Hindu]", ProfileData.religions.toString());
        assertTrue(ProfileData.languages.contains("English - can converse with reasonable ease"));
    }

    @Test
    public void alsoLivedInPlaceChangedOnPrefilledScreenIsSavedByNext() throws Exception {
        account.section("basics").addProperty("whom", "Self");
        // Prefills one grew-up entry and an also-lived entry in Mumbai, so the section opens on
        // answered screens.
        JsonObject grew = new JsonObject();
        grew.addProperty("nodeid", 1102);
        grew.addProperty("grewuplocation", "Pune, Maharashtra, India");
        grew.addProperty("grewupinliveagain", "Possibly");
        com.google.gson.JsonArray grewupin = new com.google.gson.JsonArray();
        grewupin.add(grew);
        account.section("background").add("grewupin", grewupin);
        JsonObject other = new JsonObject();
        other.addProperty("livedinlocation", "Mumbai, Maharashtra, India");
        other.addProperty("liveagainotherlocation", "Yes");
        other.addProperty("nodeid", 1101);
        account.section("background").add("otherlocation", other);
        // Question 21 opens the section on the prefilled grew-up screen, and the first Next
        // accepts it unchanged.
        AppCompatActivity a = openSectionAt(21, R.id.continue_button);
        int box = R.id.socioCulturalBackgroundSection;
        String p = "com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground.";
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "SecondaryGrowUpFragment"));
        pickPlace(a, R.id.alsoSpentLayoutIds, "nag");
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "ReligiousAffiliationFragment"));
        // The changed place replaces Mumbai in otherlocation; the prefilled value does not win
        // over the new pick.
        assertEquals("Nagpur, Maharashtra, India",
                account.section("background").getAsJsonObject("otherlocation").get("livedinlocation").getAsString());
    }

    @Test
    public void twoReligionsAreSavedInTheOrderPicked() throws Exception {
        account.section("basics").addProperty("whom", "Self");
        AppCompatActivity a = openSectionAt(19, R.id.continue_button);
        int box = R.id.socioCulturalBackgroundSection;
        String p = "com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground.";
        pickPlace(a, R.id.addressLayoutIdg, "pu");
        check(a, R.id.possibleId);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "ReligiousAffiliationFragment"));
        // The pickers leave out the values kept in ProfileData.dataOne/dataTwo; no other test may see ours.
        ProfileData.dataOne = "";
        ProfileData.dataTwo = "";
        try {
            pickFromList(a, R.id.firstReligiousId, SectionJobsTest::tapFirstResult);
            // This control shows the second religion field, which is then filled below.
            a.findViewById(R.id.addAnotherLanguage).performClick();
            pickFromList(a, R.id.secondReligiousId, list -> {
                ((android.widget.EditText) list.findViewById(R.id.searchData)).setText("Sikh");
                androidx.recyclerview.widget.RecyclerView results = list.findViewById(R.id.searchResult);
                try {
                    assertTrue(AppRun.runUntil(() -> {
                        results.measure(0, 0);
                        results.layout(0, 0, 1000, 2000);
                        // Waits until "Sikh" is the only row, so the tap below cannot pick another
                        // religion.
                        return results.getChildCount() == 1
                                && "Sikh".equals(((android.widget.TextView) results.getChildAt(0).findViewById(R.id.name)).getText().toString());
                    }, 5000));
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                results.getChildAt(0).performClick();
            });
            a.findViewById(R.id.nextQues).performClick();
            waitFor(a, box, Class.forName(p + "PrayFragment"));
            // The first pick was Hindu; both are saved in the order picked.
            assertEquals("[Hindu,Sikh]", saved("background", "religion"));
        } finally {
            // Cleared again even if an assertion failed, so later tests see no leftover religions.
            ProfileData.dataOne = "";
            ProfileData.dataTwo = "";
        }
    }

    /** Taps the choice (radio button or check box, made by the layout or in code) that shows text. */
    private static void tapChoice(Activity a, String text) {
        // Searching the whole decor view reaches choices that the fragment creates in code as well
        // as those from layouts.
        View choice = findChoice(a.getWindow().getDecorView(), text);
        assertNotNull("no choice " + text, choice);
        choice.performClick();
    }

    private static View findChoice(View v, String text) {
        if (v instanceof android.widget.CompoundButton && v.getVisibility() == View.VISIBLE
                && ((android.widget.CompoundButton) v).getText().toString().replace("\n", " ").equals(text)) {
            return v;
        }
        // Child groups are searched depth-first whatever their visibility, and the first match
        // wins.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findChoice(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void lifestyleSavesChildrenLivingDietSmokingDrinkingAndExercise() throws Exception {
        account.section("basics").addProperty("whom", "Self");
        // Question 26 is where the lifestyle section starts.
        AppCompatActivity a = openSectionAt(26, R.id.continue_button);
        int box = R.id.lifestyleSection;
        String p = "com.milavia.jodi365.CreateNewProfile.LifestyleSection.";
        check(a, R.id.likeAdoptId);
        waitFor(a, box, Class.forName(p + "PlannedLivingFragment"));
        assertEquals("Yes, and would also like to adopt", saved("lifestyle", "futurechildren"));
        check(a, R.id.plane3Id);
        waitFor(a, box, Class.forName(p + "DietaryPreferencesFragment"));
        // Note the key is saved in mixed case, livingSituation.
        assertEquals("Live with partner's family", saved("lifestyle", "livingSituation"));
        tapChoice(a, "Vegetarian");
        // Choosing Vegetarian leads on to the vegetarian sub-preferences.
        waitFor(a, box, Class.forName(p + "VegetarianPreferencesFragment"));
        // Next waits for at least one diet.
        assertEquals(View.GONE, a.findViewById(R.id.nextQues).getVisibility());
        tapChoice(a, "Jain");
        tapChoice(a, "No onion or garlic");
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "SmokeFragment"));
        assertEquals("Vegetarian", saved("lifestyle", "approachtofood"));
        String diets = saved("lifestyle", "dietarypreferences");
        assertTrue(diets, diets.contains("Jain") && diets.contains("No onion or garlic"));
        tapChoice(a, "Once or twice a week");
        // A smoking frequency other than Never shows the option to cut down.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cutSmokingLayout).getVisibility());
        ((android.widget.CompoundButton) a.findViewById(R.id.cutSmokingSwitchId)).setChecked(true);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "DrinkAlcoholFragment"));
        assertEquals("Once or twice a week", saved("lifestyle", "smokefrequency"));
        // The switch state is saved as the string "true".
        assertEquals("true", saved("lifestyle", "issmokingreduce"));
        tapChoice(a, "Never");
        // Never hides the cut-down option for drinking.
        assertEquals(View.GONE, a.findViewById(R.id.cutDrinkLayout).getVisibility());
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "ExerciseFragment"));
        assertEquals("Never", saved("lifestyle", "drinkfrequency"));
        tapChoice(a, "3-4 times a week");
        Intent hub = nextHub();
        assertEquals("LifestyleSection", hub.getStringExtra("LastSection"));
        assertEquals("3-4 times a week", saved("lifestyle", "exercisefrequency"));
        // Lifestyle ends at question 33.
        assertEquals(33, account.currentQuestionNumber);
        reload();
        assertEquals("3-4 times a week", ProfileData.lifestyle.get("exercisefrequency"));
        assertTrue(ProfileData.dietaryprefer.contains("Jain"));
    }

    @Test
    public void familySavesInvolvementParentsSiblingsAndLocation() throws Exception {
        account.section("basics").addProperty("whom", "Self");
        // The family hub uses its own Continue button.
        AppCompatActivity a = openSectionAt(33, R.id.continue_family);
        int box = R.id.about_family_section;
        String p = "com.milavia.jodi365.CreateNewProfile.AboutFamilySection.";
        tapChoice(a, "Somewhat involved: they will give their opinion");
        waitFor(a, box, Class.forName(p + "ParentsOccupationFragment"));
        assertEquals("Somewhat involved: they will give their opinion", saved("family", "familyInvolvement"));
        pickFromList(a, R.id.text_view_father_occupation, SectionJobsTest::tapFirstResult);
        pickFromList(a, R.id.text_view_mother_occupation, SectionJobsTest::tapFirstResult);
        // Read before Next because the first list entry is not fixed; the saved value must equal
        // whatever was shown.
        String father = ((android.widget.TextView) a.findViewById(R.id.text_view_father_occupation)).getText().toString();
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "SiblingsHaveFragment"));
        assertTrue(father.length() > 0);
        assertEquals(father, saved("family", "fatherOccupation"));
        tapChoice(a, "2");
        // Choosing the sibling count advances without Next.
        waitFor(a, box, Class.forName(p + "FamilyBasedLocationFragment"));
        assertEquals("2", saved("family", "siblingsCount"));
        // Next stays hidden until a family location is chosen.
        assertEquals(View.GONE, a.findViewById(R.id.nextQues).getVisibility());
        pickPlace(a, R.id.layout_location_first, "pu");
        a.findViewById(R.id.nextQues).performClick();
        Intent hub = nextHub();
        assertEquals("AboutFamilySection", hub.getStringExtra("LastSection"));
        // Only the city part of the chosen place is stored for the family location.
        assertEquals("Pune", account.section("family").getAsJsonArray("familyLocation").get(0).getAsJsonObject().get("city").getAsString());
        // The family section ends at question 37.
        assertEquals(37, account.currentQuestionNumber);
        reload();
        // The sibling count is compared as text, whatever type the loaded map holds.
        assertEquals("2", String.valueOf(ProfileData.aboutFamily.get("siblingsCount")));
        assertEquals("Pune", ProfileData.familyBased.get(0).get("city"));
    }

    private boolean checked(Activity a, String text) {
        View choice = findChoice(a.getWindow().getDecorView(), text);
        // A missing choice counts as not checked instead of failing.
        return choice != null && ((android.widget.CompoundButton) choice).isChecked();
    }

    /** Basics answered up to the city (a man living in Pune), as earlier saves leave them. */
    private JsonObject answeredSexAndCity() {
        // Changes the account's basics in place, so the profile loaded next already has the sex
        // and city answered.
        JsonObject basics = account.section("basics");
        basics.addProperty("whom", "Self");
        basics.addProperty("ismale", "true");
        JsonObject location = new JsonObject();
        location.addProperty("currentloc", "Pune, Maharashtra, India");
        // The location node id is stored as a string here.
        location.addProperty("nodeid", "1102");
        basics.add("location", location);
        return basics;
    }

    /** The basics opened after the city, answered on as a non-citizen of the first country listed. */
    private AppCompatActivity nonCitizenOfTheFirstCountry() throws Exception {
        answeredSexAndCity();
        // Question 5 opens basics with the sex and city screens prefilled, which the two Next
        // presses below accept.
        AppCompatActivity a = openSectionAt(5, R.id.continue_button);
        int box = R.id.basicsSection;
        String p = "com.milavia.jodi365.CreateNewProfile.BasicsProfile.";
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "LiveCityFragment"));
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "CitizenOfYesNoFragment"));
        // Answering no to citizenship of the country lived in asks for the country of citizenship.
        check(a, R.id.noid);
        waitFor(a, box, Class.forName(p + "CitizenOfCountryFragment"));
        // The first country in the list is taken, whatever it is; later checks read its name from
        // the field.
        pickFromList(a, R.id.citizenTV, SectionJobsTest::tapFirstResult);
        return a;
    }

    @Test
    public void nonCitizenAnswersCitizenshipResidencyVisaAndFutureCountry() throws Exception {
        AppCompatActivity a = nonCitizenOfTheFirstCountry();
        int box = R.id.basicsSection;
        String p = "com.milavia.jodi365.CreateNewProfile.BasicsProfile.";
        String citizenOf = ((android.widget.TextView) a.findViewById(R.id.citizenTV)).getText().toString();
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "ResidencyStatusFragment"));
        check(a, R.id.onWorkId);
        waitFor(a, box, Class.forName(p + "VisaValidUntilFragment"));
        assertEquals(View.GONE, a.findViewById(R.id.nextQues).getVisibility());
        a.findViewById(R.id.visaValidDate).performClick();
        // Saving the date dialog untouched is enough to fill the field and show Next.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogSave).performClick();
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "ResidePermanentlyFragment"));
        // One choice is the country of citizenship, the other the country lived in now.
        assertEquals(citizenOf, ((RadioButton) a.findViewById(R.id.currentLocationId)).getText().toString());
        assertEquals("India", ((RadioButton) a.findViewById(R.id.citizenshipId)).getText().toString());
        check(a, R.id.citizenshipId);
        waitFor(a, box, Class.forName(p + "RelocateToPartnerFragment"));
        assertEquals("On work visa", saved("basics", "residencystatus"));
        assertEquals(citizenOf, saved("basics", "permanentresident"));
        assertEquals("India", saved("basics", "futurepermanentresident"));
        // The visa date is saved as a positive epoch number.
        assertTrue(Long.parseLong(saved("basics", "residencyduedate")) > 0);
    }

    @Test
    public void visaValidUntilYearScrolledOnAndBackKeepsTheCurrentYear() throws Exception {
        AppCompatActivity a = nonCitizenOfTheFirstCountry();
        String p = "com.milavia.jodi365.CreateNewProfile.BasicsProfile.";
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, R.id.basicsSection, Class.forName(p + "ResidencyStatusFragment"));
        check(a, R.id.onWorkId);
        waitFor(a, R.id.basicsSection, Class.forName(p + "VisaValidUntilFragment"));
        a.findViewById(R.id.visaValidDate).performClick();
        android.app.Dialog until = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View years = until.findViewById(R.id.picker2);
        // Laid out 300 by 300, so the middle row sits near y = 150.
        years.layout(0, 0, 300, 300);
        // A tap below the middle row goes on a year, a tap above it goes back.
        for (float y : new float[]{250, 50}) {
            years.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 150, y, 0));
            years.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 150, y, 0));
        }
        until.findViewById(R.id.dialogSave).performClick();
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        assertTrue(((android.widget.TextView) a.findViewById(R.id.visaValidDate)).getText().toString().endsWith(year));
    }

    @Test
    public void aNonCitizenWhoIsACitizenOfTheCountryLivedInSavesCitizen() throws Exception {
        AppCompatActivity a = nonCitizenOfTheFirstCountry();
        int box = R.id.basicsSection;
        String p = "com.milavia.jodi365.CreateNewProfile.BasicsProfile.";
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "ResidencyStatusFragment"));
        // Choosing citizen here, after saying not a citizen, still saves residency as Citizen.
        check(a, R.id.citizenId);
        waitFor(a, box, Class.forName(p + "RelocateToPartnerFragment"));
        assertEquals("Citizen", saved("basics", "residencystatus"));
    }

    @Test
    public void aSavedManWhoNowPicksFemaleIsSavedAsFemale() throws Exception {
        answeredSexAndCity();
        AppCompatActivity a = openSectionAt(5, R.id.continue_button);
        // The saved ismale "true" preselects male.
        assertTrue(((RadioButton) a.findViewById(R.id.maleId)).isChecked());
        check(a, R.id.femaleId);
        waitFor(a, R.id.basicsSection, com.milavia.jodi365.CreateNewProfile.BasicsProfile.LiveCityFragment.class);
        // The new choice overwrites the saved one.
        assertEquals("false", saved("basics", "ismale"));
    }

    @Test
    public void reopenedBasicsShowSavedAnswersAndNeverMarriedEndsTheSection() throws Exception {
        JsonObject basics = answeredSexAndCity();
        basics.addProperty("residencystatus", "Citizen");
        basics.addProperty("willingtorelocate", "Unlikely");
        basics.addProperty("dob", "774835200");
        // Question 8 opens basics with every earlier answer prefilled; each Next below keeps the
        // shown answer.
        AppCompatActivity a = openSectionAt(8, R.id.continue_button);
        int box = R.id.basicsSection;
        String p = "com.milavia.jodi365.CreateNewProfile.BasicsProfile.";
        assertTrue(((RadioButton) a.findViewById(R.id.maleId)).isChecked());
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "LiveCityFragment"));
        assertEquals("Pune", ((android.widget.TextView) a.findViewById(R.id.cityId)).getText().toString());
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "CitizenOfYesNoFragment"));
        assertTrue(((RadioButton) a.findViewById(R.id.yesid)).isChecked());
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "RelocateToPartnerFragment"));
        assertTrue(checked(a, "Unlikely"));
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "DateOfBirthFragment"));
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "MaritalStatusFragment"));
        // Never Married ends the section and saves the child count as "Not applicable" without
        // asking.
        check(a, R.id.neverMarriedId);
        Intent hub = nextHub();
        assertEquals("BasicSection", hub.getStringExtra("LastSection"));
        assertEquals("Never Married", saved("basics", "maritalstatus"));
        assertEquals("Not applicable", saved("basics", "childcount"));
        assertEquals("Unlikely", saved("basics", "willingtorelocate"));
    }

    @Test
    public void divorcedSinceOffersTheYearTheUserTurnedEighteenBeforeThisYearsBirthday() throws Exception {
        JsonObject basics = answeredSexAndCity();
        basics.addProperty("residencystatus", "Citizen");
        basics.addProperty("willingtorelocate", "Unlikely");
        // Eighteen, turning nineteen tomorrow.
        java.time.LocalDate born = java.time.LocalDate.now().plusDays(1).minusYears(19);
        // Noon local time keeps the birth date on the same day when it is turned back into a date
        // in this zone.
        basics.addProperty("dob", Long.toString(born.atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond()));
        basics.addProperty("age", "18");
        AppCompatActivity a = openSectionAt(8, R.id.continue_button);
        String p = "com.milavia.jodi365.CreateNewProfile.BasicsProfile.";
        for (String next : new String[]{"LiveCityFragment", "CitizenOfYesNoFragment", "RelocateToPartnerFragment", "DateOfBirthFragment", "MaritalStatusFragment"}) {
            a.findViewById(R.id.nextQues).performClick();
            waitFor(a, R.id.basicsSection, Class.forName(p + next));
        }
        check(a, R.id.divorcedId);
        a.findViewById(R.id.marriedSingleId).performClick();
        android.app.Dialog since = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // picker2 is the year column of the since dialog; its first displayed year is checked.
        String[] years = ((cn.carbswang.android.numberpickerview.library.NumberPickerView) since.findViewById(R.id.picker2)).getDisplayedValues();
        // The first offered year is the birth year plus 18, the year the eighteenth birthday fell
        // in.
        assertEquals(String.valueOf(born.getYear() + 18), years[0]);
        since.findViewById(R.id.dialogSave).performClick();
        // Saving the default year is enough to show Next.
        assertEquals(View.VISIBLE, a.findViewById(R.id.nextQues).getVisibility());
    }

    @Test
    public void reopenedLifestyleShowsSavedAnswers() throws Exception {
        account.section("basics").addProperty("whom", "Self");
        JsonObject life = account.section("lifestyle");
        // Each lifestyle answer is prefilled, so every screen below opens already answered.
        life.addProperty("futurechildren", "Maybe");
        life.addProperty("livingSituation", "Will decide with partner");
        life.addProperty("approachtofood", "Omnivore (non-vegetarian)");
        com.google.gson.JsonArray diets = new com.google.gson.JsonArray();
        diets.add("Halal only");
        // A diet entry is saved even though the approach to food is omnivore, and the dietary
        // screen still follows.
        life.add("dietarypreferences", diets);
        life.addProperty("smokefrequency", "Quit smoking");
        life.addProperty("drinkfrequency", "Every day");
        life.addProperty("isdrinkingreduce", "true");
        // Question 32 opens the lifestyle section from its first screen with the saved answers
        // shown.
        AppCompatActivity a = openSectionAt(32, R.id.continue_button);
        int box = R.id.lifestyleSection;
        String p = "com.milavia.jodi365.CreateNewProfile.LifestyleSection.";
        assertTrue(checked(a, "Maybe"));
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "PlannedLivingFragment"));
        assertTrue(checked(a, "Will decide with partner"));
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "DietaryPreferencesFragment"));
        assertTrue(checked(a, "Omnivore (non-vegetarian)"));
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "VegetarianPreferencesFragment"));
        assertTrue(checked(a, "Halal only"));
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "SmokeFragment"));
        assertTrue(checked(a, "Quit smoking"));
        // Quit smoking does not show the cut-down option.
        assertEquals(View.GONE, a.findViewById(R.id.cutSmokingLayout).getVisibility());
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, box, Class.forName(p + "DrinkAlcoholFragment"));
        assertTrue(checked(a, "Every day"));
        // The drinking cut-down switch is restored from isdrinkingreduce.
        assertTrue(((android.widget.CompoundButton) a.findViewById(R.id.cutDrinkSwitchId)).isChecked());
        // Passing through the screens with Next leaves the saved diet list as it was.
        assertEquals("[Halal only]", saved("lifestyle", "dietarypreferences"));
    }
}
