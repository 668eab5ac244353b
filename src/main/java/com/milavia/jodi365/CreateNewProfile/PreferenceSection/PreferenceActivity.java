/*
 * Shows a summary of the user's partner preferences. It fetches preference section 2 from the
 * server, writes a short label for each preference into its TextView, and sets the on/off state of
 * the strict buttons beside some of them. onCreate binds the views and listeners and starts the
 * first fetch; onResume and every successful strict save fetch again, so the labels are rebuilt
 * each time the user comes back from a detail screen. Tapping a label opens a detail activity with
 * a "type" or "preferenceOption" extra, while tapping a strict button flips that preference's
 * strict flag through PreferencesAPI and reports back through callback. The label text comes from
 * PreferenceModel's static fields; the JSON response only decides which keys count as present.
 */
package com.milavia.jodi365.CreateNewProfile.PreferenceSection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.SummarySection.DesiredPartnerActivity;
import com.milavia.jodi365.Data.PreferenceModel;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.PreferencesAPI;
import com.milavia.jodi365.helper.ServerAPI;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every tappable view on the screen. It is also the
 * MyCallBack that PreferencesAPI's save calls receive as their first argument, and each save's
 * result arrives in callback(boolean).
 */
public class PreferenceActivity extends AppCompatActivity implements View.OnClickListener, MyCallBack {
    /**
     * Server keys for each preference. The same strings are written again as literals in onClick,
     * defineId, the response switches and saveStrictPrefs, so renaming a key here changes none of
     * those places.
     */
    private final String TYPE = "type";
    private final String AGE = "age";
    private final String MARITAL = "marital";
    private final String LOCATION = "location";
    private final String CURRENT_CHILD = "currentchildren";
    private final String WANTS_MORE_CHILD = "wantschildren";
    private final String HEIGHT = "height";
    private final String BODY_TYPE = "bodytype";
    private final String PIERCING = "piercings";
    private final String TATTOOS = "tattoos";
    private final String EDU_LEVEL = "edulevel";
    private final String DEGREE = "degrees";
    private final String OCCUPATION = "occupation";
    private final String SOCIO_STATUS = "socieoeconomic";
    private final String LANGUAGE = "language";
    private final String RELIGIOUS = "religion";
    private final String CASTE = "community";
    private final String ETHNIC = "ethnicorigin";
    private final String VEDIC = "horoscopes";
    private final String GREW_UP = "grewupin";
    private final String FOOD_HABIT = "foodapproach";
    private final String SMOKING = "smoking";
    private final String DRINKING = "drinking";
    private final String DIETARY = "dietaryprefs";
    private final String EXERCISE = "exercise";
    /**
     * A second set of preference key names, plus further key names such as importance, ideal,
     * acceptable and strict.
     */
    private final String ageStr = "age";
    private final String maritalStr = "marital";
    private final String locationStr = "location";
    private final String currentchildrenStr = "currentchildren";
    private final String wantschildrenStr = "wantschildren";
    private final String heightStr = "height";
    private final String bodytypeStr = "bodytype";
    private final String complexionStr = "complexion";
    private final String haircolorStr = "haircolor";
    private final String eyecolorStr = "eyecolor";
    private final String piercingsStr = "piercings";
    private final String tattoosStr = "tattoos";
    private final String edulevelStr = "edulevel";
    private final String degreesStr = "degrees";
    private final String occupationStr = "occupation";
    private final String socieoeconomicStr = "socieoeconomic";
    private final String grewupinStr = "grewupin";
    private final String religionStr = "religion";
    private final String languageStr = "language";
    private final String communityStr = "community";
    private final String ethnicoriginStr = "ethnicorigin";
    private final String horoscopesStr = "horoscopes";
    private final String foodapproachStr = "foodapproach";
    private final String dietaryprefsStr = "dietaryprefs";
    private final String smokingStr = "smoking";
    private final String drinkingStr = "drinking";
    private final String exerciseStr = "exercise";
    private final String importanceStr = "importance";
    private final String idealStr = "ideal";
    private final String acceptableStr = "acceptable";
    private final String strictStr = "strict";
    private final String isLabelActiveStr = "isLabelActive";
    private final String profiledocStr = "profiledoc";
    /**
     * Fields ending in B are strict toggles. Their selected state and their on/off text mirror a
     * preference's strict flag and are set only through setButtonStrictOnOff or setDoesNotMatter.
     */
    private Button smokingB, drinkingB;
    private TextView wantsMoreChildTv, smokingTv, drinkingTv;
    private TextView maritalTv, eduLevelTv, locationTv;
    /**
     * Each allXPreference button expands its matching moreXPreference group. The other buttons are
     * strict toggles, plus next, which finishes the step.
     */
    private Button allBasicPreference, allAppearancePreference, allEducationPreference, allSocioPreference,
            alllifestylePreference, ageB, maritalB, locationB, eduLevelB, languageB,
            religiousB, foodApproachB, next, heightB;
    private TextView ageTv, heightTv, languageTv, foodHabitTv, religiousTv;
    /**
     * pd covers the preference fetch. apiPd is the dialog ServerAPI.StringRequest returns in
     * saveData, kept so onDestroy can dismiss it.
     */
    private ProgressDialog pd;
    private ProgressDialog apiPd;
    private PreferencesAPI preferencesAPI;
    /**
     * Session token read from AppController in defineId. It is sent with the fetch, handed to
     * PreferencesAPI, and used for the profile-completed post.
     */
    private String token = "";
    private Toolbar mToolbar;
    private TextView degreeTv, occupationTv, socioStatusTv, casteTv, ethnicTv,
            vedicTv, grewupTv, dietaryTv, exerciseTv;
    private TextView agePreferenceId;
    private TextView currentChildTv;
    private TextView bodyTypeTv;
    private TextView piercingTv;
    private TextView tattoosTv;
    private LinearLayout moreBasicsPreference;
    private LinearLayout moreAppearancePreference;
    private LinearLayout moreEducationPreference;
    private LinearLayout moreSocioPreference;
    private LinearLayout moreLifestylePreference;
    /**
     * Every key the screen can display. After each fetch, any key in this list that the response
     * lacks gets its default label, so a label cannot keep stale text from an earlier response
     * unless its fallback case is empty.
     */
    private ArrayList<String> allPrefsLabel;
    private ImageView helpPrefIV;
    private int scrollValue = 0;
    /**
     * Together these two flags pick the result code in callOnBackPress. isPrefsChangeInSession
     * turns true on any click and on each successful save.
     */
    private boolean isFromPrefs = false;
    private boolean isPrefsChangeInSession = false;
    /**
     * The strict button last tapped through onClick. callback reads it to choose which filter
     * event to log once the save finishes; setStrict does not update it.
     */
    private int viewId = 0;
    private ScrollView scrollView;
    private FloatingActionButton helpCruch;

