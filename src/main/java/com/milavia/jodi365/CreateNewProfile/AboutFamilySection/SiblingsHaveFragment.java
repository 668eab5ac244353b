package com.milavia.jodi365.CreateNewProfile.AboutFamilySection;

import android.content.Intent;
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

public class SiblingsHaveFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    private View view;
    /**
     * 0 means nothing checked yet; button ids start at 1, so 0 never matches a button.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * When true, the next check sends a save. It is cleared by that check and by loadData, and set
     * again by onResume and by a failed save.
     */
    private boolean isFirstTime = true;
    private static final int SIBLING_HAVE_QUESTION_NUMBER = 46;

    private Button next;

    private RadioGroup group;
    private TextView siblingHaveTV;
    private ImageView helpSiblingIV;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private String selectedAns = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_siblings_have, container, false);
        defineView(view);
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpSiblingIV.setOnClickListener(this);
        loadData();
        EventTracker.logEvent("Siblings count visited");

        return view;
    }

    private void defineView(View view) {
        siblingHaveTV = view.findViewById(R.id.text_view_sibling);
        CreateQuestionHelper questionHelper = new CreateQuestionHelper();
        siblingHaveTV.setText(questionHelper.getQuestion(SIBLING_HAVE_QUESTION_NUMBER));
        group = view.findViewById(R.id.radio_group_siblings);
        RadioGroup.LayoutParams radioButtonParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT
        );

        // All buttons share this one layout-params object with a 20 px top margin.
        radioButtonParams.setMargins(0, 20, 0, 0);
        String  list[] = getResources().getStringArray(R.array.list_siblings);

        //Adding all the buttons to radio button group
        for (Integer j = 0; j < list.length; j++) {
            RadioButtonLayout radioButton = new RadioButtonLayout(
                    new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyle));
            radioButton.setMinHeight(45);
            radioButton.setLayoutParams(radioButtonParams);
            radioButton.setText(list[j]);
            // List entry j gets id j + 1 and sits at child index j; loadData checks buttons by
            // child index, not by id.
            radioButton.setId(j + 1);
            radioButton.setTextSize(15);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            setFont(radioButton);
            group.addView(radioButton);
        }
        // The listener is attached only after defineView returns, so this clearCheck cannot reach
        // onCheckedChanged.
        group.clearCheck();
        next  = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpSiblingIV = getActivity().findViewById(R.id.helpfamily);

        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }


    private void setFont(RadioButton radioButton) {
        radioButton.setTypeface(ResourcesCompat.getFont(getContext(), R.font.opensans_light));
    }

    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // On the first check both ids take the new one, so RadioButtonStatus gets the same id as
        // current and previous. For example, checking 2 then 4 gives prev 2 and current 2, then
        // prev 2 and current 4.
        if(prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        }else{
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(group,checkedId,
                prevActivie,getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();

        // The checked button's label is the exact text sent on save and stored in secData.
        int id= group.getCheckedRadioButtonId();
        View radioButton = view.findViewById(id);
        selectedAns = ((RadioButton)radioButton).getText().toString();
        // Only the first check after each resume or failed save sends a save, as question 35 (46 - 11). Later
        // changes only update selectedAns, which nextFragment stores in secData without another
        // save call.
        if(isFirstTime) {
            isFirstTime = false;
            sectionOneAPI.saveDataFamily(getActivity(), SIBLING_HAVE_QUESTION_NUMBER - 11, selectedAns, null, null);
        }
    }

    //handle clicks on the help and next buttons
    public void onClick(View v) {
        switch (v.getId()) {
            // Stores onboarding index 44 (46 - 2) before opening the contact screen with from =
            // 12.
            case R.id.helpfamily:
                ((AppController)getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),SIBLING_HAVE_QUESTION_NUMBER-2);
                Intent contactUS = new Intent(getActivity(), ContactUsActivity.class);
                contactUS.putExtra("from", 12);
                startActivity(contactUS);
                break;
            // next calls no API; it relies on the save made by the first check.
            case R.id.nextQues:
                nextFragment();
                break;
            default:
                nextFragment();


        }
    }



    //set default data when view resumed
    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");

        // This runs after loadData, so even a refilled answer lets the user's next check send a
        // save. Progress is 4, 2 while this step shows.
        isFirstTime = true;
        ((AboutFamilyActivity) getActivity()).setProgress(4, 2);


    }


    /**
     * Unlike the occupation step, this has no guard, so each success callback or next press stores
     * the answer and pushes a new location step.
     */
    private void nextFragment() {
        EventTracker.logEvent("Siblings count saved");

        ((AboutFamilyActivity)getActivity()).secData.put("siblingsCount", selectedAns );
        ((AboutFamilyActivity) getActivity()).setProgress(4, 3);

        FamilyBasedLocationFragment familyBasedLocationFragment = new FamilyBasedLocationFragment();
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.about_family_section, familyBasedLocationFragment);
        transaction.addToBackStack(familyBasedLocationFragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean success) {
        if (getActivity() == null) {
            return;
        }
        if (success) {
            nextFragment();
        } else {
            // Re-arming the flag makes the user's next check try the save again.
            isFirstTime = true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            int activatedQue = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> preFetchData = ((AboutFamilyActivity) getActivity()).secData;
            // Refill starts if the user has reached question 36 (46 - 10) or secData holds a
            // non-null siblingsCount. If the question was reached with nothing stored, next is
            // shown but no button is checked.
            if (activatedQue < SIBLING_HAVE_QUESTION_NUMBER - 10 &&
                    (!preFetchData.containsKey("siblingsCount") || preFetchData.get("siblingsCount") == null)) {
                return;
            }
            // A key stored with a null value becomes the text "null" here, which fails to parse
            // below and leaves nothing checked.
            if (preFetchData.containsKey("siblingsCount")) {
                selectedAns = ""+preFetchData.get("siblingsCount");
            }
            isFirstTime = false;
            next.setVisibility(View.VISIBLE);
            Log.e("Response", selectedAns + " siblingcount");
            try {
                if (selectedAns.length() > 0) {
                    // Turns the stored label into a child index. For example, "3 or more" becomes
                    // 3 and checks the fourth button, while "0" checks the first; numbers outside
                    // 0 to 3 check nothing.
                    selectedAns = selectedAns.replace(" or more", "");
                    int id = Integer.parseInt(selectedAns.trim());
                    if (id > -1 && id < 4) {
                        // The listener stays attached, so setChecked runs onCheckedChanged. That
                        // styles the button and replaces the stripped number in selectedAns with
                        // the button's label. Because isFirstTime is already false, no save is
                        // sent.
                        group.setOnCheckedChangeListener(null);
                        group.setOnCheckedChangeListener(this);
                        ((RadioButton) group.getChildAt(id)).setChecked(true);

                    }
                }
            }catch (NumberFormatException e) {
                // stored answer is not a number; leave nothing checked
            }
        } catch (NullPointerException e) {
            // A null host activity, secData or view ends the refill, and the trace is only
            // printed.
            e.printStackTrace();
        }
    }
}
