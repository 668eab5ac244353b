/*
 * Shows a searchable list of options for one preference category, chosen by the intent's type
 * extra. It marks the options saved as ideal or acceptable and sends the user's marks back through
 * PreferencesAPI. For that type, defineId picks the option list, heading, saved PreferenceModel
 * entry and search hint, and builds one CommonData row per option. SetIdealAcceptable then copies
 * the saved labels onto those rows before the adapter is attached. The adapter is given the same
 * commonList, and saveData later reads the flags from those row objects. Importance and strictness
 * are not edited on this screen; they are copied from the saved entry when one exists.
 */
package com.milavia.jodi365.CreateNewProfile.PreferenceSection;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Data.PreferenceModel;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.NotificationNew.CustomItemDecoration;
import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.PreferencesAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Handles clicks on save, cancel and clear-all, passes search text to the adapter's filter, and
 * receives the save result.
 */
public class IdealAcceptableCommonActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, MyCallBack {

    private ProgressDialog apiPd;
    private TextView clearAll;
    private EditText search;
    private Button save, cancel;
    /**
     * One row per option of the current type, in option order. The isIdeal and isAcceptable flags
     * on the rows are the working state of the screen.
     */
    private ArrayList<CommonData> commonList;
    private PrefsIdealAcceptableAdapter mAdapter;
    private Set<String> ideal, acceptable;
    /**
     * The saved entry for the chosen type. It is null for an unknown type or when nothing is
     * stored, and then no rows are premarked.
     */
    private PreferenceModel.DataModelPref prefs;

