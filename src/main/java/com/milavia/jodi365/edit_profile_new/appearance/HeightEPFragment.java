/*
 * Lets the user edit their height on three linked NumberPicker wheels (feet, inches and
 * centimetres) and saves the centimetre value through SectionOneAPI. Each wheel's value is an
 * index into a string array. ftinchData and cmData are parallel, so one index gives both the
 * feet-inch pair and the cm text. onValueChange sends a user's wheel change to syncFromFeet,
 * syncFromInches or syncFromCm, which move the other two wheels to match. loadData prefills the
 * wheels from the host activity's secData, the save button sends the cm text, and callback
 * finishes the activity with RESULT_OK once the save succeeds.
 */
package com.milavia.jodi365.edit_profile_new.appearance;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.AppearanceProfile.BodyTypeFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

/**
 * Acts as the listener for all three wheels and for the host's save button, and as the MyCallBack
 * that SectionOneAPI reports the save result to.
 */
public class HeightEPFragment extends Fragment implements NumberPicker.OnValueChangeListener, View.OnClickListener,MyCallBack{
    private View view;
    private TextView heightTV;
    private NumberPicker feetValueId;

    private NumberPicker inchesValueId;
    private NumberPicker cmValuesId;
    private Button next;
    /**
     * Index handed to CreateQuestionHelper to get the heading text shown above the wheels.
     */
    private static final int HEIGHT_QUESTION_NUMBER = 12;
    private ScrollView scrollView;
    /**
     * Holds 61 entries, from "4 6" to "7 0" in half-inch steps, as feet and inches separated by
     * one space. Index i here and index i in cmData describe the same height, for example index 12
     * is "5 0" and "152".
     */
    private String[] ftinchData = {
            "4 6", "4 6.5", "4 7", "4 7.5", "4 8", "4 8.5", "4 9", "4 9.5", "4 10", "4 10.5", "4 11", "4 11.5", "5 0", "5 0.5", "5 1",
            "5 1.5", "5 2", "5 2.5", "5 3", "5 3.5", "5 4", "5 4.5", "5 5", "5 5.5", "5 6", "5 6.5", "5 7", "5 7.5", "5 8",
            "5 8.5", "5 9", "5 9.5", "5 10", "5 10.5", "5 11", "5 11.5", "6 0", "6 0.5", "6 1", "6 1.5", "6 2", "6 2.5", "6 3",
            "6 3.5", "6 4", "6 4.5", "6 5", "6 5.5", "6 6", "6 6.5", "6 7", "6 7.5", "6 8", "6 8.5", "6 9", "6 9.5", "6 10",
            "6 10.5", "6 11", "6 11.5", "7 0"
    };
    /**
     * Holds 61 cm texts parallel to ftinchData. The last entry, "213", pairs with "7 0".
     */
    private String[] cmData = {
            "137", "138", "140", "141", "142", "144", "145", "146", "147", "149", "150", "151", "152", "154", "155", "156", "157",
            "159", "160", "161", "163", "164", "165", "166", "168", "169", "170", "171", "173", "174", "175", "177", "178", "179",
            "180", "182", "183", "184", "185", "187", "188", "189", "191", "192", "193", "194", "196", "197", "198", "199", "201",
            "202", "203", "204", "206", "207", "208", "210", "211", "212", "213"
    };
    private String[] feet = {"4", "5", "6", "7"};
    /**
     * Holds 24 half-inch labels that start at "6" rather than "0", so index 0 is the first value
     * of the 4-foot range and index 12 is "0".
     */
    private String[] inches = {"6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10", "10.5", "11", "11.5", "0",
            "0.5", "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5"};

