/*
 * Shows the food-habit question as three radio buttons built at runtime, then moves on to
 * VegetarianPreferencesFragment with the chosen label. onCreateView builds the buttons and runs
 * loadData, which restores an earlier answer from the host activity's secData, shows the shared
 * Next button and checks the matching child. onResume sets isFirstTime again, so the user's first
 * pick stores the answer in secData and replaces this fragment, passing the answer as the Food
 * argument. Next moves on the same way with the current answer.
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
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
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

public class DietaryPreferencesFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    private TextView dietaryPreferenceTV;
    private RadioGroup group;
    View view;
    private Button next;
    /**
     * Ids of the previous and current pick. Buttons get ids starting at 1, so 0 here means nothing
     * has been picked yet.
     */
    private int prevActivie = 0, currentActive = 0;
    private ImageView helpDietaryIV;
    /**
     * Label resources in display order: position i becomes child i, with id i + 1.
     */
    private final int options[] = new int[]{R.string.non, R.string.mostlyVeg, R.string.veg};
    /**
     * When true, the next pick moves straight on. loadData clears it and onResume sets it again.
     */
    private boolean isFirstTime = true;
    private final static int DIETARY_QUESTION_NUMBER =36;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private String selectedAns = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dietary_preferences, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpDietaryIV.setOnClickListener(this);
        EventTracker.logEvent("Food habit visited");
        return view;
    }

    private void defineView(View view) {
        dietaryPreferenceTV = view.findViewById(R.id.text_dietary);
        CreateQuestionHelper createQuestionHelper=new CreateQuestionHelper();
        dietaryPreferenceTV.setText(createQuestionHelper.getQuestion(DIETARY_QUESTION_NUMBER));
        group = view.findViewById(R.id.dietaryPreferenceRadioBox);
        RadioButton radioButton;
        // One params object is shared by all three buttons, and the top margin of 20 is in pixels.
        RadioGroup.LayoutParams radioButtonParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        radioButtonParams.setMargins(0, 20, 0, 0);
        for (int i = 0; i < options.length; i++) {
            radioButton = new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyle));
            radioButton.setLayoutParams(radioButtonParams);
            radioButton.setText(getResources().getString(options[i]));
            // Ids start at 1 so that no button has id 0, which is the value the tracking fields
            // use for "no pick".
            radioButton.setId(i + 1);
            radioButton.setTextSize(15);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            setFont(radioButton);
            group.addView(radioButton);
        }
        // Starts with no button checked, so nothing fires until loadData or the user checks one.
        group.clearCheck();
        // Next and the help icon belong to the host activity's layout, so setting listeners on
        // them replaces those of any earlier fragment.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpDietaryIV = getActivity().findViewById(R.id.helplifestyle);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    private void setFont(RadioButton radioButton) {
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.opensans_light);
        radioButton.setTypeface(typeface);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        // Restyling of the new button and the previous one is handed to RadioButtonStatus, which
        // receives both ids.
        RadioButtonStatus obj = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        obj.setCheckedRadioButtonStyle();

        int checkedRadioButtonId = this.group.getCheckedRadioButtonId();
       // The label is read through the group's checked id and the fragment's root view.
       selectedAns = ((RadioButton) view.findViewById(checkedRadioButtonId)).getText().toString();
        // Only the first pick after onResume moves on. A restored check in loadData runs while the
        // flag is false, so it only styles the button and sets selectedAns.
        if (this.isFirstTime) {
            this.isFirstTime = false;
            nextFragment();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Set again after loadData has already run in onCreateView, so the user's next pick moves
        // on.
        isFirstTime = true;
        ((LifestyleActivity) getActivity()).setProgress(7, 2);
    }

    private void nextFragment() {
        EventTracker.logEvent("Food habit saved");
        // The answer is stored under approachtofood, the key loadData reads when this screen is
        // built again.
        Map<String, Object> secData = ((LifestyleActivity) getActivity()).secData;
        secData.put("approachtofood", selectedAns);
        Bundle bundle = new Bundle();
        bundle.putString("Food", selectedAns);
        VegetarianPreferencesFragment vegetarianPreferencesFragment = new VegetarianPreferencesFragment();
        FragmentManager fragmentManager = getFragmentManager();
        vegetarianPreferencesFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.lifestyleSection, vegetarianPreferencesFragment);
        // Added to the back stack under its class name so that Back returns here; onCreateView
        // then runs loadData again, which restores the answer from secData.
        fragmentTransaction.addToBackStack(vegetarianPreferencesFragment.getClass().getName());
        // commitAllowingStateLoss commits even after the activity has saved its state, but this
        // change can be lost if that saved state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean isSaved) {
        // Does nothing once the fragment has left its activity.
        if(getActivity()==null)
            return;
        if (isSaved) {
            nextFragment();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            int currentQnNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> secData = ((LifestyleActivity) getActivity()).secData;

            // Returns without restoring when the stored question number is below 29 and secData
            // holds no non-null answer. For example, 28 with no answer returns, while 29 goes on.
            if (currentQnNumber < 29 && !(secData.containsKey("approachtofood") && secData.get("approachtofood") != null)) {
                return;
            }
            this.isFirstTime = false;
            next.setVisibility(View.VISIBLE);
            if (secData.containsKey("approachtofood"))
                this.selectedAns = secData.get("approachtofood") + "";
            Log.e("Response", this.selectedAns + " Socio Level");
            int radioId = 0;
            // Turns the stored label into a child index that follows the order of options.
            switch (selectedAns) {
                case "Omnivore (non-vegetarian)":
                    radioId = 0;
                    break;
                case "Flexitarian (mostly vegetarian)":
                    radioId = 1;
                    break;
                case "Vegetarian":
                    radioId = 2;
                    break;
            }

            // The listener is attached at this point, so checking the child below runs
            // onCheckedChanged. It styles the button and sets selectedAns while isFirstTime is
            // false.
            group.setOnCheckedChangeListener(null);
            group.setOnCheckedChangeListener(this);
            ((RadioButton) group.getChildAt(radioId)).setChecked(true);
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.helplifestyle:
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 37);
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 12);
                startActivity(intent);
                break;
            default:
                // Any other click here comes from the shared Next button, which moves on with the
                // current selectedAns.
                nextFragment();
                break;
        }
    }
}
