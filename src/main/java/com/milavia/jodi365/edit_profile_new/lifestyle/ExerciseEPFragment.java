/*
 * Shows the exercise-frequency question in the edit-profile flow as six radio buttons built in
 * code, and saves the choice through SectionOneAPI. The saved answer is not restored while the
 * view is being created. It is restored in onResume, once per created view, guarded by dataLoaded.
 * onCheckedChanged keeps the chosen button's text in selectedAns. A tap on the activity's shared
 * save button sends that text with saveDataLife. callback then finishes the activity with
 * RESULT_OK on success, or resets isFirstTime and shows a toast on failure.
 */
package com.milavia.jodi365.edit_profile_new.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.AboutFamilySection.AboutFamilyActivity;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonLayout;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class ExerciseEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    private RadioGroup group;
    private Button next;
    View view;
    /**
     * Ids of the previously and currently checked buttons. 0 means nothing has been checked yet,
     * which holds because button ids start at 1.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * The order fixes ids 1 to 6 and child indexes 0 to 5. It must match
     * PreferenceOptions.getexercisefrequency(), because loadData uses an index in that list as the
     * child index.
     */
    private final int options[] = {R.string.notStyle, R.string.newYear, R.string.prayMonth, R.string.onceTwice, R.string.threeFour, R.string.everyday};
    private boolean isFirstTime = true;
    /**
     * Reset to false for each new view and set to true after loadData has run in onResume.
     */
    private boolean dataLoaded = false;
    private String token = "";
    private SectionOneAPI sectionOneAPI;
    private String selectedAns = "";
    private TextView exerciseHabitsTV;


    private static final int EXERCISE_HABITS_QUESTION_NUMBER = 42;

    public ExerciseEPFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exercise_workout, container, false);
        // Cleared here so that a view rebuilt from the back stack restores the stored answer again
        // on its first resume.
        dataLoaded = false;
        defineView(view);

        // The listener is attached here, before loadData runs in onResume. A preselection made
        // there therefore goes through onCheckedChanged.
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Exercise habit edit visited");
        return view;
    }

    private void defineView(View view) {
        exerciseHabitsTV = (TextView) view.findViewById(R.id.text_exercise_habits);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        exerciseHabitsTV.setText(createQuestionHelper.getQuestion(EXERCISE_HABITS_QUESTION_NUMBER));//Exercise habits


        LinearLayout exerciseLayout=(LinearLayout)view.findViewById(R.id.exerciseLayoutId);


        group = new RadioGroup(getContext());
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        // One params object is set on the group and on every button, so this margin applies to all
        // of them.
        params.setMargins(0, 20, 0, 0);
        group.setLayoutParams(params);
        for (int i = 0; i < options.length; i++) {
            RadioButton button = new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyle));
            button.setLayoutParams(params);
            button.setText(getResources().getString(options[i]));
            // Ids start at 1, keeping 0 free as the "none yet" marker and -1 as RadioGroup's
            // "nothing checked" value.
            button.setId(i + 1);
            button.setGravity(Gravity.CENTER_VERTICAL);
            setFont(button);
            group.addView(button);

        }

        exerciseLayout.addView(group);
        // The listener is not attached yet, so this clear triggers no onCheckedChanged.
        group.clearCheck();

        // The button is looked up in the activity's layout, shared between screens. Setting its
        // listener later replaces any listener an earlier screen set.
        next = (Button) getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    private void setFont(RadioButton button) {
        Typeface light = ResourcesCompat.getFont(getContext(), R.font.opensans_light);
        button.setTypeface(light);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The first change sets both ids to checkedId. After that the old current id moves into
        // prev. Example: checking 1 and then 5 gives (1,1) and then (1,5).
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        new RadioButtonStatus(group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();

        int selected = group.getCheckedRadioButtonId();
        RadioButton button = (RadioButton) view.findViewById(selected);
        // The checked button's text becomes the answer that onClick sends.
        selectedAns = button.getText().toString();

        if (isFirstTime) {
            isFirstTime = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // loadData runs on the first resume of each view, so a choice not yet saved survives a
        // pause. The flag is then reset to true regardless.
        if (!dataLoaded) {
            loadData();
            dataLoaded = true;
        }
        isFirstTime = true;
    }

    private void nextFragment() {
        ((SectionActivity) getActivity()).secData.put("exercisefrequency", selectedAns);
        ((SectionActivity) getActivity()).setProgress(7, 7);
        Intent intent = new Intent(getContext(), AboutFamilyActivity.class);
        startActivity(intent);


    }

    @Override
    public void callback(boolean flag) {

        if (getActivity() != null) {
            if (flag) {
                EventTracker.logEvent("Exercise habit edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                // The activity's own launching intent is returned as the result data before the
                // activity finishes.
                Intent data = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else {
                // On failure the flag is reset and the screen stays open, so the user can tap save
                // again.
                isFirstTime = true;
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //loadData By using try catch method;
    private void loadData() {
        try {
            // parseInt throws NumberFormatException for a null or non-numeric value, and only
            // NullPointerException is caught below.
            int questionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map section = ((CommanForEditProfileActivity) getActivity()).secData;
            // Preselect when the question was already reached or a stored answer exists
            if (questionNumber >= 33 || section.containsKey("exercisefrequency") && section.get("exercisefrequency") != null) {
                // && binds tighter than ||. A question number of 33 or more enters the block even
                // with no stored answer. selectedAns then stays "", and a value not in the list
                // checks nothing.
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (section.containsKey("exercisefrequency")) {
                    selectedAns = "" + section.get("exercisefrequency");
                }

                // The index in the PreferenceOptions list is used as the child index. A value not
                // in the list gives -1, which skips the preselection.
                int position = PreferenceOptions.getexercisefrequency().indexOf(selectedAns);
                if (position > -1) {
                    // The listener ends up as this fragment, so setChecked runs onCheckedChanged,
                    // which restyles the button and sets selectedAns from its text.
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    ((RadioButton) group.getChildAt(position)).setChecked(true);
                }
            }

        } catch (NullPointerException s) {
            // A NullPointerException anywhere in the block is only printed, leaving the screen as
            // far as it got.
            s.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        // Sends whatever selectedAns holds, which is "" if nothing was checked or restored.
        // sectionOneAPI was built with this fragment as its MyCallBack, so the outcome is handled
        // in callback.
        sectionOneAPI.saveDataLife(getActivity(), 32, null, selectedAns,null,null);
    }

}
