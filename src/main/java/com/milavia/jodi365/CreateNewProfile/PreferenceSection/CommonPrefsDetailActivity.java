/*
 * Lets the user choose ideal and acceptable options, plus an importance level, for one
 * matching-preference category and saves them through PreferencesAPI. The "type" intent extra
 * picks the category. getServerPrefs builds the option list and reads the stored prefs for that
 * type from PreferenceModel. PreFillContainer turns those prefs into removable chips and keeps a
 * snapshot of them. Editing happens either in a reusable checkbox dialog or in
 * IdealAcceptableCommonActivity, depending on the type. saveData rebuilds the selected sets from
 * the option flags before each API call, and callback either finishes the activity or refreshes
 * the screen, depending on the request field set just before the save.
 */
package com.milavia.jodi365.CreateNewProfile.PreferenceSection;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Data.PreferenceModel;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.NotificationNew.CustomItemDecoration;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.PreferencesAPI;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as its own listener four ways: for the chip groups, for the importance radio group, for the
 * Next button's clicks, and as the MyCallBack that receives the save result from PreferencesAPI.
 */
public class CommonPrefsDetailActivity extends AppCompatActivity implements ChipGroup.OnCheckedChangeListener , View.OnClickListener, MyCallBack , RadioGroup.OnCheckedChangeListener {
    /**
     * TYPE names the intent extra; the other constants are values that extra can hold. The same
     * string picks the option list here, is forwarded to IdealAcceptableCommonActivity and is sent
     * as the type argument of preferencesAPI.saveData.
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
     * Each group holds one "+" chip added first by createAddMoreChip, followed by one removable
     * chip per selected option.
     */
    private ChipGroup idealGroup,acceptableGroup;
    /**
     * The "+" chips are rebuilt every time PreFillContainer clears the groups, so these references
     * always point at the latest pair.
     */
    private Chip idealCp,acceptableCp;
    /**
     * Segmented radio group for the importance level; calling check on it runs
     * onCheckedChanged(RadioGroup), which updates importance and isStrict.
     */
    private SegmentedGroup impLevel;
    /**
     * Option rows shown by the dialog adapter, each with a label and isIdeal/isAcceptable flags;
     * saveData treats these flags as the source of truth for what gets saved.
     */
    private ArrayList<CommonData> commonList;
    /**
     * Snapshot of the ideal and acceptable sets taken by the last PreFillContainer; createListener
     * and onActivityResult compare the live sets against it to decide whether to enable Next.
     */
    private Set<String> oldideal;
    private Set<String> oldacceptable;

    /**
     * Live selections shown as chips; saveData clears and refills them from commonList just before
     * each API call.
     */
    private Set<String> ideal;
    private Set<String> acceptable;
    /**
     * Recycler view inside the checkbox dialog; createDialog binds it to the current mAdapter.
     */
    RecyclerView rc;
    /**
     * Stored preferences for the current type, read from a static PreferenceModel field in
     * getServerPrefs; it stays null if the type matches no case.
     */
    private PreferenceModel.DataModelPref prefs;
    /**
     * Recreated on every getServerPrefs over the freshly rebuilt commonList, so edits made through
     * an older adapter instance are lost on refresh.
     */
    private PrefsIdealAcceptableAdapter mAdapter;
    /**
     * Used both as the startActivityForResult code and as the request marker that makes callback
     * finish the activity after a successful save.
     */
    private final int REQUEST_CODE = 1;
    /**
     * Marks a save made from the in-screen dialog, so callback refreshes chips instead of
     * finishing.
     */
    private final int REQUEST_DIALOG_CODE = 2;


    private Button next;
    /**
     * Progress dialog handed to PreferencesAPI at construction; onStop dismisses it if it is still
     * showing.
     */
    private ProgressDialog apiPd;
    private String token="";
    private PreferencesAPI preferencesAPI;
    /**
     * Importance sent with each save; 25 matches the notImpId button, and onCheckedChanged sets
     * 50, 75 or 100 for the other buttons.
     */
    private int importance = 25;

    /**
     * Strict-match flag sent with each save; it is true only while importance is 100.
     */
    private boolean isStrict = false;
    /**
     * Built once in defineId and reused; each createDialog call rebinds its views and click
     * listeners.
     */
    private Dialog dialog;
    private TextView title;
    private boolean isFirstTime = false;
    private RadioButton strictRb;
    private TextView questionTV;

    /**
     * Records which flow the next callback belongs to; editPrefs and onClick set it before a save
     * can happen.
     */
    private int request = REQUEST_CODE;
    /**
     * Sizes taken during PreFillContainer. idealsize and acceptablesize are the newly loaded
     * counts; the old sizes are the snapshot counts from the previous fill. onActivityResult
     * compares the two pairs.
     */
    private int idealsize=0;
    private int acceptablesize=0;
    private int oldidealsize=0;
    private int oldacceptablesize=0;


    /**
     * Text shown in questionTV for every type except GREW_UP.
     */
    private final String QUES = "Importance level";