    /**
     * Holds the cm text that loadData prefills and that onClick sends, and nextFragment stores it
     * under "height".
     */
    private String selectedAns = "";
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private String heightAns = "";
    private boolean isFirstTime = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_height_layout,container,false);
        Log.e("HeightFragment", "OncreateView");
        defineView(view);
        loadData();
        EventTracker.logEvent("Height edit visited");

        return view;
    }

    private void defineView(View view)
    {
        heightTV = view.findViewById(R.id.text_height);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        heightTV.setText(createQuestionHelper.getQuestion(HEIGHT_QUESTION_NUMBER));

        feetValueId = view.findViewById(R.id.feetValueId);
        inchesValueId = view.findViewById(R.id.inchValueId);
        cmValuesId = view.findViewById(R.id.cmValueId);
        // The save button and scroll view are looked up in the host activity's layout, not in this
        // fragment's, so the host must provide save_details and scrollParent.
        next = getActivity().findViewById(R.id.save_details);

        scrollView = getActivity().findViewById(R.id.scrollParent);

        // The session token from the application object is given to SectionOneAPI, which calls
        // back into callback with the save result.
        token = ((AppController) (getActivity().getApplicationContext())).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

        feetValueId.setOnValueChangedListener(this);
        inchesValueId.setOnValueChangedListener(this);
        cmValuesId.setOnValueChangedListener(this);

        next.setOnClickListener(this);

        if (feetValueId != null)
        {
            // Setting the range to 0..length-1 with displayed values makes each wheel's int value
            // an index into its label array, which the sync methods rely on.
            feetValueId.setMinValue(0);
            feetValueId.setMaxValue(feet.length - 1);
            feetValueId.setDisplayedValues(feet);
            // Because the wheels wrap, the inch wheel can step from "11.5" straight to "0", which
            // syncFromInches has to undo in the 4-foot range.
            feetValueId.setWrapSelectorWheel(true);

        }
        if (inchesValueId != null)
        {
            inchesValueId.setMinValue(0);
            inchesValueId.setMaxValue(inches.length - 1);
            inchesValueId.setDisplayedValues(inches);
            inchesValueId.setWrapSelectorWheel(true);

        }
        if (cmValuesId != null)
        {
            cmValuesId.setMinValue(0);
            cmValuesId.setMaxValue(cmData.length - 1);
            cmValuesId.setDisplayedValues(cmData);
            cmValuesId.setWrapSelectorWheel(true);

        }
    }

    @Override
    public void onClick(View view) {

        // Only the cm wheel's text is saved, because the feet and inch wheels only mirror it. For
        // example, value 27 sends "171".
        selectedAns = cmData[cmValuesId.getValue()]+"";


        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        // The result arrives asynchronously in callback, not here.
        sectionOneAPI.saveDataAppereance(getActivity(), 9, selectedAns);
    }


    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // All three wheels share this listener, so the wheel's view id picks the sync direction.
        // setValue called from code does not come back here, so the sync methods can move each
        // other's wheels without looping.
        int id = picker.getId();
        switch (id) {
            case R.id.feetValueId:
                syncFromFeet(oldVal, newVal);
                break;

            case R.id.inchValueId:
                syncFromInches(oldVal, newVal);
                break;

            case R.id.cmValueId:
                syncFromCm(oldVal, newVal);
                break;
            default:
                break;
        }

    }

    private void syncFromCm(int oldVal, int newVal) {
        // One index serves both arrays because they are parallel. For example, newVal 12 gives "5
        // 0" and "152", which splits into feet "5" and inches "0".
        String feetinches = ftinchData[newVal];
        String cm = cmData[newVal];
        String[] feetInch = feetinches.split(" ");

        // A part that matches no label leaves its index at 0.
        int feetIndex = 0, inchIndex = 0;
        for (int i = 0; i < feet.length; i++) {
            if (feetInch[0].equals(feet[i])) {
                feetIndex = i;
                break;
            }
        }
        feetValueId.setValue(feetIndex);

        for (int i = 0; i < inches.length; i++) {
            if (feetInch[1].equals(inches[i])) {
                inchIndex = i;
                break;
            }
        }
        // "213" is the "7 0" entry, the only 7-foot height, so the inch wheel is locked on index
        // 12 ("0"). Every other height unlocks it.
        if (cm.equals("213")) {
            inchesValueId.setValue(12);
            inchesValueId.setEnabled(false);
        } else {
            inchesValueId.setEnabled(true);
        }
        // For "7 0" inchIndex is also 12, so this leaves the locked value in place.
        inchesValueId.setValue(inchIndex);


    }

    private void syncFromInches(int oldVal, int newVal) {
        String inchesData = inches[newVal];
        // The feet text comes from the feet wheel's current position. For example, feet index 1
        // with inch "7.5" gives "5 7.5".
        String feet = this.feet[feetValueId.getValue()];
        String feetinches = feet + " " + inchesData;

        // The wheel wraps, so one step out of the 4-foot range (6 to 11.5) lands on "0" or "5.5".
        // The inch picker is put back, and feetinches is rebuilt from the old inch text.
        if (feet.equals("4") && (inchesData.equals("0") || inchesData.equals("5.5"))) {
            inchesValueId.setValue(oldVal);
            feetinches = feet + " " + inches[oldVal];
        }

        // The lookup is a linear search of ftinchData, and a miss leaves index 0 (137 cm). For
        // example, "5 7.5" is found at 27, so the cm wheel shows "171".
        int cmIndex = 0;
        for (int i = 0; i < ftinchData.length; i++) {
            if (feetinches.equals(ftinchData[i])) {
                cmIndex = i;
                break;
            }
        }


        cmValuesId.setValue(cmIndex);
    }

    private void syncFromFeet(int oldVal, int newVal) {
        // The new feet text is combined with the inch wheel's current text to find the matching cm
        // index.
        String feet = this.feet[newVal];
        String inchesData = this.inches[inchesValueId.getValue()];
        String feetinches = feet + " " + inchesData;
        int cmIndex = 0;
        for (int i = 0; i < ftinchData.length; i++) {
            if (feetinches.equals(ftinchData[i])) {
                cmIndex = i;
                break;
            }
        }

        // 7 feet has only "7 0", so the inch wheel is forced to "0" and locked, and cm jumps to
        // the last entry, "213".
        if (feet.equals("7")) {
            inchesValueId.setValue(12);
            inchesValueId.setEnabled(false);
            cmValuesId.setValue(cmData.length - 1);
        } else {

            // Switching to 4 feet always resets to the first height, 4'6" (inch index 0 and cm
            // "137"), whatever inch was showing.
            if (feet.equals("4")) {
                inchesValueId.setEnabled(true);
                inchesValueId.setValue(0);
                cmValuesId.setValue(0);
            } else {
                inchesValueId.setEnabled(true);
                // For 5 or 6 feet the searched index is used. For example, switching to 6 with
                // "7.5" showing finds "6 7.5" at 51, which is "202" cm.
                cmValuesId.setValue(cmIndex);
            }

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Each resume sets isFirstTime back to true and repeats the wheel range and label setup
        // from defineView.
        isFirstTime = true;
        if (feetValueId != null)
        {
            feetValueId.setMinValue(0);
            feetValueId.setMaxValue(feet.length - 1);
            feetValueId.setDisplayedValues(feet);
            feetValueId.setWrapSelectorWheel(true);

        }
        if (inchesValueId != null)
        {
            inchesValueId.setMinValue(0);
            inchesValueId.setMaxValue(inches.length - 1);
            inchesValueId.setDisplayedValues(inches);
            inchesValueId.setWrapSelectorWheel(true);

        }
        if (cmValuesId != null)
        {
            cmValuesId.setMinValue(0);
            cmValuesId.setMaxValue(cmData.length - 1);
            cmValuesId.setDisplayedValues(cmData);
            cmValuesId.setWrapSelectorWheel(true);

        }
    }

    @Override
    public void callback(boolean success) {
        // Does nothing if the fragment is no longer attached to an activity when the result
        // arrives.
        if ( getActivity() != null ) {
            if (success) {
                EventTracker.logEvent("Height edit saved");
                ((AppController) (getActivity().getApplicationContext())).setEditProfile(true);
                Toast.makeText(getActivity(), "Successfull", Toast.LENGTH_SHORT).show();
                Intent intent = getActivity().getIntent();
                getActivity().setResult(getActivity().RESULT_OK, intent);
                getActivity().finish();

            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData()
    {
        try
        {
          // The host must be CommanForEditProfileActivity because of the cast below, and only a
          // NullPointerException along the way is caught, which skips the prefill.
          int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
          Map secData = ((CommanForEditProfileActivity)getActivity()).secData;
            // Prefills when the question counter is 10 or more, or when secData holds a non-null
            // "height".
            if (currentQuestionNumber >= 10 || (secData.containsKey("height") && secData.get("height") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                // A null height becomes the text "null", which matches no cm entry.
                selectedAns = ""+secData.get("height");
                Log.e("Response", heightAns + " height");


                // an unmatched stored height falls back to the first entry
                int value=0;
                for(int j=0;j<cmData.length;j++)
                {     if(cmData[j].equals(selectedAns.trim()))
                { value=j;
                    break;
                }
                }
                // Setting the cm picker fires no onValueChange, so syncFromCm is called directly to
                // bring the feet and inch pickers in line.
                cmValuesId.setValue(value);
                syncFromCm(value,value);
                Log.e("Value",value+" ");
            }

        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }

    }



    /**
     * Requires a SectionActivity host (section or edit screen). Stores the cm text under "height" and
     * pushes BodyTypeFragment on the back stack, so back returns here.
     */
    public void nextFragment(){
        ((SectionActivity) getActivity()).secData.put("height",selectedAns);
        ((SectionActivity)getActivity()).setProgress(4,1);

        // Replaces this fragment in the appearanceSection container with BodyTypeFragment.
        BodyTypeFragment bodyTypeFragment = new BodyTypeFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.appearanceSection,bodyTypeFragment);

        // The back-stack entry is named after BodyTypeFragment's class name.
        transaction.addToBackStack(bodyTypeFragment.getClass().getName());
        transaction.commit();
    }
}
