/*
 * Lets the user pick an ideal and an acceptable minimum education level from two spinners, plus an
 * importance segment, and saves them through PreferencesAPI. During onCreate, defineId builds the
 * adapters and calls getServerPrefs. getServerPrefs preselects the values saved in
 * PreferenceModel.edulevelPrefs and records them as the old values, and the listeners are attached
 * only after that. Each ideal selection rebuilds the acceptable list through maintainList. The
 * next button is enabled when a spinner choice differs from the saved one, or when a segment is
 * checked after an ideal value is known. saveData sends the choices, and callback closes the
 * screen on success.
 */
package com.milavia.jodi365.CreateNewProfile.PreferenceSection;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Data.PreferenceModel;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.PreferencesAPI;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as its own save callback, segment listener and spinner listener, so all screen state
 * lives in these fields.
 */
public class EduLevelPrefsActivity extends AppCompatActivity implements MyCallBack, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    private ProgressDialog apiPd;
    /**
     * Rebuilt on each save so that each set holds exactly one label, the current spinner item.
     */
    private Set<String> ideal, acceptable;
    private String token;
    private Spinner idealSP, acceptableSP;
    private SegmentedGroup impLevel;
    private Button next;
    private PreferencesAPI preferencesAPI;
    /**
     * True only while the strict segment is selected; onCheckedChanged clears it for any imp below
     * 100.
     */
    private boolean isStrict = false;
    private ArrayAdapter ide, acc;
    private List<String> idealSpData, accepetableSpData;
    private TextView heading;
    private ProgressBar progressBar;
    /**
     * Holds the bucket value 25, 50, 75 or 100 of the checked segment, and stays 0 until a segment
     * is checked.
     */
    private int imp;
    /**
     * The old values are the labels preselected from saved prefs, and choosing one of them again
     * does not enable next. With no saved prefs they stay empty, so any first non-empty selection
     * enables it.
     */
    private String idealData = "", acceptableData = "", oldidealData = "", oldacceptableData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_level_prefs);
        defineId();

        // The listeners are attached after defineId has made its preselection, which is why
        // setImpLevel calls onCheckedChanged itself.
        impLevel.setOnCheckedChangeListener(this);
        idealSP.setOnItemSelectedListener(this);
        acceptableSP.setOnItemSelectedListener(this);

        if (ProfileData.issignuppending.trim().equals("true"))
            EventTracker.logEvent("Min education preference set visited");
        else
            EventTracker.logEvent("Min education preference edit visited");

        // Starts disabled. The spinner and segment callbacks that run later enable it when a value
        // changes.
        next.setEnabled(false);
        next.setSelected(false);
    }


    private void defineId() {
        idealSP = findViewById(R.id.idealEduLevel);
        acceptableSP = findViewById(R.id.acceptableEduLevel);
        token = ((AppController) getApplicationContext()).getToken();
        preferencesAPI = new PreferencesAPI(this, token, apiPd);
        ideal = new HashSet<>();
        acceptable = new HashSet<>();
        impLevel = findViewById(R.id.importantLevelGroup);
        heading = findViewById(R.id.edulevelToolbarText);
        heading.setText(R.string.minimumEducationCaps);
        idealSpData = new ArrayList<>();
        accepetableSpData = new ArrayList<>();

        // Each spinner gets its own mutable list, because maintainList clears and refills the
        // acceptable list in place and then notifies acc.
        idealSpData.addAll(Arrays.asList(getResources().getStringArray(R.array.edulevel_options_ideal)));
        ide = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, idealSpData);
        ide.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        idealSP.setAdapter(ide);
        accepetableSpData.addAll(Arrays.asList(getResources().getStringArray(R.array.edulevel_options_acceptable)));
        acc = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, accepetableSpData);
        acc.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        acceptableSP.setAdapter(acc);

        Toolbar toolbar = findViewById(R.id.edulevelToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            toolbar.getNavigationIcon().setColorFilter((getResources().getColor(R.color.toolbar_text)), PorterDuff.Mode.SRC_ATOP);
        }
        next = findViewById(R.id.nextQues);
        // Runs after next is assigned, because setImpLevel ends in onCheckedChanged, which may
        // enable next.
        getServerPrefs();
    }


    /**
     * Sends the two current spinner labels, the importance bucket and the strict flag under the
     * edulevel key, and the result arrives in callback. The view argument is not used.
     */
    public void saveData(View view) {
        ideal.clear();
        acceptable.clear();
        ideal.add(idealSP.getSelectedItem() + "");
        acceptable.add(acceptableSP.getSelectedItem() + "");

        preferencesAPI.saveData(EduLevelPrefsActivity.this, 1, "edulevel", imp, ideal, acceptable, isStrict);
    }

    public void getServerPrefs() {
        if (PreferenceModel.edulevelPrefs != null) {

            // The saved ideal value is looked up in the full option list, but the ideal spinner
            // uses its own array. Positions below 11 map one to one and later ones shift down by
            // one, so full index 12 selects spinner item 11.
            int idealIndex = PreferenceOptions.getEduLevelOptions().indexOf(PreferenceModel.edulevelPrefs.ideal);
            if (idealIndex < 11)
                idealSP.setSelection(idealIndex);
            else
                idealSP.setSelection(idealIndex - 1);
            oldidealData = idealSP.getSelectedItem().toString();

            // The acceptable spinner is offset by one from the full list, so full index 4 selects
            // item 3. A result outside 0 to 10, including a label that is not found (-1 becomes
            // -2), leaves the selection unchanged.
            int acceptableIndex = PreferenceOptions.getEduLevelOptions().indexOf(PreferenceModel.edulevelPrefs.acceptable) - 1;
            if (acceptableIndex >= 0 && acceptableIndex < 11)
                acceptableSP.setSelection(acceptableIndex);

            oldacceptableData = acceptableSP.getSelectedItem().toString();
            setImpLevel(PreferenceModel.edulevelPrefs.importance);
        }
    }


    @Override
    public void callback(boolean success) {

        // On success it logs the signup or edit event and closes the screen. On failure it stays
        // open with a toast so the user can retry.
        if (getApplicationContext() != null) {
            if (success) {
                if (ProfileData.issignuppending.trim().equals("true"))
                    EventTracker.logEvent("Min education preference set saved");
                else
                    EventTracker.logEvent("Min education preference edit saved");

                finish();
            } else {
                Toast.makeText(this, "Error, Try again", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Maps a stored 0–100 importance to a segment: 26–50 somewhat, 51–75 very, 76–100 strict, and
     * anything else, including 0–25, not important. After check(), onCheckedChanged runs and
     * rounds imp up to the bucket value. For example, 60 becomes 75.
     */
    public void setImpLevel(int importance) {
        int impvalue = R.id.notImpId;

        if (importance > 25 && importance < 51)
            impvalue = R.id.somewhatImpId;
        else if (importance > 50 && importance < 76)
            impvalue = R.id.veryImpId;
        else if (importance > 75 && importance < 101) {
            impvalue = R.id.strictMatchId;
            isStrict = true;
        }

        // When this runs from getServerPrefs, the group has no listener yet, so the next line sets
        // imp and isStrict directly.
        impLevel.check(impvalue);
        onCheckedChanged(impLevel, impvalue);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.notImpId:
                imp = 25;
                break;
            case R.id.somewhatImpId:
                imp = 50;
                break;
            case R.id.veryImpId:
                imp = 75;
                break;
            case R.id.strictMatchId:
                imp = 100;
                isStrict = true;
                break;

        }

        // Covers a move from the strict segment to a lower one, which would otherwise leave
        // isStrict set.
        if (imp < 100) {
            isStrict = false;
        }
        // idealData stays empty until the ideal spinner has reported a selection, so the segment
        // check made during setup does not enable next.
        if (idealData.length() > 0) {
            next.setEnabled(true);
            next.setSelected(true);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Log.e("item clicked", i + "  pos " + l + "  id");
        // An ideal selection first rebuilds the acceptable options, then compares the new label
        // with the saved one. Any other spinner is treated as the acceptable one.
        if (adapterView.getId() == R.id.idealEduLevel) {
            maintainList(i, 1);
            idealData = idealSP.getSelectedItem().toString();
            if (!idealData.isEmpty())
                if (!idealData.equals(oldidealData)) {
                    next.setEnabled(true);
                    next.setSelected(true);
                }
        } else {
            acceptableData = acceptableSP.getSelectedItem().toString();
            if (!acceptableData.isEmpty()) {
                if (!acceptableData.equals(oldacceptableData)) {
                    next.setEnabled(true);
                    next.setSelected(true);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * For type 1, reloads the acceptable array and drops its first index entries. It removes from
     * the highest position down so the positions still to remove stay valid; ideal position 3
     * removes entries 2, 1 and 0. Any other type only logs.
     */
    private void maintainList(int index, int type) {
        if (type == 1) {

            accepetableSpData.clear();
            accepetableSpData.addAll(Arrays.asList(getResources().getStringArray(R.array.edulevel_options_acceptable)));
            for (int i = index - 1; i >= 0; i--)
                accepetableSpData.remove(i);

            // Reselects the saved acceptable label in the shortened list. If that label is now at
            // position 0, the spinner keeps its current position.
            if (PreferenceModel.edulevelPrefs != null) {
                int savedIndex = accepetableSpData.indexOf(PreferenceModel.edulevelPrefs.acceptable);
                if (savedIndex > 0)
                    acceptableSP.setSelection(savedIndex);
            }

            acc.notifyDataSetChanged();
        }

        Log.e("maintainLsit", index + " index " + type + " type");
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
