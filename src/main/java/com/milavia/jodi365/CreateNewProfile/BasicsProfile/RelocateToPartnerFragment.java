/*
 * Asks question 7, whether the user would relocate to a partner, as a four-button radio group.
 * While isFirstTime is true, which onResume ensures, the first pick is saved at once through
 * SectionOneAPI. A successful callback then logs the event and replaces this screen with
 * DateOfBirthFragment. A failure shows a toast and sets isFirstTime again so the next pick
 * retries. The host activity's shared next button also moves on, but without saving, and loadData
 * rebuilds the selection from ProfileData.willingtorelocate once the saved progress reaches this
 * question or an answer is stored.
 */
package com.milavia.jodi365.CreateNewProfile.BasicsProfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

public class RelocateToPartnerFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    private View view;
    private TextView relocationTV;
    private RadioGroup group;
    private RadioButton yesId,possibleId, unlikelyId, noId;
    private Button next;
    /**
     * 0 on both means nothing has been checked yet in this instance.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * When true, the next check change is sent to the server; loadData and a first pick clear it,
     * while onResume and a failed save set it.
     */
    private boolean isFirstTime = true;
    private String selectedAns = "";
    private static final int RELOCATE_QUESTION_NUMBER = 7;
    private String token = "";
    private ImageView helpRelocateIV;
    private SectionOneAPI sectionOneAPI;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_relocate_to_partner, container, false);
        defineView(view);
        // loadData attaches the listener itself before checking a restored button; because
        // isFirstTime is already false, that check only restyles.
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpRelocateIV.setOnClickListener(this);

        EventTracker.logEvent("Willing-to-relocate visited");
        return view;
    }

    private void defineView(View v) {
        relocationTV = (TextView) v.findViewById(R.id.relocate_partner);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        relocationTV.setText(createQuestionHelper.getQuestion(RELOCATE_QUESTION_NUMBER));
        yesId = (RadioButton) v.findViewById(R.id.yesIds);
        possibleId = (RadioButton) v.findViewById(R.id.possibleId);
        unlikelyId = (RadioButton) v.findViewById(R.id.unlikelyId);
        noId = (RadioButton) v.findViewById(R.id.noId);
        group = (RadioGroup) v.findViewById(R.id.relocateToPartnerRadioBox);
        next = (Button) getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpRelocateIV = (ImageView) getActivity().findViewById(R.id.helpBasic);

        final AppController appController = (AppController)  getActivity().getApplicationContext();
        token = appController.getToken();
        sectionOneAPI = new SectionOneAPI(this, token);



    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // The first check sets both IDs to its own; later checks shift the current ID into the
        // previous one, so RadioButtonStatus receives the button checked before this one.
        if ((prevActivie == 0) && (currentActive == 0)) {
            prevActivie = id;
            currentActive = id;
        } else {
            prevActivie = currentActive;
            currentActive = id;
        }

        if (isFirstTime) {
            RadioButtonStatus radioButtonStatus = new RadioButtonStatus(group, id, prevActivie, getContext());
            radioButtonStatus.setCheckedRadioButtonStyle();
            RadioButton radioButton = (RadioButton) group.findViewById(id);
            selectedAns = radioButton.getText().toString();
            // Cleared before the request so that further picks made while it runs only restyle and
            // are not sent again.
            isFirstTime = false;
            sectionOneAPI.saveDataTwo(getContext(), 6, selectedAns, null,null,null);
        }else {

        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(group, id, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        RadioButton radioButton = (RadioButton) group.findViewById(id);
        selectedAns = radioButton.getText().toString();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Each resume lets the next pick save again.
        isFirstTime = true;
        BasicsProfileActivity basicsProfileActivity = (BasicsProfileActivity) getActivity();
        // The second argument is 3 here, where MaritalStatusFragment passes 5.
        basicsProfileActivity.setProgress(6,3);
    }

    @Override
    public void onClick(View view) {
        // Only the help icon and the next button are given this listener, so any other click is
        // next.
        if (view.getId() == R.id.helpBasic) {
            final AppController appController = (AppController) getActivity().getApplicationContext();
            appController.onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 9);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);
        } else
            nextFragment();
    }
    public void loadData() {
        try {
            Log.e("WillingToRelocate", ProfileData.willingtorelocate+"" );
            int checkedId = 0;
            int currentQuest = Integer.parseInt(ProfileData.currentquestionnumber);
            // Before question 7 with no stored answer (empty or the text "null"), nothing is
            // checked, and next shows only if nextFragment already recorded iswillingtorelocate on
            // an earlier visit.
            if (currentQuest < RELOCATE_QUESTION_NUMBER && (ProfileData.willingtorelocate.equals("") || ProfileData.willingtorelocate.equals("null"))) {
                if(((BasicsProfileActivity) getActivity()).visitedFragment.contains("iswillingtorelocate")){
                    next.setVisibility(View.VISIBLE);
                }

            } else {
                isFirstTime = false;
                String storedAnswer = ProfileData.willingtorelocate;
                Log.e("Data", storedAnswer + " no data ");
                // Stored text that matches none of the four answers leaves checkedId at 0, so
                // nothing is checked and next stays hidden.
                if(!storedAnswer.equals("")) {
                    switch (storedAnswer) {
                        case "Yes":
                            checkedId = R.id.yesIds;
                            break;
                        case "Possibly":
                            checkedId = R.id.possibleId;
                            break;
                        case "Unlikely":
                            checkedId = R.id.unlikelyId;
                            break;
                        case "No":
                            checkedId = R.id.noId;
                            break;

                    }
                }
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                if (checkedId != 0) {
                    group.check(checkedId);
                    next.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException exp) {
            // Reached, for example, when ProfileData.willingtorelocate is null and equals is
            // called on it; in that case nothing is restored.
            exp.printStackTrace();
        }
    }
    /**
     * Replaces the screen with DateOfBirthFragment on the back stack and records the visit that
     * loadData checks for.
     */
    public void nextFragment() {
        DateOfBirthFragment dateOfBirthFragment = new DateOfBirthFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.basicsSection, dateOfBirthFragment);
        ft.addToBackStack(dateOfBirthFragment.getClass().getName());
        ft.commitAllowingStateLoss();
        ((BasicsProfileActivity)getActivity()).visitedFragment.add("iswillingtorelocate");

    }

    @Override
    public void callback(boolean isTrue) {
        // Ignores results that arrive after the fragment is detached.
        if (getActivity() == null){
            return;
        }
        if(isTrue){
            EventTracker.logEvent("Willing-to-relocate saved");
            nextFragment();
        }else {
            // Set again so the user's next pick retries the save.
            isFirstTime = true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }
}
