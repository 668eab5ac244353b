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
    private Account account;
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = JodiBackend.start(0);
        System.setProperty("jodi.api.url", backend.baseUrl());
        token = AppRun.signUp(backend, "asha@example.com", "secret123");
        ((AppController) RuntimeEnvironment.getApplication()).setToken(token);
        account = backend.store().byEmail("asha@example.com");
        account.phoneVerified = true;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Loads the own profile as the app does after log-in, then opens what Path routes to and follows the hub's Continue. */
    private AppCompatActivity openSectionAt(int question, int continueId) throws Exception {
        account.currentQuestionNumber = question;
        String own = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(backend.baseUrl() + "getownprofile"))
                .header("authorization", token).GET().build(), HttpResponse.BodyHandlers.ofString()).body();
        ProfileData profile = new ProfileData(new JSONObject(own));
        Intent route = Path.startNewActivity(RuntimeEnvironment.getApplication(), profile);
        assertEquals(IntermediateScreenActivity.class.getName(), route.getComponent().getClassName());
        Activity hub = AppRun.start(route);
        hub.findViewById(continueId).performClick();
        Intent section = AppRun.nextStarted(2000);
        assertNotNull(section);
        return (AppCompatActivity) AppRun.start(section);
    }

    private Fragment question(AppCompatActivity a, int container) {
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    private void waitFor(AppCompatActivity a, int container, Class<?> next) throws Exception {
        assertTrue("waiting for " + next.getSimpleName() + ", showing " + question(a, container),
                AppRun.runUntil(() -> next.isInstance(question(a, container)), 5000));
    }

    private void check(AppCompatActivity a, int id) {
        ((RadioButton) a.findViewById(id)).performClick();
    }

    private String saved(String section, String key) {
        JsonObject s = account.section(section);
        return s.has(key) && !s.get(key).isJsonNull() ? s.get(key).toString().replace("\"", "") : null;
    }

    @Test
    public void profileManagementSavesWhomAndTimeFrame() throws Exception {
        AppCompatActivity a = openSectionAt(1, R.id.continue_button);
        assertTrue(question(a, R.id.profileFirst) instanceof com.milavia.jodi365.CreateNewProfile.ProfileManagement.CreatedWhomFragment);
        // "No, for someone else" asks for whom; Next waits for a relation.
        check(a, R.id.no);
        assertEquals(View.VISIBLE, a.findViewById(R.id.specify_whom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nextQues).getVisibility());
        check(a, R.id.siblingId);
        a.findViewById(R.id.nextQues).performClick();
        waitFor(a, R.id.profileFirst, com.milavia.jodi365.CreateNewProfile.ProfileManagement.UserNameFragment.class);
        // An emptied first name shows the code's message.
        android.widget.EditText first = a.findViewById(R.id.manageByName);
        first.setText("Ravi");
        first.setText("");
        assertEquals(a.getString(R.string.firstNameReq),
                ((com.google.android.material.textfield.TextInputLayout) a.findViewById(R.id.input_layout_firstName)).getError().toString());
        first.setText("Ravi");
        ((android.widget.EditText) a.findViewById(R.id.lastName)).setText("Rao");
        check(a, R.id.yesId);
        waitFor(a, R.id.profileFirst, com.milavia.jodi365.CreateNewProfile.ProfileManagement.TimeFrameMarriageFragment.class);
        assertEquals("Sibling", saved("basics", "whom"));
        assertEquals("Ravi", saved("basics", "prospectfirstname"));
        check(a, R.id.courtshipId);
        check(a, R.id.withintwoId);
        Intent hub = AppRun.nextStarted(5000);
        assertEquals(IntermediateScreenActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("ProfileManagement", hub.getStringExtra("LastSection"));
        assertEquals("Courtship", saved("basics", "marriagetimeframe"));
        assertEquals("In 1-2 years", saved("basics", "opentotimeframe"));
        assertEquals(3, account.currentQuestionNumber);
    }
}
