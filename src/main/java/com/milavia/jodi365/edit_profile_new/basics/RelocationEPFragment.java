/*
 * Shows the willingness-to-relocate question with four radio answers, pre-selects the stored
 * answer and saves the chosen answer when the activity's save button is tapped. onCreateView binds
 * the views, builds the SectionOneAPI with the app token and then calls loadData, which reads the
 * static ProfileData fields. A check made in loadData runs onCheckedChanged, so selectedAns is
 * filled the same way as for a user tap. onClick sends selectedAns through SectionOneAPI, which
 * reports back through callback; on success the host activity finishes with RESULT_OK.
 */
package com.milavia.jodi365.edit_profile_new.basics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

public class RelocationEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    private static final int RELOCATE_QUESTION_NUMBER = 7;
    private View view;
    private RadioGroup group;
    private RadioButton yesId, possibleId, unlikelyId, noId;
    private TextView relocationTV;
    private Button next;
    /**
     * prevActivie and currentActive hold the previously and currently checked view ids; 0 means
     * nothing has been checked yet.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    private boolean isFirstTime = true;
    private String selectedAns = "";
    private SectionOneAPI sectionOneAPI;
    private String token = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_relocate_to_partner, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Willing-to-relocate edit visited");
        return view;
    }

    private void defineView(View view) {
        relocationTV = view.findViewById(R.id.relocate_partner);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        relocationTV.setText(createQuestionHelper.getQuestion(RELOCATE_QUESTION_NUMBER));
        yesId = view.findViewById(R.id.yesId);
        possibleId = view.findViewById(R.id.possibleId);
        unlikelyId = view.findViewById(R.id.unlikelyId);
        noId = view.findViewById(R.id.noId);
        group = view.findViewById(R.id.relocateToPartnerRadioBox);
        // The save button is looked up in the hosting activity's layout, not in this fragment's
        // view, so getActivity() must be non-null here.
        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this,token);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first selection sets both ids to the same value, and later ones shift current into
        // previous. Example: tapping Yes then No leaves prevActivie as Yes's id and currentActive
        // as No's id, and that previous id goes to RadioButtonStatus with the new one.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }

        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        RadioButton radioButton = this.group.findViewById(checkedId);
        selectedAns = radioButton.getText().toString();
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

    @Override
    public void onClick(View v) {
        // If no button was ever checked, selectedAns is still "" and that empty string is what
        // gets sent.
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        sectionOneAPI.saveDataTwo(getActivity(), 6, selectedAns, null, null,null);
    }

    public void loadData() {
        int currentQueNum, i = 0;
        try {
            currentQueNum = Integer.parseInt(ProfileData.currentquestionnumber);
            // A question number below 7 with no stored answer counts as unanswered: nothing is
            // pre-selected, and the save button appears only if the activity's visitedFragment
            // list holds this question's key.
            if (currentQueNum < 7 && ProfileData.willingtorelocate.equals("")) {
                SectionActivity basicsProfileActivity = (SectionActivity) getActivity();
                if (basicsProfileActivity.visitedFragment.contains("iswillingtorelocate")) {
                    next.setVisibility(View.VISIBLE);
                }
            } else {
                // This stays NO_ID when the stored answer is empty or unrecognised (i = -1).
                // Example: question number "9" with an empty answer pre-selects nothing.
                int groupCheck = View.NO_ID;
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                String response = ProfileData.willingtorelocate;
                Log.e("Data", response + " no data ");
                if (!response.equals("")) {
                    // Matching is exact and case-sensitive against the four labels; anything else
                    // gives i = -1.
                    switch (response) {
                        case "Yes":
                            i = 0;
                            break;
                        case "Possibly":
                            i = 1;
                            break;
                        case "Unlikely":
                            i = 2;
                            break;
                        case "No":
                            i = 3;
                            break;
                        default:
                            i = -1;
                            break;
                    }

                    switch (i) {
                        case 0:
                            groupCheck = R.id.yesId;
                            break;
                        case 1:
                            groupCheck = R.id.possibleId;
                            break;
                        case 2:
                            groupCheck = R.id.unlikelyId;
                            break;
                        case 3:
                            groupCheck = R.id.noId;
                            break;
                        default:
                            break;
                    }
                }
                // Attaching this fragment as listener before group.check makes the check run
                // onCheckedChanged, which fills selectedAns and styles the button; without it a
                // pre-selected answer would be sent as "".
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                if (groupCheck != View.NO_ID) {
                    group.check(groupCheck);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callback(boolean result) {
        // A null activity means the fragment was detached before the response arrived, so the
        // result is dropped.
        if(getActivity()!=null) {
            if (result) {
                EventTracker.logEvent("Willing-to-relocate edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                Intent intent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }
}
