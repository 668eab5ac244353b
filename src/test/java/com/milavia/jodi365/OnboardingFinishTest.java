package com.milavia.jodi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonArray;
import com.milavia.jodi365.CreateNewProfile.SummarySection.AboutMyselfActivity;
import com.milavia.jodi365.CreateNewProfile.SummarySection.AboutMyselfHashtagsActivity;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.api.ProfileData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Account;
import backend.JodiBackend;

/** The end of onboarding: summary hashtags, photos, video verification, screening, photo ID, survey. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingFinishTest {

    private JodiBackend backend;
    private Context app;

    @Before
    public void startBackend() {
        backend = JodiBackend.start(0);
        System.setProperty("jodi.api.url", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Signs in with a verified phone, the profile resuming at the given question; returns the screen the launcher settles on. */
    private Activity resumeAt(Account a, int question) throws Exception {
        a.phoneVerified = true;
        a.section("basics").addProperty("whom", "Self");
        a.currentQuestionNumber = question;
        return AppRun.follow(new Intent(app, FullscreenActivity.class), 3000);
    }

    private static List<String> chips(ChipGroup g) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((Chip) g.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static List<String> tags(Account a, String side, String q) {
        List<String> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : a.section("hashTags").getAsJsonObject(side).getAsJsonArray(q)) {
            out.add(e.getAsString());
        }
        return out;
    }

    @Test
    public void hashtagsAreSearchedPickedSetAndRemoved() throws Exception {
        Account a = AppRun.signIn(backend, "asha@example.com");
        Activity hub = resumeAt(a, 37);
        assertEquals(IntermediateScreenActivity.class, hub.getClass());
        hub.findViewById(R.id.continue_family).performClick();
        Intent next = AppRun.nextStarted(1000);
        assertEquals(AboutMyselfActivity.class.getName(), next.getComponent().getClassName());
        final AboutMyselfActivity about = (AboutMyselfActivity) AppRun.start(next);
        ChipGroup describe = (ChipGroup) about.findViewById(R.id.chip_group_describe_you);
        assertEquals(View.GONE, about.findViewById(R.id.nextQues).getVisibility());

        describe.getChildAt(0).performClick();
        Intent pick = shadowOf(about).getNextStartedActivityForResult().intent;
        final AboutMyselfHashtagsActivity tagsScreen = Robolectric.buildActivity(AboutMyselfHashtagsActivity.class, pick).setup().get();
        // too few: the screen says so and sends nothing
        tagsScreen.findViewById(R.id.save_hashtags).performClick();
        assertEquals("Pick at least 5 hashtags.", ShadowToast.getTextOfLatestToast());

        final AutoCompleteTextView search = (AutoCompleteTextView) tagsScreen.findViewById(R.id.auto_complete_hashtags);
        search.setText("kind");
        assertTrue(AppRun.runUntil(() -> {
            ListAdapter ad = search.getAdapter();
            return ad.getCount() == 2 && "Kind-Hearted".equals(ad.getItem(1));
        }, 5000));
        tagsScreen.onItemClick(new android.widget.ListView(tagsScreen) {
            @Override
            public Object getItemAtPosition(int position) {
                return search.getAdapter().getItem(position);
            }
        }, null, 1, 1);
        for (String t : new String[]{"Honest", "Loyal", "Calm", "Kind", "Patient"}) {
            ((View) tagsScreen.findViewById(R.id.flexbox_hashtags_list).findViewWithTag(t)).performClick();
        }
        tagsScreen.findViewById(R.id.save_hashtags).performClick();
        assertTrue(AppRun.runUntil(tagsScreen::isFinishing, 5000));
        assertEquals(6, tags(a, "aboutYou", "q1").size());
        assertTrue(tags(a, "aboutYou", "q1").contains("Kind-Hearted"));

        shadowOf(about).receiveResult(pick, 1, shadowOf(tagsScreen).getResultIntent());
        assertEquals(7, describe.getChildCount());
        assertEquals(View.VISIBLE, about.findViewById(R.id.nextQues).getVisibility());

        // closing a chip removes that tag on the server, the others stay
        final Chip calm = (Chip) describe.getChildAt(chips(describe).indexOf("Calm"));
        calm.performCloseIconClick();
        assertTrue(AppRun.runUntil(() -> !tags(a, "aboutYou", "q1").contains("Calm") && ProfileData.aboutYouQ1.size() == 5, 5000));
        assertEquals(5, tags(a, "aboutYou", "q1").size());
        assertFalse(chips(describe).contains("Calm"));

        about.findViewById(R.id.nextQues).performClick();
        next = AppRun.nextStarted(1000);
        assertEquals(IntermediateScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AboutMyselfSection", next.getStringExtra("LastSection"));
    }
}
