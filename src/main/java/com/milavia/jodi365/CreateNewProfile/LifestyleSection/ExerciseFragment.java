/*
 * Shows the exercise-frequency question as a runtime-built radio group. It saves the first pick at
 * once and then leaves the lifestyle section for IntermediateScreenActivity. The first pick after
 * each resume sends its label through SectionOneAPI as question 32. If the user changed the choice
 * while the save was pending, the callback sends it again; otherwise it stores the answer in the
 * host LifestyleActivity's secData and starts the intermediate screen. A failed save lets the next
 * pick send again; loadData rechecks a stored answer on each resume without sending it, and Next
 * advances without saving.
 */
package com.milavia.jodi365.CreateNewProfile.LifestyleSection;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonLayout;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class ExerciseFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack
{
    View view;
    private TextView exerciseHabitsTV;
    private RadioGroup group;
    private int prevActivie = 0, currentActive = 0;
    /**
     * Order sets both the on-screen order and the ids (index + 1), and must match
     * PreferenceOptions.getexercisefrequency() because loadData restores by index.
     */
    private final int [] options = {R.string.notStyle, R.string.newYear, R.string.prayMonth, R.string.onceTwice, R.string.threeFour, R.string.everyday};
    private Button next;
    /**
     * Gates the auto-save: true means the next pick sends a save, false means a pick only updates
     * selectedAns.
     */
    private boolean isFirstTime = true;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private String selectedAns = "";
    /**
     * The label last sent; callback compares it with selectedAns to catch a change made while that
     * save was in flight.
     */
    private String sentAns = "";
    private final static int EXERCISE_HABITS_QUESTION_NUMBER =42;
    private ImageView helpExerciseIV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exercise_workout, container, false);
        defineView(view);
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpExerciseIV.setOnClickListener(this);
        EventTracker.logEvent("Exercise habit visited");
        return view;
    }
    private void defineView(View view){
        exerciseHabitsTV = view.findViewById(R.id.text_exercise_habits);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        exerciseHabitsTV.setText(createQuestionHelper.getQuestion(EXERCISE_HABITS_QUESTION_NUMBER));

        next = getActivity().findViewById(R.id.nextQues);

        LinearLayout exercise = view.findViewById(R.id.exerciseLayoutId);
        group = new RadioGroup(getContext());
        RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        param.setMargins(0, 20, 0, 0);
        group.setLayoutParams (param);
        for(int i = 0; i < options.length; i++){
            final RadioButton radioButton =  new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyle));
            radioButton.setLayoutParams (param);
            radioButton.setText(getResources().getString(options[i]));
            // Ids start at 1 so that 0 keeps meaning no choice in prevActivie and currentActive.
            radioButton.setId(i + 1);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            setFont(radioButton);
            group.addView(radioButton);
        }
        exercise.addView(group);
        group.clearCheck();
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);

        helpExerciseIV = getActivity().findViewById(R.id.helplifestyle);
        AppController appController = (AppController)getActivity().getApplicationContext();
        token = appController.getToken();
        sectionOneAPI = new SectionOneAPI(this,token);
    }
    private void setFont(RadioButton radioButton){
        Typeface face = ResourcesCompat.getFont(getContext(), R.font.opensans_light);
        radioButton.setTypeface(face);

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // The first selection sets both ids; later ones shift current into prev, e.g. 2 then 4
        // gives prev 2 and current 4.
        if(prevActivie == 0 && currentActive ==0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        }else{
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        new RadioButtonStatus(group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();
        int selectedId = group.getCheckedRadioButtonId();

        final RadioButton radioButton = view.findViewById(selectedId);
        selectedAns = radioButton.getText().toString();
        // Only the first selection after a resume triggers a save. Later changes update
        // selectedAns; a change made while that save is pending is saved when it completes.
        if(isFirstTime){
            isFirstTime = false;
            sentAns = selectedAns;
            sectionOneAPI.saveDataLife(getActivity(), 32,null, sentAns ,null, null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume" , " Resume function");
        // loadData sets isFirstTime to false before it rechecks a stored answer, so the handler it
        // triggers does not save; only after that is the flag reset, so the user's next pick
        // saves.
        loadData();
        isFirstTime= true;



        ((LifestyleActivity)getActivity()).setProgress(7,6);
    }

    /**
     * Called after a confirmed save or straight from Next; it stores selectedAns in secData and
     * starts the intermediate screen, passing "LifestyleSection" under LastSection.
     */
    private void nextFragment() {
        EventTracker.logEvent("Exercise habit saved");
        ((LifestyleActivity) getActivity()).secData.put("exercisefrequency",selectedAns);

        ((LifestyleActivity)getActivity()).setProgress(7,7);

        Intent intermediate2 = new Intent(getContext(), IntermediateScreenActivity.class);
        intermediate2.putExtra("LastSection","LifestyleSection");
        startActivity(intermediate2);
    }

    @Override
    public void callback(boolean result) {
        if(getActivity() == null) return;
        if(result){
            // Example: the user picks A, which is sent, then B before the reply. On success
            // sentAns becomes B and a second save goes out, and only that one's success moves on.
            if(!selectedAns.equals(sentAns)){
                sentAns = selectedAns;
                sectionOneAPI.saveDataLife(getActivity(), 32,null, sentAns ,null, null);
                return;
            }
            nextFragment();
        }
        else{
            // Reopens the auto-save so the user's next pick retries the save.
            isFirstTime= true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {

        try {
            int curQues = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, String> tempDict = ((LifestyleActivity) getActivity()).secData;
            // An answer is restored when the stored progress is at question 33 or beyond, or when
            // secData already holds an exercise answer.
            if(curQues>=33 || (tempDict.containsKey("exercisefrequency") && tempDict.get("exercisefrequency") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (tempDict.containsKey("exercisefrequency")) {
                    selectedAns = "" + tempDict.get("exercisefrequency");
                }

                int position = PreferenceOptions.getexercisefrequency().indexOf(selectedAns);


                // A -1 position means the stored label is not in the option list, and the question
                // stays blank.
                if (position > -1) {
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    RadioButton rb = (RadioButton) group.getChildAt(position);
                    rb.setChecked(true);
                }
            }
        }
        catch (NullPointerException | NumberFormatException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.helplifestyle){
            AppController appController = (AppController)getActivity().getApplicationContext();
            // Stores the onboarding origin for value 41 before opening the contact screen.
            appController.onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),41);
            Intent go = new Intent(getActivity(), ContactUsActivity.class);
            go.putExtra("from",12);
            startActivity(go);
        }
        else{
        // Next moves on without saving; the save is only made when an option is selected.
        nextFragment();
        }
    }
}