    private PreferencesAPI preferencesAPI;
    /**
     * Values sent when no saved entry exists: importance 25 and not strict.
     */
    private int imp = 25;
    private boolean isStrict = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ideal_acceptable_common);
        // Must run first so the buttons and the search field are found before their listeners are
        // attached.
        defineId();
        save.setOnClickListener(this);
        cancel.setOnClickListener(this);
        clearAll.setOnClickListener(this);
        search.addTextChangedListener(this);
    }

    public void defineId() {
        clearAll = findViewById(R.id.dClear_all);
        save = findViewById(R.id.dSave);
        cancel = findViewById(R.id.dCancel);
        RecyclerView list = findViewById(R.id.common_list_view);
        search = findViewById(R.id.searchData);
        TextView heading = findViewById(R.id.headingId);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(linearLayoutManager);

        CustomItemDecoration customItemDecoration = new CustomItemDecoration(14, 1);
        list.addItemDecoration(customItemDecoration);

        this.ideal = new HashSet<>();
        this.acceptable = new HashSet<>();
        commonList = new ArrayList<>();

        String token = ((AppController) getApplicationContext()).getToken();
        preferencesAPI = new PreferencesAPI(this, token, apiPd);

        // Without a type extra no rows are built and mAdapter stays null, so the list gets no
        // adapter. A null extra becomes the empty string, which matches no case, so the adapter
        // wraps an empty list and prefs stays null.
        if (getIntent() != null && getIntent().hasExtra("type")) {
            String t = getIntent().getStringExtra("type");
            if (t == null)
                t = "";
            // Each case fills commonList from its own option source with both flags false, sets
            // the heading and points prefs at that category's stored entry. The cases for longer
            // lists also set a search hint.
            switch (t) {
                case "horoscopes":
                    for (String s : PreferenceOptions.getVedicOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.horoscope);
                    prefs = PreferenceModel.horoscopesPrefs;
                    break;

                case "smoking":

                    for (String s : PreferenceOptions.getsmokefrequency()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.smokinghabits);
                    prefs = PreferenceModel.smokingPrefs;
                    break;

                case "drinking":

                    for (String s : PreferenceOptions.getdrinkfrequency()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.drinkinghabits);
                    prefs = PreferenceModel.drinkingPrefs;
                    break;

                case "language":

                    for (String s : PreferenceOptions.getLanguagesOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.language);
                    prefs = PreferenceModel.languagePrefs;
                    search.setHint("Search language");
                    break;

                case "foodapproach":

                    for (String s : PreferenceOptions.getFoodApproach()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.foodHabits);
                    prefs = PreferenceModel.foodapproachPrefs;
                    break;

                case "exercise":

                    for (String s : PreferenceOptions.getexercisefrequency()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.exercisehabits);
                    prefs = PreferenceModel.exercisePrefs;
                    break;

                case "religion":

                    for (String s : PreferenceOptions.getReligionOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    prefs = PreferenceModel.religionPrefs;
                    heading.setText(R.string.religiousPreference);
                    search.setHint("Search religion");
                    break;

                case "community":

                    for (String s : PreferenceOptions.getCommunityOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.communityCaste);
                    prefs = PreferenceModel.communityPrefs;
                    search.setHint("Search caste");
                    break;

                case "grewupin":

                    for (String s : PreferenceOptions.getCountryOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.grewup);
                    prefs = PreferenceModel.grewupinPrefs;
                    search.setHint("Search location");
                    break;

                case "bodytype":

                    for (String s : PreferenceOptions.getBodyOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.bodyType);
                    prefs = PreferenceModel.bodytypePrefs;
                    break;

                case "socieoeconomic":

                    for (String s : PreferenceOptions.getSocioEconomicOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.socioeconomic);
                    prefs = PreferenceModel.socieoeconomicPrefs;
                    break;

                case "piercings":

                    for (String s : PreferenceOptions.getPierOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.BodyPiercings);
                    prefs = PreferenceModel.piercingsPrefs;
                    break;

                case "tattoos":

                    for (String s : PreferenceOptions.getTattooOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.Tattoos);
                    prefs = PreferenceModel.tattoosPrefs;
                    break;

                case "marital":

                    for (String s : PreferenceOptions.getMaritalStatus()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.marital);
                    prefs = PreferenceModel.maritalPrefs;
                    break;

                case "ethnicorigin":

                    for (String s : PreferenceOptions.getEthnicOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.ethnic);
                    prefs = PreferenceModel.ethnicoriginPrefs;
                    search.setHint("Search ethnic origin");
                    break;

                case "degrees":

                    for (String s : PreferenceOptions.getDegreeOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.degree);
                    prefs = PreferenceModel.degreesPrefs;
                    search.setHint("Search degrees");
                    break;

                case "occupation":

                    for (String s : PreferenceOptions.getOccuOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.occupation);
                    prefs = PreferenceModel.occupationPrefs;
                    search.setHint("Search occupation");
                    break;

                case "dietaryprefs":

                    for (String s : PreferenceOptions.getDietOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.dietarypreference);
                    prefs = PreferenceModel.dietaryprefsPrefs;
                    break;

                case "wantschildren":

                    for (String s : PreferenceOptions.getWantsChildOptions()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.wantsChildren);
                    prefs = PreferenceModel.wantschildrenPrefs;
                    break;

                case "currentchildren":

                    for (String s : PreferenceOptions.getNumberOfChildren()) {
                        CommonData commonData = new CommonData(s, false, false);
                        commonList.add(commonData);
                    }
                    heading.setText(R.string.currentChildren);
                    prefs = PreferenceModel.currentchildrenPrefs;
                    break;
            }
            // Built after the switch so it wraps the filled list. SetIdealAcceptable then changes
            // flags on those same row objects before list.setAdapter draws them.
            mAdapter = new PrefsIdealAcceptableAdapter(this, commonList);
        }
        SetIdealAcceptable();
        list.setAdapter(mAdapter);
    }

    /**
     * Marks the ideal labels first and the acceptable labels second, so a label saved in both ends
     * up acceptable only. A saved label that is not in the option list still goes into its set but
     * marks no row. Matching is by exact string equality, with one full scan of the rows for each
     * saved label. saveData rebuilds both sets from the rows, so what is added here is not sent as
     * it stands.
     */
    public void SetIdealAcceptable() {
        if (prefs != null) {

            if (prefs.ideal != null && prefs.ideal.size() > 0) {
                for (String s : prefs.ideal) {
                    ideal.add(s);
                    for (int i = 0; i < commonList.size(); i++) {
                        if (commonList.get(i).label.equals(s)) {
                            commonList.get(i).isIdeal = true;
                            commonList.get(i).isAcceptable = false;
                        }
                    }
                }
            }
            if (prefs.acceptable != null && prefs.acceptable.size() > 0) {
                for (String s : prefs.acceptable) {
                    acceptable.add(s);
                    for (int i = 0; i < commonList.size(); i++) {
                        if (commonList.get(i).label.equals(s)) {
                            commonList.get(i).isIdeal = false;
                            commonList.get(i).isAcceptable = true;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dCancel:
                finish();
                break;

            // Resets the flags on every row and redraws. The ideal and acceptable sets are left
            // alone because saveData rebuilds them from the rows.
            case R.id.dClear_all:
                for (int i = 0; i < commonList.size(); i++) {
                    commonList.get(i).isIdeal = false;
                    commonList.get(i).isAcceptable = false;
                }
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                break;

            case R.id.dSave:
                saveData();
                break;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change passes the whole current search text to the adapter's filter.
        mAdapter.getFilter().filter(s.toString());
    }

    /**
     * Only a row with exactly one flag set is sent, and a row with both or neither is skipped. For
     * example, rows A marked ideal, B marked acceptable and C with both give ideal {A} and
     * acceptable {B}.
     */
    public void saveData() {
        ideal.clear();
        acceptable.clear();

        for (CommonData data : commonList) {
            if (data.isIdeal && !data.isAcceptable)
                ideal.add(data.label);
            else if (!data.isIdeal && data.isAcceptable)
                acceptable.add(data.label);
        }

        // With a saved entry, its importance and strict flag are sent unchanged. Otherwise the
        // field defaults of 25 and false are used.
        if (prefs != null) {
            imp = prefs.importance;
            isStrict = prefs.strict;
        }

        String type = "";
        // The type extra also serves as the preference key, and a missing extra is sent as the
        // empty string.
        if (getIntent() != null) type = getIntent().getStringExtra("type");

        preferencesAPI.saveData(IdealAcceptableCommonActivity.this, 1, (type != null) ? type : "", imp, ideal, acceptable, isStrict);
    }

    @Override
    public void callback(boolean success) {
        // The response can arrive after the activity is destroyed. Returning early avoids
        // finishing or showing a toast on a destroyed activity.
        if (isDestroyed()) {
            return;
        }
        if (success) {
            finish();
        } else {
            Toast.makeText(this, "Error, Try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing progress dialog so it is not left attached to the destroyed
        // window.
        if (apiPd != null && apiPd.isShowing())
            apiPd.dismiss();
    }
}
