/*
 * Shows the highest-education question as a radio group and routes the user onward from the chosen
 * answer. onResume restores a saved answer through loadData, checking the matching button without
 * navigating, then re-arms isFirstTime so the next real tap moves on at once. A degree-level tap
 * goes straight to SelectDegreeUniversityFragment. Any other tap is sent through
 * SectionOneAPI.saveData, and callback opens CurrentEmploymentFragment only on success. The Next
 * and help buttons belong to the host activity, so this fragment hides or shows them and
 * reattaches their listeners each time its view is created, and the chosen text reaches later
 * screens through the activity's secData map.
 */
package com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class HighestEducationFragment extends Fragment implements RadioGroup.OnCheckedChangeListener , MyCallBack, View.OnClickListener {

    private RadioButton doctorateId, doctoralStudentId, mastersDegreeId, mastersStudentId, bachelorDegreeId,
            undergraduateDegreeId, associateDegreeId, diplomaId, certificationCourseId, dropOutId, highSchoolId, lessHighSchoolId;
    private SectionOneAPI sectionOneAPI;
    /**
     * Ids of the previously and currently checked buttons; 0 means nothing has been checked since
     * the view was created. onClick compares them to decide whether a restored answer was changed.
     */
    private int prevActivie = 0, currentActive = 0;
    private Button next;
    private RadioGroup group;
    private View view;
    /**
     * token is read from AppController and handed to SectionOneAPI; selectedAns holds the checked
     * button's label, which is both the value stored and the string loadData matches on restore.
     */
    private String token = "", selectedAns = "", maritalSince = "";
    private ImageView helpHighestEduIV;
    /**
     * Used both to fetch this question's text and as the progress threshold in loadData, where a
     * current question number of 16 or more counts as already reached.
     */
    private static final int HIGHEST_EDUCATION_QUESTION_NUMBER = 16;
    private TextView highestEduTV;
    /**
     * isFirstTime allows one automatic move forward per resume when a button is checked;
     * nextIsEmployment decides where the Next button goes for a restored answer.
     */
    private boolean isFirstTime=true,nextIsEmployment=false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_highest_education, container, false);
        // Reset because a fragment kept on the back stack keeps its fields when its view is
        // recreated; with both at 0, the first check, including the one loadData makes, is not
        // counted as a change.
        prevActivie = 0;
        currentActive = 0;
        defineView(view);
        // The Next and help buttons are shared with other screens, so setting the listeners here
        // replaces whatever those screens attached.
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpHighestEduIV.setOnClickListener(this);
        EventTracker.logEvent("Education level visited");

        return view;
    }

    /**
     * Next and the help icon are looked up in the activity layout, not this fragment's view, so
     * getActivity() must be non-null here. Next starts hidden, and in this fragment only loadData
     * makes it visible again.
     */
    private void defineView(View view)
    {
        highestEduTV=view.findViewById(R.id.text_highest_edu);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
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
        next=getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpHighestEduIV=getActivity().findViewById(R.id.helpeduandcareer);
        token= ((AppController)getActivity().getApplicationContext()).getToken();
        // SectionOneAPI reports its result back through callback, since this fragment is passed in
        // as its MyCallBack.
        sectionOneAPI = new SectionOneAPI(this,token);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first check after view creation only records the id. Later checks shift the old
        // current id into prevActivie and flag the education section as modified in AppController.
        if (prevActivie == 0 && currentActive==0){
            prevActivie= checkedId;
            currentActive=checkedId;
        }else {
            prevActivie=currentActive;
            currentActive=checkedId;
        ((AppController) getActivity().getApplicationContext()).isEducationModified = true;
        }


        // Both the new id and the previous one are passed to RadioButtonStatus, which applies the
        // checked style.
        RadioButtonStatus radioButtonStatus=new RadioButtonStatus(group, checkedId,prevActivie,getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();


        // The button's label becomes the answer, so the labels must match the strings switched on
        // in loadData.
        selectedAns = ((RadioButton) group.findViewById(checkedId)).getText().toString();
        // Degree-level answers go on to the university question, the rest are saved and skip to employment
        if ((checkedId == R.id.doctorateId || checkedId == R.id.doctoralStudentId || checkedId == R.id.mastersDegreeId || checkedId == R.id.mastersStudentId
                || checkedId == R.id.bachelorDegreeId || checkedId == R.id.undergraduateDegreeId) && isFirstTime)  {
            // No save happens here; the answer travels on only through secData and the next
            // fragment's arguments.
            nextFragment(1);
            isFirstTime = false;
            nextIsEmployment=false;
        }
        else if (isFirstTime) {
            // Clearing isFirstTime before the request stops further taps from sending more saves
            // while one is pending; callback sets it back on failure. nextIsEmployment makes a
            // later Next press go to employment.
            isFirstTime = false;
            nextIsEmployment=true;
            // Saved as question 15; the result arrives in callback, which opens the employment
            // question on success.
            sectionOneAPI.saveData(getActivity(), 15, selectedAns, null, null, null);
        }



    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // loadData clears isFirstTime before checking a restored button, so that check restyles
        // without navigating; isFirstTime is re-armed only afterwards, for a real tap.
        loadData();
        isFirstTime = true;
        ((EducationAndCareerActivity)getActivity()).setProgress(4,0);
    }

    /**
     * Records the answer in secData when the activity has that map, then replaces the section
     * container: 1 opens SelectDegreeUniversityFragment with the answer in its arguments, and any
     * other value opens CurrentEmploymentFragment. Both go on the back stack under their class
     * name so Back returns here, and commitAllowingStateLoss lets the commit run even after the
     * activity has saved its state, as a late save callback can require.
     */
    private void nextFragment(int i) {
        EventTracker.logEvent("Education level saved");
        isFirstTime=false;
        if(((EducationAndCareerActivity)getActivity()).secData!=null)
            ((EducationAndCareerActivity)getActivity()).secData.put("highestedulevel",selectedAns);
        if (i == 1) {
            Log.e("intend data ", selectedAns);
            Bundle bundle = new Bundle();
            bundle.putString("highestedulevel", selectedAns);
            Fragment fragment = new SelectDegreeUniversityFragment();
            FragmentManager fragmentManager=getFragmentManager();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.educationAndCareerSection, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            Fragment fragment = new CurrentEmploymentFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.educationAndCareerSection, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void callback(boolean isSuccess) {
        // A response can arrive after the fragment is detached; with no activity there is nowhere
        // to navigate, so it is dropped.
        if (getActivity()==null){
            return;
        }
        if (isSuccess){
            nextFragment(2);
        }else {
            // Re-arming isFirstTime lets the next tap on a non-degree answer retry the save.
            isFirstTime = true;
            Toast.makeText(getActivity(),"Error, try again",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the stored answer text back to a button in two steps: label to index 0–11, then index
     * to view id and route. Indexes 0–5 are the degree-level answers and lead to the university
     * question, while 6–11 lead to employment, the same split onCheckedChanged uses.
     */
    private void loadData() {
        try
        {
            int queno = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> secData= ((EducationAndCareerActivity)getActivity()).secData;
            // Restore when the user has already reached question 16 or later, or secData holds a
            // non-null answer. && binds tighter than ||, so the three secData checks form one
            // alternative. A NullPointerException is swallowed below and leaves nothing restored.
            if (queno >= HIGHEST_EDUCATION_QUESTION_NUMBER
                    || secData != null && secData.containsKey("highestedulevel") && secData.get("highestedulevel") != null) {
                isFirstTime=false;
                next.setVisibility(View.VISIBLE);
                // When progress alone triggered the restore and secData has no answer, selectedAns
                // keeps its current value, empty on a new fragment, which falls through to the -1
                // case below.
                if (secData != null && secData.containsKey("highestedulevel")) {
                    selectedAns = secData.get("highestedulevel") + "";
                }
                Log.e("Response", selectedAns + " Edu Level");
                int selected = -1;

                switch (selectedAns) {
                    case "Doctorate":
                        selected = 0;
                        break;
                    case "Doctoral student":
                        selected = 1;
                        break;
                    case "Master's degree":
                        selected = 2;
                        break;
                    case "Master's student":
                        selected = 3;
                        break;
                    case "Bachelor's degree":
                        selected = 4;
                        break;
                    case "Undergraduate student":
                        selected = 5;
                        break;
                    case "Associate's degree":
                        selected = 6;
                        break;
                    case "Diploma":
                        selected = 7;
                        break;
                    case "Certification course":
                        selected = 8;
                        break;
                    case "College drop-out":
                        selected = 9;
                        break;
                    case "High school":
                        selected = 10;
                        break;
                    case "Less than high school":
                        selected = 11;
                        break;
                }
                // An unrecognised label leaves every button unchecked and Next hidden, so the user
                // has to answer again.
                if (selected == -1) {
                    next.setVisibility(View.GONE);
                    return;
                }
                int id = R.id.doctorateId;
                switch (selected) {
                    case 0:
                        id = R.id.doctorateId;
                        nextIsEmployment=false;
                        break;
                    case 1:
                        id = R.id.doctoralStudentId;
                        nextIsEmployment=false;
                        break;
                    case 2:
                        id = R.id.mastersDegreeId;
                        nextIsEmployment=false;
                        break;
                    case 3:
                        id = R.id.mastersStudentId;
                        nextIsEmployment=false;
                        break;
                    case 4:
                        id = R.id.bachelorDegreeId;
                        nextIsEmployment=false;
                        break;
                    case 5:
                        id = R.id.undergraduateDegreeId;
                        nextIsEmployment=false;
                        break;
                    case 6:
                        id = R.id.associateDegreeId;
                        nextIsEmployment=true;
                        break;
                    case 7:
                        id = R.id.diplomaId;
                        nextIsEmployment=true;
                        break;
                    case 8:
                        id = R.id.certificationCourseId;
                        nextIsEmployment=true;
                        break;
                    case 9:
                        id = R.id.dropOutId;
                        nextIsEmployment=true;
                        break;
                    case 10:
                        id = R.id.highSchoolId;
                        nextIsEmployment=true;
                        break;
                    case 11:
                        id = R.id.lessHighSchoolId;
                        nextIsEmployment=true;
                        break;
                }

                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                // check fires onCheckedChanged, which styles the restored button and sets
                // selectedAns again; isFirstTime is false at this point, so no navigation happens.
                group.check(id);
            }
        }catch (NullPointerException | NumberFormatException e){
            // A non-numeric or null question number raises NumberFormatException and ends the
            // restore with nothing checked.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The help icon records an onboarding value from CommonMethods and opens ContactUsActivity
        // with from=12, leaving the answer untouched.
        if (R.id.helpeduandcareer == id){
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom= CommonMethods.getOnboardingvaluefrom(getContext(),18);
            Intent intent=new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from",12);
            startActivity(intent);
            return;
        }

        // Routes a restored answer: non-degree answers go to employment without calling saveData
        // again, and degree answers reopen the university question.
        if (nextIsEmployment){
            nextFragment(2);
        } else {
            nextFragment(1);
            if (prevActivie != currentActive) {
                ((AppController) getActivity().getApplicationContext()).isEducationModified = true;
            }
        }
    }
}
