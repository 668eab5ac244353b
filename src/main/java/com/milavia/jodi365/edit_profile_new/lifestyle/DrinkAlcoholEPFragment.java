/*
 * Shows the drinking-frequency question in the edit-profile flow as seven radio buttons built in
 * code, along with two switches. One switch is a cut-down question that appears only for the
 * higher frequencies; the other is a reveal toggle. loadData restores the answer and both switch
 * states from the activity's secData map. onCheckedChanged tracks the chosen text and shows or
 * hides the cut-down block. A tap on the shared save button turns the switches into string flags
 * and passes all three values to SectionOneAPI.saveDataLife. callback then closes the activity
 * with RESULT_OK on success, or shows a toast on failure.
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
import com.milavia.jodi365.CreateNewProfile.LifestyleSection.ExerciseFragment;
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

public class DrinkAlcoholEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    private RadioGroup group;
    private Button next;
    View view;
    /**
     * Ids of the previously and currently checked buttons. 0 means nothing has been checked yet,
     * which holds because button ids start at 1.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * Order fixes the button ids 1 to 7. The checkedId check in onCheckedChanged and the index from
     * PreferenceOptions.getdrinkfrequency() both depend on it.
     */
    private final int options[] = {R.string.never, R.string.quitAlcohol, R.string.fewTimesSmoke, R.string.aboutOnce, R.string.onceTwice, R.string.threeFour, R.string.everyday};
    private boolean isFirstTime = true;
    private String token = "";
    private SectionOneAPI sectionOneAPI;
    private String selectedAns = "";
    private TextView drinkingHabitsTV;
    private TextView cutDrinkingTV;
    private SwitchCompat cutDrinkingId;
    private SwitchCompat revealDrinkingId;
    private LinearLayout cutDrinkLayout;
    /**
     * Stored as the text "true" or "false". onClick writes this form and loadData reads it back.
     */
    private String isDrinkingReduce = "false";
    /**
     * Stored as "1" or "0" by onClick. loadData also accepts "true" as checked.
     */
    private String revealDrink = "0";
    /**
     * Belongs to the activity's layout and is used by scrollFocusDown to bring the cut-down block
     * into view.
     */
    ScrollView scrollview;

    private static final int DRINKING_HABITS_QUESTION_NUMBER = 40;
    private static final int DRINKING_CUT_DOWN_QUESTION_NUMBER = 41;

    public DrinkAlcoholEPFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_drink_alcohol, container, false);
        defineView(view);

        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);

        EventTracker.logEvent("Drinking habit edit visited");
        return view;
    }

    private void defineView(View view) {
        drinkingHabitsTV = (TextView) view.findViewById(R.id.text_drink_habits);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        drinkingHabitsTV.setText(createQuestionHelper.getQuestion(DRINKING_HABITS_QUESTION_NUMBER));//Do You drink

         cutDrinkingTV= (TextView) view.findViewById(R.id.cutDrinkID);
         cutDrinkingTV.setText(createQuestionHelper.getQuestion(DRINKING_CUT_DOWN_QUESTION_NUMBER));//Cut Drink Question
        cutDrinkingId = (SwitchCompat) view.findViewById(R.id.cutDrinkSwitchId);
        revealDrinkingId= (SwitchCompat) view.findViewById(R.id.drinkSwitchId);

        // The lookup goes through the activity, not this fragment's view, so the activity's layout
        // must contain this id.
        scrollview = getActivity().findViewById(R.id.primaryLivingScroll);

        cutDrinkLayout= (LinearLayout) view.findViewById(R.id.cutDrinkLayout);

        LinearLayout drinkLay= (LinearLayout) view.findViewById(R.id.drinkLayoutId);
        // The group is created in code and added to the drinkLayoutId container, instead of being
        // inflated from the layout.
        group = new RadioGroup(getContext());
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        group.setLayoutParams(params);
        // The same params object is set on the group and on every button, so this margin applies
        // to all of them.
        params.setMargins(0, 20, 0, 0);
        for (int i = 0; i < options.length; i++) {
            RadioButton button = new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyle));
            button.setLayoutParams(params);
            button.setText(getResources().getString(options[i]));
            // Ids 1 to 7 follow the array order. The checkedId > 2 test below depends on them.
            button.setId(i + 1);
            button.setGravity(Gravity.CENTER_VERTICAL);
            setFont(button);
            group.addView(button);

        }
        drinkLay.addView(group);
        // The listener is not attached yet, so this clear triggers no onCheckedChanged.
        group.clearCheck();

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
        // prev. Example: checking 4 and then 6 gives (4,4) and then (4,6).
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        new RadioButtonStatus(group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();

        int selected = group.getCheckedRadioButtonId();
        // The checked button's text becomes the answer sent by onClick and compared against
        // PreferenceOptions in loadData.
        RadioButton button = (RadioButton) view.findViewById(selected);
        selectedAns = button.getText().toString();
        // Ids 1 and 2 (never, quit) hide the cut-down block, and ids 3 to 7 show it. Example:
        // aboutOnce is index 3, so its id is 4, which is greater than 2, and the block appears.
        if(checkedId>2){
            cutDrinkLayout.setVisibility(View.VISIBLE);
            scrollFocusDown();
        }else{
            cutDrinkLayout.setVisibility(View.GONE);
        }
        // Any check, including the preselection done in loadData, makes the save button visible.
        next.setVisibility(View.VISIBLE);
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }
    private void nextFragment() {
        ((SectionActivity) getActivity()).secData.put("drinkfrequency", selectedAns);
        ((SectionActivity) getActivity()).secData.put("revealdrinkfrequency", revealDrink);
        ((SectionActivity) getActivity()).secData.put("isdrinkingreduce", isDrinkingReduce);
        ((SectionActivity) getActivity()).setProgress(7, 6);
        ExerciseFragment exerciseFragment= new ExerciseFragment();
        FragmentTransaction f = getFragmentManager().beginTransaction();
        f.replace(R.id.lifestyleSection, exerciseFragment);
        f.addToBackStack(exerciseFragment.getClass().getName());
        f.commit();
    }
    @Override
    public void callback(boolean flag) {

        if (getActivity() != null) {
            if (flag) {
                EventTracker.logEvent("Drinking habit edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                // The activity's own launching intent is returned as the result data.
                Intent data = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else {

                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //loadData By using try catch method;
    private void loadData() {
        try {
            int questionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map section = ((CommanForEditProfileActivity) getActivity()).secData;
            // Preselect when the question was already reached or a stored answer exists
            if (questionNumber >= 32 || section.containsKey("drinkfrequency") && section.get("drinkfrequency") != null) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (section.containsKey("drinkfrequency")) {
                    selectedAns = "" + section.get("drinkfrequency");
                }
                Log.e("Response",selectedAns+" lifestyle");
                if (section.containsKey("isdrinkingreduce")) {
                    isDrinkingReduce = "" + section.get("isdrinkingreduce");
                    // Only the exact text "true" turns the switch on. Any other stored value turns
                    // it off.
                    if(isDrinkingReduce.equals("true")){
                        cutDrinkingId.setChecked(true);

                    }else{
                        cutDrinkingId.setChecked(false);
                    }
                }
                if(section.containsKey("revealdrinkfrequency")){
                    revealDrink="" + section.get("revealdrinkfrequency");
                    // "1" or "true" turns the switch on. Anything else, such as "0" or "false",
                    // turns it off.
                    if(revealDrink.equals("1") || revealDrink.equals("true")){
                        revealDrinkingId.setChecked(true);
                    }else{
                        revealDrinkingId.setChecked(false);
                    }
                }

                // The position in the PreferenceOptions list is used as the child index, so that
                // list must follow the same order as options. No match gives -1, and nothing is
                // checked.
                int position = PreferenceOptions.getdrinkfrequency().indexOf(selectedAns);
                if (position > -1) {
                    // The listener ends up as this fragment, so setChecked runs onCheckedChanged.
                    // That call shows or hides the cut-down block and reveals the save button.
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    ((RadioButton) group.getChildAt(position)).setChecked(true);
                }
            }

        } catch (NullPointerException s) {
            // A NullPointerException anywhere in the block is only printed, so earlier steps such
            // as the switch states stay as they were set.
            s.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        // The switches have no listeners. Their states are read only here, at save time, and
        // turned into the string flags.
        revealDrink=revealDrinkingId.isChecked()?"1":"0";
        isDrinkingReduce= cutDrinkingId.isChecked()?"true":"false";
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        // sectionOneAPI was built with this fragment as its MyCallBack. The outcome of the save is
        // handled in callback.
        sectionOneAPI.saveDataLife(getActivity(), 31, null, selectedAns,isDrinkingReduce,revealDrink);
    }


    private void scrollFocusDown() {
        // post defers the scroll until pending layout has run. That way the block that just became
        // visible counts in the scroll height and fullScroll reaches its bottom.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
}
