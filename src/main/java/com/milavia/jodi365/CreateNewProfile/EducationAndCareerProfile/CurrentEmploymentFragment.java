/*
 * Shows the employment-status question as a radio group and picks the next step of the profile
 * flow from the answer. When the user picks, onCheckedChanged styles the choice. The three
 * employed answers then open the occupation question at once. Any other answer is saved through
 * SectionOneAPI, and its callback opens the personal income question. loadData restores an earlier
 * answer from the host activity's secData and checks the matching button; the shared next button
 * then follows nextIsIncome without saving again. isFirstTime is cleared by each handled pick and
 * set again in onResume, so one pick cannot save or navigate twice.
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

public class CurrentEmploymentFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, MyCallBack, View.OnClickListener {
    private RadioGroup group;
    private ImageView helpemploymentiv;
    private TextView currentWorkTV;
    private RadioButton fullTimeId,partTimeId,selfEmployedId,volunteerId,jobHuntingId,notWorkingId,takingBreakId,studentId,retiredId;
    private Button next;
    /**
     * Ids of the previously and currently checked buttons, 0 until the first check; the previous
     * id is handed to RadioButtonStatus together with the new one.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    /**
     * Lets a single pick trigger a save or navigation. It is cleared when a pick is handled or an
     * answer is restored, and set again in onResume and after a failed save.
     */
    private boolean isFirstTime = true;
    /**
     * Target of the next button: true goes to the income question, false to the occupation
     * question.
     */
    private boolean nextIsIncome = true;
    private static final int CURRENT_WORK_QUESTION_NUMBER = 18;
    private String token = "";
    private String selectedAns = "";
    private SectionOneAPI sectionOneAPI;
    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_current_employment, container, false);
        // defineView must run before loadData, because loadData reads group and next.
        defineView(view);
        loadData();
        // The listener is attached here because loadData may return early without attaching it.
        // When loadData does restore, it attaches the listener first so its check styles the
        // button, and isFirstTime, already false, keeps that check from saving or navigating.
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpemploymentiv.setOnClickListener(this);
        EventTracker.logEvent("Employment visited");
        return view;
    }

    private void defineView(View v){

        currentWorkTV = v.findViewById(R.id.text_current_work);
        CreateQuestionHelper createQesHelper = new CreateQuestionHelper();
        currentWorkTV.setText(createQesHelper.getQuestion(CURRENT_WORK_QUESTION_NUMBER));

        group = v.findViewById(R.id.employmentStatusRadioBox);
        fullTimeId = v.findViewById(R.id.fullTimeId);
        partTimeId = v.findViewById(R.id.partTimeId);
        selfEmployedId = v.findViewById(R.id.selfEmployedId);
        volunteerId = v.findViewById(R.id.volunteerId);
        jobHuntingId = v.findViewById(R.id.jobHuntingId);
        notWorkingId = v.findViewById(R.id.notWorkingId);
        takingBreakId = v.findViewById(R.id.takingBreakId);
        studentId = v.findViewById(R.id.studentId);
        retiredId = v.findViewById(R.id.retiredId);
        // next and the help icon belong to the host activity and are also used by the other
        // question fragments. Setting listeners on them here replaces the ones set earlier, and
        // next stays hidden until an answer exists.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpemploymentiv=getActivity().findViewById(R.id.helpeduandcareer);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // Save results come back to this fragment through callback.
        sectionOneAPI = new SectionOneAPI(this,token);

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // Example: a first pick of Student sets both ids to studentId; a later pick of Retired
        // moves studentId into prevActivie and retiredId into currentActive.
        if(prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        }
        else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        RadioButtonStatus colorchange = new RadioButtonStatus(group,checkedId,prevActivie,getContext());
        colorchange.setCheckedRadioButtonStyle();
        RadioButton button= group.findViewById(checkedId);
        // selectedAns holds the button's visible label, which is the value that gets saved and
        // that loadData matches against.
        selectedAns = button.getText().toString();
        // Employed answers go on to the occupation question, the others are saved right away
        if(checkedId == R.id.fullTimeId || checkedId == R.id.partTimeId || checkedId == R.id.selfEmployedId ) {
            if(isFirstTime){
                isFirstTime = false;
                nextIsIncome = false;
                nextFragment(1);
            }
        }
        else {
            if(isFirstTime) {
                isFirstTime = false;
                nextIsIncome = true;
                // Navigation waits for callback. isFirstTime stays false meanwhile, so further
                // taps restyle the buttons but start no second save.
                sectionOneAPI.saveData(getActivity(),16,selectedAns,null,null,null);

            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume"," Resume function");
        // onResume runs after onCreateView, so the false set by loadData is undone here and the
        // user's next tap on a restored screen acts again.
        isFirstTime=true;
        ((EducationAndCareerActivity) getActivity()).setProgress(4, 1);

    }

    private void nextFragment(int i) {
        EventTracker.logEvent("Employment saved");
        ((EducationAndCareerActivity) getActivity()).secData.put("natureofemployment", selectedAns);
        isFirstTime=false;
        if(i==1){
            Bundle bundle =new Bundle();
            bundle.putString("natureofemployment",selectedAns);
            CurrentOccupationFragment currentOccupationFragment =new CurrentOccupationFragment();
            currentOccupationFragment.setArguments(bundle);
            FragmentManager fm= getFragmentManager();
            FragmentTransaction ft =fm.beginTransaction();
            ft.replace(R.id.educationAndCareerSection, currentOccupationFragment);
            // The back stack entry lets Back return to this question. commitAllowingStateLoss does
            // not throw if the commit comes after the activity saved its state, as can happen when
            // callback arrives late.
            ft.addToBackStack(currentOccupationFragment.getClass().getName());
            ft.commitAllowingStateLoss();
        }
        else {
            PersonalIncomeFragment personalIncomeFragment =new PersonalIncomeFragment();
            FragmentManager fm= getFragmentManager();
            FragmentTransaction ft =fm.beginTransaction();
            ft.replace(R.id.educationAndCareerSection, personalIncomeFragment);
            ft.addToBackStack(personalIncomeFragment.getClass().getName());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void callback(boolean isSaved) {

        // A save result can arrive after the fragment has left its activity; it is then ignored.
        if(getActivity() == null){ return;}
        if(isSaved)
            nextFragment(2);
        else {
            // Re-arms onCheckedChanged so that picking again retries the save.
            isFirstTime = true;
            Toast.makeText(getActivity(),"Error, try again",Toast.LENGTH_SHORT).show();
        }
    }
    private void loadData(){
        try {
            // A null or non-numeric question number is caught below and leaves nothing restored.
            int q_number = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> data = ((EducationAndCareerActivity) getActivity()).secData;

            // Nothing is restored while the flow has not passed question 17 and no non-null answer
            // is stored. With q_number 20 the screen is restored even without a stored answer, and
            // then fullTimeId ends up checked.
            if ((q_number < 17) && !(data.containsKey("natureofemployment") && data.get("natureofemployment") !=null))
                return;
            // Marked as answered before group.check below, so the listener call it causes neither
            // saves nor navigates.
            isFirstTime=false;
            next.setVisibility(View.VISIBLE);
            if (data.containsKey("natureofemployment"))
                selectedAns = data.get("natureofemployment") + "";  // loading the previous answer

            Log.e("Response",selectedAns +" CURRENT OCCU");
            // This stays -1 when the stored text matches none of the labels. selectedId then stays
            // fullTimeId and nextIsIncome keeps its current value. The labels must match the
            // radio button texts exactly, because selectedAns comes from getText().
            int fromValue=-1;
            switch (selectedAns) {
               case "Employed full-time":
                   fromValue = 0;
                   break;

               case "Employed part-time":
                   fromValue = 1;
                   break;
               case "Self-employed":
                   fromValue = 2;
                   break;
               case "Volunteer worker":
                   fromValue = 3;
                   break;
               case "Job hunting":
                   fromValue = 4;
                   break;
               case "Not looking for work":
                   fromValue = 5;
                   break;
               case "Taking a break":
                   fromValue = 6;
                   break;
               case "Student":
                   fromValue = 7;
                   break;
               case "Retired for good":
                   fromValue = 8;
                   break;
               default:
                   break;
           }

               int selectedId=R.id.fullTimeId;
            // Example: a stored "Student" gives fromValue 7, which checks studentId and sends the
            // next button to the income question.
            switch (fromValue){
                case 0:
                    selectedId=R.id.fullTimeId;
                    nextIsIncome=false;
                    break;
                case 1:
                    selectedId=R.id.partTimeId;
                    nextIsIncome=false;
                    break;
                case 2:
                    selectedId=R.id.selfEmployedId;
                    nextIsIncome=false;
                    break;
                case 3:
                    selectedId=R.id.volunteerId;
                    nextIsIncome=true;
                    break;
                case 4:
                    selectedId=R.id.jobHuntingId;
                    nextIsIncome=true;
                    break;
                case 5:
                    selectedId=R.id.notWorkingId;
                    nextIsIncome=true;
                    break;
                case 6:
                    selectedId=R.id.takingBreakId;
                    nextIsIncome=true;
                    break;
                case 7:
                    selectedId=R.id.studentId;
                    nextIsIncome=true;
                    break;
                case 8:
                    selectedId=R.id.retiredId;
                    nextIsIncome=true;
                    break;
                default:
                    break;
            }
           group.setOnCheckedChangeListener(null);
           group.setOnCheckedChangeListener(CurrentEmploymentFragment.this);
           // Fires onCheckedChanged, which styles the button and sets selectedAns again from its
           // label.
           group.check(selectedId);

        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id= v.getId();
        // The help icon opens ContactUsActivity; any other click reaching here comes from the next
        // button.
        if(id==R.id.helpeduandcareer){
            ((AppController)getActivity().getApplicationContext()).onBordingValueFrom= CommonMethods.getOnboardingvaluefrom(getContext(),20);
            Intent intent =new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from",12);
            startActivity(intent);
        }
        else{
            // Next takes the restored or last chosen route and does not call saveData.
            if(nextIsIncome){
                nextFragment(2);}
            else{
                nextFragment(1);
            }
        }
    }
}
