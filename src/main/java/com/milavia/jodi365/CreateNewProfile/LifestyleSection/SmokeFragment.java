/*
 * Shows the smoking-habit question as a radio group built at runtime, plus a cut-down switch shown
 * only for the heavier answers and a switch for revealing the answer. On creation it builds the
 * options, then restores any earlier answer from the host LifestyleActivity's shared secData map.
 * Picking an answer makes the activity's shared Next button visible. Next sends the answer through
 * SectionOneAPI, and callback, on success, copies it into secData and swaps in
 * DrinkAlcoholFragment on the back stack.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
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

public class SmokeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    View view;
    private RadioGroup radioGroup;
    private TextView smokingHabitsTV,cutSmokingTV;
    private SwitchCompat cutSmokingId,revealSmokingId;
    private Button nextButton;
    private LinearLayout cutSmokingLayout;
    /**
     * These hold the ids of the current and previous checked buttons, with 0 meaning nothing is
     * picked yet. Button ids start at 1, so 0 never clashes with a real button.
     */
    private int prevActivie = 0, currentActive = 0;
    ScrollView scrollview;
    private ImageView helpSmokeIV;
    /**
     * Array order fixes the button ids (index plus one, so 1 to 7). It also fixes the child index
     * loadData uses to re-check a saved answer, so it must follow the order of
     * PreferenceOptions.getsmokefrequency().
     */
    private final int[] options = new int[]{R.string.never, R.string.quitSmoking, R.string.fewTimesSmoke,R.string.aboutOnce, R.string.onceTwice, R.string.threeFour, R.string.manyTimes};
    private static final int SMOKING_HABITS_QUESTION_NUMBER = 38;
    private static final int SMOKING_CUT_DOWN_QUESTION_NUMBER = 39;
    private boolean isFirstTime = true;
    private String token = "", selectedAns = "";
    private SectionOneAPI sectionOneAPI;
    /**
     * Both flags are kept as text because they go into secData and are sent as strings. Reveal is
     * stored as "0" or "1", but loadData also accepts "true".
     */
    private String isSmokingReduce = "false";
    private String revealSmoking = "0";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_smokes, container, false);

        defineView(view);

        // Restoring runs before the listeners below are set, but loadData attaches the change
        // listener itself before re-checking a saved button, so that check still updates the view.
        loadData();

        radioGroup.setOnCheckedChangeListener(this);
        nextButton.setOnClickListener(this);
        helpSmokeIV.setOnClickListener(this);
        EventTracker.logEvent("Smoking habit visited");
        return view;
    }

    private void defineView(View view) {
        smokingHabitsTV = view.findViewById(R.id.text_smoking_habit);
        CreateQuestionHelper cq = new CreateQuestionHelper();
        smokingHabitsTV.setText(cq.getQuestion(SMOKING_HABITS_QUESTION_NUMBER));
        cutSmokingTV = view.findViewById(R.id.cutSmokingID);
        cutSmokingTV.setText(cq.getQuestion(SMOKING_CUT_DOWN_QUESTION_NUMBER));
        cutSmokingId = view.findViewById(R.id.cutSmokingSwitchId);
        revealSmokingId = view.findViewById(R.id.smokeSwitchId);
        cutSmokingLayout = view.findViewById(R.id.cutSmokingLayout);
        // The scroll view, Next button and help icon belong to the host activity and are shared
        // with the other lifestyle fragments. That is why Next is hidden again and the listeners
        // are rebound each time this view is created.
        scrollview = (ScrollView) getActivity().findViewById(R.id.primaryLivingScroll);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.smokeLayoutId);

        radioGroup = new RadioGroup(getContext());
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        radioGroup.setLayoutParams(params);
        params.setMargins(0, 20, 0, 0);

        for (int i = 0; i < options.length; i++) {
            RadioButton radioButton = new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyle));
            radioButton.setLayoutParams(params);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            radioButton.setText(getResources().getString(options[i]));
            radioButton.setId(i + 1);
            setFont(radioButton);
            radioGroup.addView(radioButton);
        }
        linearLayout.addView(radioGroup);
        radioGroup.clearCheck();
        nextButton = getActivity().findViewById(R.id.nextQues);
        nextButton.setVisibility(View.GONE);
        helpSmokeIV = getActivity().findViewById(R.id.helplifestyle);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    private void setFont(RadioButton radioButton) {
        Typeface font = ResourcesCompat.getFont(getContext(), R.font.opensans_light);
        radioButton.setTypeface(font);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first pick sets both ids to the same value; after that, the old current id becomes
        // the previous one. Picking id 4 and then id 2 gives prev 4, current 4, then prev 4,
        // current 2. RadioButtonStatus uses this pair to restyle the old and new buttons.
        if (prevActivie == 0 && currentActive == 0) {
            currentActive = checkedId;
            prevActivie = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }

        RadioButtonStatus rbs = new RadioButtonStatus(radioGroup, currentActive, prevActivie, getContext());
        rbs.setCheckedRadioButtonStyle();

        int rdButonID = radioGroup.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) view.findViewById(rdButonID);
        selectedAns = rb.getText().toString();
        // Ids 1 and 2 (the first two options) hide the cut-down question, while ids 3 to 7 show it
        // and scroll it into view. The selected answer stored above is the button's label text,
        // not its id.
        if (checkedId > 2) {
            cutSmokingLayout.setVisibility(View.VISIBLE);
            scrollFocusDown();
        } else {
            cutSmokingLayout.setVisibility(View.GONE);
        }
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Reports progress step 4; nextFragment reports step 5 just before moving on.
        isFirstTime = true;
        ((LifestyleActivity) getActivity()).setProgress(7, 4);

    }

    /**
     * Runs only after a successful save. It records the three answers under the keys loadData
     * reads, so coming back with Back can restore them. commitAllowingStateLoss does not throw if
     * the activity has already saved its state.
     */
    private void nextFragment() {
        EventTracker.logEvent("Smoking habit saved");
        ((LifestyleActivity) getActivity()).secData.put("smokefrequency", selectedAns);
        ((LifestyleActivity) getActivity()).secData.put("revealsmokefrequency", revealSmoking);
        //true, false
        ((LifestyleActivity) getActivity()).secData.put("issmokingreduce", isSmokingReduce);
        ((LifestyleActivity) getActivity()).setProgress(7, 5);
        Fragment lifestyleFragment = new DrinkAlcoholFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.lifestyleSection, lifestyleFragment);
        transaction.addToBackStack(lifestyleFragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean isSuccess) {

        // The save result can arrive after the fragment has left its activity, in which case
        // nothing happens. On failure the fragment stays put so Next can be pressed again.
        if (getActivity() == null) {
            return;
        }
        if (isSuccess) {
            nextFragment();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            // A non-numeric question number lands in the catch below and skips restoring entirely.
            int question = Integer.parseInt(ProfileData.currentquestionnumber);
            Map savedAnswers = ((LifestyleActivity) getActivity()).secData;
            // Restores when the user has reached question 31 or later, or when secData already
            // holds a smoke answer. If only the question test passes, selectedAns stays empty
            // while Next is still shown.
            if (question >= 31 || (savedAnswers.containsKey("smokefrequency") && savedAnswers.get("smokefrequency") != null)) {
                isFirstTime = false;
                nextButton.setVisibility(View.VISIBLE);

                if (savedAnswers.containsKey("smokefrequency"))
                    selectedAns = "" + savedAnswers.get("smokefrequency");
                Log.e("Response", selectedAns + " lifestyle");

                if (savedAnswers.containsKey("issmokingreduce")) {
                    isSmokingReduce = "" + savedAnswers.get("issmokingreduce");
                    if (isSmokingReduce.equals("true")) {
                        cutSmokingId.setChecked(true);
                    }else {
                        cutSmokingId.setChecked(false);
                    }
                }
                if (savedAnswers.containsKey("revealsmokefrequency")){
                    revealSmoking = "" + savedAnswers.get("revealsmokefrequency");
                    if (revealSmoking.equals("1") || revealSmoking.equals("true")) {
                        revealSmokingId.setChecked(true);
                    }else {
                        revealSmokingId.setChecked(false);
                    }
                }
                // The saved label's position in the preference list is used as the radio child
                // index. For example, a label at position 3 checks the fourth button, whose id is
                // 4.
                int index = PreferenceOptions.getsmokefrequency().indexOf(selectedAns);

                if (index > -1) {
                    radioGroup.setOnCheckedChangeListener(null);
                    radioGroup.setOnCheckedChangeListener(this);
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(index);
                    // This fires onCheckedChanged, which sets selectedAns again and shows the
                    // cut-down layout for ids above 2.
                    radioButton.setChecked(true);

                }
            }
        } catch (NullPointerException | NumberFormatException npe) {
            npe.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.helplifestyle){
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), SMOKING_CUT_DOWN_QUESTION_NUMBER);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);
        }else {
            // Any other click is Next. The switches are read at this moment, reveal as "1"/"0" and
            // cut-down as "true"/"false", and the result comes back through callback.
            revealSmoking = (revealSmokingId.isChecked()) ? "1" : "0";
            isSmokingReduce = (cutSmokingId.isChecked()) ? "true" : "false";
            sectionOneAPI.saveDataLife(getActivity(), 30, null, selectedAns, isSmokingReduce, revealSmoking);
        }
    }

    private void scrollFocusDown() {
        // Posted so the scroll runs after the current callback returns, giving the newly visible
        // cut-down layout a chance to be laid out before fullScroll.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
