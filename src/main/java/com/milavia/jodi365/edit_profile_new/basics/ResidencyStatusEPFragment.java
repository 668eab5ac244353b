/*
 * Shows the residency status question with five radio answers and either saves the answer or hands
 * over to VisaValidEPFragment, depending on which answer is chosen. Citizen and Permanent resident
 * are saved through SectionOneAPI together with the country from the "permanentresident" argument,
 * while the three visa answers open VisaValidEPFragment with the status and country as arguments.
 * loadData pre-selects the stored ProfileData answer while isFirstTime is false, so that check
 * neither saves nor navigates. onResume then sets isFirstTime true, so the first user pick of
 * Permanent resident or a visa answer acts at once. Saves started from onClick set closeOnSave so
 * callback finishes the activity.
 */
package com.milavia.jodi365.edit_profile_new.basics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.BasicsProfile.RelocateToPartnerFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

public class ResidencyStatusEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, MyCallBack, View.OnClickListener {
    private static final int RESIDENCY_STATUS_QUESTION_NUMBER = 4;
    private View view;
    private RadioGroup group;
    private int prevActivie = 0;
    private int currentActive = 0;
    private Button next;
    private RadioButton citizenId, permanentResidentId, onWorkId, onStudentVisaId, onVisitorId;
    private TextView residencyTV;
    private boolean isFirstTime = true;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private String selectedAns = "";
    private String citizenCountry = "";
    /**
     * Set only by onClick; a save started from onCheckedChanged leaves it false, so callback then
     * records the edit without closing the screen.
     */
    private boolean closeOnSave = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_residency, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Residency status edit visited");
        return view;
    }

    private void defineView(View view) {
        Log.e("Country", "" + ProfileData.currentCountry);
        residencyTV = view.findViewById(R.id.text_residency_status);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        residencyTV.setText(createQuestionHelper.getQuestion(RESIDENCY_STATUS_QUESTION_NUMBER));
        citizenId = view.findViewById(R.id.citizenId);
        permanentResidentId = view.findViewById(R.id.permanentResidentId);
        onWorkId = view.findViewById(R.id.onWorkId);
        onStudentVisaId = view.findViewById(R.id.onStudentVisaId);
        onVisitorId = view.findViewById(R.id.onVisitorId);
        group = view.findViewById(R.id.residencyRadioBox);
        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
        Bundle args = getArguments();
        if (args != null && args.containsKey("permanentresident")) {
            // An empty argument leaves citizenCountry as "".
            if (!args.getString("permanentresident", "").equals(""))
                citizenCountry = args.getString("permanentresident");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first pick fills both ids, and each later pick moves current into previous before
        // the new id is stored.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }

        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        RadioButton radioButton = this.group.findViewById(checkedId);
        selectedAns = radioButton.getText().toString();
        // isFirstTime lets only one automatic action run per resume: Permanent resident saves at
        // once, a visa answer opens the visa screen, and Citizen does neither but waits for the
        // save button. Later picks only update selectedAns until onResume sets the flag again.
        if (checkedId == R.id.permanentResidentId && isFirstTime) {
            isFirstTime = false;
            sectionOneAPI.saveDataTwo(getActivity(), 5, selectedAns, null, null, citizenCountry, null);
        } else if ((checkedId == R.id.onWorkId || checkedId == R.id.onStudentVisaId
                || checkedId == R.id.onVisitorId)
                && isFirstTime) {
            isFirstTime = false;
            nextFragment(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // -1 is what RadioGroup reports when nothing is checked; the save button is made visible
        // only when some answer is already checked.
        int checkId = group.getCheckedRadioButtonId();
        if (checkId != -1)
            next.setVisibility(View.VISIBLE);
        isFirstTime = true;
    }

    private void loadData() {
        int currentQueNum, i = 0;
        try {
            // Cleared before group.check below, so pre-selecting the stored answer neither saves
            // nor navigates.
            isFirstTime = false;
            currentQueNum = Integer.parseInt(ProfileData.currentquestionnumber);
            // A question number below 6 with no stored status counts as unanswered; the save
            // button then appears only if the activity's visitedFragment list contains
            // "residencystatus".
            if (currentQueNum < 6 && ProfileData.residencystatus.equals("")) {
                CommanForEditProfileActivity activity = (CommanForEditProfileActivity) getActivity();
                if (activity.visitedFragment.contains("residencystatus"))
                    next.setVisibility(View.VISIBLE);
            } else {
                isFirstTime = false;
                // Defaults to Citizen, so any status outside the switch is shown as Citizen.
                // Example: a question number of 8 with residencystatus "" gives i = -1, groupCheck
                // stays citizenId, and the Citizen button is checked.
                int groupCheck = R.id.citizenId;
                next.setVisibility(View.VISIBLE);
                String response = ProfileData.residencystatus;
                Log.e("Response", response + " whom");
                switch (response) {
                    case "Citizen":
                        i = 0;
                        break;
                    case "Permanent resident":
                        i = 1;
                        break;
                    case "On work visa":
                        i = 2;
                        break;
                    case "On student visa":
                        i = 3;
                        break;
                    case "On visitor visa":
                        i = 4;
                        break;
                    default:
                        i = -1;
                        break;
                }

                switch (i) {
                    case 0:
                        groupCheck = R.id.citizenId;
                        break;
                    case 1:
                        groupCheck = R.id.permanentResidentId;
                        break;
                    case 2:
                        groupCheck = R.id.onWorkId;
                        break;
                    case 3:
                        groupCheck = R.id.onStudentVisaId;
                        break;
                    case 4:
                        Log.e("Group VISITOR ", "" + R.id.onVisitorId);
                        groupCheck = R.id.onVisitorId;
                        break;
                    default:
                        break;
                }
                Log.e("Group Check", "" + groupCheck);
                // The listener is attached before check so onCheckedChanged fills selectedAns and
                // styles the pre-selected button.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                group.check(groupCheck);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callback(boolean result) {
        // Success logs and flags the edit, and closes the screen when the save came from onClick.
        if (getActivity() != null) {
            // A failed save (result false) shows nothing and keeps the screen open.
            if (result) {
                EventTracker.logEvent("Residency status edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                if (closeOnSave) {
                    Intent intent = getActivity().getIntent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Type 1 replaces the basicsSection container with RelocateToPartnerFragment and adds
     * "residencystatus" to the SectionActivity's visitedFragment. Any other type replaces
     * frame_edit_profile with VisaValidEPFragment. Both transactions go on the back stack, so back
     * returns here. The saved event is logged on every call.
     */
    private void nextFragment(int type) {
        EventTracker.logEvent("Residency status edit saved");
        if (type == 1) {
            RelocateToPartnerFragment relocateToPartnerFragment = new RelocateToPartnerFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.basicsSection, relocateToPartnerFragment);
            fragmentTransaction.addToBackStack(relocateToPartnerFragment.getClass().getName());
            fragmentTransaction.commit();
            SectionActivity basicsProfileActivity = (SectionActivity) getActivity();
            basicsProfileActivity.visitedFragment.add("residencystatus");
            basicsProfileActivity.setProgress(6, 3);
        } else {
            Log.e("ResidencyStatus", "GO TO VISA FRAGMENT");
            Bundle bundle = new Bundle();
            // These argument keys match the ones ResidentPermanentlyETFragment reads from its own
            // arguments.
            bundle.putString("residencystatus", selectedAns);
            bundle.putString("permanentresident", citizenCountry);
            VisaValidEPFragment visaValidEPFragment = new VisaValidEPFragment();
            visaValidEPFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_edit_profile, visaValidEPFragment);
            fragmentTransaction.addToBackStack(visaValidEPFragment.getClass().getName());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Any answer other than the two exact labels, including "" when nothing is chosen, goes to
        // the visa screen without a save here.
        if (!selectedAns.equals("Citizen") && !selectedAns.equals("Permanent resident")) {
            nextFragment(2);
        } else {
            // The activity finishes from callback with RESULT_OK once the save succeeds.
            closeOnSave = true;
            sectionOneAPI.saveDataTwo(getActivity(), 5, selectedAns, null, null, citizenCountry, null);
        }
    }
}
