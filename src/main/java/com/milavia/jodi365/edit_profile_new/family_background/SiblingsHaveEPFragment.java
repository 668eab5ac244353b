/*
 * Asks how many siblings the user has, using radio options built from R.array.list_siblings under
 * a label from CreateQuestionHelper. Here the listeners are attached before loadData runs.
 * loadData restores the stored answer by parsing its number and checking the button at that child
 * index. onCheckedChanged keeps the chosen label in selectedAns. The save button sends it as
 * question 35 through SectionOneAPI, and callback either finishes the activity with RESULT_OK or
 * shows a toast.
 */
package com.milavia.jodi365.edit_profile_new.family_background;

import android.app.Activity;
import android.content.Intent;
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

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.AboutFamilySection.FamilyBasedLocationFragment;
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

public class SiblingsHaveEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    private RadioGroup group;
    private int prevActivie = 0;
    private int currentActive = 0;
    private View view;
    private boolean isFirstTime = true;
    private String token = "";
    private SectionOneAPI sectionOneAPI;
    /**
     * Only picks the label text; saving uses question number 35.
     */
    private static final int SIBLING_HAVE_QUESTION_NUMBER = 46;
    /**
     * Label of the checked option, stored as shown (line breaks are not replaced), and the value
     * sent on save.
     */
    private String selectedAns = "";
    private TextView siblingHaveTV;
    private Button next;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_siblings_have, container, false);
        defineView(view);
        // Attached before loadData, so a restored selection also passes through onCheckedChanged
        // and gets its style and selectedAns.
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        loadData();
        EventTracker.logEvent("Siblings count edit visited");
        return view;
    }

    private void defineView(View view) {
        siblingHaveTV = view.findViewById(R.id.text_view_sibling);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        siblingHaveTV.setText(createQuestionHelper.getQuestion(SIBLING_HAVE_QUESTION_NUMBER));

        group = (RadioGroup) view.findViewById(R.id.radio_group_siblings);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 20, 0, 0);
        String[] choosenOptions = getResources().getStringArray(R.array.list_siblings);
        for (int i = 0; i < choosenOptions.length; i++) {
            RadioButton button = new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyle));
            button.setMinHeight(45);
            button.setLayoutParams(layoutParams);
            button.setText(choosenOptions[i]);
            // Ids run from 1 to n, so child index i has id i+1, and 0 stays free as the "nothing
            // checked" marker used by prevActivie and currentActive.
            button.setId(i + 1);
            button.setTextSize(15);
            button.setGravity(Gravity.CENTER_VERTICAL);
            setFont(button);
            group.addView(button);
        }
        group.clearCheck();
        // The save button lives in the activity's layout and is shared with the other edit
        // fragments.
        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    private void setFont(RadioButton button) {
        button.setTypeface(ResourcesCompat.getFont(getContext(), R.font.opensans_light));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Track previous and current selection so the previous button's style can be reset
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        new RadioButtonStatus(this.group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();
        int selectedOption = this.group.getCheckedRadioButtonId();
        // Looks the checked button up in the fragment view by the id the group reports.
        RadioButton selectedOptionRB = view.findViewById(selectedOption);
        selectedAns = selectedOptionRB.getText().toString();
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

    /**
     * Writes the answer into SectionActivity's secData, sets progress step (4, 3) and shows
     * FamilyBasedLocationFragment, adding it to the back stack.
     */
    private void nextFragment() {
        ((SectionActivity) getActivity()).secData.put("siblingsCount", selectedAns);
        ((SectionActivity) getActivity()).setProgress(4, 3);
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = new FamilyBasedLocationFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.about_family_section, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    public void callback(boolean status) {
        // A response arriving after detach finds no activity and is dropped.
        if (getActivity() != null) {
            if (status) {
                EventTracker.logEvent("Siblings count edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                // Returns the launching intent with RESULT_OK after setting the app-wide edit
                // flag.
                Intent in = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, in);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData() {
        try {
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> secData = ((CommanForEditProfileActivity) getActivity()).secData;
            // An answer is restored when question progress is at 36 or beyond, or when a non-null
            // sibling count is stored.
            if (currentQuestionNumber >= 36 || (secData.containsKey("siblingsCount")
                    && secData.get("siblingsCount") != null)) {
                if (secData.containsKey("siblingsCount"))
                    selectedAns = secData.get("siblingsCount") + "";
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                Log.e("Response", selectedAns + " siblingcount");
                try {
                    if (selectedAns.length() > 0) {
                        // The stored label is turned into a child index by removing " or more" and
                        // parsing the rest, so "3 or more" becomes 3 and checks the fourth button,
                        // and "0" checks the first; selectedAns keeps the shortened text.
                        selectedAns = selectedAns.replace(" or more", "");
                        int position = Integer.parseInt(selectedAns.trim());
                        // Only indices 0 to 3 select a button; any other number leaves the group
                        // unchecked.
                        if (position > -1 && position < 4) {
                            group.setOnCheckedChangeListener(null);
                            group.setOnCheckedChangeListener(this);
                            RadioButton radioButton = (RadioButton) group.getChildAt(position);
                            radioButton.setChecked(true);
                        }
                    }
                } catch (NumberFormatException e) {

                }
            }
        } catch (NullPointerException e) {
            // A missing activity map or view is only logged, leaving the question unselected.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        // Sends selectedAns (empty if nothing was chosen or restored) as question 35; the outcome
        // arrives in callback().
        sectionOneAPI.saveDataFamily(getActivity(), 35, selectedAns, null, null);
    }
}
