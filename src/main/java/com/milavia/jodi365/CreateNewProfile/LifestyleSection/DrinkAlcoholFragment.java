/*
 * Shows the drinking-frequency question as a radio group built at runtime, plus a switch about
 * cutting down that appears from the third option onward and a switch for revealing the answer.
 * Picking an option records its label and shows the activity's Next button. Tapping Next sends the
 * label and both switch values through SectionOneAPI. On success the callback copies them into the
 * host LifestyleActivity's secData and swaps in ExerciseFragment on the back stack. loadData
 * restores an earlier answer from secData by checking the matching button, which runs the same
 * selection handler a tap would.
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

/**
 * Acts as its own radio listener, as the click listener for both Next and the help icon, and as
 * the MyCallBack that SectionOneAPI reports the save result to.
 */
public class DrinkAlcoholFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack
{
    View view;
    private TextView drinkingHabitsTV, cutDrinkingTV;
    private RadioGroup group;
    private LinearLayout cutDrinkLayout;
    /**
     * Ids of the previously and currently checked buttons, where 0 means nothing chosen yet; both
     * are handed to RadioButtonStatus so it can restyle the old and new choice.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * This order sets both the on-screen order and the button ids (index + 1). loadData maps a
     * saved label back by its index in PreferenceOptions.getdrinkfrequency(), so the two lists
     * must stay in the same order.
     */
    private final int [] options = {R.string.never, R.string.quitAlcohol, R.string.fewTimesSmoke, R.string.aboutOnce,
            R.string.onceTwice, R.string.threeFour, R.string.everyday};
    private Button next;
    private boolean isFirstTime = true;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private String selectedAns = "";
    /**
     * Question numbers passed to CreateQuestionHelper for the prompt texts; 40 is also used for
     * the help screen's onboarding lookup.
     */
    private final static int DRINKING_HABITS_QUESTION_NUMBER =40;
    private final static int DRINKING_CUT_DOWN_QUESTION_NUMBER =41;
    private ImageView helpDrinkIV;
    private SwitchCompat cutDrinkingId,revealDrinkingId;
    /**
     * Both values are kept as the exact strings sent to the save call and stored in secData:
     * "true"/"false" here and "1"/"0" for revealDrink.
     */
    private String isDrinkingReduce = "false";
    ScrollView scrollview;
    private String revealDrink ="0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_drink_alcohol, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpDrinkIV.setOnClickListener(this);
        EventTracker.logEvent("Drinking habit visited");
        return view;
    }
    private void defineView(View view){
        drinkingHabitsTV = view.findViewById(R.id.text_drink_habits);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        drinkingHabitsTV.setText(createQuestionHelper.getQuestion(DRINKING_HABITS_QUESTION_NUMBER));

        cutDrinkingTV = view.findViewById(R.id.cutDrinkID);
        cutDrinkingTV.setText(createQuestionHelper.getQuestion(DRINKING_CUT_DOWN_QUESTION_NUMBER));

        cutDrinkingId = view.findViewById(R.id.cutDrinkSwitchId);
        revealDrinkingId = view.findViewById(R.id.drinkSwitchId);
        // The scroll view belongs to the activity layout, not this fragment, so scrollFocusDown
        // scrolls the whole page.
        scrollview = (ScrollView)getActivity().findViewById(R.id.primaryLivingScroll);

        cutDrinkLayout = view.findViewById(R.id.cutDrinkLayout);

        LinearLayout drinkLayout = view.findViewById(R.id.drinkLayoutId);
        group = new RadioGroup(getContext());
        RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        group.setLayoutParams (param);
        // One params object is shared by the group and every button, so this 20-pixel top margin
        // reaches each button even though it is set after setLayoutParams.
        param.setMargins(0, 20, 0, 0);
        for(int i = 0; i < options.length; i++){
            final RadioButton radioButton =  new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyle));
            radioButton.setLayoutParams (param);
            radioButton.setText(getResources().getString(options[i]));
            // Ids start at 1 so that 0 never names a button; onCheckedChanged relies on 0 meaning
            // no earlier choice, and on id 3 being the first option that needs the cut-down
            // question.
            radioButton.setId(i + 1);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            setFont(radioButton);
            group.addView(radioButton);
        }
        drinkLayout.addView(group);
        group.clearCheck();
        next = getActivity().findViewById(R.id.nextQues);
        // Next stays hidden until an option is checked, either by the user or by loadData.
        next.setVisibility(View.GONE);

        helpDrinkIV = getActivity().findViewById(R.id.helplifestyle);
        AppController appController = (AppController)getActivity().getApplicationContext();
        token = appController.getToken();
        // This fragment is passed as the callback, so the result of saveDataLife arrives in
        // callback().
        sectionOneAPI = new SectionOneAPI(this,token);
    }

    private void setFont(RadioButton radioButton){
        Typeface face = ResourcesCompat.getFont(getContext(), R.font.opensans_light);
        radioButton.setTypeface(face);

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // The first selection sets both ids to itself; after that prev takes the old current.
        // Example: picking id 3 gives prev 3 and current 3, then picking 5 gives prev 3 and
        // current 5.
        if(prevActivie == 0 && currentActive ==0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        }else{
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        new RadioButtonStatus(group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();
        int selectedId = group.getCheckedRadioButtonId();

        // The label text, not the id, is what gets saved and later matched on restore.
        final RadioButton radioButton = view.findViewById(selectedId);
        selectedAns = radioButton.getText().toString();

        // Ids 1 and 2 are the first two options; ids 3 to 7 show the cut-down question and scroll
        // it into view, while 1 or 2 hides it again.
        if(checkedId >2)
        {
            cutDrinkLayout.setVisibility(View.VISIBLE);
            scrollFocusDown();
        }
        else
        {
            cutDrinkLayout.setVisibility(View.GONE);
        }

        next.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume" , " Resume function");
        isFirstTime= true;
        ((LifestyleActivity)getActivity()).setProgress(7,5);
    }

    /**
     * Runs only after a successful save; it writes the same three values into secData so loadData
     * can restore them when the user returns via the back stack.
     */
    private void nextFragment() {
        EventTracker.logEvent("Drinking habit saved");
        ((LifestyleActivity) getActivity()).secData.put("drinkfrequency",selectedAns);
        ((LifestyleActivity) getActivity()).secData.put("revealdrinkfrequency",revealDrink);
        ((LifestyleActivity) getActivity()).secData.put("isdrinkingreduce",isDrinkingReduce);

        ((LifestyleActivity)getActivity()).setProgress(7,6);

        ExerciseFragment fragment = new ExerciseFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.lifestyleSection, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss lets the swap go through even if the save result arrives after
        // the activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean result) {
        // The save result can arrive after the fragment has detached, and the activity casts
        // further on would then fail.
        if(getActivity() == null) return;
        if(result){
            nextFragment();
        }
        else{
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }

    }

    private void loadData() {

        try {
            // An answer is restored when the stored profile progress is at question 32 or beyond,
            // or when secData already holds a non-null drink answer from this session.
            int curQues = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, String> tempDict = ((LifestyleActivity) getActivity()).secData;
            if(curQues>=32 || (tempDict.containsKey("drinkfrequency") && tempDict.get("drinkfrequency") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (tempDict.containsKey("drinkfrequency")) {
                    selectedAns = "" + tempDict.get("drinkfrequency");
                }
                Log.e("Response", selectedAns + " lifestyle");

                if (tempDict.containsKey("isdrinkingreduce")) {
                    isDrinkingReduce  = "" + tempDict.get("isdrinkingreduce");
                    if(isDrinkingReduce.equals("true"))
                        cutDrinkingId.setChecked(true);
                    else
                        cutDrinkingId.setChecked(false);
                }

                if (tempDict.containsKey("revealdrinkfrequency")) {
                    revealDrink  = "" + tempDict.get("revealdrinkfrequency");
                    // saved locally as "1"/"0"
                    if(revealDrink.equals("true") || revealDrink.equals("1"))
                        revealDrinkingId.setChecked(true);
                    else
                        revealDrinkingId.setChecked(false);
                }
                // Matches the stored label against PreferenceOptions' list; -1 means no match, and
                // every button stays unchecked.
                int position = PreferenceOptions.getdrinkfrequency().indexOf(selectedAns);


                if (position > -1) {
                    // loadData runs before onCreateView attaches the listener, so it attaches it
                    // here. That makes setChecked run onCheckedChanged, which restyles the button,
                    // stores the label and shows the cut-down row.
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    RadioButton rb = (RadioButton) group.getChildAt(position);
                    rb.setChecked(true);
                }
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.helplifestyle){
            AppController appController = (AppController)getActivity().getApplicationContext();
            // Records the question the help request came from before opening the contact screen.
            appController.onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),DRINKING_HABITS_QUESTION_NUMBER);
            Intent go = new Intent(getActivity(), ContactUsActivity.class);
            go.putExtra("from",12);
            startActivity(go);
        }
        else{
            // The switch states are read only at Next, so toggling them beforehand sends nothing.
            revealDrink = (revealDrinkingId.isChecked())?"1":"0";
            isDrinkingReduce= (cutDrinkingId.isChecked())?"true":"false";
            // Saves as question 31; nothing advances until callback() reports the result.
            sectionOneAPI.saveDataLife(getActivity(),31,null, selectedAns,isDrinkingReduce,revealDrink);
        }
    }

    private void scrollFocusDown() {
        // Posted so the scroll runs after the newly shown layout has been measured; scrolling at
        // once could stop short of it.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
