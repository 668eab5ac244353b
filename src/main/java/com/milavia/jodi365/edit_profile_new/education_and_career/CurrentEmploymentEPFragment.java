/*
 * Edits the employment status chosen in a radio group. Full-time, part-time or self-employed lead
 * on to the occupation screen, passing the choice in the fragment arguments and in the host
 * activity's secData map. Any other choice is saved directly through SectionOneAPI when the shared
 * save button is pressed, with occupation, company and reveal sent as null. saveWithoutFollowUp
 * decides which of the two the save button does. isFirstTime lets only the first pick on a screen
 * with nothing loaded move on without pressing save. A successful save closes the activity with
 * RESULT_OK.
 */
package com.milavia.jodi365.edit_profile_new.education_and_career;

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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class CurrentEmploymentEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, MyCallBack, View.OnClickListener {
    View view;
    private Button next;
    /**
     * Index handed to CreateQuestionHelper for the question text shown above the options.
     */
    private static final int CURRENT_WORK_QUESTION_NUMBER = 18;
    private TextView currentWorkTV;

    private RadioGroup group;
    private RadioButton fullTimeId, partTimeId, selfEmployedId, volunteerId, jobHuntingId, notWorkingId, takingBreakId, studentId, retiredId;
    /**
     * Previous and current checked ids, handed to RadioButtonStatus to restyle the buttons; 0 in
     * both means nothing has been checked yet.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * isFirstTime allows one automatic move to the next screen; saveWithoutFollowUp is true when
     * the save button should save instead of navigating.
     */
    private boolean isFirstTime = true, saveWithoutFollowUp = true;
    private String token = "";
    private String selectedAns = "";
    private SectionOneAPI sectionOneAPI;

    public CurrentEmploymentEPFragment() {
        // Required empty public constructor
    }


    /**
     * Tracks the last two checked ids before restyling: on the first check both take the new id,
     * and afterwards the old current id becomes the previous one, so picking full-time and then
     * student gives previous = full-time and current = student.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Check which radio button was clicked
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }

        new RadioButtonStatus(this.group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();

        // The answer is the label text of the checked button, which is the string loadData later
        // matches when prefilling.
        selectedAns = ((RadioButton) this.group.findViewById(checkedId)).getText().toString();

        // Only the first selection after opening moves on by itself, and only for full-time,
        // part-time or self-employed. Later changes update selectedAns, the style and the save route.
        if ((checkedId == R.id.fullTimeId || checkedId == R.id.partTimeId || checkedId == R.id.selfEmployedId) && isFirstTime) {
            isFirstTime = false;
            saveWithoutFollowUp = false;
            nextFragment(1);
        } else {
            if (isFirstTime) {
                isFirstTime = false;
            }
            // A non-employed pick makes the save button save directly.
            saveWithoutFollowUp = !(checkedId == R.id.fullTimeId || checkedId == R.id.partTimeId || checkedId == R.id.selfEmployedId);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_current_employment, container, false);

        defineView(view);
        loadData();
        // loadData attaches the listener itself only when it prefills; this attach is what makes a
        // screen with nothing loaded react to the first pick.
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);

        EventTracker.logEvent("Employment edit visited");
        return view;
    }

    private void defineView(View view) {
        currentWorkTV = (TextView) view.findViewById(R.id.text_current_work);

        CreateQuestionHelper cq = new CreateQuestionHelper();
        currentWorkTV.setText(cq.getQuestion(CURRENT_WORK_QUESTION_NUMBER));

        group = (RadioGroup) view.findViewById(R.id.employmentStatusRadioBox);
        fullTimeId = (RadioButton) view.findViewById(R.id.fullTimeId);
        partTimeId = (RadioButton) view.findViewById(R.id.partTimeId);
        selfEmployedId = (RadioButton) view.findViewById(R.id.selfEmployedId);
        volunteerId = (RadioButton) view.findViewById(R.id.volunteerId);
        jobHuntingId = (RadioButton) view.findViewById(R.id.jobHuntingId);
        notWorkingId = (RadioButton) view.findViewById(R.id.notWorkingId);
        takingBreakId = (RadioButton) view.findViewById(R.id.takingBreakId);
        studentId = (RadioButton) view.findViewById(R.id.studentId);
        retiredId = (RadioButton) view.findViewById(R.id.retiredId);
        next = (Button) getActivity().findViewById(R.id.save_details);

        AppController appController = (AppController) getActivity().getApplicationContext();
        token = appController.getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    private void nextFragment(int index) {
        // Records the choice in secData so the screen can be prefilled when revisited, and also
        // passes it as an argument, which the occupation screen reads without a null check.
        EventTracker.logEvent("Employment edit saved");
        ((CommanForEditProfileActivity) getActivity()).secData.put("natureofemployment", selectedAns);
        isFirstTime = false;

        FragmentTransaction fragmentTransaction;
        Fragment newFragment;
        Bundle bundle;
        switch (index) {
            case 1:
                bundle = new Bundle();
                bundle.putString("natureofemployment", selectedAns);
                newFragment = new CurrentOccupationEPFragment();
                newFragment.setArguments(bundle);
                fragmentTransaction = getFragmentManager().beginTransaction();
                // The occupation screen replaces this one in frame_edit_profile and goes on the
                // back stack, so Back recreates this view and loadData prefills the choice from
                // secData.
                fragmentTransaction.replace(R.id.frame_edit_profile, newFragment);
                fragmentTransaction.addToBackStack(newFragment.getClass().getName());
                fragmentTransaction.commit();
                break;
        }

    }

    @Override
    public void callback(boolean response) {
        // Ignored once the fragment is detached; success marks the profile as edited and closes
        // the activity with its own intent as the result.
        if (getActivity() != null) {
            if (response) {
                EventTracker.logEvent("Employment edit saved");
                AppController appController = (AppController) getActivity().getApplicationContext();
                appController.setEditProfile(true);
                Intent returnIntent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData() {
        try {
            // Question numbers 17 and above prefill even with no stored answer; then selectedAns
            // stays empty and the default below checks full-time.
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, String> getdata = ((CommanForEditProfileActivity)getActivity()).secData;
            // && binds tighter than ||, so this reads: number at least 17, or the key present with
            // a non-null value.
            if (currentQuestionNumber >= 17 || getdata.containsKey("natureofemployment") && getdata.get("natureofemployment") != null) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);

                if (getdata.containsKey("natureofemployment")) {
                    selectedAns = "" + getdata.get("natureofemployment");
                }
                Log.e("Response", selectedAns + " CURRENT OCCU");

                // Text matching none of the cases, including an empty string, falls back to
                // full-time with the follow-up route.
                int selectedRadioId = R.id.fullTimeId;
                saveWithoutFollowUp = false;
                switch (selectedAns) {
                    case "Employed full-time":
                        selectedRadioId = R.id.fullTimeId;
                        saveWithoutFollowUp = false;
                        break;
                    case "Employed part-time":
                        selectedRadioId = R.id.partTimeId;
                        saveWithoutFollowUp = false;
                        break;
                    case "Self-employed":
                        selectedRadioId = R.id.selfEmployedId;
                        saveWithoutFollowUp = false;
                        break;
                    case "Volunteer worker":
                        selectedRadioId = R.id.volunteerId;
                        saveWithoutFollowUp = true;
                        break;
                    case "Job hunting":
                        selectedRadioId = R.id.jobHuntingId;
                        saveWithoutFollowUp = true;
                        break;
                    case "Not looking for work":
                        selectedRadioId = R.id.notWorkingId;
                        saveWithoutFollowUp = true;
                        break;
                    case "Taking a break":
                        selectedRadioId = R.id.takingBreakId;
                        saveWithoutFollowUp = true;
                        break;
                    case "Student":
                        selectedRadioId = R.id.studentId;
                        saveWithoutFollowUp = true;
                        break;
                    case "Retired for good":
                        selectedRadioId = R.id.retiredId;
                        saveWithoutFollowUp = true;
                        break;
                }
                // The listener is attached before check so that onCheckedChanged runs for the
                // loaded option and sets the style and selectedAns. Because isFirstTime is already
                // false, it does not navigate and sets saveWithoutFollowUp to the same value
                // chosen here.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                group.check(selectedRadioId);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {
        // Non-employed choices save at once with the three later answers null; employed choices
        // open the occupation screen instead of saving.
        if (saveWithoutFollowUp) {
            sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
            sectionOneAPI.saveData(getActivity(), 16, selectedAns, null, null, null);
        } else {
            nextFragment(1);
        }
    }


}
