/*
 * Lets the user review and edit location preferences as two rows of chips, ideal and acceptable,
 * plus an importance level, then save them. Entries come from the static
 * PreferenceModel.locationPrefs and are kept as place maps in ideal and acceptable, with a
 * parallel commonList holding each chip's label and row. On the first load, oldideal and
 * oldacceptable keep a snapshot, which later edits are compared against to decide when the next
 * button is enabled. The "+" chips open LocationPrefsActivity with the current selection and the
 * fetched location JSON. On return, the lists and chips are rebuilt. Pressing next sends
 * everything through PreferencesAPI, and callback finishes the activity on success.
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
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.Data.PreferenceModel;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.JodiUrl;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.PreferencesAPI;
import com.milavia.jodi365.helper.ServerAPI;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationPrefsDetailActivity extends AppCompatActivity implements ChipGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack, RadioGroup.OnCheckedChangeListener {
    /**
     * Map keys and extra names shared by the place maps, the incoming intent and the intent sent
     * to LocationPrefsActivity.
     */
    private final String TYPE = "type";
    private final String LOCATION = "location";
    private final String PLACE_ID = "placeid";
    private final String CITY = "city";
    private final String COUNTRY = "country";
    private final String STATE = "state";
    private final String DATA = "data";
    /**
     * Request code for the LocationPrefsActivity round trip; onActivityResult reloads only for
     * this code.
     */
    private final int REQUEST_CODE = 1;
    private final int REQUEST_DIALOG_CODE = 2;
    private SegmentedGroup impLevel;
    private ProgressDialog apiPd;
    private PreferencesAPI preferencesAPI;
    private ChipGroup idealGroup, acceptableGroup;
    private Chip idealCp, acceptableCp;
    private RadioButton strictRb;
    RecyclerView rc;
    private PrefsIdealAcceptableAdapter mAdapter;
    private Button next;
    private TextView title;
    private Dialog dialog;
    private String token = "";
    /**
     * Place maps currently chosen as ideal and acceptable; these are the lists sent by saveData.
     */
    private ArrayList<HashMap<String, String>> ideal;
    private ArrayList<HashMap<String, String>> acceptable;
    /**
     * First-load snapshot of the two lists, holding the same map objects, so a later put on an
     * item is seen in both.
     */
    private ArrayList<HashMap<String, String>> oldideal;
    private ArrayList<HashMap<String, String>> oldacceptable;
    /**
     * Set once prefs has been read, so later reloads neither refill the snapshot nor reset the
     * importance buttons.
     */
    private boolean snapshotTaken = false;
    /**
     * Default of 25 matches the value onCheckedChanged assigns for notImpId.
     */
    private int importance = 25;
    private boolean isStrict = false;
    /**
     * Selects the branch in callback; onClick sets it to 1 before every save.
     */
    private int request = 1;
    /**
     * One entry per chip: its label, which row it is in, and its place id, built in the same order
     * as ideal then acceptable.
     */
    private ArrayList<CommonData> commonList;
    private PreferenceModel.DataLocationLanguage prefs;
    /**
     * Raw location response from getLocData, passed on to LocationPrefsActivity; stays empty until
     * a response arrives.
     */
    private String jsonData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_preference_detail);
        // defineId must run first: it finds every view used below and already loads prefs and
        // commonList, which PreFillContainer then draws.
        defineId();
        token = ((AppController) getApplication()).getToken();
        idealGroup.setOnCheckedChangeListener(this);
        acceptableGroup.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        PreFillContainer();
        // Runs after defineId, so it overrides any enabling done while the stored importance was
        // applied; a freshly opened screen starts with next disabled.
        next.setEnabled(false);
        next.setSelected(false);
        Log.e("inside", "Oncreate");
        // Starts the location fetch now so that jsonData is likely filled by the time a "+" chip
        // is tapped.
        getLocData(null, false);
        if (ProfileData.issignuppending.trim().equals("true")) {
            EventTracker.logEvent("Location preference set visited");
        } else {
            EventTracker.logEvent("Location preference edit visited");
        }
    }

    private void defineId() {
        Toolbar toolbar = findViewById(R.id.preference_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
            }
        }
        next = findViewById(R.id.nextQues);
        impLevel = findViewById(R.id.importantLevelGroup);
        strictRb = findViewById(R.id.strictMatchId);
        token = ((AppController) getApplicationContext()).getToken();
        // apiPd is still unassigned here, so PreferencesAPI receives null for it.
        preferencesAPI = new PreferencesAPI(this, token, apiPd);
        idealGroup = findViewById(R.id.ideal_chip_group);
        acceptableGroup = findViewById(R.id.acceptable_chip_group);
        title = findViewById(R.id.title_id);
        ideal = new ArrayList<>();
        acceptable = new ArrayList<>();
        oldideal=new ArrayList<>();
        oldacceptable=new ArrayList<>();
        commonList = new ArrayList<>();
        // Registered before getServerPrefs so that setImpLevel's check call reaches
        // onCheckedChanged when it changes the selection, which sets importance.
        impLevel.setOnCheckedChangeListener(this);
        getServerPrefs();
    }

    /**
     * Despite the name, reads the cached PreferenceModel.locationPrefs rather than making a
     * request. Only the "location" type is handled; other types clear commonList and leave the
     * lists as they were.
     */
    public void getServerPrefs() {
        if (getIntent().hasExtra(TYPE)) {
            commonList.clear();
            String type = getIntent().getStringExtra(TYPE);
            switch (type) {
                case LOCATION:
                    ideal.clear();
                    acceptable.clear();
                    prefs = PreferenceModel.locationPrefs;
                    if (prefs != null) {
                        for (HashMap<String, String> item : prefs.ideal) {
                            // Items missing any of the four keys are skipped and get no chip.
                            if (item.containsKey(CITY) && item.containsKey(STATE) && item.containsKey(COUNTRY) && item.containsKey(PLACE_ID)) {
                                // Throws NumberFormatException if the place id is not numeric; a
                                // null value becomes the text "null" and fails the same way.
                                long placeId = Long.parseLong("" + item.get(PLACE_ID));
                                // Label falls back from city to state to country, treating the
                                // text "null" as absent. For example, city "null" and state "Goa"
                                // give "Goa", and all three "null" leave "Jodi".
                                String label = "Jodi";
                                if (!Objects.equals(item.get(CITY), "null"))
                                    label = item.get(CITY).trim();
                                else if (!Objects.equals(item.get(STATE), "null"))
                                    label = item.get(STATE).trim();
                                else if (!Objects.equals(item.get(COUNTRY), "null"))
                                    label = item.get(COUNTRY).trim();
                                Log.e("LAbel",label);
                                CommonData c = new CommonData(label, true, false, placeId);
                                commonList.add(c);
                                // Cities whose name contains "Region" are tagged with a "tier"
                                // key; editPrefs then sends the city name instead of the place id.
                                if (!Objects.equals(item.get(CITY), "null")) {
                                    if (item.get(CITY).contains("Region"))
                                        item.put("tier", item.get(CITY));
                                }
                                ideal.add(item);
                                if (!snapshotTaken) oldideal.add(item);
                            }
                        }
                        // Same as the ideal loop, but chips are flagged acceptable. The tier key
                        // is written into the shared map, so the snapshot sees it too.
                        for (HashMap<String, String> item : prefs.acceptable) {
                            if (item.containsKey(CITY) && item.containsKey(STATE) && item.containsKey(COUNTRY) && item.containsKey(PLACE_ID)) {
                                long placeId = Long.parseLong("" + item.get(PLACE_ID));
                                String label = "Jodi";
                                if (!Objects.equals(item.get(CITY), "null"))
                                    label = item.get(CITY).trim();
                                else if (!Objects.equals(item.get(STATE), "null"))
                                    label = item.get(STATE).trim();
                                else if (!Objects.equals(item.get(COUNTRY), "null"))
                                    label = item.get(COUNTRY).trim();
                                CommonData c = new CommonData(label, false, true, placeId);
                                commonList.add(c);
                                if (!Objects.equals(item.get(CITY), "null")) {
                                    if (item.get(CITY).contains("Region"))
                                        item.put("tier", item.get(CITY));
                                }
                                acceptable.add(item);
                                if (!snapshotTaken) oldacceptable.add(item);
                            }
                        }
                    }
                    break;
            }
            // The importance buttons are set only on the first load, so a reload after
            // LocationPrefsActivity keeps the user's current choice.
            if (prefs != null && !snapshotTaken) setImpLevel(prefs.importance);
            if (prefs != null) snapshotTaken = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With exactly one back-stack entry the activity closes rather than popping it;
                // onBackPressed below applies the same rule.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1)
                    finish();
                else
                    super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            finish();
        else
            super.onBackPressed();
    }

    /**
     * Rebuilds both chip rows from commonList: the groups are cleared, the "+" chips are added
     * first so they lead each row, and then one chip is added per entry. Nothing beyond the "+"
     * chips is drawn while prefs is null.
     */
    public void PreFillContainer() {
        idealGroup.removeAllViews();
        acceptableGroup.removeAllViews();
        createAddMoreChip();
        if (prefs != null) {
            for (CommonData c : commonList) {
                String label = c.label;
                if (c.isIdeal)
                    createChips(1, label);
                else if (c.isAcceptable)
                    createChips(2, label);
            }
        }
    }

    /**
     * Close handling finds the chip's place map by its text through getIndex and removes that
     * entry from whichever list holds it. Both lists are checked, so matching entries in both rows
     * are removed together.
     */
    public void createListener(Chip cp) {
        cp.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chip cp = ((Chip) v);
                Log.e("Close", "value " + cp.getText());
                int value = getIndex(ideal, cp.getText().toString().trim());
                Log.e("CHIP", "value " + value);
                if (value > -1) {
                    ideal.remove(value);
                    // Only the first commonList entry with this label has its flags cleared; the
                    // entry itself stays in the list.
                    for (CommonData c : commonList) {
                        if (c.label.equals(cp.getText().toString().trim())) {
                            c.isIdeal = false;
                            c.isAcceptable = false;
                            break;
                        }
                    }
                    idealGroup.removeView(cp);
                }
                value = getIndex(acceptable, cp.getText().toString().trim());
                if (value > -1) {
                    acceptable.remove(value);
                    for (CommonData c : commonList) {
                        if (c.label.equals(cp.getText().toString().trim())) {
                            c.isIdeal = false;
                            c.isAcceptable = false;
                            break;
                        }
                    }
                    acceptableGroup.removeView(cp);
                }
                // Only sizes are compared. For example, a snapshot of two ideals with one removed
                // gives 1 against 2 and enables next, while removing and re-adding keeps sizes
                // equal and does not.
                if (oldideal.size()!=ideal.size()||oldacceptable.size()!=acceptable.size())
                {
                    next.setEnabled(true);
                    next.setSelected(true);
                }
            }
        });
    }

    /**
     * Builds the leading "+" chip for each row. Both open editPrefs; their tags are not read
     * anywhere in this class.
     */
    public void createAddMoreChip() {
        idealCp = new Chip(this);
        idealCp.setText("+");
        idealCp.setTag("ideal");
        idealCp.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiPurpleRipple)));
        idealCp.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiPurple)));
        idealCp.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        idealCp.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        idealCp.setCheckedIconVisible(false);
        idealCp.setCheckable(true);
        idealCp.setCloseIconVisible(false);
        idealGroup.addView(idealCp);
        idealCp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPrefs();
            }
        });
        acceptableCp = new Chip(this);
        acceptableCp.setText("+");
        acceptableCp.setTag("acceptable");
        acceptableCp.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiPurpleRipple)));
        acceptableCp.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiPurple)));
        acceptableCp.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        acceptableCp.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        acceptableCp.setCheckable(true);
        acceptableCp.setCloseIconVisible(false);
        acceptableCp.setCheckedIconVisible(false);
        acceptableGroup.addView(acceptableCp);
        acceptableCp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPrefs();
            }
        });
    }

    /**
     * from 1 places the chip in the ideal row and 2 in the acceptable row; any other value gives a
     * chip that is added to neither group but still gets a close listener.
     */
    public void createChips(int from, String label) {
        Chip cp = new Chip(idealGroup.getContext());
        cp.setText(label);
        cp.setCloseIconVisible(true);
        cp.setRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiPurpleRipple)));
        cp.setCloseIconTint(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        cp.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.jodiPurple)));
        cp.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        cp.setCheckable(true);
        cp.setCheckedIconVisible(false);
        switch (from) {
            case 1:
                idealGroup.addView(cp);
                // Every commonList entry with the same label is moved to this row, so duplicate
                // labels always share one row.
                for (int i = 0; i < commonList.size(); i++) {
                    if (commonList.get(i).label.equals(label)) {
                        commonList.get(i).isIdeal = true;
                        commonList.get(i).isAcceptable = false;
                    }
                }
                break;
            case 2:
                acceptableGroup.addView(cp);
                for (int i = 0; i < commonList.size(); i++) {
                    if (commonList.get(i).label.equals(label)) {
                        commonList.get(i).isAcceptable = true;
                        commonList.get(i).isIdeal = false;
                    }
                }
                break;
        }
        createListener(cp);

    }

    public void saveData() {
        // Passes this activity, which implements MyCallBack, along with the current importance,
        // strict flag and both lists.
        preferencesAPI.savePrefsData(this, REQUEST_CODE, LOCATION, importance, null, null, ideal, acceptable, isStrict);
    }

    /**
     * Encodes each selected place as its city name if it carries a tier key, or its place id
     * otherwise. The result is sent as Arrays.toString text: for example, a tiered "North Region"
     * and place id 42 become "[North Region, 42]", and an empty list becomes "[]".
     */
    public void editPrefs() {
        if (getIntent().hasExtra(TYPE)) {
            String ideal_str[] = new String[ideal.size()];
            String acceptable_str[] = new String[acceptable.size()];
            if (ideal.size() > 0) {
                int i = 0;
                for (HashMap<String, String> item : ideal) {
                    if (item.containsKey("tier"))
                        ideal_str[i++] = item.get(CITY);
                    else
                        ideal_str[i++] = item.get(PLACE_ID);
                }
            }
            if (acceptable.size() > 0) {
                int i = 0;
                for (HashMap<String, String> item : acceptable) {
                    if (item.containsKey("tier"))
                        acceptable_str[i++] = item.get(CITY);
                    else
                        acceptable_str[i++] = item.get(PLACE_ID);
                }
            }
            Intent i = new Intent(this, LocationPrefsActivity.class);
            i.putExtra(TYPE, getIntent().getStringExtra(TYPE));
            // jsonData may still be empty if getLocData has not yet answered.
            i.putExtra(DATA, jsonData);
            i.putExtra("ideal", Arrays.toString(ideal_str));
            i.putExtra("acceptable", Arrays.toString(acceptable_str));
            startActivityForResult(i, REQUEST_CODE);
        }
    }

    /**
     * Returns the first index whose city, state or country, trimmed, equals the trimmed text, or
     * -1. Labels that fell back to "Jodi" match no item.
     */
    private int getIndex(ArrayList<HashMap<String, String>> list, String valueToMatch) {
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, String> h = list.get(i);
            if ((h.containsKey(CITY) && h.get(CITY) != null && Objects.equals(h.get(CITY).trim(), valueToMatch.trim())) || (h.containsKey(STATE) && h.get(STATE) != null && Objects.equals(h.get(STATE).trim(), valueToMatch.trim()))|| (h.containsKey(COUNTRY) && h.get(COUNTRY) != null && Objects.equals(h.get(COUNTRY).trim(), valueToMatch.trim()))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled edit also reloads everything from
        // PreferenceModel.locationPrefs.
        if (requestCode == REQUEST_CODE) {
            // The snapshot is already taken by now, so this reload changes only ideal, acceptable
            // and commonList, not the old lists.
            getServerPrefs();
            PreFillContainer();
            getLocData(null,false);
            // Compare the whole lists against the snapshot taken at load
            boolean idealChanged = !oldideal.equals(ideal);
            boolean acceptableChanged = !oldacceptable.equals(acceptable);
            if (idealChanged || acceptableChanged) {
                next.setEnabled(true);
                next.setSelected(true);
            }
            Log.e("inside", "on activity result");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("inside", "OnResume");
    }

    @Override
    public void onClick(View view) {
        // Only the next button is registered with this listener in this class.
        request = 1;
        saveData();
    }

    @Override
    public void callback(boolean isSuccess) {
        // Save results can arrive after the activity is gone; touching its views or finishing it
        // then is skipped.
        if (isDestroyed())
            return;
        if (isSuccess) {
            // Only request 1 (the save) has a success action: it logs whether this was first-time
            // signup or an edit, then closes the screen.
            switch (request) {
                case 1:
                    if (ProfileData.issignuppending.trim().equals("true")) {
                        EventTracker.logEvent("Location preference set saved");
                    } else {
                        EventTracker.logEvent("Location preference edit saved");
                    }
                    finish();
                    break;
            }
        } else {
            if (!isDestroyed())
                Toast.makeText(this, "Error, Try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {

    }

    /**
     * Maps a stored importance onto a button: up to 25 picks not important, 26 to 50 somewhat, 51
     * to 75 picks very, 76 to 100 picks strict and sets isStrict, and anything above 100 picks not
     * important. For example, 60 checks veryImpId.
     */
    public void setImpLevel(int importance) {
        int id;
        if (importance < 26) {
            id = R.id.notImpId;
        } else if (importance < 51) {
            id = R.id.somewhatImpId;
        } else if (importance < 76) {
            id = R.id.veryImpId;
        } else if (importance < 101) {
            isStrict = true;
            id = R.id.strictMatchId;
        } else {
            id = R.id.notImpId;
        }
        impLevel.check(id);
        // setImpLevel itself never assigns importance; that happens only in onCheckedChanged when
        // check changes the selected button.
        if (ideal.size() != 0) {
            next.setEnabled(true);
            next.setSelected(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button maps to the top of its setImpLevel range, for example veryImpId to 75. An
        // unknown id leaves importance unchanged.
        switch (checkedId) {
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
            case R.id.notImpId:
                importance = 25;
                break;
        }
        // Any level below 100 clears the strict flag that setImpLevel or strictMatchId may have
        // set.
        if (importance < 100)
            isStrict = false;
        // Any level change enables next, including programmatic ones from setImpLevel.
        next.setEnabled(true);
        next.setSelected(true);
    }

    private void getLocData(String search_term,boolean isRefreshClick) {
        // Fetches location data with no search term and no refresh. Only a JSON object response is
        // kept, as text in jsonData; array, string and error responses leave it unchanged.
        ServerAPI.JsonObjectRequest(this, Request.Method.GET, null, JodiUrl.getPrefsLocation(search_term,isRefreshClick), token, new ServerAPI.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("Response",jsonObject+" ");
                jsonData = "" + jsonObject;
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
            }

            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so that no window outlives the activity.
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
        if(apiPd!=null&&apiPd.isShowing())
            apiPd.dismiss();
    }
}
