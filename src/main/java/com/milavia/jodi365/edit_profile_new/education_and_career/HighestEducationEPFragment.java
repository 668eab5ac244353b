/*
 * Asks for the highest education level as a radio choice inside CommanForEditProfileActivity, then
 * either saves it through SectionOneAPI or moves on to SelectDegreeUniversityEPFragment for degree
 * details. onResume preloads a stored answer from the activity's secData map once per view, and
 * checking its button fires onCheckedChanged. onCheckedChanged records the chosen label and either
 * jumps straight to the degree fragment or sets saveWithoutFollowUp, which the host's Next button
 * reads to pick between saving and moving on. callback receives the save result and, on success,
 * finishes the host with RESULT_OK.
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
import androidx.fragment.app.FragmentManager;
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

public class HighestEducationEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, MyCallBack, View.OnClickListener {

    private View view;
    private TextView highestEduTV;
    private static final int HIGHEST_EDUCATION_QUESTION_NUMBER = 16;
    private RadioGroup group;
    private RadioButton doctorateId, doctoralStudentId, mastersDegreeId, mastersStudentId, bachelorDegreeId,
            undergraduateDegreeId, associateDegreeId, diplomaId, certificationCourseId, dropOutId,
            highSchoolId, lessHighSchoolId;
    private Button next;
    /**
     * The last two checked radio button ids; 0 in both means nothing has been checked yet.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * isFirstTime limits the automatic jump to the first pick after onResume. saveWithoutFollowUp
     * selects which branch the Next button takes.
     */
    private boolean isFirstTime = true, saveWithoutFollowUp = false;
    private boolean dataLoaded = false;
    private String token = "", selectedAns = "", maritalSince = "";
    private SectionOneAPI sectionOneAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_highest_education, container, false);
        // Reset on each new view, so a view rebuilt when this fragment comes back from the back
        // stack loads the stored answer again.
        dataLoaded = false;
        defineView(view);
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        // tracking events
        EventTracker.logEvent("Education level edit visited");
        return view;
    }

    private void defineView(View view) {

        highestEduTV = view.findViewById(R.id.text_highest_edu);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        // The question text comes from CreateQuestionHelper under number 16, the same number used
        // when saving.
        highestEduTV.setText(createQuestionHelper.getQuestion(HIGHEST_EDUCATION_QUESTION_NUMBER));

        group = view.findViewById(R.id.highestEducationRadioBox);
        doctorateId = view.findViewById(R.id.doctorateId);
        doctoralStudentId = view.findViewById(R.id.doctoralStudentId);
        mastersDegreeId = view.findViewById(R.id.mastersDegreeId);
        mastersStudentId = view.findViewById(R.id.mastersStudentId);
        bachelorDegreeId = view.findViewById(R.id.bachelorDegreeId);
        undergraduateDegreeId = view.findViewById(R.id.undergraduateDegreeId);
        associateDegreeId = view.findViewById(R.id.associateDegreeId);
        diplomaId = view.findViewById(R.id.diplomaId);
        certificationCourseId = view.findViewById(R.id.certificationCourseId);
        dropOutId = view.findViewById(R.id.dropOutId);
        highSchoolId = view.findViewById(R.id.highSchoolId);
        lessHighSchoolId = view.findViewById(R.id.lessHighSchoolId);
        // The Next button belongs to the host activity's layout, not this fragment's, so it is
        // looked up through getActivity().
        next = getActivity().findViewById(R.id.save_details);

        this.token = ((AppController) getActivity().getApplicationContext()).getToken();
        // Passing this as the MyCallBack makes save results arrive in callback.
        sectionOneAPI = new SectionOneAPI(this, token);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The first check, including the one made by loadData, seeds both ids so it does not count
        // as a change. Example: loading "Diploma" sets both to the Diploma id; a later pick of
        // High school moves Diploma to prevActivie, and the differing ids mark education as
        // modified.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
            if (prevActivie != currentActive) {
                ((AppController) getActivity().getApplicationContext()).isEducationModified = true;
            }
        }

        // RadioButtonStatus gets both the new and the previous id to restyle the checked button.
        RadioButtonStatus checkedRadioButtonStatus = new RadioButtonStatus(
                this.group, checkedId, prevActivie, getContext());
        checkedRadioButtonStatus.setCheckedRadioButtonStyle();
        // send this data get from radio box selection
        // if user is next question is occupation
        RadioButton rb = this.group.findViewById(checkedId);
        // The button text is the value saved and matched later, so it must equal the labels in
        // loadData and in EditEducationAndCareerActivity.
        selectedAns = rb.getText().toString();
        // The immediate jump only happens while isFirstTime is set; later picks of a degree label
        // only clear saveWithoutFollowUp and wait for Next.
        if ((checkedId == R.id.doctorateId || checkedId == R.id.doctoralStudentId || checkedId == R.id.mastersDegreeId
                || checkedId == R.id.mastersStudentId || checkedId == R.id.bachelorDegreeId
                || checkedId == R.id.undergraduateDegreeId) && isFirstTime) {
            isFirstTime = false;
            saveWithoutFollowUp = false;
            nextFragment(1);
        } else {
            isFirstTime = false;
            // True for the six non-degree labels, so Next saves directly; false for the degree
            // labels, so Next opens the degree fragment.
            saveWithoutFollowUp = !(checkedId == R.id.doctorateId || checkedId == R.id.doctoralStudentId
                    || checkedId == R.id.mastersDegreeId || checkedId == R.id.mastersStudentId
                    || checkedId == R.id.bachelorDegreeId || checkedId == R.id.undergraduateDegreeId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // The stored answer is applied on the first resume of each view only.
        if (!dataLoaded) {
            loadData();
            dataLoaded = true;
        }
        // Setting this after loadData keeps the preloaded check from jumping ahead, while the
        // user's first pick after each resume can still jump.
        isFirstTime = true;
    }

    /**
     * type 1 opens the degree fragment; any other value saves the level right away.
     */
    private void nextFragment(int type) {

        isFirstTime = false;
        // mtracking events
        EventTracker.logEvent("Education level edit saved");

        ((CommanForEditProfileActivity) getActivity()).secData.put("highestedulevel", selectedAns);
        if (type == 1) {
            Log.e("intend data ", selectedAns);
            Bundle bundle = new Bundle();
            bundle.putString("highestedulevel", selectedAns);
            SelectDegreeUniversityEPFragment selectDegreeUniversityEPFragment = new SelectDegreeUniversityEPFragment();
            FragmentManager fragmentManager = getFragmentManager();
            selectDegreeUniversityEPFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_edit_profile, selectDegreeUniversityEPFragment);
            // Adding to the back stack lets Back return to this question.
            fragmentTransaction.addToBackStack(selectDegreeUniversityEPFragment.getClass().getName());
            fragmentTransaction.commit();
        } else {
            sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
            // The question is passed as HIGHEST_EDUCATION_QUESTION_NUMBER - 1, which is 15.
            sectionOneAPI.saveData(getActivity(), HIGHEST_EDUCATION_QUESTION_NUMBER - 1, selectedAns, null, null, null);
        }
    }

    @Override
    public void callback(boolean success) {
        // The save can report back after the host activity is gone; there is nothing to update
        // then.
        if (getActivity() == null) {
            return;
        }

        if (success) {
            ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
            // The host's own intent goes back with RESULT_OK; when it was opened from the
            // education-level field, EditEducationAndCareerActivity then reruns
            // setDegreeAndCollege.
            Intent intent = getActivity().getIntent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }

    }

    private void loadData() {

        try {

            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map m = ((CommanForEditProfileActivity) getActivity()).secData;
            // Preloads when the profile question counter has reached question 16 or secData
            // already holds a non-null level.
            if ((currentQuestionNumber >= HIGHEST_EDUCATION_QUESTION_NUMBER) || (m.containsKey("highestedulevel") &&
                    m.get("highestedulevel") != null)) {

                // Cleared before the check below so the programmatic check does not jump to the
                // degree fragment.
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (m.containsKey("highestedulevel")) {
                    // A value stored as null becomes the text "null", which matches no case and
                    // checks no button.
                    selectedAns = m.get("highestedulevel") + "";
                }
                Log.e("Response", selectedAns + " Edu Level");
                // An unknown label checks no button.
                int button_id = -1;
                switch (selectedAns) {
                    case "Doctorate":
                        button_id = R.id.doctorateId;
                        saveWithoutFollowUp = false;
                        break;
                    case "Doctoral student":
                        button_id = R.id.doctoralStudentId;
                        saveWithoutFollowUp = false;
                        break;
                    case "Master's degree":
                        button_id = R.id.mastersDegreeId;
                        saveWithoutFollowUp = false;
                        break;
                    case "Master's student":
                        button_id = R.id.mastersStudentId;
                        saveWithoutFollowUp = false;
                        break;
                    case "Bachelor's degree":
                        button_id = R.id.bachelorDegreeId;
                        saveWithoutFollowUp = false;
                        break;
                    case "Undergraduate student":
                        saveWithoutFollowUp = false;
                        button_id = R.id.undergraduateDegreeId;
                        break;
                    case "Associate's degree":
                        saveWithoutFollowUp = true;
                        button_id = R.id.associateDegreeId;
                        break;
                    case "Diploma":
                        saveWithoutFollowUp = true;
                        button_id = R.id.diplomaId;
                        break;
                    case "Certification course":
                        saveWithoutFollowUp = true;
                        button_id = R.id.certificationCourseId;
                        break;
                    case "College drop-out":
                        saveWithoutFollowUp = true;
                        button_id = R.id.dropOutId;
                        break;
                    case "High school":
                        saveWithoutFollowUp = true;
                        button_id = R.id.highSchoolId;
                        break;
                    case "Less than high school":
                        saveWithoutFollowUp = true;
                        button_id = R.id.lessHighSchoolId;
                        break;
                }

                group.setOnCheckedChangeListener(null);
                // The listener stays attached, so group.check below fires onCheckedChanged, which
                // seeds the id fields, styles the button and records selectedAns.
                group.setOnCheckedChangeListener(this);
                if (button_id != -1)
                    group.check(button_id);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // saveWithoutFollowUp was set by loadData or by the last pick; with no pick at all it is
        // false, so Next opens the degree fragment.
        if (saveWithoutFollowUp) {
            nextFragment(2);
        } else {
            nextFragment(1);
            // Marks education as modified when the last two picks differ.
            if (prevActivie != currentActive) {
                ((AppController) getActivity().getApplicationContext()).isEducationModified = true;
            }
        }
    }
}
