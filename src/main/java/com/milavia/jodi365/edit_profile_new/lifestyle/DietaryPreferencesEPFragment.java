/*
 * Shows the dietary-preference question in the edit-profile flow as three radio buttons built in
 * code, preselects a stored answer, and moves on to the vegetarian-preference screen. onCreateView
 * builds the buttons, runs loadData, and then connects the group and the activity's shared save
 * button to this fragment. Each check change copies the chosen button's text into selectedAns. A
 * tap on the save button writes that text into the activity's secData map under "approachtofood"
 * and swaps in VegetarianPreferencesEPFragment, which gets the same text as its "Food" argument.
 * callback handles a save result by logging, flagging the profile as edited and advancing, or by
 * showing an error toast.
 */
package com.milavia.jodi365.edit_profile_new.lifestyle;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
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
import com.milavia.jodi365.helper.RadioButtonLayout;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class DietaryPreferencesEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    private RadioGroup group;
    private Button next;
    View view;
    /**
     * Ids of the previously and currently checked buttons. 0 means nothing has been checked yet,
     * which works because button ids start at 1.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * The array order fixes the button ids 1 to 3 and child indexes 0 to 2. The switch in loadData
     * picks those indexes, so the two must stay in the same order.
     */
    private final int options[] = {R.string.non,R.string.mostlyVeg,R.string.veg};
    private boolean isFirstTime=true;
    private String token = "";
    private SectionOneAPI sectionOneAPI;
    private String selectedAns = "";
    private TextView dietaryPreferenceTV;

    private static final int DIETARY_QUESTION_NUMBER = 36;

    public DietaryPreferencesEPFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dietary_preferences, container, false);
        // defineView must run before loadData, because loadData uses group and next, which are
        // assigned here.
        defineView(view);

        loadData();

        group.setOnCheckedChangeListener(this);
        // next is the activity's save button, shared between screens. Setting its listener here
        // replaces whatever listener an earlier screen set.
        next.setOnClickListener(this);
        EventTracker.logEvent("Food habit edit visited");
        return view;
    }

    private void defineView(View view) {
        dietaryPreferenceTV = (TextView) view.findViewById(R.id.text_dietary);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        dietaryPreferenceTV.setText(createQuestionHelper.getQuestion(DIETARY_QUESTION_NUMBER));//Dietary

        group = (RadioGroup) view.findViewById(R.id.dietaryPreferenceRadioBox);
        // One params object is shared by every button, so the 20px top margin applies to each of
        // them.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 20, 0, 0);
        for (int i = 0; i < options.length; i++) {
            RadioButton button = new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyle));
            button.setLayoutParams(params);
            button.setText(getResources().getString(options[i]));
            // Ids start at 1. This keeps 0 free as the "none yet" marker in
            // prevActivie/currentActive, and RadioGroup keeps -1 for "nothing checked".
            button.setId(i + 1);
            button.setTextSize(15);
            button.setGravity(Gravity.CENTER_VERTICAL);
            setFont(button);
            group.addView(button);

        }
        // The listener is not attached yet, so this clear triggers no onCheckedChanged.
        group.clearCheck();

        // The button is looked up in the activity's layout, not in this fragment's view.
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
        // The first change sets both ids to checkedId. Later changes shift the old current id into
        // prev. Example: checking 2 and then 3 gives (2,2) and then (2,3).
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        // Gives the restyler the new id and the id checked before it. On the first change both ids
        // are the same.
        new RadioButtonStatus(group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();

        int selected = group.getCheckedRadioButtonId();
        RadioButton button = (RadioButton) view.findViewById(selected);
        // The checked button's text becomes the answer that is stored and passed on. Any later
        // comparison is against this display text.
        selectedAns = button.getText().toString();

        if (isFirstTime) {
            isFirstTime = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    private void nextFragment() {
        ((CommanForEditProfileActivity) getActivity()).secData.put("approachtofood",selectedAns);
        Bundle bundle = new Bundle();
        bundle.putString("Food",selectedAns);
        VegetarianPreferencesEPFragment vegetarianPreferencesEPFragment = new VegetarianPreferencesEPFragment();
        FragmentManager fragmentManager = getFragmentManager();
        vegetarianPreferencesEPFragment.setArguments(bundle);
        FragmentTransaction f = fragmentManager.beginTransaction();
        f.replace(R.id.frame_edit_profile, vegetarianPreferencesEPFragment);
        // Adding the transaction to the back stack lets Back return to this screen.
        f.addToBackStack(vegetarianPreferencesEPFragment.getClass().getName());
        f.commit();
    }


    @Override
    public void callback(boolean flag) {

        // getActivity() is null if the fragment was detached before the result arrived. In that
        // case nothing happens.
        if (getActivity() != null) {
            if (flag) {
                EventTracker.logEvent("Food habit edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                nextFragment();
            } else {

                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //loadData By using try catch method;
    private void loadData() {
        try {
            // parseInt throws NumberFormatException for a null or non-numeric value, and the catch
            // below handles only NullPointerException.
            int questionNumber=Integer.parseInt(ProfileData.currentquestionnumber);
            Map section = ((CommanForEditProfileActivity) getActivity()).secData;
            // Preselect when the question was already reached or a stored answer exists
            if (questionNumber >= 28 || section.containsKey("approachtofood") && section.get("approachtofood") != null) {
                // && binds tighter than ||. With a question number of 28 or more the block runs
                // even when no answer is stored. selectedAns then stays "", and the switch falls
                // through to index 0.
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (section.containsKey("approachtofood")) {
                    selectedAns = "" + section.get("approachtofood");
                }
                Log.e("Response",selectedAns+" Socio Level");
                int foodOptionIndex = 0;
                // Any text that matches no case, including "", keeps index 0, so the first option
                // gets checked.
                switch (selectedAns) {
                    case "Omnivore (non-vegetarian)":
                        foodOptionIndex = 0;
                        break;
                    case "Flexitarian (mostly vegetarian)":
                        foodOptionIndex = 1;
                        break;
                    case "Vegetarian":
                        foodOptionIndex = 2;
                        break;
                }
                // The listener ends up as this fragment. The setChecked below therefore runs
                // onCheckedChanged, which restyles the button and resets selectedAns from the
                // button's text.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                ((RadioButton) group.getChildAt(foodOptionIndex)).setChecked(true);
            }
        } catch (NullPointerException s) {
            // A NullPointerException anywhere in the block is only printed. The screen keeps
            // whatever state it had reached.
            s.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        // Moves on directly with selectedAns, which is still "" if no button was ever checked.
        nextFragment();
    }
}
