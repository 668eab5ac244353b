/*
 * Edits the member's smoking answer. It builds a radio list of seven frequencies and restores the
 * stored answer and two switch flags from the host's secData. When the host's save button is
 * pressed, it sends them to SectionOneAPI. Checking any option from the third onward reveals the
 * cut-down question and scrolls to it; the first two options hide it. The save outcome returns
 * through callback, which closes the host with RESULT_OK or shows a toast. defineView must run
 * before loadData, because loadData checks buttons and switches that defineView creates and finds.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.LifestyleSection.DrinkAlcoholFragment;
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

public class SmokeEPFragment extends Fragment implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    View view;
    private RadioGroup group;
    private Button next;
    /**
     * Ids of the previously and currently checked buttons. 0 means nothing is checked yet, and no
     * button uses it because button ids start at 1.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    /**
     * Labels in display order. Index i becomes radio id i + 1 and child index i, so the list
     * loadData searches must follow this same order.
     */
    private final int[] options = new int[]{R.string.never,
            R.string.quitSmoking, R.string.fewTimesSmoke, R.string.aboutOnce,
            R.string.onceTwice, R.string.threeFour, R.string.manyTimes};
    private String selectedAns = "";
    private TextView smokingHabitsTV, cutSmokingTV;
    private boolean isFirstTime = true;
    private String token = "";
    private SectionOneAPI sectionOneAPI;
    private SwitchCompat cutSmokingId;
    private SwitchCompat revealSmokingId;
    private LinearLayout cutSmokingLayout;
    /**
     * The two flags use different string encodings: isSmokingReduce is "true"/"false" and
     * revealSmoking is "1"/"0". onClick rewrites both from the switches.
     */
    private String isSmokingReduce = "false";
    private String revealSmoking = "0";
    private static final int SMOKING_HABITS_QUESTION_NUMBER = 38;
    private static final int SMOKING_CUT_DOWN_QUESTION_NUMBER = 39;

    ScrollView scrollview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_smokes, container, false);

        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);

        EventTracker.logEvent("Smoking habit edit visited");

        return view;
    }

    private void defineView(View view) {


        smokingHabitsTV = view.findViewById(R.id.text_smoking_habit);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        smokingHabitsTV.setText(createQuestionHelper.getQuestion(SMOKING_HABITS_QUESTION_NUMBER));

        cutSmokingTV = view.findViewById(R.id.cutSmokingID);
        cutSmokingTV.setText(createQuestionHelper.getQuestion(SMOKING_CUT_DOWN_QUESTION_NUMBER));

        cutSmokingId = (SwitchCompat) view.findViewById(R.id.cutSmokingSwitchId);
        revealSmokingId = (SwitchCompat) view.findViewById(R.id.smokeSwitchId);

        cutSmokingLayout = view.findViewById(R.id.cutSmokingLayout);

        // The scroll view and the save button are found in the host activity's layout, not in this
        // fragment's view, so the host must contain both ids.
        scrollview =(ScrollView) getActivity().findViewById(R.id.primaryLivingScroll);

        LinearLayout linearLayout = view.findViewById(R.id.smokeLayoutId);
        group = new RadioGroup(getContext());
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT);
        // The same params object goes to the group and to every button, so the 20px top margin set
        // next applies to all of them.
        group.setLayoutParams(params);
        params.setMargins(0, 20, 0, 0);
        for (int i = 0; i < options.length; i++) {
            RadioButton rdbtn = new RadioButtonLayout(new ContextThemeWrapper(getActivity(),
                    R.style.RadioButtonStyle));
            rdbtn.setLayoutParams(params);
            rdbtn.setText(getResources().getString(options[i]));
            rdbtn.setGravity(Gravity.CENTER_VERTICAL);
            // Ids 1 and 2 are the first two options, and ids 3 to 7 are the other five;
            // onCheckedChanged relies on this numbering.
            rdbtn.setId(i + 1);
            setFont(rdbtn);
            group.addView(rdbtn); // the RadioButtons are added to the radioGroup
        }
        linearLayout.addView(group);
        // Runs before any checked-change listener is registered, so it triggers no callback.
        group.clearCheck();

        next = getActivity().findViewById(R.id.save_details);
        AppController appController = (AppController) getActivity().getApplicationContext();
        token = appController.getToken();


        // This fragment is the MyCallBack, so save results arrive in callback below.
        sectionOneAPI = new SectionOneAPI(this, token);

    }

    private void setFont(RadioButton rdbtn) {
        Typeface type_light = ResourcesCompat.getFont(getContext(), R.font.opensans_light);
        rdbtn.setTypeface(type_light);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // On the first check both ids take the new one. Later checks shift current into previous:
        // checking id 3 and then id 5 leaves prev 3 and current 5. The previous id is passed to
        // RadioButtonStatus with the new one.
        if (prevActivie == 0 && currentActive == 0) {
            this.prevActivie = checkedId;
            this.currentActive = checkedId;
        } else {
            this.prevActivie = currentActive;
            this.currentActive = checkedId;
        }
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId,
                this.prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        int selected = this.group.getCheckedRadioButtonId();
        // The button is looked up by the checked id in this fragment's view. Its text, not its id,
        // becomes the saved answer.
        RadioButton radioButton = view.findViewById(selected);
        selectedAns = radioButton.getText().toString();

        // Ids 1 and 2 hide the cut-down question, and ids 3 to 7 show it. For example, id 4 shows
        // it and scrolls to the bottom.
        if(checkedId > 2){
            cutSmokingLayout.setVisibility(View.VISIBLE);
            scrollFocusDown();

        } else {
            cutSmokingLayout.setVisibility(View.GONE);

        }
        next.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    /**
     * The host must be a SectionActivity; any other host throws ClassCastException at the cast.
     */
    private void nextFragment() {
        ((SectionActivity) getActivity()).secData.put("smokefrequency", selectedAns);
        ((SectionActivity) getActivity()).secData.put("revealsmokefrequency", revealSmoking);
        ((SectionActivity) getActivity()).secData.put("issmokingreduce", isSmokingReduce);

        ((SectionActivity) getActivity()).setProgress(7, 5);

        // Adds the next step to the back stack under its class name, so Back returns to this
        // screen.
        DrinkAlcoholFragment drinkAlcoholFragment = new DrinkAlcoholFragment();
        FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
        fragmentTransaction1.replace(R.id.lifestyleSection, drinkAlcoholFragment);
        fragmentTransaction1.addToBackStack(drinkAlcoholFragment.getClass().getName());
        fragmentTransaction1.commit();
    }


    @Override
    public void callback(boolean foundResult) {
        // If the fragment is already detached, the result is ignored.
        if (getActivity() != null) {
            // On success the app is flagged as edited, and the host closes with RESULT_OK and its
            // own starting intent.
            if (foundResult == true) {
                EventTracker.logEvent("Smoking habit edit saved");
                AppController appController = (AppController) getActivity().getApplicationContext();
                appController.setEditProfile(true);
                Intent intent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void loadData() {
        try {
            int currentquestionnumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map secData = ((CommanForEditProfileActivity) getActivity()).secData;

            // Restores only if the profile has reached question 31 or secData already holds a
            // non-null smokefrequency. Otherwise the form stays blank.
            if (currentquestionnumber >= 31 || (secData.containsKey("smokefrequency") && secData.get("smokefrequency") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (secData.containsKey("smokefrequency")) {
                    // If the key is present but holds null, which is possible when only the
                    // question-number test passed, this yields "null", which matches no option.
                    selectedAns = secData.get("smokefrequency") + "";
                }
                Log.e("Response", selectedAns + " lifestyle");
                if (secData.containsKey("issmokingreduce")) {
                    isSmokingReduce = secData.get("issmokingreduce") + "";
                    if (isSmokingReduce.equals("true")) {
                        cutSmokingId.setChecked(true);
                    } else {
                        cutSmokingId.setChecked(false);
                    }
                }
                if (secData.containsKey("revealsmokefrequency")) {
                    revealSmoking = secData.get("revealsmokefrequency") + "";
                    // Both "1" and "true" count as revealed, but onClick always writes back "1" or
                    // "0".
                    if (revealSmoking.equals("1") || revealSmoking.equals("true")) {
                        revealSmokingId.setChecked(true);
                    } else {
                        revealSmokingId.setChecked(false);
                    }
                }
                // The position in the stored option list is used as the child index. For example,
                // a value at position 2 checks the button with id 3, which also shows the cut-down
                // question.
                int ans = PreferenceOptions.getsmokefrequency().indexOf(selectedAns);

                if (ans > -1) {
                    // Clearing and re-adding the listener leaves this fragment registered. The
                    // check below therefore runs onCheckedChanged, which sets selectedAns, styles
                    // the button and shows the save button.
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    RadioButton radioButton = (RadioButton) group.getChildAt(ans);
                    radioButton.setChecked(true);
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException during the restore is printed and swallowed, keeping whatever
            // was restored before it.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The flags are read from the switches only at save time; toggling a switch alone stores
        // nothing.
        revealSmoking = revealSmokingId.isChecked() ? "1" : "0";
        isSmokingReduce = cutSmokingId.isChecked() ? "true" : "false";
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        // The literal 30 and the null set are passed through unchanged, and the outcome arrives in
        // callback.
        sectionOneAPI.saveDataLife(getActivity(), 30, null, selectedAns, isSmokingReduce, revealSmoking);
    }

    private  void scrollFocusDown(){

        // Posting runs the scroll after the queued layout pass has shown the cut-down layout, so
        // fullScroll reaches the new bottom.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

}
