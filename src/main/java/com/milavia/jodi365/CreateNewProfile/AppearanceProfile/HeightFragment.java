/*
 * Shows the height question as three linked NumberPickers (feet, inches, centimetres), keeps them
 * in step, and saves the centimetre value. defineView builds the pickers and routes their changes
 * and clicks to this fragment, then loadData restores any saved height through syncFromCm. Each
 * user change reaches onValueChange, which picks one of three sync methods that look values up in
 * two index-aligned tables. Next saves through SectionOneAPI, whose result arrives in callback; on
 * success nextFragment stores the height in the activity's secData and moves on to
 * BodyTypeFragment.
 */
package com.milavia.jodi365.CreateNewProfile.AppearanceProfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class HeightFragment extends Fragment implements NumberPicker.OnValueChangeListener, View.OnClickListener, MyCallBack {
    private NumberPicker feetValueId, cmValuesId, inchesValueId;
    private Button next;
    private SectionOneAPI sectionOneAPI;
    /**
     * Passed to CreateQuestionHelper to fetch the prompt shown above the pickers.
     */
    private static final int HEIGHT_QUESTION_NUMBER = 12;

    /**
     * Each "feet inches" entry matches the cmData entry at the same index, so "4 6" pairs with 137
     * and "7 0" with 213. The sync methods convert between units only through this shared index,
     * so both arrays must keep the same length and order.
     */
    private String[] ftinchData = {"4 6", "4 6.5", "4 7", "4 7.5", "4 8", "4 8.5", "4 9", "4 9.5", "4 10", "4 10.5", "4 11", "4 11.5", "5 0", "5 0.5", "5 1", "5 1.5", "5 2", "5 2.5", "5 3", "5 3.5", "5 4", "5 4.5", "5 5", "5 5.5", "5 6", "5 6.5"
            , "5 7", "5 7.5", "5 8", "5 8.5", "5 9", "5 9.5", "5 10", "5 10.5", "5 11", "5 11.5", "6 0", "6 0.5", "6 1", "6 1.5", "6 2", "6 2.5", "6 3", "6 3.5", "6 4", "6 4.5", "6 5", "6 5.5",
            "6 6", "6 6.5", "6 7", "6 7.5", "6 8", "6 8.5", "6 9", "6 9.5", "6 10", "6 10.5", "6 11", "6 11.5", "7 0"};
    private String[] cmData = {"137", "138", "140", "141", "142", "144", "145", "146", "147", "149", "150", "151", "152", "154", "155", "156", "157", "159", "160", "161", "163", "164", "165"
            , "166", "168", "169", "170", "171", "173", "174", "175", "177", "178", "179", "180", "182", "183", "184", "185", "187", "188", "189", "191", "192", "193", "194", "196", "197", "198", "199", "201"
            , "202", "203", "204", "206", "207", "208", "210", "211", "212", "213"};
    /**
     * Picker values are indexes into feet and inches. Inches starts at "6" so that index 0 is the
     * shortest 4-ft height, and index 12 holds "0".
     */
    private String[] feet = {"4", "5", "6", "7"};
    private String[] inches = {"6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10", "10.5", "11", "11.5", "0", "0.5", "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5"};

    private TextView heightTV;
    /**
     * The centimetre string that gets saved and written back into secData under "height".
     */
    private String selectedAns = "";
    private String token = "";
    private View view;
    private String heightAns = "";
    private ScrollView scrollView;
    private ImageView helpHeightIV;
    private boolean isFirstTime = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_height_layout, container, false);
        Log.e("HeightFragment", "OncreateView");
        // defineView has to run before loadData, because restoring reads and sets the pickers and
        // the next button.
        defineView(view);
        loadData();
        EventTracker.logEvent("Height visited");
        return view;
    }

    private void defineView(View view) {
        heightTV = view.findViewById(R.id.text_height);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        heightTV.setText(createQuestionHelper.getQuestion(HEIGHT_QUESTION_NUMBER));
        feetValueId = view.findViewById(R.id.feetValueId);
        inchesValueId = view.findViewById(R.id.inchValueId);
        cmValuesId = view.findViewById(R.id.cmValueId);
        // Next, the scroll view and the help icon come from the host activity's layout, so this
        // fragment takes over their click listeners while it is shown.
        next = getActivity().findViewById(R.id.nextQues);
        scrollView = getActivity().findViewById(R.id.scrollParent);
        // Stays hidden until a picker moves or a saved height is restored.
        next.setVisibility(View.GONE);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
        helpHeightIV = getActivity().findViewById(R.id.helpAppearance);
        feetValueId.setOnValueChangedListener(this);
        inchesValueId.setOnValueChangedListener(this);
        cmValuesId.setOnValueChangedListener(this);
        next.setOnClickListener(this);
        helpHeightIV.setOnClickListener(this);

        // Each picker runs from 0 to its array length minus one and displays that array's strings,
        // so getValue() returns an index, not a height.
        if (feetValueId != null) {
            feetValueId.setMinValue(0);
            feetValueId.setMaxValue(feet.length - 1);
            feetValueId.setDisplayedValues(feet);
            feetValueId.setWrapSelectorWheel(true);
        }

        if (inchesValueId != null) {
            inchesValueId.setMinValue(0);
            inchesValueId.setMaxValue(inches.length - 1);
            inchesValueId.setDisplayedValues(inches);
            inchesValueId.setWrapSelectorWheel(true);
        }

        if (cmValuesId != null) {
            cmValuesId.setMinValue(0);
            cmValuesId.setMaxValue(cmData.length - 1);
            cmValuesId.setDisplayedValues(cmData);
            cmValuesId.setWrapSelectorWheel(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than the help icon is treated as Next.
        if (v.getId() == R.id.helpAppearance) {
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),14);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);

        } else {
            // Only the centimetre value is sent; feet and inches are always derived from it.
            selectedAns = cmData[cmValuesId.getValue()];
            sectionOneAPI.saveDataAppereance(getActivity(), 9, selectedAns);
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        next.setVisibility(View.VISIBLE);
        // NumberPicker.setValue does not call this listener, so the sync methods can set the other
        // pickers without looping back here.
        switch (picker.getId()) {
            case R.id.feetValueId:
                syncFromFeet(oldVal, newVal);
                break;
            case R.id.inchValueId:
                syncFromInches(oldVal, newVal);
                break;
            case R.id.cmValueId:
                syncFromCm(oldVal, newVal);
                break;
        }
    }

    // Syncs the feet and inch pickers to the selected cm value
    private void syncFromCm(int oldVal, int newVal) {
        // For example, cm index 20 ("163") maps to "5 4", which gives feet index 1 and inches
        // index 20.
        String[] split = ftinchData[newVal].split(" ");
        String selectedCm = cmData[newVal];
        int i;
        // If the feet text is not found, the feet picker falls back to index 0 ("4").
        for (i = 0; i < feet.length; i++) {
            if (split[0].equals(feet[i])) {
                break;
            }
        }
        if (i >= feet.length) {
            i = 0;
        }
        feetValueId.setValue(i);

        // The inch search reuses i; if no inch matches, i still holds the feet index.
        for (int j = 0; j < inches.length; j++) {
            if (split[1].equals(inches[j])) {
                i = j;
                break;
            }
        }
        // 213 cm is the single "7 0" entry, so inches are pinned to "0" and locked.
        if (selectedCm.equals("213")) {
            inchesValueId.setValue(12);
            inchesValueId.setEnabled(false);
        } else
            inchesValueId.setEnabled(true);

        inchesValueId.setValue(i);
    }

    private void syncFromInches(int oldVal, int newVal) {
        String inches_value = inches[newVal];
        String feet_value = feet[feetValueId.getValue()];
        String newValue = feet_value + " " + inches_value;
        // The inches wheel wraps, so one step past "11.5" gives "0" and one step before "6" gives
        // "5.5". Neither exists for 4 ft in the table, so the picker goes back to its previous
        // value.
        if (feet_value.equals("4") && (inches_value.equals("0") || inches_value.equals("5.5"))) {
            inchesValueId.setValue(oldVal);
            newValue = feet_value + " " + inches[oldVal];
        }
        // If no entry matches, the cm picker drops to index 0 (137). For example, "5 10" is found
        // at index 32, which gives 178.
        int index = 0;
        for (int j = 0; j < ftinchData.length; j++) {
            if (newValue.equals(ftinchData[j])) {
                index = j;
                break;
            }
        }
        cmValuesId.setValue(index);
    }

    private void syncFromFeet(int oldVal, int newVal) {
        int index = 0;
        String feet_value = feet[newVal];
        String inches_value = inches[inchesValueId.getValue()];
        String newValue = feet_value + " " + inches_value;
        for (int j = 0; j < ftinchData.length; j++) {
            if (newValue.equals(ftinchData[j])) {
                index = j;
                break;
            }
        }
        // 7 ft has only "7 0", so inches are locked at "0" and cm jumps to the last entry (213).
        if (feet_value.equals("7")) {
            inchesValueId.setValue(12);
            inchesValueId.setEnabled(false);
            cmValuesId.setValue(cmData.length - 1);
        } else if (feet_value.equals("4")) {
            inchesValueId.setEnabled(true);
            inchesValueId.setValue(0);
            cmValuesId.setValue(0);
        } else {
            inchesValueId.setEnabled(true);
            cmValuesId.setValue(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
        // Applies the same ranges and displayed values as defineView again each time the fragment
        // resumes.
        if (feetValueId != null) {
            feetValueId.setMinValue(0);
            feetValueId.setMaxValue(feet.length - 1);
            feetValueId.setDisplayedValues(feet);
            feetValueId.setWrapSelectorWheel(true);
        }

        if (inchesValueId != null) {
            inchesValueId.setMinValue(0);
            inchesValueId.setMaxValue(inches.length - 1);
            inchesValueId.setDisplayedValues(inches);
            inchesValueId.setWrapSelectorWheel(true);
        }

        if (cmValuesId != null) {
            cmValuesId.setMinValue(0);
            cmValuesId.setMaxValue(cmData.length - 1);
            cmValuesId.setDisplayedValues(cmData);
            cmValuesId.setWrapSelectorWheel(true);
        }

        ((AppearanceProfileActivity) getActivity()).setProgress(4, 0);
    }

    @Override
    public void callback(boolean status) {
        // The save result can arrive after the fragment has left its activity, in which case
        // nothing is done.
        if (getActivity() == null) {
            return;
        }
        if (status) {
            EventTracker.logEvent("Height saved");
            nextFragment();
        } else
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
    }

    private void loadData() {
        try {
            int current = Integer.parseInt(ProfileData.currentquestionnumber);
            Map data = ((AppearanceProfileActivity) getActivity()).secData;
            // A saved height, or progress at question 10 or later, restores the pickers from the
            // stored cm value. syncFromCm then brings feet and inches in line with it.
            if (current >= 10 || (data.containsKey("height") && data.get("height") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                // A null map value turns into "null" here, which matches no cm entry.
                selectedAns = "" + data.get("height");
                Log.e("Response", heightAns + " height");
                int i;
                for (i = 0; i < cmData.length; i++) {
                    if (cmData[i].equals(selectedAns.trim())) {
                        break;
                    }
                }
                // An unknown stored value falls back to index 0 (137 cm).
                if (i >= cmData.length) {
                    i = 0;
                }
                cmValuesId.setValue(i);
                // syncFromCm reads only its second argument, so passing i twice is enough to align
                // feet and inches.
                syncFromCm(i, i);
                Log.e("Value", i + " ");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public void nextFragment() {
        ((AppearanceProfileActivity) getActivity()).secData.put("height", selectedAns);
        BodyTypeFragment bodyTypeFragment = new BodyTypeFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.appearanceSection, bodyTypeFragment);
        transaction.addToBackStack(bodyTypeFragment.getClass().getName());
        // Allowing state loss lets the switch happen even when the save callback arrives after the
        // activity has saved its state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }
}