    /**
     * Lifecycle ordering matters here: defineId creates the sets and loads prefs via
     * getServerPrefs before PreFillContainer reads prefs to build chips.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_preference_detail);
        // Also runs getServerPrefs, so by the next line title, commonList, prefs and the dialog
        // are all set up.
        defineId();
        token = ((AppController) getApplication()).getToken();

        // Both chip groups report to onCheckedChanged(ChipGroup), which does nothing; chip edits
        // are tracked through close-icon and "+" clicks instead.
        idealGroup.setOnCheckedChangeListener(this);
        acceptableGroup.setOnCheckedChangeListener(this);

        next.setOnClickListener(this);

        // Must come after defineId, because it needs prefs and the chip groups to exist.
        PreFillContainer();
        // Disabled after setup so Next starts off even if setImpLevel during getServerPrefs ran
        // the radio listener; only later user actions or results enable it.
        next.setEnabled(false);
        next.setSelected(false);

        // During pending sign-up, visits are logged as "set" events, one message per type; a type
        // with no matching case logs nothing.
        if(ProfileData.issignuppending.trim().equals("true")) {

            String type = getIntent().getStringExtra(TYPE);
            switch (type){
                case VEDIC:
                    EventTracker.logEvent("Horoscope preference set visited");
                    break;
                case TATTOOS:
                    EventTracker.logEvent("Tattoo preference set visited");
                    break;
                case CASTE:
                    EventTracker.logEvent("Community preference set visited");
                    break;
                case LANGUAGE:
                    EventTracker.logEvent("Language preference set visited");
                    break;
                case SOCIO_STATUS:
                    EventTracker.logEvent("Socioeconomic preference set visited");
                    break;
                case OCCUPATION:
                    EventTracker.logEvent("Occupation preference set visited");
                    break;
                case RELIGIOUS:
                    EventTracker.logEvent("Religion preference set visited");
                    break;
                case CURRENT_CHILD:
                    EventTracker.logEvent("Current children preference set visited");
                    break;
                case GREW_UP:
                    EventTracker.logEvent("Grew up preference set visited");
                    break;
                case PIERCING:
                    EventTracker.logEvent("Piercing preference set visited");
                    break;
                case MARITAL:
                    EventTracker.logEvent("Marital preference set visited");
                    break;
                case ETHNIC:
                    EventTracker.logEvent("Ethnic preference set visited");
                    break;
                case DEGREE:
                    EventTracker.logEvent("Degree preference set visited");
                    break;
                case FOOD_HABIT:
                    EventTracker.logEvent("Food approach preference set visited");
                    break;
                case SMOKING:
                    EventTracker.logEvent("Smoking preference set visited");
                    break;
                case DRINKING:
                    EventTracker.logEvent("Drinking preference set visited");
                    break;
                case DIETARY:
                    EventTracker.logEvent("Dietary preference set visited");
                    break;
                case BODY_TYPE:
                    EventTracker.logEvent("Body type preference set visited");
                    break;
                case WANTS_MORE_CHILD:
                    EventTracker.logEvent("Wants children preference set visited");
                    break;
                case EXERCISE:
                    EventTracker.logEvent("Exercise preference set visited");
                    break;
            }
        }else {
            // Outside sign-up, the same types are logged as "edit" visits.
            String type = getIntent().getStringExtra(TYPE);
            switch (type){
                case VEDIC:
                    EventTracker.logEvent("Horoscope preference edit visited");
                    break;
                case TATTOOS:
                    EventTracker.logEvent("Tattoo preference edit visited");
                    break;
                case CASTE:
                    EventTracker.logEvent("Community preference edit visited");
                    break;
                case LANGUAGE:
                    EventTracker.logEvent("Language preference edit visited");
                    break;
                case SOCIO_STATUS:
                    EventTracker.logEvent("Socioeconomic preference edit visited");
                    break;
                case OCCUPATION:
                    EventTracker.logEvent("Occupation preference edit visited");
                    break;
                case RELIGIOUS:
                    EventTracker.logEvent("Religion preference edit visited");
                    break;
                case CURRENT_CHILD:
                    EventTracker.logEvent("Current children preference edit visited");
                    break;
                case GREW_UP:
                    EventTracker.logEvent("Grew up preference edit visited");
                    break;
                case PIERCING:
                    EventTracker.logEvent("Piercing preference edit visited");
                    break;
                case MARITAL:
                    EventTracker.logEvent("Marital preference edit visited");
                    break;
                case ETHNIC:
                    EventTracker.logEvent("Ethnic preference edit visited");
                    break;
                case DEGREE:
                    EventTracker.logEvent("Degree preference edit visited");
                    break;
                case FOOD_HABIT:
                    EventTracker.logEvent("Food approach preference edit visited");
                    break;
                case SMOKING:
                    EventTracker.logEvent("Smoking preference edit visited");
                    break;
                case DRINKING:
                    EventTracker.logEvent("Drinking preference edit visited");
                    break;
                case DIETARY:
                    EventTracker.logEvent("Dietary preference edit visited");
                    break;
                case BODY_TYPE:
                    EventTracker.logEvent("Body type preference edit visited");
                    break;
                case WANTS_MORE_CHILD:
                    EventTracker.logEvent("Wants children preference edit visited");
                    break;
                case EXERCISE:
                    EventTracker.logEvent("Exercise preference edit visited");
                    break;
            }
        }


        Log.e("inside","Oncreate");
    }

    /**
     * Wires the toolbar and views, creates the API helper, sets, list and dialog, and finally
     * loads the type-specific data. The order matters because getServerPrefs writes into title,
     * questionTV, strictRb and commonList.
     */
    private void defineId() {

        Toolbar toolbar = findViewById(R.id.preference_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            toolbar.setTitle("");
            toolbar.setSubtitle("");

            // Tints the up arrow with the toolbar text colour; it runs only inside the action-bar
            // check, where the navigation icon has just been enabled.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }


        next = findViewById(R.id.nextQues);
        impLevel = findViewById(R.id.importantLevelGroup);
        strictRb = findViewById(R.id.strictMatchId);

        token = ((AppController) getApplicationContext()).getToken();
        // The helper receives the token and apiPd as they stand at this moment.
        preferencesAPI = new PreferencesAPI(CommonPrefsDetailActivity.this, token, apiPd);

        idealGroup = (ChipGroup) findViewById(R.id.ideal_chip_group);
        acceptableGroup = (ChipGroup) findViewById(R.id.acceptable_chip_group);
        title = findViewById(R.id.title_id);
        questionTV = findViewById(R.id.criteriaMatterQuesText);


        // The sets must exist before getServerPrefs, because setImpLevel can reach
        // onCheckedChanged, which reads ideal.size().
        ideal = new HashSet<String>();
        acceptable = new HashSet<String>();
        oldideal = new HashSet<String>();
        oldacceptable = new HashSet<String>();
        commonList = new ArrayList<>();
        // The dialog's layout is inflated here so createDialog, called from getServerPrefs, can
        // find its views.
        dialog = new Dialog(CommonPrefsDetailActivity.this,R.style.LargeDialog);
        dialog.setContentView(R.layout.custom_prefs_checkbox_dialog);
        // The listener is registered before getServerPrefs, so setImpLevel's check call updates
        // importance from the stored value; for example, a stored 60 selects veryImpId and
        // importance becomes 75.
        impLevel.setOnCheckedChangeListener(this);
        getServerPrefs();
    }

    /**
     * Rebuilds everything that depends on the type: the option rows, strict-button visibility,
     * title, prefs, question text, adapter and dialog bindings, then restores the importance
     * selector. It is safe to call repeatedly, and onActivityResult and callback do so to reload
     * after a save.
     */
    public void  getServerPrefs(){

        if(getIntent().hasExtra(TYPE)) {
            // Cleared first because this runs again on refresh; otherwise options would be
            // duplicated.
            commonList.clear();
            String type = getIntent().getStringExtra(TYPE);

            switch (type){
                // Each case follows the same pattern: one unflagged CommonData per option name,
                // then title, prefs source and question text for that type.
                case VEDIC:
                    for(String optionName: PreferenceOptions.getVedicOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    // For this type the strict-match choice is hidden.
                    strictRb.setVisibility(View.GONE);
                    title.setText(R.string.VedichoroscopeCaps);
                    prefs = PreferenceModel.horoscopesPrefs;
                    getCriteriaMattersQues("views on horoscope matching");

                    break;

                case TATTOOS:
                    for(String optionName: PreferenceOptions.getTattooOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    strictRb.setVisibility(View.GONE);
                    title.setText(R.string.Tattoos);
                    prefs = PreferenceModel.tattoosPrefs;
                    getCriteriaMattersQues("having tattoos");
                    break;
                case CASTE:
                    for(String optionName: PreferenceOptions.getCommunityOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    strictRb.setVisibility(View.GONE);
                    title.setText(R.string.communityCasteCaps);
                    prefs = PreferenceModel.communityPrefs;
                    getCriteriaMattersQues("community/caste");

                    break;
                case LANGUAGE:
                    for(String optionName: PreferenceOptions.getLanguagesOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    // Some types, such as LANGUAGE, RELIGIOUS, MARITAL, FOOD_HABIT, SMOKING and
                    // DRINKING, leave strictRb's visibility as it is in the layout.
                    title.setText(R.string.LanguagefluencyCaps);
                    prefs = PreferenceModel.languagePrefs;
                    getCriteriaMattersQues("fluency in a specific language");
                    break;
                case SOCIO_STATUS:
                    for(String optionName: PreferenceOptions.getSocioEconomicOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    // The strict-match option appears only when isUserPremium returns 2 or more;
                    // the same rule applies to OCCUPATION and DEGREE.
                    if(ProfileData.isUserPremium()>=2)
                    {
                        strictRb.setVisibility(View.VISIBLE);
                    }else
                    {
                        strictRb.setVisibility(View.GONE);

                    }
                    title.setText(R.string.socioeconomicCaps);
                    prefs = PreferenceModel.socieoeconomicPrefs;
                    getCriteriaMattersQues("socio-economic status");
                    break;
                case OCCUPATION:
                    for(String optionName: PreferenceOptions.getOccuOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    if(ProfileData.isUserPremium()>=2)
                    {
                        strictRb.setVisibility(View.VISIBLE);
                    }else
                    {
                        strictRb.setVisibility(View.GONE);

                    }
                    title.setText(R.string.occupation);
                    prefs = PreferenceModel.occupationPrefs;
                    getCriteriaMattersQues("current occupation");
                    break;
                case RELIGIOUS:
                    for(String optionName: PreferenceOptions.getReligionOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    title.setText(R.string.religiousPreferenceCaps);
                    prefs = PreferenceModel.religionPrefs;
                    getCriteriaMattersQues("religious affiliation/views");
                    break;
                case CURRENT_CHILD:
                    for(String optionName: PreferenceOptions.getNumberOfChildren())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    strictRb.setVisibility(View.GONE);
                    title.setText(R.string.currentChildrenCaps);
                    prefs = PreferenceModel.currentchildrenPrefs;
                    getCriteriaMattersQues("number of children");
                    break;
                case GREW_UP:
                    for(String optionName: PreferenceOptions.getCountryOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    strictRb.setVisibility(View.GONE);
                    title.setText(R.string.grewupCaps);
                    prefs = PreferenceModel.grewupinPrefs;
                    // GREW_UP is the one type that sets its own question text instead of QUES.
                    questionTV.setText("How much does where a match grew up matter to you?");
                    break;
                case PIERCING:
                    for(String optionName: PreferenceOptions.getPierOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    strictRb.setVisibility(View.GONE);
                    title.setText(R.string.BodyPiercingsCaps);
                    prefs = PreferenceModel.piercingsPrefs;
                    getCriteriaMattersQues("having body piercing");
                    break;
                case MARITAL:
                    for(String optionName: PreferenceOptions.getMaritalStatus())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    title.setText(R.string.maritalCaps);
                    prefs = PreferenceModel.maritalPrefs;
                    getCriteriaMattersQues("marital status");
                    break;
                case ETHNIC:
                    for(String optionName: PreferenceOptions.getEthnicOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    strictRb.setVisibility(View.GONE);
                    title.setText(R.string.EthnicoriginCaps);
                    prefs = PreferenceModel.ethnicoriginPrefs;
                    getCriteriaMattersQues("ethnic/national origin");
                    break;
                case DEGREE:
                    for(String optionName: PreferenceOptions.getDegreeOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    if(ProfileData.isUserPremium()>=2)
                    {
                        strictRb.setVisibility(View.VISIBLE);
                    }else
                    {
                        strictRb.setVisibility(View.GONE);

                    }
                    title.setText(R.string.degree_new);
                    prefs = PreferenceModel.degreesPrefs;
                    getCriteriaMattersQues("degrees");
                    break;

                case FOOD_HABIT:
                    for(String optionName: PreferenceOptions.getFoodApproach())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    title.setText(R.string.foodHabitsCaps);
                    prefs = PreferenceModel.foodapproachPrefs;
                    getCriteriaMattersQues("approach to food");
                    break;
                case SMOKING:
                    for(String optionName: PreferenceOptions.getsmokefrequency())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    title.setText(R.string.smokinghabitsCaps);
                    prefs = PreferenceModel.smokingPrefs;
                    getCriteriaMattersQues("smoking habit");
                    break;
                case DRINKING:
                    for(String optionName: PreferenceOptions.getdrinkfrequency())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    title.setText(R.string.drinkinghabitsCaps);
                    prefs = PreferenceModel.drinkingPrefs;
                    getCriteriaMattersQues("drinking habit");
                    break;
                case DIETARY:
                    for(String optionName: PreferenceOptions.getDietOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    strictRb.setVisibility(View.GONE);
                    title.setText(R.string.dietarypreferenceCaps);
                    prefs = PreferenceModel.dietaryprefsPrefs;
                    getCriteriaMattersQues("dietary preferences");
                    break;
                case BODY_TYPE:
                    for(String optionName: PreferenceOptions.getBodyOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    strictRb.setVisibility(View.GONE);
                    title.setText(R.string.bodyTypeCaps);
                    prefs = PreferenceModel.bodytypePrefs;
                    getCriteriaMattersQues("body type");
                    break;
                case WANTS_MORE_CHILD:
                    for(String optionName: PreferenceOptions.getWantsChildOptions())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    strictRb.setVisibility(View.GONE);
                    title.setText(R.string.wantsChildrenCaps);
                    prefs = PreferenceModel.wantschildrenPrefs;
                    getCriteriaMattersQues("wanting (more) children or not");
                    break;
                case EXERCISE:
                    for(String optionName: PreferenceOptions.getexercisefrequency())
                    {
                        CommonData data = new CommonData(optionName,false,false);
                        commonList.add(data);
                    }
                    strictRb.setVisibility(View.GONE);
                    title.setText(R.string.exercisehabitsCaps);
                    prefs = PreferenceModel.exercisePrefs;
                    getCriteriaMattersQues("exercise habit");
                    break;


            }
            // A new adapter is made over the rebuilt list, and createDialog then rebinds the
            // recycler and the header to it.
            mAdapter = new PrefsIdealAcceptableAdapter(CommonPrefsDetailActivity.this,commonList);
            // Must follow the switch, since the dialog header copies title's text at call time.
            createDialog();
            // Restores the radio selection from the stored importance; an unknown type leaves
            // prefs null and skips this step.
            if(prefs!=null)
                setImpLevel(prefs.importance);
        }


    }



    /**
     * The toolbar up arrow behaves like onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:

                // With exactly one fragment on the back stack, the activity finishes instead of
                // popping that last entry.
                if(getSupportFragmentManager().getBackStackEntryCount()==1){
                    finish();
                }else
                    super.onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the up arrow: one back-stack entry finishes the activity; any other count
        // falls back to default back handling.
        if(getSupportFragmentManager().getBackStackEntryCount()==1){
            finish();
        }else
            super.onBackPressed();
    }

    /**
     * Rebuilds both chip rows from prefs and resets the snapshot used for change detection. Old
     * sizes are read before oldideal and oldacceptable are cleared, so they hold the previous
     * fill's counts. For example, if the first fill loaded 2 ideal options and a refresh then
     * loads 3, oldidealsize is 2 and idealsize is 3.
     */
    public void PreFillContainer() {


            ideal.clear();
            acceptable.clear();

            // Removing all views also drops the old "+" chips, so createAddMoreChip must run after
            // this to keep "+" as the first chip in each row.
            idealGroup.removeAllViews();
            acceptableGroup.removeAllViews();

        createAddMoreChip();

            if (prefs != null) {


                Set<String> i = prefs.ideal;
                // Taken before the clear below, so it reflects the snapshot from the previous
                // call; on the first call it is 0.
                oldidealsize = oldideal.size();
                oldideal.clear();
                // New ideal count; onActivityResult compares it with oldidealsize.
                idealsize = i.size();
                if (i != null && i.size() > 0) {
                    // Each stored ideal option goes into the live set and the snapshot, and
                    // becomes a chip that also flags its matching commonList row as ideal.
                    for (String option : i) {
                        ideal.add(option);
                        oldideal.add(option);

                        createChips(1, option);


                    }


                }
                // Acceptable options follow the same steps, with a null acceptable set counted as
                // size 0.
                Set<String> a = prefs.acceptable;

                oldacceptablesize = oldacceptable.size();
                oldacceptable.clear();
                acceptablesize = a != null ? a.size() : 0;
                if (a != null && a.size() > 0) {
                    for (String option : a) {
                        acceptable.add(option);
                        oldacceptable.add(option);
                        createChips(2, option);


                    }
                }
            }

    }


    /**
     * Attaches the close-icon handler to one option chip. Removing a chip updates only the live
     * sets, the commonList flags and the view; nothing is sent until saveData runs.
     */
    public void createListener(Chip chip){

        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                Chip mchip = (Chip) v;
                Log.e("Close","value "+mchip.getText());



                // Ideal is checked first, so a label present in both sets is removed from ideal
                // only.
                if(ideal.contains(mchip.getText().toString())){

                    Log.e("IDeal","Contains"+mchip.getText());

                    Log.e("IDeal","index  "+String.valueOf(ideal));


                    ideal.remove(mchip.getText().toString());

                    // The matching row loses both flags, so the next saveData leaves the option
                    // out of both sets.
                    for(CommonData data : commonList)
                    {
                        if(data.label.equals(mchip.getText().toString()))
                        {
                            data.isIdeal = false;
                            data.isAcceptable = false;
                            break;
                        }

                    }

                    idealGroup.removeView(chip);

                }
                else if(acceptable.contains(mchip.getText().toString()))
                {
                    acceptable.remove(mchip.getText().toString());

                    for(CommonData data : commonList)
                    {
                        if(data.label.equals(mchip.getText().toString()))
                        {
                            data.isIdeal = false;
                            data.isAcceptable = false;
                            break;
                        }

                    }
                    acceptableGroup.removeView(chip);
                }


                // Next is enabled as soon as either live set differs from the snapshot; restoring
                // the same state does not disable it again.
                if(!(oldideal.equals(ideal)&&oldacceptable.equals(acceptable)))
                {

                    next.setEnabled(true);
                    next.setSelected(true);
                }


            }
        });

    }

    /**
     * Adds a "+" chip at the start of each group; both open editPrefs, and the tag does not change
     * which editor opens.
     */
    public void createAddMoreChip()
    {

        idealCp = new Chip(this);
        idealCp.setText("+");
        // Tags mark which row a "+" chip belongs to; editPrefs itself does not read them.
        idealCp.setTag("ideal");
        idealCp.setRippleColor (ColorStateList.valueOf(getResources().getColor(R.color.jodiPurpleRipple)));
        idealCp.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiPurple)));
        idealCp.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        idealCp.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        idealCp.setCheckedIconVisible(false);
        idealCp.setCheckable(true);

        idealCp. setCloseIconVisible(false);

        idealGroup.addView(idealCp);
        // Tapping either "+" chip routes to editPrefs, which chooses the dialog or the separate
        // activity based on the type.
        idealCp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPrefs();
            }
        });



        acceptableCp = new Chip(this);
        acceptableCp.setText("+");
        acceptableCp.setTag("acceptable");
        acceptableCp.setRippleColor (ColorStateList.valueOf(getResources().getColor(R.color.jodiPurpleRipple)));
        acceptableCp.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiPurple)));
        acceptableCp.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        acceptableCp.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        acceptableCp.setCheckable(true);
        acceptableCp. setCloseIconVisible(false);
        acceptableCp.setCheckedIconVisible(false);

        acceptableGroup.addView(acceptableCp);
        acceptableCp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPrefs();
            }
        });


    }
    // listType = 1 show in ideal group , listType = 2 show in acceptable group
    public void createChips (int listType,String txt)
    {
            // Builds one removable chip for an option. listType 1 adds it to the ideal row, and
            // listType 2 adds it to the acceptable row. It also sets the matching commonList row's
            // flags so that exactly one flag is true; any other listType adds no chip and changes
            // no flags.
            final Chip chip = new Chip(idealGroup.getContext());
            chip.setText(txt);
            chip.setCloseIconVisible(true);
            chip.setRippleColor (ColorStateList.valueOf(getResources().getColor(R.color.jodiPurpleRipple)));
            chip.setCloseIconTint(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiPurple)));
            chip.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            chip.setCheckable(true);
            chip.setCheckedIconVisible(false);


            // Every row whose label equals txt is flagged, so duplicate labels in the option list
            // would all change together.
            if (listType == 1) {
                idealGroup.addView(chip);
                for(int i=0; i < commonList.size(); i++)
                {
                    if(commonList.get(i).label.equals(txt))
                    {
                        commonList.get(i).isIdeal = true ;
                        commonList.get(i).isAcceptable = false;
                    }
                }
            }
            else if (listType == 2) {
                acceptableGroup.addView(chip);
                for(int i=0; i < commonList.size(); i++)
                {
                    if(commonList.get(i).label.equals(txt))
                    {
                        commonList.get(i).isIdeal = false ;
                        commonList.get(i).isAcceptable = true;
                    }
                }
            }

        // The close-icon handler is attached even when no group received the chip.
        createListener(chip);

    }

    /**
     * Binds the reusable dialog to the current title and adapter and sets its Save, Cancel and
     * Clear all actions. It runs on every getServerPrefs, and each call replaces the previous
     * click listeners.
     */
    public void createDialog()
    {


        TextView clearall = dialog.findViewById(R.id.clearall);
        TextView cancel = dialog.findViewById(R.id.dialogCancel);
        TextView save = dialog.findViewById(R.id.dialogSave);
        TextView header = dialog.findViewById(R.id.headingId);
        // The header copies title's text as it is now, so title must be set before this runs.
        header.setText(title.getText().toString());



        rc = (RecyclerView) dialog.findViewById(R.id.common_list_view);
        rc.setLayoutManager(new LinearLayoutManager(this));
        // Guarded because this method runs on every refresh against the same recycler; without the
        // check, each refresh would add another divider decoration.
        if (rc.getItemDecorationCount() == 0)
            rc.addItemDecoration(new CustomItemDecoration(1,1));

        rc.setAdapter(mAdapter);



        // Save sends the current row flags to the API right away, with request set by editPrefs,
        // and then closes the dialog.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get data from adapter and save and make api call
                saveData();
                // If the activity has been destroyed during saveData, the dialog is left alone
                // rather than cancelled.
                if (isDestroyed()) {
                    return;
                }

                // Cancelling is wrapped because it can throw IllegalArgumentException when the
                // dialog's window is no longer attached; the exception is only printed.
                try{
                    if (dialog != null && dialog.isShowing()){
                        dialog.cancel();}
                }
                catch(IllegalArgumentException ie){
                    ie.printStackTrace();
                }
            }
        });


        // Cancel closes the dialog without saving; any flag changes already made to commonList
        // stay in the rows until the next refresh rebuilds them.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isDestroyed()) {
                    return; }

                try{
                    if (dialog != null && dialog.isShowing()){
                        dialog.cancel();}
                }
                catch(IllegalArgumentException ie){
                    ie.printStackTrace();
                }
            }
        });

        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears only the list flags and the importance level. ideal, acceptable and the chips
                // change only when Save runs saveData.
                for(int i=0; i<commonList.size(); i++)
                {
                    commonList.get(i).isIdeal = false;
                    commonList.get(i).isAcceptable = false;

                }
                 importance = 25;
                 isStrict = false;
                 impLevel.check(R.id.notImpId);


                if(mAdapter!=null)
                {
                    mAdapter.notifyDataSetChanged();

                }

            }
        });

    }

    /**
     * Rebuilds ideal and acceptable from the row flags and sends them with importance and
     * isStrict. A row with both flags true, or both false, lands in neither set; for example,
     * flags ideal=true and acceptable=false put the label in ideal only. The activity passes
     * itself as the MyCallBack, and callback branches on request.
     */
    public void saveData()
    {
        // Cleared first so that chips removed through close icons, which also cleared their row
        // flags, drop out of the saved sets.
        ideal.clear();
        acceptable.clear();

        for(CommonData data : commonList)
        {
            if(data.isIdeal && !data.isAcceptable)
                ideal.add(data.label);
            else if(!data.isIdeal && data.isAcceptable)
                acceptable.add(data.label);


        }

        // The type string from the intent goes to the API unchanged, so it must match a type value
        // the server accepts.
        preferencesAPI.saveData(CommonPrefsDetailActivity.this,1,getIntent().getStringExtra(TYPE),importance, ideal,acceptable,isStrict);
        mAdapter.notifyDataSetChanged();

    }


    /**
     * Chooses the editor for the type. Types with long option lists open
     * IdealAcceptableCommonActivity, and the rest use the in-screen checkbox dialog. Setting
     * request here tells the later callback which flow it belongs to.
     */
    public void editPrefs(){

        if(getIntent().hasExtra(TYPE)) {
            Intent i = new Intent(this, IdealAcceptableCommonActivity.class);
            String type = getIntent().getStringExtra(TYPE);

            switch (type) {

                // These types edit in a separate activity; onActivityResult reloads this screen
                // when it returns.
                case LANGUAGE:
                case CASTE:
                case SOCIO_STATUS:
                case RELIGIOUS:
                case GREW_UP:
                case ETHNIC:
                case DEGREE:
                case OCCUPATION:
                case DIETARY:
                    // A result coming back through this flow reloads the screen, while a later
                    // Next save with this same marker finishes the activity.
                    request = REQUEST_CODE;
                    i.putExtra(TYPE,getIntent().getStringExtra(TYPE));
                    startActivityForResult(i,REQUEST_CODE);
                    break;
                default:
                    // Dialog saves are marked so callback refreshes chips instead of finishing.
                    request = REQUEST_DIALOG_CODE;
                    mAdapter.notifyDataSetChanged();
                    // The dialog is shown only while the activity is not finishing, since showing
                    // a dialog for a closing activity can fail.
                    if(dialog!=null&&!CommonPrefsDetailActivity.this.isFinishing()){
                        dialog.show();}
            }
        }
    }

    /**
     * Reloads after IdealAcceptableCommonActivity returns, whatever its resultCode, on the
     * assumption that the stored prefs it shares may have changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if(requestCode==REQUEST_CODE)
        {
            // Reloads options and prefs first, then rebuilds the chips from the refreshed prefs.
            getServerPrefs();
            PreFillContainer();
            // When prefs is non-null, PreFillContainer has just copied the same values into both
            // the live sets and the snapshot, so the size checks decide. For example, going from 1
            // ideal option to 2 gives oldidealsize 1 and idealsize 2, which enables Next.
            if(!(oldideal.equals(ideal)&&oldacceptable.equals(acceptable))||(oldacceptablesize!=acceptablesize||idealsize!=oldidealsize)){
                next.setEnabled(true);
                next.setSelected(true);

            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("inside","OnResume");

    }


    /**
     * The Next button saves with request REQUEST_CODE, so a successful callback logs the save and
     * finishes the activity.
     */
    @Override
    public void onClick(View view) {

        request = REQUEST_CODE;
        saveData();
    }

    /**
     * Handles the PreferencesAPI result. On success, a REQUEST_CODE save logs a set or edit event
     * and finishes. A REQUEST_DIALOG_CODE save reloads prefs and chips so the saved state becomes
     * the new snapshot. A failure shows a toast and leaves the screen unchanged.
     */
    @Override
    public void callback(boolean result) {

        // Returns early if no application context is available.
        if (getApplicationContext() == null)
            return;
        if(result)
        {
            if(request == REQUEST_CODE) {

                // The same sign-up check as in onCreate picks "set saved" or "edit saved"
                // messages.
                if(ProfileData.issignuppending.trim().equals("true")) {

                    String type = getIntent().getStringExtra(TYPE);
                    switch (type){
                        case VEDIC:
                            EventTracker.logEvent("Horoscope preference set saved");
                            break;
                        case TATTOOS:
                            EventTracker.logEvent("Tattoo preference set saved");
                            break;
                        case CASTE:
                            EventTracker.logEvent("Community preference set saved");
                            break;
                        case LANGUAGE:
                            EventTracker.logEvent("Language preference set saved");
                            break;
                        case SOCIO_STATUS:
                            EventTracker.logEvent("Socioeconomic preference set saved");
                            break;
                        case OCCUPATION:
                            EventTracker.logEvent("Occupation preference set saved");
                            break;
                        case RELIGIOUS:
                            EventTracker.logEvent("Religion preference set saved");
                            break;
                        case CURRENT_CHILD:
                            EventTracker.logEvent("Current children preference set saved");
                            break;
                        case GREW_UP:
                            EventTracker.logEvent("Grew up preference set saved");
                            break;
                        case PIERCING:
                            EventTracker.logEvent("Piercing preference set saved");
                            break;
                        case MARITAL:
                            EventTracker.logEvent("Marital preference set saved");
                            break;
                        case ETHNIC:
                            EventTracker.logEvent("Ethnic preference set saved");
                            break;
                        case DEGREE:
                            EventTracker.logEvent("Degree preference set saved");
                            break;
                        case FOOD_HABIT:
                            EventTracker.logEvent("Food approach preference set saved");
                            break;
                        case SMOKING:
                            EventTracker.logEvent("Smoking preference set saved");
                            break;
                        case DRINKING:
                            EventTracker.logEvent("Drinking preference set saved");
                            break;
                        case DIETARY:
                            EventTracker.logEvent("Dietary preference set saved");
                            break;
                        case BODY_TYPE:
                            EventTracker.logEvent("Body type preference set saved");
                            break;
                        case WANTS_MORE_CHILD:
                            EventTracker.logEvent("Wants children preference set saved");
                            break;
                        case EXERCISE:
                            EventTracker.logEvent("Exercise preference set saved");
                            break;
                    }
                }else {
                    String type = getIntent().getStringExtra(TYPE);
                    switch (type){
                        case VEDIC:
                            EventTracker.logEvent("Horoscope preference edit saved");
                            break;
                        case TATTOOS:
                            EventTracker.logEvent("Tattoo preference edit saved");
                            break;
                        case CASTE:
                            EventTracker.logEvent("Community preference edit saved");
                            break;
                        case LANGUAGE:
                            EventTracker.logEvent("Language preference edit saved");
                            break;
                        case SOCIO_STATUS:
                            EventTracker.logEvent("Socioeconomic preference edit saved");
                            break;
                        case OCCUPATION:
                            EventTracker.logEvent("Occupation preference edit saved");
                            break;
                        case RELIGIOUS:
                            EventTracker.logEvent("Religion preference edit saved");
                            break;
                        case CURRENT_CHILD:
                            EventTracker.logEvent("Current children preference edit saved");
                            break;
                        case GREW_UP:
                            EventTracker.logEvent("Grew up preference edit saved");
                            break;
                        case PIERCING:
                            EventTracker.logEvent("Piercing preference edit saved");
                            break;
                        case MARITAL:
                            EventTracker.logEvent("Marital preference edit saved");
                            break;
                        case ETHNIC:
                            EventTracker.logEvent("Ethnic preference edit saved");
                            break;
                        case DEGREE:
                            EventTracker.logEvent("Degree preference edit saved");
                            break;
                        case FOOD_HABIT:
                            EventTracker.logEvent("Food approach preference edit saved");
                            break;
                        case SMOKING:
                            EventTracker.logEvent("Smoking preference edit saved");
                            break;
                        case DRINKING:
                            EventTracker.logEvent("Drinking preference edit saved");
                            break;
                        case DIETARY:
                            EventTracker.logEvent("Dietary preference edit saved");
                            break;
                        case BODY_TYPE:
                            EventTracker.logEvent("Body type preference edit saved");
                            break;
                        case WANTS_MORE_CHILD:
                            EventTracker.logEvent("Wants children preference edit saved");
                            break;
                        case EXERCISE:
                            EventTracker.logEvent("Exercise preference edit saved");
                            break;
                    }

                }
                // Finishing returns to the caller; the ideal-size check below still runs before
                // this method returns.
                finish();
            }
            else
              if(request == REQUEST_DIALOG_CODE)
              {

                  Log.e("tag","callback");
                  // Rebuilds the list and adapter and restores importance before the chips are
                  // redrawn.
                  getServerPrefs();

                  // Resets the snapshot to the saved state, so later close-icon checks compare
                  // against it.
                  PreFillContainer();
                  mAdapter.notifyDataSetChanged();


              }
              // Next is enabled whenever at least one ideal option exists after a successful save;
              // an empty ideal set leaves its state unchanged.
              if(ideal.size()!=0)
              {
                  next.setEnabled(true);
                  next.setSelected(true);
              }



        }
        else
        {
            Toast.makeText(this, "Error, Try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a stored importance to a radio button: 25 or below selects not important, 26–50
     * somewhat, 51–75 very, and 76–100 strict, which also sets isStrict. A value of 101 or more
     * keeps the notImpId default. For example, 60 selects veryImpId, and the radio listener then
     * sets importance to 75.
     */
    public void  setImpLevel(int imp)
    {

        // Defaults to not important, which also covers negative values.
        int importantId = R.id.notImpId;
        if(imp<26)
            importantId = R.id.notImpId;
        else if(imp<51)
            importantId = R.id.somewhatImpId;
        else if(imp<76)
            importantId = R.id.veryImpId;
        else if(imp<101)
        {
            importantId = R.id.strictMatchId;
            isStrict = true;
        }
        // If this button is already checked, RadioGroup does not call the listener, and importance
        // keeps its current value.
        impLevel.check(importantId);

    }

    /**
     * Left empty; chip selection state is not used, and edits are tracked through close-icon and
     * "+" clicks.
     */
    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int i) {

    }



    /**
     * Converts the selected button into the importance value sent with saves. An id outside the
     * four cases leaves importance unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        // Each level is stored as a fixed value: 25, 50, 75 or 100. setImpLevel maps stored values
        // back into these bands.
        switch (i) {
            case R.id.notImpId:
                importance = 25;
                break;
            case R.id.somewhatImpId:
                importance = 50;
                break;
            case R.id.veryImpId:
                importance = 75;
                break;
            case R.id.strictMatchId:
                importance = 100;
                isStrict = true;
                break;
        }

        // This keeps isStrict tied to the strict level; moving from strict to very important sets
        // importance to 75 and clears the flag.
        if(importance<100)
            isStrict = false;
        // Changing importance enables Next only when at least one ideal option is selected.
        if(ideal.size()>0)
        {
            next.setEnabled(true);
            next.setSelected(true);
        }
    }



    /**
     * Shows the fixed QUES text for every type that calls this method.
     */
    public void getCriteriaMattersQues(String topic)
    {
        questionTV.setText(QUES);
    }

    /**
     * Closes any open dialog and progress dialog when the activity stops, so neither window
     * outlives the activity while it is in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        if (apiPd != null && apiPd.isShowing())
            apiPd.dismiss();

    }
}