    public PreferenceActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before defineId, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.activity_preference);

        // defineId has to run before the listener helpers, because they call methods on the view
        // fields it fills. It also creates PreferencesAPI and starts the first fetch.
        defineId();
        all_basic_pref_bt_ll_listener();
        all_appearance_pref_bt_ll_listener();
        all_socio_pref_bt_ll_listener();
        all_education_pref_bt_ll_listener();
        all_lifestyle_pref_bt_ll_listener();
        single_preference_b_listeners();
        // Logged once per creation of the activity, not on each resume.
        EventTracker.logEvent("Preferences visited");

    }

    /**
     * Each all_*_listener helper hooks one section's expand button to onClick, where the button's
     * id chooses the group to reveal.
     */
    private void all_basic_pref_bt_ll_listener() {
        allBasicPreference.setOnClickListener(this);
    }

    private void all_appearance_pref_bt_ll_listener() {
        allAppearancePreference.setOnClickListener(this);
    }

    private void all_education_pref_bt_ll_listener() {
        allEducationPreference.setOnClickListener(this);
    }

    private void all_socio_pref_bt_ll_listener() {
        allSocioPreference.setOnClickListener(this);
    }

    private void all_lifestyle_pref_bt_ll_listener() {
        alllifestylePreference.setOnClickListener(this);
    }

    /**
     * Routes every label TextView, every strict button, the help icon and the next button to
     * onClick. The view id alone decides the action, so a new view needs a case there too.
     */
    private void single_preference_b_listeners() {
        ageTv.setOnClickListener(this);
        maritalTv.setOnClickListener(this);
        locationTv.setOnClickListener(this);
        currentChildTv.setOnClickListener(this);
        wantsMoreChildTv.setOnClickListener(this);
        heightTv.setOnClickListener(this);

        bodyTypeTv.setOnClickListener(this);
        piercingTv.setOnClickListener(this);
        tattoosTv.setOnClickListener(this);

        eduLevelTv.setOnClickListener(this);
        degreeTv.setOnClickListener(this);
        occupationTv.setOnClickListener(this);
        socioStatusTv.setOnClickListener(this);

        languageTv.setOnClickListener(this);
        religiousTv.setOnClickListener(this);
        casteTv.setOnClickListener(this);
        ethnicTv.setOnClickListener(this);
        vedicTv.setOnClickListener(this);
        grewupTv.setOnClickListener(this);

        foodHabitTv.setOnClickListener(this);
        smokingTv.setOnClickListener(this);
        drinkingTv.setOnClickListener(this);
        dietaryTv.setOnClickListener(this);
        exerciseTv.setOnClickListener(this);

        ageB.setOnClickListener(this);
        maritalB.setOnClickListener(this);
        heightB.setOnClickListener(this);
        locationB.setOnClickListener(this);
        eduLevelB.setOnClickListener(this);
        languageB.setOnClickListener(this);
        religiousB.setOnClickListener(this);
        foodApproachB.setOnClickListener(this);
        smokingB.setOnClickListener(this);
        drinkingB.setOnClickListener(this);
        helpPrefIV.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    /**
     * Binds the toolbar and all views, decides whether next is shown, fills allPrefsLabel, creates
     * PreferencesAPI with the session token, then shows pd and fires the first fetch.
     */
    private void defineId() {

        mToolbar = findViewById(R.id.preference_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mToolbar.setTitle("");
            mToolbar.setSubtitle("");
            // Tints the up arrow installed by setDisplayHomeAsUpEnabled with the toolbar_text
            // colour so it matches the toolbar's text.
            mToolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text),
                    PorterDuff.Mode.SRC_ATOP);
        }

        // Sections come in pairs: a button that stays visible until tapped, and a LinearLayout
        // holding the rest of that section's preferences.
        allBasicPreference = findViewById(R.id.allBasicPreference);
        moreBasicsPreference = findViewById(R.id.moreBasicsPreference);

        scrollView = findViewById(R.id.preferenceActivity);

        allAppearancePreference = findViewById(R.id.allAppearancePreference);
        moreAppearancePreference = findViewById(R.id.moreAppearancePreference);

        allEducationPreference = findViewById(R.id.allEducationPreference);
        moreEducationPreference = findViewById(R.id.moreEducationPreference);

        allSocioPreference = findViewById(R.id.allSocioPreference);
        moreSocioPreference = findViewById(R.id.moreSocioPreference);

        alllifestylePreference = findViewById(R.id.alllifestylePreference);
        moreLifestylePreference = findViewById(R.id.moreLifestylePreference);

        // Label views. Their ids are what onClick and setPrefsLabel switch on to decide the detail
        // screen and the strict button.
        ageTv = findViewById(R.id.agePreferenceId);
        maritalTv = findViewById(R.id.maritalStatusId);
        locationTv = findViewById(R.id.locationId);
        currentChildTv = findViewById(R.id.noOfChildren);
        wantsMoreChildTv = findViewById(R.id.wantMoreChildren);
        heightTv = findViewById(R.id.height);
        bodyTypeTv = findViewById(R.id.bodyTypePreference);
        piercingTv = findViewById(R.id.bodyPiercingPreference);
        tattoosTv = findViewById(R.id.tattoosPreference);
        eduLevelTv = findViewById(R.id.minEducationPreference);
        degreeTv = findViewById(R.id.degreePreference);
        occupationTv = findViewById(R.id.occupationPreference);
        socioStatusTv = findViewById(R.id.socioPreference);
        languageTv = findViewById(R.id.languagePreference);
        religiousTv = findViewById(R.id.religiousPreference);
        casteTv = findViewById(R.id.communityCastePreference);
        ethnicTv = findViewById(R.id.ethnicPreference);
        vedicTv = findViewById(R.id.horoscopePreference);
        grewupTv = findViewById(R.id.grewUpPreference);
        foodHabitTv = findViewById(R.id.foodPreference);
        smokingTv = findViewById(R.id.smokingPreference);
        drinkingTv = findViewById(R.id.drinkingPreference);
        dietaryTv = findViewById(R.id.dietaryPreference);
        exerciseTv = findViewById(R.id.exercisePreference);


        // Strict toggles exist only for age, marital, height, location, edulevel, language,
        // religion, foodapproach, smoking and drinking; the other preferences have none.
        ageB = findViewById(R.id.ageB);
        maritalB = findViewById(R.id.maritalB);
        heightB = findViewById(R.id.heightB);
        locationB = findViewById(R.id.locationB);
        eduLevelB = findViewById(R.id.eduLevelB);
        languageB = findViewById(R.id.languageB);
        religiousB = findViewById(R.id.religiousB);
        foodApproachB = findViewById(R.id.foodApproachB);
        smokingB = findViewById(R.id.smokingB);
        drinkingB = findViewById(R.id.drinkingB);

        next = findViewById(R.id.nextQues);
        helpPrefIV = findViewById(R.id.helppreference);
        helpCruch = findViewById(R.id.add_fab);
        // next is shown only when ProfileData.issignuppending equals the string "true"; otherwise
        // the screen has no forward button, and leaving goes through back or up.
        if (ProfileData.issignuppending.equals("true"))
            next.setVisibility(View.VISIBLE);
        else
            next.setVisibility(View.GONE);

        helpCruch.setVisibility(View.GONE);
        // the button's word stands with it in the layout's support-chat group
        ((View) helpCruch.getParent()).setVisibility(View.GONE);
        // Age's strict button is shown selected and disabled, so it reads as on and cannot be
        // tapped. No later code changes it, because the age label path never calls
        // setButtonStrictOnOff.
        ageB.setEnabled(false);
        ageB.setSelected(true);

        // list of all preference labels shown on this screen
        allPrefsLabel = new ArrayList<>();
        // The order here only sets the order of the missing-key pass in onSuccess. Each key must
        // also have a case in both switches there, or an absent key keeps whatever its label
        // showed before.
        allPrefsLabel.add("marital");
        allPrefsLabel.add("religion");
        allPrefsLabel.add("foodapproach");
        allPrefsLabel.add("smoking");
        allPrefsLabel.add("drinking");
        allPrefsLabel.add("community");
        allPrefsLabel.add("currentchildren");
        allPrefsLabel.add("wantschildren");
        allPrefsLabel.add("bodytype");
        allPrefsLabel.add("piercings");
        allPrefsLabel.add("tattoos");
        allPrefsLabel.add("degrees");
        allPrefsLabel.add("occupation");
        allPrefsLabel.add("socieoeconomic");
        allPrefsLabel.add("grewupin");
        allPrefsLabel.add("ethnicorigin");
        allPrefsLabel.add("horoscopes");
        allPrefsLabel.add("dietaryprefs");
        allPrefsLabel.add("exercise");
        allPrefsLabel.add("age");
        allPrefsLabel.add("height");
        allPrefsLabel.add("location");
        allPrefsLabel.add("language");
        allPrefsLabel.add("edulevel");

        // The token is read before PreferencesAPI is built, because the constructor receives it;
        // apiPd is passed at the same moment, before saveData has assigned it.
        token = ((AppController) getApplication()).getToken();
        preferencesAPI = new PreferencesAPI(PreferenceActivity.this, token, apiPd);
        // The dialog is indeterminate and not cancelable, so it stays up until ApiCall's success
        // or error handler or onDestroy dismisses it.
        pd = ProgressDialog.show(this, "", "Please wait...", true, false);
        // ProgressDialog.show has already displayed the dialog, so in the usual case this check
        // finds it showing and does nothing.
        if (pd != null && !pd.isShowing()) {
            pd.show();
        }
        // This first fetch fills the labels; onResume, which follows onCreate, issues another.
        ApiCall();
    }

    @Override
    public void onClick(View view) {
        // Set before the switch, so even expanding a section or opening help counts as a change
        // for the result code chosen in callOnBackPress.
        isPrefsChangeInSession = true;
        Intent intent = null;
        // Label taps open a detail screen chosen by view id. Age and height go to
        // AgeHeightPreferenceActivity with a "preferenceOption" extra, location and edulevel go to
        // their own activities, and every other label goes to CommonPrefsDetailActivity with
        // "type" set to the server key. Strict buttons save instead of navigating.
        switch (view.getId()) {
            case R.id.allBasicPreference:
                scrollFocusDown(allBasicPreference, moreBasicsPreference, 0);
                break;
            case R.id.allAppearancePreference:
                scrollFocusDown(allAppearancePreference, moreAppearancePreference, 1);
                break;
            case R.id.allEducationPreference:
                scrollFocusDown(allEducationPreference, moreEducationPreference, 2);
                break;
            case R.id.allSocioPreference:
                scrollFocusDown(allSocioPreference, moreSocioPreference, 3);
                break;
            case R.id.alllifestylePreference:
                scrollFocusDown(alllifestylePreference, moreLifestylePreference, 4);
                break;
            case R.id.agePreferenceId:
                // The intent is built from the application context, but startActivity is called on
                // the activity, so it launches in this task like the others.
                intent = new Intent(getApplication(), AgeHeightPreferenceActivity.class);
                intent.putExtra("preferenceOption", "age");
                startActivity(intent);
                break;
            case R.id.maritalStatusId:
                // CommonPrefsDetailActivity serves every set-style preference; the "type" extra
                // tells it which key to edit, and it must match the server key the fetch reports.
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "marital");
                startActivity(intent);
                break;
            case R.id.locationId:
                // Location has its own detail screen because its values are lists of place maps
                // rather than plain strings.
                intent = new Intent(this, LocationPrefsDetailActivity.class);
                intent.putExtra("type", "location");
                startActivity(intent);
                break;

            case R.id.noOfChildren:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "currentchildren");
                startActivity(intent);
                break;

            case R.id.wantMoreChildren:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "wantschildren");
                startActivity(intent);
                break;
            case R.id.height:
                intent = new Intent(getApplication(), AgeHeightPreferenceActivity.class);
                intent.putExtra("preferenceOption", "height");
                startActivity(intent);
                break;
            case R.id.bodyTypePreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "bodytype");
                startActivity(intent);
                break;
            case R.id.bodyPiercingPreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "piercings");
                startActivity(intent);
                break;
            case R.id.tattoosPreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "tattoos");
                startActivity(intent);
                break;
            case R.id.minEducationPreference:
                // Education level has its own screen because its ideal and acceptable values are
                // single strings, not sets.
                intent = new Intent(this, EduLevelPrefsActivity.class);
                intent.putExtra("type", "edulevel");
                startActivity(intent);
                break;
            case R.id.degreePreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "degrees");
                startActivity(intent);
                break;
            case R.id.occupationPreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "occupation");
                startActivity(intent);
                break;
            case R.id.socioPreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "socieoeconomic");
                startActivity(intent);
                break;
            case R.id.languagePreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "language");
                startActivity(intent);
                break;
            case R.id.religiousPreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "religion");
                startActivity(intent);
                break;
            case R.id.communityCastePreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "community");
                startActivity(intent);
                break;
            case R.id.ethnicPreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "ethnicorigin");
                startActivity(intent);


                break;
            case R.id.horoscopePreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "horoscopes");
                startActivity(intent);
                break;
            case R.id.grewUpPreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "grewupin");
                startActivity(intent);
                break;
            case R.id.foodPreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "foodapproach");
                startActivity(intent);

                break;
            case R.id.smokingPreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "smoking");
                startActivity(intent);

                break;
            case R.id.drinkingPreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "drinking");
                startActivity(intent);

                break;
            case R.id.dietaryPreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "dietaryprefs");
                startActivity(intent);
                break;
            case R.id.exercisePreference:
                intent = new Intent(this, CommonPrefsDetailActivity.class);
                intent.putExtra("type", "exercise");

                startActivity(intent);
                break;

            // A tap on the age strict button is ignored. The button is disabled in defineId
            // anyway.
            case R.id.ageB:
                break;
            // Each strict-button case records viewId before saving, so that callback can log the
            // matching filter event after the server responds.
            case R.id.maritalB:
                viewId = R.id.maritalB;
                saveStrictPrefs("marital");

                break;
            case R.id.heightB:
                viewId = R.id.heightB;
                saveStrictPrefs("height");
                break;
            case R.id.locationB:
                viewId = R.id.locationB;
                saveStrictPrefs("location");
                break;
            case R.id.eduLevelB:
                viewId = R.id.eduLevelB;
                saveStrictPrefs("edulevel");
                break;
            case R.id.languageB:
                viewId = R.id.languageB;
                saveStrictPrefs("language");
                break;
            case R.id.religiousB:
                viewId = R.id.religiousB;
                saveStrictPrefs("religion");
                break;
            case R.id.foodApproachB:
                viewId = R.id.foodApproachB;
                saveStrictPrefs("foodapproach");

                break;
            case R.id.smokingB:
                viewId = R.id.smokingB;
                saveStrictPrefs("smoking");
                break;
            case R.id.drinkingB:
                viewId = R.id.drinkingB;
                saveStrictPrefs("drinking");
                break;

            // Stores an onboarding source value from CommonMethods in AppController before opening
            // ContactUsActivity with a "from" extra.
            case R.id.helppreference:
                ((AppController) getApplicationContext()).onBordingValueFrom =
                        CommonMethods.getOnboardingvaluefrom(getApplicationContext(), 47);

                intent = new Intent(this, ContactUsActivity.class);
                intent.putExtra("from", 12);
                startActivity(intent);
                break;
            case R.id.nextQues:

                // Marks the profile as completed on the server; the move to the next screen
                // happens in saveData's success callback.
                saveData();
                break;
        }
    }

    /**
     * Hides the tapped expand button and fades in the section's hidden group with the platform
     * fade_in animation. Nothing in the class shows the button again or collapses the group, so
     * expanding cannot be undone.
     */
    private void scrollFocusDown(Button view, LinearLayout layout, int position) {
        view.setVisibility(View.GONE);
        final Animation fadeIn = AnimationUtils.
                loadAnimation(this, android.R.anim.fade_in);
        layout.startAnimation(fadeIn);
        layout.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow goes through callOnBackPress, like the hardware back key, so both
        // paths set the same result before finishing.
        switch (item.getItemId()) {
            case android.R.id.home:
                callOnBackPress();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        callOnBackPress();
    }

    /**
     * called when back icon is pressed by user
     */
    private void callOnBackPress() {
        // Result 2 means nothing changed this session and 1 means something did. When isFromPrefs
        // is false, no result is set and the caller gets the default.
        if (isFromPrefs && !isPrefsChangeInSession) {
            setResult(2);
        } else if (isFromPrefs && isPrefsChangeInSession) {
            setResult(1);
        }

        finish();
    }

    /**
     * Fetches preference section 2 with a GET and rebuilds every label and strict button from it.
     * It runs from onCreate, from every onResume and after each successful strict save, so the
     * screen catches up with edits made elsewhere. Only the JSONObject success callback does any
     * work.
     */
    public void ApiCall() {

        ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, JodiUrl.getPreferenceBySection(2), token,
                new ServerAPI.VolleyCallback() {

                    @Override
                    public void onSuccess(JSONArray response) {

                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {

                        // Logs the whole response at error level under the "Prefs" tag.
                        Log.e("Prefs", "response " + response);

                        // The dialog is dismissed before parsing, so a JSONException below cannot
                        // leave it on screen.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                        ((AppController) getApplication()).setUserPreferences(response);

                        // handle basics preferences api response
                        try {
                            // Only the key names inside "preferences" are read here; the values
                            // drawn come from PreferenceModel's static fields. If "preferences" is
                            // missing, a JSONException is thrown and caught below, and every label
                            // keeps its previous text.
                            JSONObject preferenceObject = response.getJSONObject("preferences");
                            // Collects the keys the response contains, so that the second pass can
                            // find the keys that are absent.
                            Set<String> setPrefLabel = new HashSet<>();

                            Iterator iterator = preferenceObject.keys();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();

                                // If a key is present but its model data is null, the label falls
                                // back to the does-not-matter text. Where the fallback call passes
                                // a strict button, that button is also reset to off.
                                switch (key) {
                                    case "marital":
                                        if (PreferenceModel.maritalPrefs != null) {
                                            setPrefsLabel(maritalTv, PreferenceModel.maritalPrefs.ideal,
                                                    PreferenceModel.maritalPrefs.acceptable, PreferenceModel.maritalPrefs.strict);
                                        } else
                                            setDoesNotMatter(maritalTv, maritalB);
                                        break;
                                    case "religion":
                                        if (PreferenceModel.religionPrefs != null) {
                                            setPrefsLabel(religiousTv, PreferenceModel.religionPrefs.ideal,
                                                    PreferenceModel.religionPrefs.acceptable, PreferenceModel.religionPrefs.strict);
                                        } else
                                            setDoesNotMatter(religiousTv, religiousB);
                                        break;
                                    case "foodapproach":
                                        if (PreferenceModel.foodapproachPrefs != null) {
                                            setPrefsLabel(foodHabitTv, PreferenceModel.foodapproachPrefs.ideal,
                                                    PreferenceModel.foodapproachPrefs.acceptable, PreferenceModel.foodapproachPrefs.strict);
                                        } else
                                            setDoesNotMatter(foodHabitTv, foodApproachB);
                                        break;
                                    case "drinking":
                                        if (PreferenceModel.drinkingPrefs != null) {
                                            setPrefsLabel(drinkingTv, PreferenceModel.drinkingPrefs.ideal,
                                                    PreferenceModel.drinkingPrefs.acceptable, PreferenceModel.drinkingPrefs.strict);
                                        } else
                                            setDoesNotMatter(drinkingTv, drinkingB);
                                        break;
                                    case "smoking":
                                        if (PreferenceModel.smokingPrefs != null) {
                                            setPrefsLabel(smokingTv, PreferenceModel.smokingPrefs.ideal,
                                                    PreferenceModel.smokingPrefs.acceptable, PreferenceModel.smokingPrefs.strict);
                                        } else
                                            setDoesNotMatter(smokingTv, smokingB);
                                        break;
                                    case "community":
                                        if (PreferenceModel.communityPrefs != null) {
                                            setPrefsLabel(casteTv, PreferenceModel.communityPrefs.ideal,
                                                    PreferenceModel.communityPrefs.acceptable, PreferenceModel.communityPrefs.strict);
                                        } else
                                            setDoesNotMatter(casteTv, null);
                                        break;
                                    case "currentchildren":
                                        if (PreferenceModel.currentchildrenPrefs != null) {
                                            setPrefsLabel(currentChildTv, PreferenceModel.currentchildrenPrefs.ideal,
                                                    PreferenceModel.currentchildrenPrefs.acceptable, PreferenceModel.currentchildrenPrefs.strict);
                                        } else
                                            setDoesNotMatter(currentChildTv, null);
                                        break;
                                    case "wantschildren":
                                        if (PreferenceModel.wantschildrenPrefs != null) {
                                            setPrefsLabel(wantsMoreChildTv, PreferenceModel.wantschildrenPrefs.ideal,
                                                    PreferenceModel.wantschildrenPrefs.acceptable, PreferenceModel.wantschildrenPrefs.strict);
                                        } else
                                            setDoesNotMatter(wantsMoreChildTv, null);
                                        break;
                                    case "bodytype":
                                        if (PreferenceModel.bodytypePrefs != null) {
                                            setPrefsLabel(bodyTypeTv, PreferenceModel.bodytypePrefs.ideal,
                                                    PreferenceModel.bodytypePrefs.acceptable, PreferenceModel.bodytypePrefs.strict);
                                        } else
                                            setDoesNotMatter(bodyTypeTv, null);
                                        break;
                                    case "piercings":
                                        if (PreferenceModel.piercingsPrefs != null) {
                                            setPrefsLabel(piercingTv, PreferenceModel.piercingsPrefs.ideal,
                                                    PreferenceModel.piercingsPrefs.acceptable, PreferenceModel.piercingsPrefs.strict);
                                        } else
                                            setDoesNotMatter(piercingTv, null);
                                        break;

                                    case "tattoos":
                                        if (PreferenceModel.tattoosPrefs != null) {
                                            setPrefsLabel(tattoosTv, PreferenceModel.tattoosPrefs.ideal,
                                                    PreferenceModel.tattoosPrefs.acceptable, PreferenceModel.tattoosPrefs.strict);
                                        } else
                                            setDoesNotMatter(tattoosTv, null);
                                        break;

                                    case "degrees":
                                        if (PreferenceModel.degreesPrefs != null) {
                                            setPrefsLabel(degreeTv, PreferenceModel.degreesPrefs.ideal,
                                                    PreferenceModel.degreesPrefs.acceptable, PreferenceModel.degreesPrefs.strict);
                                        } else
                                            setDoesNotMatter(degreeTv, null);
                                        break;
                                    case "occupation":
                                        if (PreferenceModel.occupationPrefs != null) {
                                            setPrefsLabel(occupationTv, PreferenceModel.occupationPrefs.ideal,
                                                    PreferenceModel.occupationPrefs.acceptable, PreferenceModel.occupationPrefs.strict);
                                        } else
                                            setDoesNotMatter(occupationTv, null);
                                        break;
                                    case "socieoeconomic":
                                        if (PreferenceModel.socieoeconomicPrefs != null) {
                                            setPrefsLabel(socioStatusTv, PreferenceModel.socieoeconomicPrefs.ideal,
                                                    PreferenceModel.socieoeconomicPrefs.acceptable, PreferenceModel.socieoeconomicPrefs.strict);
                                        } else
                                            setDoesNotMatter(socioStatusTv, null);
                                        break;
                                    case "grewupin":
                                        if (PreferenceModel.grewupinPrefs != null) {
                                            setPrefsLabel(grewupTv, PreferenceModel.grewupinPrefs.ideal,
                                                    PreferenceModel.grewupinPrefs.acceptable, PreferenceModel.grewupinPrefs.strict);
                                        } else
                                            setDoesNotMatter(grewupTv, null);
                                        break;
                                    case "ethnicorigin":
                                        if (PreferenceModel.ethnicoriginPrefs != null) {
                                            setPrefsLabel(ethnicTv, PreferenceModel.ethnicoriginPrefs.ideal,
                                                    PreferenceModel.ethnicoriginPrefs.acceptable, PreferenceModel.ethnicoriginPrefs.strict);
                                        } else
                                            setDoesNotMatter(ethnicTv, null);
                                        break;
                                    case "horoscopes":
                                        if (PreferenceModel.horoscopesPrefs != null) {
                                            setPrefsLabel(vedicTv, PreferenceModel.horoscopesPrefs.ideal,
                                                    PreferenceModel.horoscopesPrefs.acceptable, PreferenceModel.horoscopesPrefs.strict);
                                        } else
                                            setDoesNotMatter(vedicTv, null);
                                        break;
                                    case "dietaryprefs":
                                        if (PreferenceModel.dietaryprefsPrefs != null) {
                                            setPrefsLabel(dietaryTv, PreferenceModel.dietaryprefsPrefs.ideal,
                                                    PreferenceModel.dietaryprefsPrefs.acceptable, PreferenceModel.dietaryprefsPrefs.strict);
                                        } else
                                            setDoesNotMatter(dietaryTv, null);
                                        break;

                                    case "exercise":
                                        if (PreferenceModel.exercisePrefs != null) {
                                            setPrefsLabel(exerciseTv, PreferenceModel.exercisePrefs.ideal,
                                                    PreferenceModel.exercisePrefs.acceptable, PreferenceModel.exercisePrefs.strict);
                                        } else
                                            setDoesNotMatter(exerciseTv, null);
                                        break;
                                    // Age is drawn only when acceptable holds both "low" and
                                    // "high"; otherwise the label keeps its old text. For example,
                                    // low 25 and high 32 become "25 -32 years", because min
                                    // carries a trailing space that mode 1 does not trim.
                                    case "age":
                                        if (PreferenceModel.agePrefs != null &&
                                                PreferenceModel.agePrefs.acceptable.containsKey("high") &&
                                                PreferenceModel.agePrefs.acceptable.containsKey("low")) {
                                            setPrefsLabelExtra(ageTv, 1, null, null,
                                                    PreferenceModel.agePrefs.acceptable.get("low") + " ",
                                                    PreferenceModel.agePrefs.acceptable.get("high") + "", PreferenceModel.agePrefs.strict);
                                        }

                                        break;

                                    // Height uses the same low/high check. It has no fallback when
                                    // the check fails, and mode 2 trims the trailing space added
                                    // to low before formatting.
                                    case "height":
                                        if (PreferenceModel.heightPrefs != null &&
                                                PreferenceModel.heightPrefs.acceptable.containsKey("high") &&
                                                PreferenceModel.heightPrefs.acceptable.containsKey("low")
                                                ) {

                                            setPrefsLabelExtra(heightTv, 2, null, null,
                                                    PreferenceModel.heightPrefs.acceptable.get("low") + " ",
                                                    PreferenceModel.heightPrefs.acceptable.get("high") + "", PreferenceModel.heightPrefs.strict);
                                        }
                                        break;

                                    case "location":
                                        if (PreferenceModel.locationPrefs != null) {
                                            // Location passes its ideal and acceptable lists of
                                            // place maps rather than min and max, and mode 3
                                            // builds the label from them.
                                            setPrefsLabelExtra(locationTv, 3, PreferenceModel.locationPrefs.ideal, PreferenceModel.locationPrefs.acceptable,
                                                    "", "", PreferenceModel.locationPrefs.strict);
                                        } else {
                                            setDoesNotMatter(locationTv, locationB);
                                        }
                                        break;
                                    case "language":
                                        if (PreferenceModel.languagePrefs != null) {
                                            // Language is drawn as a plain set through
                                            // setPrefsLabel, which also sets languageB through the
                                            // TextView id switch there.
                                            setPrefsLabel(languageTv, PreferenceModel.languagePrefs.ideal,
                                                    PreferenceModel.languagePrefs.acceptable, PreferenceModel.languagePrefs.strict);
                                        } else
                                            setDoesNotMatter(languageTv, languageB);
                                        break;
                                    case "edulevel":
                                        if (PreferenceModel.edulevelPrefs != null) {
                                            // The education level string is passed as both min and
                                            // max; mode 5 shows only min.
                                            setPrefsLabelExtra(eduLevelTv, 5, null, null,
                                                    PreferenceModel.edulevelPrefs.acceptable, PreferenceModel.edulevelPrefs.acceptable,
                                                    PreferenceModel.edulevelPrefs.strict);
                                        } else
                                            setDoesNotMatter(eduLevelTv, eduLevelB);
                                        break;
                                }
                                // The key is recorded even when no case matched, so an unknown key
                                // simply never shows up in the second pass.
                                setPrefLabel.add(key);
                            }

                            // preferences the api didn't return are shown as "does not matter"
                            for (int i = 0; i < allPrefsLabel.size(); i++) {
                                // Each key absent from the response is reset. Age has an empty
                                // case, so its label keeps the text from any earlier response.
                                if (!setPrefLabel.contains(allPrefsLabel.get(i))) {
                                    switch (allPrefsLabel.get(i)) {
                                        case "marital":
                                            setDoesNotMatter(maritalTv, maritalB);
                                            break;
                                        case "religion":
                                            setDoesNotMatter(religiousTv, religiousB);
                                            break;
                                        case "foodapproach":
                                            setDoesNotMatter(foodHabitTv, foodApproachB);
                                            break;
                                        case "drinking":
                                            setDoesNotMatter(drinkingTv, drinkingB);
                                            break;
                                        case "smoking":
                                            setDoesNotMatter(smokingTv, smokingB);
                                            break;
                                        case "community":
                                            setDoesNotMatter(casteTv, null);
                                            break;
                                        case "currentchildren":
                                            setDoesNotMatter(currentChildTv, null);
                                            break;
                                        case "wantschildren":
                                            setDoesNotMatter(wantsMoreChildTv, null);
                                            break;
                                        case "bodytype":
                                            setDoesNotMatter(bodyTypeTv, null);
                                            break;
                                        case "piercings":
                                            setDoesNotMatter(piercingTv, null);
                                            break;
                                        case "tattoos":
                                            setDoesNotMatter(tattoosTv, null);
                                            break;
                                        case "degrees":
                                            setDoesNotMatter(degreeTv, null);
                                            break;
                                        case "occupation":
                                            setDoesNotMatter(occupationTv, null);
                                            break;
                                        case "socieoeconomic":
                                            setDoesNotMatter(socioStatusTv, null);
                                            break;
                                        case "grewupin":
                                            setDoesNotMatter(grewupTv, null);
                                            break;
                                        case "ethnicorigin":
                                            setDoesNotMatter(ethnicTv, null);
                                            break;
                                        case "horoscopes":
                                            setDoesNotMatter(vedicTv, null);
                                            break;
                                        case "dietaryprefs":
                                            setDoesNotMatter(dietaryTv, null);
                                            break;
                                        case "exercise":
                                            setDoesNotMatter(exerciseTv, null);
                                            break;
                                        case "age":
                                            break;
                                        case "height":
                                            // A missing height shows the label PreferenceOptions
                                            // builds for the fixed bounds "137" and "213", cut to
                                            // 27 characters plus "..." when longer than 28, the
                                            // same rule mode 2 applies.
                                            String h = PreferenceOptions.getHeightOptionsoptions("137", "213");
                                            if (h.length() > 28) {
                                                h = h.substring(0, 27) + "...";
                                            }
                                            heightTv.setText(h);
                                            break;
                                        case "location":
                                            setDoesNotMatter(locationTv, locationB);
                                            break;
                                        case "language":
                                            setDoesNotMatter(languageTv, languageB);
                                            break;
                                        case "edulevel":
                                            setDoesNotMatter(eduLevelTv, eduLevelB);
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }

                    }

                    @Override
                    public void onError(VolleyError e) {
                        // On failure, the dialog is dismissed and a toast is shown; the labels
                        // keep whatever they showed before, and nothing retries until the next
                        // resume or save.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        Toast.makeText(PreferenceActivity.this, "Error, Try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the does-not-matter string. A non-null button is also set unselected with the off
     * text, the same state setButtonStrictOnOff(button, false) produces.
     */
    private void setDoesNotMatter(TextView view, Button button) {
        view.setText(R.string.doesnmatter);
        if (button != null) {
            button.setSelected(false);
            button.setText(R.string.off);
        }
    }

    /**
     * used to set prefs to text label according to results of api
     *
     * @param tv               textview which needs to be set
     * @param ideal            ideal set of strings coming from api
     * @param acceptable       acceptable set of strings coming from api
     * @param strictPreference whether the preference is strict
     */
    public void setPrefsLabel(TextView tv, Set<String> ideal, Set<String> acceptable, boolean strictPreference) {

        // Merging ideal and acceptable into a TreeSet drops values that appear in both and sorts
        // the rest alphabetically, so ideal values are not listed first. A null set throws
        // NullPointerException here.
        TreeSet<String> set = new TreeSet<>();
        set.addAll(ideal);
        set.addAll(acceptable);

        String prefLabel = "";
        // At most five values are joined, because the loop stops after index 4. Each pass calls
        // toArray, which copies the set, to read one element.
        for (int i = 0; i < set.size(); i++) {
            if (i != 0) {
                prefLabel += ", ";
            }
            prefLabel += set.toArray()[i];
            if (i == 4)
                break;
        }

        // The label is cut at 21 characters. For example, "Divorced, Never married" has 23
        // characters and becomes "Divorced, Never marr...".
        if (prefLabel.length() > 21) {
            prefLabel = prefLabel.substring(0, 20) + "...";
        }
        tv.setText(prefLabel);
        // The strict button is found by the TextView's id. Labels outside these six ids get no
        // button update, so the strict value passed for them is ignored.
        switch (tv.getId()) {
            case R.id.maritalStatusId:
                setButtonStrictOnOff(maritalB, strictPreference);
                break;
            case R.id.foodPreference:
                setButtonStrictOnOff(foodApproachB, strictPreference);
                break;
            case R.id.languagePreference:
                setButtonStrictOnOff(languageB, strictPreference);
                break;
            case R.id.religiousPreference:
                setButtonStrictOnOff(religiousB, strictPreference);
                break;
            case R.id.smokingPreference:
                setButtonStrictOnOff(smokingB, strictPreference);
                break;
            case R.id.drinkingPreference:
                setButtonStrictOnOff(drinkingB, strictPreference);
                break;
        }
    }


    /**
     * Builds the labels that are not plain string sets, chosen by valuFrom: 1 age range, 2 height
     * range, 3 location lists, 4 language lists, 5 education level string. Modes 3 and 4 read
     * ideal and acceptable and need both non-null; the other modes read min and max. Mode 1 leaves
     * the strict buttons alone.
     */
    public void setPrefsLabelExtra(TextView tv, int valuFrom, ArrayList<HashMap<String, String>> ideal,
                                   ArrayList<HashMap<String, String>> acceptable, String min, String max, boolean strictPreference) {
        String prefLabel = "";
        switch (valuFrom) {
            case 1:
                prefLabel = min + "-" + max + " years";
                tv.setText(prefLabel);
                break;
            case 2:
                // If min is null, prefLabel stays empty and an empty label is set. max is passed
                // without trimming.
                if (min != null)
                    prefLabel = PreferenceOptions.getHeightOptionsoptions(min.trim(), max);
                if (prefLabel.length() > 28) {
                    prefLabel = prefLabel.substring(0, 27) + "...";
                }
                tv.setText(prefLabel);

                setButtonStrictOnOff(heightB, strictPreference);
                break;
            case 3:

                // Ideal places come first, up to five of them. Each entry adds its most specific
                // field that is present and not the literal string "null", trying city, then
                // state, then country. An entry with none of these still gets its ", " separator.
                for (int i = 0; i < ideal.size(); i++) {
                    if (i != 0) {
                        prefLabel += ", ";
                    }
                    if (ideal.get(i).containsKey("city") && !ideal.get(i).get("city").equals("null"))
                        prefLabel += ideal.get(i).get("city").trim();
                    else if (ideal.get(i).containsKey("state") && !ideal.get(i).get("state").equals("null"))
                        prefLabel += ideal.get(i).get("state").trim();
                    else if (ideal.get(i).containsKey("country") && !ideal.get(i).get("country").equals("null"))
                        prefLabel += ideal.get(i).get("country").trim();
                    if (i == 4)
                        break;
                }
                // Acceptable places are added only while the label is under 21 characters, again
                // at most five. The length check skips the separator when ideal added nothing.
                // Example: ideal [city Pune] and acceptable [city Mumbai, state Goa] give "Pune",
                // then "Pune, Mumbai" (12 characters), then "Pune, Mumbai, Goa", and the loop ends
                // when the list runs out.
                for (int i = 0; prefLabel.length() < 21; i++) {
                    if (i >= acceptable.size()) {
                        break;
                    }

                    if (prefLabel.length() > 1)
                        prefLabel += ", ";

                    if (acceptable.get(i).containsKey("city") && !acceptable.get(i).get("city").equals("null"))
                        prefLabel += acceptable.get(i).get("city").trim();
                    else if (acceptable.get(i).containsKey("state") && !acceptable.get(i).get("state").equals("null"))
                        prefLabel += acceptable.get(i).get("state").trim();
                    else if (acceptable.get(i).containsKey("country") && !acceptable.get(i).get("country").equals("null"))
                        prefLabel += acceptable.get(i).get("country").trim();
                    if (i == 4)
                        break;
                }
                // Labels longer than 21 characters are cut to 20 plus "...", the same limit
                // setPrefsLabel uses, so the label fits the row.
                if (prefLabel.length() > 21) {
                    prefLabel = prefLabel.substring(0, 20) + "...";
                }
                tv.setText(prefLabel);

                setButtonStrictOnOff(locationB, strictPreference);
                break;

            case 4: // label preference according to language prefs
                // Uses the same two-stage build as location but reads only each entry's "language"
                // field; an entry without it adds just the separator.
                for (int i = 0; i < ideal.size(); i++) {
                    if (i != 0) {
                        prefLabel += ", ";
                    }
                    if (ideal.get(i).containsKey("language"))
                        prefLabel += ideal.get(i).get("language").trim();

                    if (i == 4)
                        break;
                }
                for (int i = 0; prefLabel.length() < 21; i++) {
                    if (i >= acceptable.size()) {
                        break;
                    }

                    if (prefLabel.length() > 1)
                        prefLabel += ", ";

                    if (acceptable.get(i).containsKey("language"))
                        prefLabel += acceptable.get(i).get("language").trim();

                    if (i == 4)
                        break;
                }
                if (prefLabel.length() > 21) {
                    prefLabel = prefLabel.substring(0, 20) + "...";
                }
                tv.setText(prefLabel);

                setButtonStrictOnOff(languageB, strictPreference);
                break;

            case 5: // label preference according to edulevel prefs

                // min holds the education level text; over 21 characters, it is cut to 20 plus
                // "...".
                if (min.length() > 21) {
                    min = min.substring(0, 20) + "...";
                }
                tv.setText(min);

                setButtonStrictOnOff(eduLevelB, strictPreference);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return from a detail screen. Refetching here is what
        // makes labels reflect edits made on those screens.
        super.onResume();

        if (pd != null && !pd.isShowing()) {
            pd.show();
        }
        ApiCall();
    }


    /**
     * Maps a strict button's id to its key for saveStrictPrefs, like the strict cases in onClick,
     * but without setting viewId; callback then logs from whatever viewId last held.
     */
    public void setStrict(View view) {
        switch (view.getId()) {
            case R.id.maritalB:
                saveStrictPrefs("marital");
                break;
            case R.id.heightB:
                saveStrictPrefs("height");
                break;
            case R.id.locationB:
                saveStrictPrefs("location");
                break;
            case R.id.eduLevelB:
                saveStrictPrefs("edulevel");
                break;
            case R.id.languageB:
                saveStrictPrefs("language");
                break;
            case R.id.religiousB:
                saveStrictPrefs("religion");
                break;
            case R.id.foodApproachB:
                saveStrictPrefs("foodapproach");
                break;
            case R.id.smokingB:
                saveStrictPrefs("smoking");
                break;
            case R.id.drinkingB:
                saveStrictPrefs("drinking");
                break;

        }
    }

    /**
     * save strict preference on the basis of prefs type provided
     *
     * @param type preference type
     */
    public void saveStrictPrefs(String type) {
        // Each case flips the stored strict flag and sends importance 100 when turning strict on
        // and 50 when turning it off, passing copies of ideal and acceptable. PreferenceModel is
        // not changed here; the button redraws only after callback refetches. If the model has no
        // data for the key, nothing can be toggled, so that key's detail screen opens instead;
        // height has no such fallback and does nothing.
        boolean isToogleStrict;
        switch (type) {
            case "marital":
                if (PreferenceModel.maritalPrefs != null) {
                    isToogleStrict = !PreferenceModel.maritalPrefs.strict;
                    int importance = isToogleStrict ? 100 : 50;
                    Set<String> idealSet = new HashSet<>(PreferenceModel.maritalPrefs.ideal);
                    Set<String> acceptableSet = new HashSet<>(PreferenceModel.maritalPrefs.acceptable);
                    // Set-style keys go through saveData with string sets. Location and height go
                    // through savePrefsData with lists or maps, passing null for the pair they do
                    // not use.
                    preferencesAPI.saveData(this, 1, type, importance,
                            idealSet, acceptableSet, isToogleStrict);
                } else {
                    Intent intent = new Intent(this, CommonPrefsDetailActivity.class);
                    intent.putExtra("type", "marital");
                    startActivity(intent);
                }
                break;
            case "location":
                if (PreferenceModel.locationPrefs != null) {
                    isToogleStrict = !PreferenceModel.locationPrefs.strict;
                    int importance = isToogleStrict ? 100 : 50;
                    ArrayList<HashMap<String, String>> idealList = new ArrayList<>();
                    ArrayList<HashMap<String, String>> acceptableList = new ArrayList<>();

                    // Copying entry by entry puts the same map objects into new lists, so the
                    // lists are new but the maps are shared with PreferenceModel.
                    for (HashMap<String, String> stringStringHashMap : PreferenceModel.locationPrefs.ideal) {
                        idealList.add(stringStringHashMap);
                    }
                    for (HashMap<String, String> stringStringHashMap : PreferenceModel.locationPrefs.acceptable) {
                        acceptableList.add(stringStringHashMap);
                    }
                    preferencesAPI.savePrefsData(this, 1, type, importance,
                            null, null, idealList, acceptableList, isToogleStrict);
                } else {
                    Intent intent = new Intent(this, LocationPrefsDetailActivity.class);
                    intent.putExtra("type", "location");
                    startActivity(intent);
                }
                break;
            case "edulevel":
                if (PreferenceModel.edulevelPrefs != null) {
                    isToogleStrict = !PreferenceModel.edulevelPrefs.strict;
                    int importance = isToogleStrict ? 100 : 50;
                    Set<String> idealSet = new HashSet<>();
                    Set<String> acceptableSet = new HashSet<>();
                    // Education level holds single strings for ideal and acceptable, so each is
                    // wrapped in a one-element set for saveData.
                    idealSet.add(PreferenceModel.edulevelPrefs.ideal);
                    acceptableSet.add(PreferenceModel.edulevelPrefs.acceptable);

                    preferencesAPI.saveData(this, 1, type, importance,
                            idealSet, acceptableSet, isToogleStrict);
                } else {
                    Intent intent = new Intent(this, EduLevelPrefsActivity.class);
                    intent.putExtra("type", "edulevel");
                    startActivity(intent);
                }
                break;
            case "language":
                if (PreferenceModel.languagePrefs != null) {
                    isToogleStrict = !PreferenceModel.languagePrefs.strict;

                    int importance = isToogleStrict ? 100 : 50;

                    Set<String> idealSet = new HashSet<>(PreferenceModel.languagePrefs.ideal);
                    Set<String> acceptableSet = new HashSet<>(PreferenceModel.languagePrefs.acceptable);
                    preferencesAPI.saveData(this, 1, type, importance,
                            idealSet, acceptableSet, isToogleStrict);
                } else {
                    Intent intent = new Intent(this, CommonPrefsDetailActivity.class);
                    intent.putExtra("type", "language");
                    startActivity(intent);
                }
                break;

            case "religion":
                if (PreferenceModel.religionPrefs != null) {
                    isToogleStrict = !PreferenceModel.religionPrefs.strict;

                    int importance = isToogleStrict ? 100 : 50;
                    Set<String> idealSet = new HashSet<>(PreferenceModel.religionPrefs.ideal);
                    Set<String> acceptableSet = new HashSet<>(PreferenceModel.religionPrefs.acceptable);
                    preferencesAPI.saveData(this, 1, type, importance,
                            idealSet, acceptableSet, isToogleStrict);
                } else {
                    Intent intent = new Intent(this, CommonPrefsDetailActivity.class);
                    intent.putExtra("type", "religion");
                    startActivity(intent);
                }
                break;

            case "foodapproach":
                if (PreferenceModel.foodapproachPrefs != null) {
                    isToogleStrict = !PreferenceModel.foodapproachPrefs.strict;
                    int importance = isToogleStrict ? 100 : 50;

                    Set<String> idealSet = new HashSet<>(PreferenceModel.foodapproachPrefs.ideal);
                    Set<String> acceptableSet = new HashSet<>(PreferenceModel.foodapproachPrefs.acceptable);
                    preferencesAPI.saveData(this, 1, type, importance,
                            idealSet, acceptableSet, isToogleStrict);
                } else {
                    Intent intent = new Intent(this, CommonPrefsDetailActivity.class);
                    intent.putExtra("type", "foodapproach");
                    startActivity(intent);
                }
                break;

            case "drinking":
                if (PreferenceModel.drinkingPrefs != null) {
                    isToogleStrict = !PreferenceModel.drinkingPrefs.strict;
                    int importance = (isToogleStrict) ? 100 : 50;

                    Set<String> idealSet = new HashSet<>(PreferenceModel.drinkingPrefs.ideal);
                    Set<String> acceptableSet = new HashSet<>(PreferenceModel.drinkingPrefs.acceptable);
                    preferencesAPI.saveData(this, 1, type, importance,
                            idealSet, acceptableSet, isToogleStrict);
                } else {
                    Intent intent = new Intent(this, CommonPrefsDetailActivity.class);
                    intent.putExtra("type", "drinking");
                    startActivity(intent);
                }
                break;

            case "smoking":
                if (PreferenceModel.smokingPrefs != null) {
                    isToogleStrict = !PreferenceModel.smokingPrefs.strict;
                    int importance = (isToogleStrict) ? 100 : 50;
                    Set<String> idealSet = new HashSet<>(PreferenceModel.smokingPrefs.ideal);
                    Set<String> acceptableSet = new HashSet<>(PreferenceModel.smokingPrefs.acceptable);

                    preferencesAPI.saveData(this, 1, type, importance,
                            idealSet, acceptableSet, isToogleStrict);
                } else {
                    Intent intent = new Intent(this, CommonPrefsDetailActivity.class);
                    intent.putExtra("type", "smoking");
                    startActivity(intent);
                }
                break;
            case "height":
                if (PreferenceModel.heightPrefs != null) {

                    isToogleStrict = !PreferenceModel.heightPrefs.strict;
                    int importance = isToogleStrict ? 100 : 50;

                    // Height's ideal and acceptable are maps (the fetch reads "low" and "high"
                    // from acceptable), copied into new HashMaps before sending.
                    HashMap<String, Object> idealMap = new HashMap<>(PreferenceModel.heightPrefs.ideal);
                    HashMap<String, Object> acceptableMap = new HashMap<>(PreferenceModel.heightPrefs.acceptable);
                    preferencesAPI.savePrefsData(this, 1, type, importance,
                            idealMap, acceptableMap, null, null, isToogleStrict);
                }
                break;
        }
    }

    /**
     * change stating of strict button wrt to its value
     *
     * @param b      button to change
     * @param strict true if strict else false
     */
    private void setButtonStrictOnOff(Button b, boolean strict) {
        // The selected state sets the button's look, and the text switches between the on and off
        // strings; setDoesNotMatter produces the off state the same way.
        if (strict) {
            b.setText(R.string.on);
            b.setSelected(true);
        } else {
            b.setText(R.string.off);
            b.setSelected(false);
        }
    }

    @Override
    public void callback(boolean success) {
        // Returns early when there is no application context, before touching dialogs or toasts.
        if (getApplicationContext() == null)
            return;

        if (success) {

            // Marks the session as changed so that leaving reports result 1 when the caller asked
            // for a result.
            isPrefsChangeInSession = true;
            // Logs on or off by reading the strict flag currently held in PreferenceModel for the
            // key viewId names. A null model logs off, and a viewId matching no case logs nothing.
            switch (viewId) {
                case R.id.maritalB:
                    if (PreferenceModel.maritalPrefs != null && PreferenceModel.maritalPrefs.strict)
                        EventTracker.logEvent("Marital filter set on");
                    else
                        EventTracker.logEvent("Marital filter set off");
                    break;
                case R.id.locationB:
                    if (PreferenceModel.locationPrefs != null && PreferenceModel.locationPrefs.strict)
                        EventTracker.logEvent("Location filter set on");
                    else
                        EventTracker.logEvent("Location filter set off");
                    break;
                case R.id.foodApproachB:
                    if (PreferenceModel.foodapproachPrefs != null && PreferenceModel.foodapproachPrefs.strict)
                        EventTracker.logEvent("FoodApproach filter set on");
                    else
                        EventTracker.logEvent("FoodApproach filter set off");

                    break;
                case R.id.drinkingB:
                    if (PreferenceModel.drinkingPrefs != null && PreferenceModel.drinkingPrefs.strict)
                        EventTracker.logEvent("Drinking filter set on");
                    else
                        EventTracker.logEvent("Drinking filter set off");

                    break;
                case R.id.smokingB:
                    if (PreferenceModel.smokingPrefs != null && PreferenceModel.smokingPrefs.strict)
                        EventTracker.logEvent("Smoking filter set on");
                    else
                        EventTracker.logEvent("Smoking filter set off");
                    break;
                case R.id.heightB:
                    if (PreferenceModel.heightPrefs != null && PreferenceModel.heightPrefs.strict)
                        EventTracker.logEvent("Height filter set on");
                    else
                        EventTracker.logEvent("Height filter set off");
                    break;
                case R.id.languageB:
                    if (PreferenceModel.languagePrefs != null && PreferenceModel.languagePrefs.strict)
                        EventTracker.logEvent("Language filter set on");
                    else
                        EventTracker.logEvent("Language filter set off");
                    break;
                case R.id.religiousB:
                    if (PreferenceModel.religionPrefs != null && PreferenceModel.religionPrefs.strict)
                        EventTracker.logEvent("Religion filter set on");
                    else
                        EventTracker.logEvent("Religion filter set off");
                    break;
                case R.id.eduLevelB:
                    if (PreferenceModel.edulevelPrefs != null && PreferenceModel.edulevelPrefs.strict)
                        EventTracker.logEvent("MinEducation filter set on");
                    else
                        EventTracker.logEvent("MinEducation filter set off");
                    break;
            }

            // Refetches so labels and strict buttons are redrawn from the server's saved state.
            if (pd != null && !pd.isShowing()) {
                pd.show();
            }
            ApiCall();
        } else {
            // On failure, only a toast is shown. Nothing is refetched, so the button keeps the
            // state it had before the tap.
            Toast.makeText(PreferenceActivity.this, "Error, Try again", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses both dialogs so that neither is left attached to the destroyed activity's
        // window.
        super.onDestroy();
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (apiPd != null && apiPd.isShowing()) {
            apiPd.dismiss();
        }
    }

    /**
     * Posts an empty body to the profile-completed endpoint and keeps the returned dialog in
     * apiPd. Only the string success callback acts: it logs an event and opens
     * DesiredPartnerActivity. This activity does not finish, so it stays on the back stack.
     */
    public void saveData() {
        apiPd = ServerAPI.StringRequest(this, Request.Method.POST,
                JodiUrl.getProfileCompleted(), "", token,
                true, new ServerAPI.VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                    }

                    @Override
                    public void onSuccess(JSONArray response) {

                    }

                    @Override
                    public void onSuccess(String result) throws JSONException {

                        Log.e("Response", result);
                        // The saved event is logged before navigating, so it is recorded even if
                        // DesiredPartnerActivity fails to start.
                        EventTracker.logEvent("Preferences saved");
                        Intent intent = new Intent(PreferenceActivity.this, DesiredPartnerActivity.class);
                        startActivity(intent);


                    }

                    @Override
                    public void onError(VolleyError e) {

                    }
                });
    }
}
