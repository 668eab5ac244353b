/*
 * Exercises the partner-preference screens under Robolectric against a local backend, with a
 * freshly signed-up account in every test. The first test walks each section from the onboarding
 * list: it drives the controls, saves, and reads what the backend stored through saved. The middle
 * tests open the preferences tab of the main screen to switch a filter on and to check that paid
 * strict filters stay behind a plan. The last test posts straight to the endpoints to pin the
 * backend's rules, then loads the result into the static PreferenceModel the screens read.
 * ProfileData's static flags are set at the start of the tests because the screens branch on them.
 */
package com.milavia.jodi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.AgeHeightPreferenceActivity;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.CommonPrefsDetailActivity;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.EduLevelPrefsActivity;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.LocationPrefsActivity;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.LocationPrefsDetailActivity;
import com.milavia.jodi365.CreateNewProfile.PreferenceSection.PreferenceActivity;
import com.milavia.jodi365.api.ProfileData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import backend.Account;
import backend.JodiBackend;

/** Partner preferences: set after the questionnaire, changed from the main screen's tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private JodiBackend backend;
    private Context app;
    private String token;
    private Account account;

    @Before
    public void signedIn() throws Exception {
        // Port 0 lets the backend take a free port; its base URL reaches the app through the
        // jodi.api.url system property before any screen opens.
        backend = JodiBackend.start(0);
        System.setProperty("jodi.api.url", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
        token = AppRun.signUp(backend, "asha@example.com", "secret123");
        account = backend.store().byToken(token);
        ((AppController) app).setToken(token);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Returns a deep copy of one stored preference section, taken under the store's lock, or null
     * when that key was never saved; tests use null to show that a refused request wrote nothing.
     */
    private JsonObject saved(String key) {
        synchronized (backend.store()) {
            JsonObject prefs = backend.preferences().of(account);
            return prefs.has(key) ? prefs.getAsJsonObject(key).deepCopy() : null;
        }
    }

    private Activity open(Intent intent) throws Exception {
        return AppRun.start(intent);
    }

    /**
     * Fails unless an activity of the expected class was started within four seconds, then starts
     * that activity and returns it.
     */
    private Activity next(Class<?> expected) throws Exception {
        Intent i = AppRun.nextStarted(4000);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return open(i);
    }

    /**
     * Each detail screen closes itself after a successful save, so finishing within five seconds
     * stands for the save having gone through.
     */
    private static void finished(Activity a) throws InterruptedException {
        assertTrue(a.getClass().getSimpleName() + " did not finish after saving", AppRun.runUntil(a::isFinishing, 5000));
    }

    @Test
    public void afterTheQuestionnaireEachSectionIsSet() throws Exception {
        // ProfileData keeps these in static fields that outlive a test, so each test sets the
        // flags its screens read before opening them.
        ProfileData.issignuppending = "true";
        ProfileData.currentloc = "Pune, Maharashtra, India";
        PreferenceActivity prefs = (PreferenceActivity) open(new Intent(app, PreferenceActivity.class).putExtra("from", "onboarding"));
        TextView ageRow = prefs.findViewById(R.id.agePreferenceId);

        // Age: the ideal bar is dragged to 26..31, then saved.
        ageRow.performClick();
        Activity age = next(AgeHeightPreferenceActivity.class);
        CrystalRangeSeekbar idealAge = age.findViewById(R.id.idealSeekBarId);
        // The thumbs are moved in code; apply() commits the new positions so the activity reads 26
        // and 31 when it saves.
        idealAge.setMinStartValue(26).setMaxStartValue(31).apply();
        assertTrue(AppRun.texts(age).contains("What age would be ideal for your partner?"));
        ((AgeHeightPreferenceActivity) age).saveData(null);
        finished(age);
        JsonObject ageSaved = saved("age");
        assertEquals(26, ageSaved.getAsJsonObject("ideal").get("low").getAsInt());
        assertEquals(31, ageSaved.getAsJsonObject("ideal").get("high").getAsInt());

        // Height: the labels shown are what is sent (in cm).
        prefs.findViewById(R.id.height).performClick();
        Activity height = next(AgeHeightPreferenceActivity.class);
        CrystalRangeSeekbar idealHeight = height.findViewById(R.id.idealSeekBarId);
        // Bar positions 11 and 27 are expected to map to 152 and 173 cm; the left label shows the
        // low end in feet and centimetres, and the centimetre value is what gets stored.
        idealHeight.setMinStartValue(11).setMaxStartValue(27).apply();
        assertEquals("5ft - 152cm", ((TextView) height.findViewById(R.id.idealCountLeftId)).getText().toString());
        ((AgeHeightPreferenceActivity) height).saveData(null);
        finished(height);
        assertEquals(152, saved("height").getAsJsonObject("ideal").get("low").getAsInt());
        assertEquals(173, saved("height").getAsJsonObject("ideal").get("high").getAsInt());

        // Education level: ideal and acceptable from the two lists.
        prefs.findViewById(R.id.minEducationPreference).performClick();
        Activity edu = next(EduLevelPrefsActivity.class);
        ((Spinner) edu.findViewById(R.id.idealEduLevel)).setSelection(4);
        // The condition never holds, so runUntil spins the looper for the full 200 ms and the
        // first spinner's selection callback runs before the second list is set.
        AppRun.runUntil(() -> false, 200);
        ((Spinner) edu.findViewById(R.id.acceptableEduLevel)).setSelection(1);
        edu.findViewById(R.id.nextQues).performClick();
        finished(edu);
        // Position 4 of the ideal list and position 1 of the acceptable list are expected to be
        // stored as these labels.
        assertEquals("Bachelor's degree", saved("edulevel").get("ideal").getAsString());
        assertEquals("Associate's degree", saved("edulevel").get("acceptable").getAsString());

        // Location: the page picks a state's cities and a region, then saves through the interface.
        prefs.findViewById(R.id.locationId).performClick();
        // The location row opens the detail screen first; tapping its first ideal chip leads on to
        // the web page that edits the places.
        Activity detail = next(LocationPrefsDetailActivity.class);
        AppRun.runUntil(() -> false, 500);
        ((ChipGroup) detail.findViewById(R.id.ideal_chip_group)).getChildAt(0).performClick();
        Activity location = next(LocationPrefsActivity.class);
        WebView web = location.findViewById(R.id.webview_location);
        // Robolectric loads no real page, so page-finished is called by hand, and the activity
        // answers by loading its createView script into the web view.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/html/LocationPrefs.html");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:createView"));
        // The object the activity registered under the name Android, which the page's script would
        // call.
        Object page = shadowOf(web).getJavascriptInterface("Android");
        // Asks for Maharashtra's cities; the answer comes back as a setCityJson script whose
        // escaped JSON lists place id 1102.
        call(page, "getCityLocData", "Maharashtra", false, true);
        assertTrue(AppRun.runUntil(() -> shadowOf(web).getLastLoadedUrl().contains("setCityJson"), 4000));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\\\"placeid\\\":1102"));
        // The arguments are the ideal ids, the acceptable ids, a region name and an empty fourth
        // value; as the assertions below expect, the stored ideal list has Pune second and the
        // region third, and the acceptable list starts with New Delhi.
        call(page, "saveData", "1101,1102", "1105", "Metro Region", "");
        finished(location);
        JsonObject loc = saved("location");
        assertEquals("Pune", loc.getAsJsonArray("ideal").get(1).getAsJsonObject().get("city").getAsString());
        assertEquals("Metro Region", loc.getAsJsonArray("ideal").get(2).getAsJsonObject().get("city").getAsString());
        assertEquals("New Delhi", loc.getAsJsonArray("acceptable").get(0).getAsJsonObject().get("city").getAsString());

        // A common list (marital status): ticked in the dialog as ideal/acceptable and saved.
        prefs.findViewById(R.id.maritalStatusId).performClick();
        Activity marital = next(CommonPrefsDetailActivity.class);
        ((ChipGroup) marital.findViewById(R.id.ideal_chip_group)).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRun.runUntil(() -> false, 200);
        // The dialog's rows, as its list binds them.
        androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(R.id.common_list_view);
        // The rows are created and bound straight from the adapter instead of being found among
        // the list's children, so the checkboxes clicked are the ones binding set up.
        View row0 = row(list, 0), row1 = row(list, 1);
        ((CheckBox) row0.findViewById(R.id.ideal_check)).performClick();
        ((CheckBox) row1.findViewById(R.id.acceptable_check)).performClick();
        String first = ((TextView) row0.findViewById(R.id.label_)).getText().toString();
        dialog.findViewById(R.id.dialogSave).performClick();
        assertTrue(AppRun.runUntil(() -> saved("marital") != null, 4000));
        assertEquals(first, saved("marital").getAsJsonArray("ideal").get(0).getAsString());
        // Only row 1's acceptable box was ticked, so exactly one acceptable value is stored.
        assertEquals(1, saved("marital").getAsJsonArray("acceptable").size());
        // Finished by hand before the list is reloaded.
        marital.finish();

        // Back on the list the rows show what was saved (Next is walked in OnboardingFinishTest).
        prefs.ApiCall();
        assertTrue(AppRun.runUntil(() -> ageRow.getText().toString().equals("18 -88 years"), 4000));
    }

    @Test
    public void laterTheTabTurnsAFilterOnWhilePaidFiltersStayBehindThePlan() throws Exception {
        // With every plan flag false, the degree filter is a paid one this user cannot make
        // strict.
        ProfileData.issignuppending = "false";
        ProfileData.isquickplan = "false";
        ProfileData.isExpressPlan = "false";
        ProfileData.isassistplan = "false";
        // Stored as not strict at importance 50, so the tab starts with its marital button showing
        // off.
        assertEquals(200, post("setstrictpreferneces",
                "{\"marital\":{\"importance\":50,\"ideal\":[\"Never Married\"],\"strict\":false}}"));
        // Built and brought to the resumed state through Robolectric directly.
        Activity main = Robolectric.buildActivity(MainLandingActivity.class, new Intent(app, MainLandingActivity.class)).setup().get();
        AppRun.runUntil(() -> main.findViewById(R.id.prefsBT) != null, 4000);
        main.findViewById(R.id.prefsBT).performClick();
        // The tab fills from the backend, so the test waits both for the row to exist and for it
        // to show the stored value.
        assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.maritalB) != null
                && "Never Married".equals(((TextView) main.findViewById(R.id.maritalStatusId)).getText().toString()), 5000));
        Button maritalB = main.findViewById(R.id.maritalB);
        assertEquals(app.getString(R.string.off), maritalB.getText().toString());

        maritalB.performClick();
        assertTrue(AppRun.runUntil(() -> app.getString(R.string.on).equals(maritalB.getText().toString()), 5000));
        // Turning the filter on stores it as strict and raises its importance from 50 to 100.
        assertTrue(saved("marital").get("strict").getAsBoolean());
        assertEquals(100, saved("marital").get("importance").getAsInt());

        // Without a plan the degree filter shows the plan offer and nothing is saved.
        assertEquals(View.VISIBLE, main.findViewById(R.id.degreeStrictIB).getVisibility());
        main.findViewById(R.id.degreeStrictIB).performClick();
        Dialog plan = ShadowDialog.getLatestDialog();
        assertTrue(plan.isShowing());
        assertNotNull(plan.findViewById(R.id.plan_dialog_choose));
        // The degrees key is still absent, so showing the offer saved nothing.
        assertEquals(null, saved("degrees"));
    }

    @Test
    public void heightSavedAgainWithoutTouchingTheImportanceKeepsIt() throws Exception {
        ProfileData.issignuppending = "false";
        // The importance of 75 comes from this seed, not from the screen.
        assertEquals(200, post("setstrictpreferneces", "{\"height\":{\"importance\":75,\"ideal\":{\"low\":\"152\",\"high\":\"173\"},"
                + "\"acceptable\":{\"low\":\"147\",\"high\":\"183\"},\"strict\":false}}"));
        ((AppController) app).setUserPreferences(new org.json.JSONObject(get("getpreferencesbysection?section=2")));
        // Opened for height after the section-2 preferences were loaded into the app, and then
        // saved with no control touched.
        Activity height = open(new Intent(app, AgeHeightPreferenceActivity.class).putExtra("preferenceOption", "height"));
        ((AgeHeightPreferenceActivity) height).saveData(null);
        finished(height);
        // A save that never touched the importance keeps the stored 75.
        assertEquals(75, saved("height").get("importance").getAsInt());
    }

    @Test
    public void theManagedByDialogSavedUntouchedKeepsSelf() throws Exception {
        ProfileData.issignuppending = "false";
        // Managed-by is a paid filter: the app flag and the backend's plan section both say quick,
        // so the screen and the backend agree that a plan is held.
        ProfileData.isquickplan = "true";
        synchronized (backend.store()) {
            account.section("plansNpacks").addProperty("quick", "true");
        }
        assertEquals(200, post("paidStrictPreferences", "{\"managedBy\":{\"importance\":75,\"ideal\":[\"Self\"],\"strict\":false}}"));
        Activity main = Robolectric.buildActivity(MainLandingActivity.class, new Intent(app, MainLandingActivity.class)).setup().get();
        AppRun.runUntil(() -> main.findViewById(R.id.prefsBT) != null, 4000);
        main.findViewById(R.id.prefsBT).performClick();
        assertTrue(AppRun.runUntil(() -> main.findViewById(R.id.profileManagedId) != null
                && "Self".equals(((TextView) main.findViewById(R.id.profileManagedId)).getText().toString()), 5000));
        main.findViewById(R.id.profileManagedId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogSave).performClick();
        // Saving the untouched dialog is expected to change the importance from 75 while the ideal
        // value stays Self; the loop waits until the backend holds a different importance.
        assertTrue(AppRun.runUntil(() -> saved("managedBy").get("importance").getAsInt() != 75, 4000));
        assertEquals("[\"Self\"]", saved("managedBy").get("ideal").toString());
    }

    @Test
    public void theBackendKeepsTheRulesThePreferenceScreensRestOn() throws Exception {
        // Paid filters: lists may be saved, a strict filter needs a plan (any plan for photo and managed-by, a higher one for degrees).
        String degrees = "{\"degrees\":{\"importance\":100,\"ideal\":[\"MBA\"],\"strict\":true}}";
        // Without a plan, both strict degrees and the photo filter are refused with 403.
        assertEquals(403, post("paidStrictPreferences", degrees));
        assertEquals(403, post("paidStrictPreferences", "{\"withphoto\":true}"));
        // A non-strict degrees list is stored even without a plan.
        assertEquals(200, post("paidStrictPreferences", "{\"degrees\":{\"importance\":50,\"ideal\":[\"MBA\"],\"strict\":false}}"));
        synchronized (backend.store()) {
            account.section("plansNpacks").addProperty("quick", "true");
        }
        // With quick in the plan section the photo filter is accepted, while strict degrees are
        // still refused and the stored degrees stay non-strict.
        assertEquals(200, post("paidStrictPreferences", "{\"withphoto\":true}"));
        assertEquals(403, post("paidStrictPreferences", degrees));
        assertFalse(saved("degrees").get("strict").getAsBoolean());
        // Each endpoint takes only its own preferences; ranges need low <= high; places must exist.
        assertEquals(400, post("SetnotstrictPreferences", "{\"marital\":{\"importance\":50,\"ideal\":[\"Divorced\"]}}"));
        // An age whose low of 35 is above its high of 30 is refused, as is a location id the
        // backend does not know, and neither leaves a stored section.
        assertEquals(400, post("setstrictpreferneces", "{\"age\":{\"importance\":100,\"ideal\":{\"low\":\"35\",\"high\":\"30\"},\"strict\":true}}"));
        assertEquals(400, post("setstrictpreferneces", "{\"location\":{\"importance\":25,\"ideal\":{\"locationid\":[\"42\"]},\"acceptable\":{},\"strict\":false}}"));
        assertEquals(null, saved("age"));
        assertEquals(null, saved("location"));

        // What was saved reads back into the model the screens use.
        assertEquals(200, post("SetnotstrictPreferences", "{\"tattoos\":{\"importance\":75,\"acceptable\":[\"No\"]}}"));
        ((AppController) app).setUserPreferences(new org.json.JSONObject(get("getpreferencesbysection?section=2")));
        // setUserPreferences fills the static PreferenceModel from the section-2 reply, which
        // carries the tattoos save, the photo filter turned on and the non-strict degrees.
        assertEquals(75, com.milavia.jodi365.Data.PreferenceModel.tattoosPrefs.importance);
        assertTrue(com.milavia.jodi365.Data.PreferenceModel.tattoosPrefs.acceptable.contains("No"));
        assertTrue(com.milavia.jodi365.Data.PreferenceModel.withPhotoPref.strict);
        assertFalse(com.milavia.jodi365.Data.PreferenceModel.degreesPrefs.strict);
    }

    /**
     * Sends the body with the account's token in the Authorization header and returns only the
     * HTTP status; a new client is made for every call.
     */
    private int post(String endpoint, String body) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(backend.baseUrl() + endpoint))
                .header("Authorization", token).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString()).statusCode();
    }

    /**
     * Same request shape as post, but returns the body, which the tests parse as JSON.
     */
    private String get(String endpoint) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(backend.baseUrl() + endpoint))
                .header("Authorization", token).GET().build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /**
     * Builds and binds a fresh holder for the position straight from the adapter; the returned
     * view is not attached to the list, so only what binding set on it can be read or clicked.
     */
    private static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, position);
        list.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    /**
     * Invokes the first declared method with the given name and argument count, after making it
     * accessible; argument types are not checked, and methods inherited from superclasses are not
     * searched.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        // Reached only when no declared method matches both the name and the argument count.
        throw new NoSuchMethodException(name);
    }
}
