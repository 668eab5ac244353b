/*
 * Shows a single-choice question about family involvement, restores the answer already held by the
 * host activity, and saves the new choice when the activity's save button is pressed. onCreateView
 * runs defineView first, which builds one radio button per entry of R.array.list_involved_family
 * and finds the save button and the SectionOneAPI helper. It then runs loadData, which depends on
 * those views, and attaches the listeners last. onCheckedChanged keeps selectedAns in step with
 * the checked button, onClick sends it as question 33, and callback either finishes the activity
 * with RESULT_OK or shows an error toast.
 */
package com.milavia.jodi365.edit_profile_new.family_background;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.AboutFamilySection.ParentsOccupationFragment;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonLayout;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class InvolvedFamilyEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    private RadioGroup group;
    /**
     * Ids of the previously and currently checked buttons; 0 means nothing has been checked yet,
     * which cannot clash because button ids start at 1.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    private View view;
    private boolean isFirstTime = true;
    private String token = "";
    private SectionOneAPI sectionOneAPI;
    /**
     * Label of the checked option with line breaks turned into spaces; this is the value sent on
     * save and stays empty until a selection is made or restored.
     */
    private String selectedAns = "";
    private Button next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_involved_family, container, false);
        defineView(view);
        // Must follow defineView, because loadData uses group, its child buttons and next.
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Family involvement edit visited");

        return view;
    }

    private void defineView(View view) {
        group = (RadioGroup) view.findViewById(R.id.radio_group_involved_family);
        // One LayoutParams object is shared by every button, so each button gets the same 20px top
        // margin.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 20, 0, 0);
        String[] choosenOptions = getResources().getStringArray(R.array.list_involved_family);
        for (int i = 0; i < choosenOptions.length; i++) {
            RadioButton button = new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyle));
            button.setMaxHeight(90);
            button.setMinHeight(45);
            button.setPadding(40, 4, 40, 4);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setLayoutParams(layoutParams);
            button.setText(choosenOptions[i]);
            // Ids run from 1 to n, so array index i maps to id i+1 (the third option gets id 3),
            // and 0 stays free as the "nothing checked" marker.
            button.setId(i + 1);
            button.setTextSize(15);
            setFont(button);
            group.addView(button);
        }
        // Leaves no option checked, so only loadData or the user can select one.
        group.clearCheck();
        // The save button lives in the activity's layout, not in this fragment's view, so the
        // fragment must already be attached here.
        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // Passing this as the MyCallBack routes the save result to callback().
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    private void setFont(RadioButton button) {
        button.setTypeface(ResourcesCompat.getFont(getContext(), R.font.opensans_light));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Track previous and current selection so the previous button's style can be reset
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        new RadioButtonStatus(this.group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();
        // Reads the checked id back from the group and looks that button up in the fragment's
        // inflated view.
        int selectedOption = this.group.getCheckedRadioButtonId();
        RadioButton selectedOptionRB = view.findViewById(selectedOption);
        // Multi-line labels are stored on one line, and that single-line form is what loadData
        // later searches for in PreferenceOptions.getFamilyOptions().
        selectedAns = selectedOptionRB.getText().toString().replace("\n", " ");
        if (isFirstTime) {
            isFirstTime = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;

    }

    /**
     * Writes the answer into SectionActivity's secData, sets progress step (4, 1) and replaces
     * about_family_section with ParentsOccupationFragment, adding it to the back stack.
     */
    private void nextFragment() {
        ((SectionActivity) getActivity()).secData.put("familyInvolvement", selectedAns);
        ((SectionActivity) getActivity()).setProgress(4, 1);
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = new ParentsOccupationFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.about_family_section, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    public void callback(boolean status) {
        // If the save response arrives after the fragment has been detached, getActivity() is null
        // and the response is dropped.
        if (getActivity() != null) {
            if (status) {

                EventTracker.logEvent("Family involvement edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                // Returns the launching intent with RESULT_OK to the caller, after the app-wide
                // edit flag has been set.
                Intent in = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, in);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData() {
        try {
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> secData = ((CommanForEditProfileActivity) getActivity()).secData;
            // An answer is restored when question progress is at 34 or beyond, or when a non-null
            // answer is stored; for example, progress 30 with no stored key leaves the form blank.
            if (currentQuestionNumber >= 34 || (secData.containsKey("familyInvolvement")
                    && secData.get("familyInvolvement") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (secData.containsKey("familyInvolvement"))
                    selectedAns = secData.get("familyInvolvement") + "";
                Log.e("Response", selectedAns + " family involment");

                // The index in PreferenceOptions.getFamilyOptions() is used directly as the child
                // index, so that list and R.array.list_involved_family need the same order; -1
                // (not found) leaves nothing checked.
                int position = PreferenceOptions.getFamilyOptions().indexOf(selectedAns);
                if (position > -1) {
                    // The listener is in place before setChecked, so the restored choice goes
                    // through onCheckedChanged, which sets selectedAns and the checked style.
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    RadioButton radioButton = (RadioButton) group.getChildAt(position);
                    radioButton.setChecked(true);


                }

            }
        } catch (NullPointerException e) {
            // A missing activity map or view surfaces here and is only logged, leaving the
            // question unselected.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Sends whatever selectedAns holds (empty if nothing was chosen) as question 33; the
        // outcome arrives in callback().
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        sectionOneAPI.saveDataFamily(getActivity(), 33, selectedAns, null, null);
    }
}
