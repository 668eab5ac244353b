/*
 * Lets the user pick an ideal and an acceptable range for either age or height, chosen by the
 * "preferenceOption" intent extra, plus an importance level that is restored for height. defineId
 * runs first: it reads the extra, sets the bounds of both range seek bars, and restores their
 * positions from PreferenceModel. onCreate then attaches the listeners. Change listeners refresh
 * the four labels while a thumb is dragged. Final-value listeners push the acceptable range
 * outward so it stays wider than the ideal range. saveData reads the chosen values and hands them
 * to PreferencesAPI.savePrefsData, whose result comes back through callback, which logs an event
 * and closes the screen or shows a toast.
 */
package com.milavia.jodi365.CreateNewProfile.PreferenceSection;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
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
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class AgeHeightPreferenceActivity extends AppCompatActivity implements MyCallBack, RadioGroup.OnCheckedChangeListener {

    private TextView idealCountLeftId, idealCountRightId, acceptableCountLeftId, acceptableCountRightId;
    private String[] questions;
    private CrystalRangeSeekbar idealSeekBarId, acceptableSeekBarId;
    private String preferenceName = "";
    private String idealLow, idealHigh, acceptableLow, acceptableHigh;
    /**
     * Last values reported by the seek bar listeners, shared between the ideal and acceptable
     * listeners so each can compare against the other bar. They stay 0 until a listener has
     * reported.
     */
    private Number minIdeal = 0, maxIdeal = 0, minAcceptable = 0, maxAcceptable = 0;
    /**
     * Starts at 24, which is none of the four values onCheckedChanged assigns (25, 50, 75, 100).
     * For height it takes the saved importance; otherwise it stays 24 until the user picks a segment.
     */
    private int importance = 24;
    private boolean isStrict = false;
    private SegmentedGroup impLevel;
    private PreferencesAPI preferencesAPI;
    private ProgressDialog apiPd;
    /**
     * Height labels only. secondOption is the full list, and firstOption is a copy without its
     * first and last entries. Seek bar positions are indexes into these lists, so ideal index i
     * shows the same label as acceptable index i+1.
     */
    private List<String> secondOption, firstOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_height);
        defineId();
        // Events differ between first-time setup (signup pending) and later edits. Any
        // preferenceName other than "age" or "height" logs nothing.
        if (ProfileData.issignuppending.trim().equals("true")) {
            if (preferenceName.equals("age"))
                EventTracker.logEvent("Age preference set visited");
            if (preferenceName.equals("height"))
                EventTracker.logEvent("Height preference set visited");
        } else {
            if (preferenceName.equals("age"))
                EventTracker.logEvent("Age preference edit visited");
            if (preferenceName.equals("height"))
                EventTracker.logEvent("Height preference edit visited");
        }
        impLevel.setOnCheckedChangeListener(this);
        // For height, the thumb position is turned into an int and used as an index into
        // firstOption, so the labels show list entries rather than raw numbers.
        idealSeekBarId.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                minIdeal = minValue;
                maxIdeal = maxValue;
                if (preferenceName.equals("age")) {
                    idealCountLeftId.setText(String.valueOf(minValue));
                    idealCountRightId.setText(String.valueOf(maxValue));
                } else if (preferenceName.equals("height")) {
                    idealCountLeftId.setText(firstOption.get(Integer.parseInt(String.valueOf(minValue))));
                    idealCountRightId.setText(firstOption.get(Integer.parseInt(String.valueOf(maxValue))));
                }
            }
        });

        acceptableSeekBarId.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                minAcceptable = minValue;
                maxAcceptable = maxValue;
                if (preferenceName.equals("age")) {
                    acceptableCountLeftId.setText(String.valueOf(minValue));
                    acceptableCountRightId.setText(String.valueOf(maxValue));
                } else if (preferenceName.equals("height")) {
                    acceptableCountLeftId.setText(secondOption.get(Integer.parseInt(String.valueOf(minValue))));
                    acceptableCountRightId.setText(secondOption.get(Integer.parseInt(String.valueOf(maxValue))));
                }

            }
        });

        // When the ideal thumb is released, the acceptable bar is adjusted in at most one
        // direction, because of the else-if. Age example: ideal max 40 with acceptable max 38
        // moves acceptable max to 41 and keeps its min. Otherwise, if acceptable min is 25 and
        // ideal min is 27, acceptable min moves to 26.
        idealSeekBarId.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                minIdeal = minValue;
                maxIdeal = maxValue;
                idealHigh = "" + maxValue;
                idealLow = "" + minValue;
                if (preferenceName.equals("age")) {
                    if (Integer.parseInt(String.valueOf(maxAcceptable)) <= Integer.parseInt(String.valueOf(maxValue))) {
                        Integer acceptableMax = maxValue.intValue() + 1;
                        acceptableSeekBarId.setMaxStartValue(acceptableMax);
                        acceptableSeekBarId.setMinStartValue(Float.parseFloat(String.valueOf(minAcceptable)));
                        acceptableSeekBarId.apply();
                    } else if (Integer.parseInt(String.valueOf(minAcceptable)) >= Integer.parseInt(String.valueOf(minValue))) {
                        Integer acceptableMin = minValue.intValue() - 1;
                        acceptableSeekBarId.setMinStartValue(acceptableMin);
                        acceptableSeekBarId.setMaxStartValue(Float.parseFloat(String.valueOf(maxAcceptable)));
                        acceptableSeekBarId.apply();
                    }
                } else if (preferenceName.equals("height")) {
                    // Height works with +1 and +2 because of the one-position offset between the
                    // lists. Ideal index m matches acceptable index m+1, so an acceptable max at
                    // or below m+1 is moved to m+2, one label above the ideal max. In the min
                    // branch, acceptable min is set to the ideal min index, which is one label
                    // below the ideal min.
                    if (Integer.parseInt(String.valueOf(maxAcceptable)) <= Integer.parseInt(String.valueOf(maxValue)) + 1) {
                        Integer acceptableMax = maxValue.intValue() + 2;
                        acceptableSeekBarId.setMaxStartValue(acceptableMax);
                        acceptableSeekBarId.setMinStartValue(Float.parseFloat(String.valueOf(minAcceptable)));
                        acceptableSeekBarId.apply();
                    } else if (Integer.parseInt(String.valueOf(minAcceptable)) >= Integer.parseInt(String.valueOf(minValue))) {
                        acceptableSeekBarId.setMinStartValue(Float.parseFloat(String.valueOf(minValue)));
                        acceptableSeekBarId.setMaxStartValue(Float.parseFloat(String.valueOf(maxAcceptable)));
                        acceptableSeekBarId.apply();
                    }
                }
            }
        });
        // The same widening rules, seen from the acceptable bar. The acceptable bar's own new
        // values are checked against the stored ideal values, and the acceptable bar is
        // re-positioned if it no longer encloses the ideal range.
        acceptableSeekBarId.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                minAcceptable = minValue;
                maxAcceptable = maxValue;
                if (preferenceName.equals("age")) {
                    if (Integer.parseInt(String.valueOf(maxValue)) <= Integer.parseInt(String.valueOf(maxIdeal))) {
                        Integer acceptableMax = maxIdeal.intValue() + 1;
                        acceptableSeekBarId.setMaxStartValue(acceptableMax);
                        acceptableSeekBarId.setMinStartValue(Float.parseFloat(String.valueOf(minAcceptable)));
                        acceptableSeekBarId.apply();
                    } else if (Integer.parseInt(String.valueOf(minValue)) >= Integer.parseInt(String.valueOf(minIdeal))) {
                        Integer acceptableMin = minIdeal.intValue() - 1;
                        acceptableSeekBarId.setMinStartValue(acceptableMin);
                        acceptableSeekBarId.setMaxStartValue(Float.parseFloat(String.valueOf(maxAcceptable)));
                        acceptableSeekBarId.apply();
                    }
                } else if (preferenceName.equals("height")) {
                    // Computed before the check but used only by the first branch. maxAcceptable
                    // was just set to maxValue, so the check uses the released value.
                    Integer acceptableMax = maxIdeal.intValue() + 2;
                    if (Integer.parseInt(String.valueOf(maxAcceptable)) <= Integer.parseInt(String.valueOf(maxIdeal)) + 1) {
                        Log.e("Value", "" + acceptableMax);
                        acceptableSeekBarId.setMaxStartValue(acceptableMax);
                        acceptableSeekBarId.setMinStartValue(Float.parseFloat(String.valueOf(minAcceptable)));
                        acceptableSeekBarId.apply();
                    } else if (Integer.parseInt(String.valueOf(minValue)) >= Integer.parseInt(String.valueOf(minIdeal))) {
                        acceptableSeekBarId.setMinStartValue(Float.parseFloat(String.valueOf(minIdeal)));
                        acceptableSeekBarId.setMaxStartValue(Float.parseFloat(String.valueOf(maxAcceptable)));
                        acceptableSeekBarId.apply();
                    }
                }
            }
        });
    }

    /**
     * Must run before the listeners are attached in onCreate, because it sets preferenceName, the
     * height lists and the starting positions that the listeners depend on.
     */
    private void defineId() {
        TextView toolbarTitleTV = findViewById(R.id.ageHeightToolbarText);
        idealCountLeftId = findViewById(R.id.idealCountLeftId);
        idealCountRightId = findViewById(R.id.idealCountRightId);
        acceptableCountLeftId = findViewById(R.id.acceptableCountLeftId);
        acceptableCountRightId = findViewById(R.id.acceptableCountRightId);
        TextView idealQuestionId = findViewById(R.id.idealQuestionId);
        TextView acceptableQuestionId = findViewById(R.id.acceptableQuestionId);
        TextView prospectQuestionId = findViewById(R.id.prospectQuestionId);
        idealSeekBarId = findViewById(R.id.idealSeekBarId);
        acceptableSeekBarId = findViewById(R.id.acceptableSeekBarId);
        LinearLayout prospectLayoutId = findViewById(R.id.prospectLayoutId);
        impLevel = findViewById(R.id.importantLevelGroup);
        String token = ((AppController) getApplicationContext()).getToken();
        preferencesAPI = new PreferencesAPI(AgeHeightPreferenceActivity.this, token, apiPd);
        Toolbar ageHeightToolbar = findViewById(R.id.ageHeightToolbar);
        setSupportActionBar(ageHeightToolbar);
        if (getIntent() != null) {
            if (getIntent().hasExtra("preferenceOption"))
                preferenceName = getIntent().getStringExtra("preferenceOption");
        }
        // Age bounds are 19–87 for ideal and 18–88 for acceptable, so the acceptable range can
        // always reach one year beyond either end of the ideal range, as the final-value listeners
        // require.
        if (Objects.equals(preferenceName, "age")) {
            isStrict = true;
            idealSeekBarId.setMinValue((float) 19);
            idealSeekBarId.setMaxValue((float) 87);
            acceptableSeekBarId.setMinValue((float) 18);
            acceptableSeekBarId.setMaxValue((float) 88);
            idealSeekBarId.setGap((float) 3);
            questions = getResources().getStringArray(R.array.preference_age);
            idealQuestionId.setText(questions[1]);
            acceptableQuestionId.setText(questions[2]);
            // The outer catch covers missing saved age prefs and leaves the bars at their
            // defaults. The inner catch covers values that don't parse, such as the string "null"
            // produced by concatenating a missing map entry. These fall back to ideal 25–32 and
            // acceptable 22–45.
            try {
                idealLow = "" + PreferenceModel.agePrefs.ideal.get("low");
                idealHigh = "" + PreferenceModel.agePrefs.ideal.get("high");
                acceptableLow = "" + PreferenceModel.agePrefs.acceptable.get("low");
                acceptableHigh = "" + PreferenceModel.agePrefs.acceptable.get("high");
                try {
                    idealSeekBarId.setMaxStartValue(Integer.parseInt(idealHigh));
                    idealSeekBarId.setMinStartValue(Integer.parseInt(idealLow));
                    idealSeekBarId.apply();
                    acceptableSeekBarId.setMaxStartValue(Integer.parseInt(acceptableHigh));
                    acceptableSeekBarId.setMinStartValue(Integer.parseInt(acceptableLow));
                    acceptableSeekBarId.apply();
                } catch (Exception e) {
                    idealSeekBarId.setMaxStartValue((float) 32);
                    idealSeekBarId.setMinStartValue((float) 25);
                    idealSeekBarId.apply();
                    acceptableSeekBarId.setMaxStartValue((float) 45);
                    acceptableSeekBarId.setMinStartValue((float) 22);
                    acceptableSeekBarId.apply();
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }


        } else if (Objects.equals(preferenceName, "height")) {
            // The height bars hold list indexes, not centimetres. The ideal maximum of 58 and the
            // acceptable maximum of 60 mirror the two lists, which differ by two entries.
            idealSeekBarId.setMinValue((float) 0);
            idealSeekBarId.setMaxValue((float) 58);
            acceptableSeekBarId.setMinValue((float) 0);
            acceptableSeekBarId.setMaxValue((float) 60);
            questions = getResources().getStringArray(R.array.preference_height);
            idealQuestionId.setText(questions[2]);
            acceptableQuestionId.setText(questions[3]);
            prospectQuestionId.setText(questions[1]);
            secondOption = PreferenceOptions.getAllHeight();
            firstOption = new ArrayList<>();
            firstOption.addAll(secondOption);
            firstOption.remove(secondOption.size() - 1);
            firstOption.remove(0);
            try {
                prospectLayoutId.setVisibility(View.VISIBLE);
                // setImpLevel runs before onCreate attaches the group listener, so the saved
                // importance has to be copied into the field explicitly on the next line.
                isStrict = PreferenceModel.heightPrefs.strict;
                setImpLevel(PreferenceModel.heightPrefs.importance);
                importance = PreferenceModel.heightPrefs.importance;
                // Saved heights are found by a substring match against the labels. The low index
                // takes the last match seen before the loop stops, and the loop stops at the first
                // match for high. If high never matches, idealHighIndex ends at the top position,
                // 58.
                int idealLowIndex = 0, idealHighIndex = 58;
                for (int i = 0; i < firstOption.size(); i++) {
                    if (firstOption.get(i).contains("" + PreferenceModel.heightPrefs.ideal.get("low")))
                        idealLowIndex = i;
                    if (firstOption.get(i).contains("" + PreferenceModel.heightPrefs.ideal.get("high"))) {
                        idealHighIndex = i;
                        break;
                    } else
                        idealHighIndex = 58;

                }
                // The same search over the full list, with 60 as the fallback top position for the
                // acceptable bar.
                int acceptableLowIndex = 0, acceptableHighIndex = 60;
                for (int i = 0; i < secondOption.size(); i++) {
                    if (secondOption.get(i).contains("" + PreferenceModel.heightPrefs.acceptable.get("low")))
                        acceptableLowIndex = i;
                    if (secondOption.get(i).contains("" + PreferenceModel.heightPrefs.acceptable.get("high"))) {
                        acceptableHighIndex = i;
                        break;
                    } else
                        acceptableHighIndex = 60;

                }
                try {
                    idealSeekBarId.setMinStartValue(idealLowIndex);
                    idealSeekBarId.setMaxStartValue(idealHighIndex);
                    idealSeekBarId.apply();
                    acceptableSeekBarId.setMinStartValue(acceptableLowIndex);
                    acceptableSeekBarId.setMaxStartValue(acceptableHighIndex);
                    acceptableSeekBarId.apply();
                } catch (Exception e) {
                    idealSeekBarId.setMinStartValue((float) 14);
                    idealSeekBarId.setMaxStartValue((float) 30);
                    acceptableSeekBarId.setMinStartValue((float) 10);
                    acceptableSeekBarId.setMaxStartValue((float) 45);
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }


        // The visible title comes from the first entry of the chosen question array. The toolbar's
        // own title and subtitle are cleared so they are not shown twice.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbarTitleTV.setText(questions[0]);
            ageHeightToolbar.setTitle("");
            ageHeightToolbar.setSubtitle("");

            if (ageHeightToolbar.getNavigationIcon() != null) {
                ageHeightToolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * The toolbar's up arrow closes the screen without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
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
     * Receives the result of savePrefsData. On success it logs a setup or edit event and closes
     * the screen. On failure it shows a toast and stays open so the user can save again.
     */
    @Override
    public void callback(boolean flag) {
        if (getApplicationContext() != null) {
            if (flag) {
                if (ProfileData.issignuppending.trim().equals("true")) {
                    if (preferenceName.equals("age"))
                        EventTracker.logEvent("Age preference set saved");
                    if (preferenceName.equals("height"))
                        EventTracker.logEvent("Height preference set saved");
                } else {
                    if (preferenceName.equals("age"))
                        EventTracker.logEvent("Age preference edit saved");
                    if (preferenceName.equals("height"))
                        EventTracker.logEvent("Height preference edit saved");
                }
                finish();
            } else {
                Toast.makeText(this, "Error, Try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Age values are read straight from the seek bars. Height values are parsed back out of the
     * label text.
     */
    public void saveData(View view) {
        final HashMap<String, Object> idealMap = new HashMap<>();
        final HashMap<String, Object> acceptableMap = new HashMap<>();
        final String option;
        if (preferenceName.equals("age")) {
            acceptableLow = "" + acceptableSeekBarId.getSelectedMinValue();
            acceptableHigh = "" + acceptableSeekBarId.getSelectedMaxValue();
            idealLow = "" + idealSeekBarId.getSelectedMinValue();
            idealHigh = "" + idealSeekBarId.getSelectedMaxValue();
            option = "age";
        } else if (preferenceName.equals("height")) {
            // Each height label is split on " - " and the second part is kept. For a label like "X
            // - 170cm" this gives "170cm", and "cm" is stripped below, leaving "170".
            idealLow = idealCountLeftId.getText().toString();
            String[] il = idealLow.split(" - ");
            idealLow = il[1];
            idealHigh = idealCountRightId.getText().toString();
            String[] ih = idealHigh.split(" - ");
            idealHigh = ih[1];
            acceptableLow = acceptableCountLeftId.getText().toString();
            String[] al = acceptableLow.split(" - ");
            acceptableLow = al[1];
            // The acceptable end labels containing 137 or 213 carry extra text after "cm or ",
            // which is cut off before "cm" is removed.
            if (acceptableLow.contains("137"))
                acceptableLow = acceptableLow.split("cm or ")[0];
            acceptableHigh = acceptableCountRightId.getText().toString();
            String[] ah = acceptableHigh.split(" - ");
            acceptableHigh = ah[1];
            if (acceptableHigh.contains("213"))
                acceptableHigh = acceptableHigh.split("cm or ")[0];
            idealLow = idealLow.replace("cm", "");
            idealHigh = idealHigh.replace("cm", "");
            acceptableLow = acceptableLow.replace("cm", "");
            acceptableHigh = acceptableHigh.replace("cm", "");
            option = "height";
        } else
            option = "age";

        idealMap.put("high", idealHigh);
        idealMap.put("low", idealLow);
        acceptableMap.put("high", acceptableHigh);
        acceptableMap.put("low", acceptableLow);
        // The save runs through PreferencesAPI, and its outcome arrives in callback, not here.
        preferencesAPI.savePrefsData(AgeHeightPreferenceActivity.this, 1, option, importance, idealMap, acceptableMap, null, null, isStrict);

    }

    /**
     * Maps the chosen segment to a score of 25, 50, 75 or 100. Only the strict segment sets
     * isStrict. Any score below 100 clears it, including the starting value of 24 if an unmatched
     * id arrives.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.notImpId:
                importance = 25;
                break;
            case R.id.somewhatImpId:
                importance = 50;
                break;
            case R.id.strictMatchId:
                importance = 100;
                isStrict = true;
                break;
            case R.id.veryImpId:
                importance = 75;
                break;
        }
        if (importance < 100) {
            isStrict = false;
        }
    }

    /**
     * Level ranges map to segments as follows: up to 25 is not important, 26–50 is somewhat, 51–75
     * is very, and 76–100 is strict. Anything above 100 also selects "not important".
     */
    public void setImpLevel(int level) {
        int id;
        if (level < 26)
            id = R.id.notImpId;
        else if (level < 51)
            id = R.id.somewhatImpId;
        else if (level < 76)
            id = R.id.veryImpId;
        else if (level < 101)
            id = R.id.strictMatchId;
        else
            id = R.id.notImpId;
        // Once onCreate has attached the listener, checking a segment here also fires
        // onCheckedChanged, which updates importance and isStrict.
        impLevel.check(id);
    }

    /**
     * Dismisses the progress dialog if it is still showing while the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiPd != null && apiPd.isShowing()) {
            apiPd.dismiss();
        }
    }
}
