/*
 * Asks whether the user is a citizen, as Yes/No radio buttons inside BasicsProfileActivity. Yes
 * sets ProfileData.citiZen to "true" and saves "Citizen" through SectionOneAPI, and a successful
 * callback moves on to RelocateToPartnerFragment. No sets it to "false" and goes straight to
 * CitizenOfCountryFragment without a save. nextFragment records "Yes" or "No" under "citizen" in
 * basicData. loadData restores that value, or falls back to ProfileData.residencystatus.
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

import java.util.Map;

public class CitizenOfYesNoFragment extends Fragment  implements RadioGroup.OnCheckedChangeListener, MyCallBack, View.OnClickListener {


    private TextView citizenTV;
    View view;
    private RadioGroup group;
    private RadioButton yesID,noId;
    /**
     * View ids of the previous and current checked buttons; 0 means none yet.
     */
    private int prevActivie = 0, currentActive = 0;
    private Button next;
    private boolean isFirstTime = true;

    private String token = "";
    private SectionOneAPI sectionOneAPI;
    private boolean isCitizen = false;
    ImageView helpCitizenIV;

    private static final int CITIZEN_QUESTION_NUMBER = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_citizen_of, container, false);
        defineView(view);
        EventTracker.logEvent("Citizen yes/no visited");
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        // Runs before sectionOneAPI is created. This works because loadData clears isFirstTime
        // before group.check, so the listener call it triggers never reaches saveData.
        loadData();

        AppController appController= (AppController)getActivity().getApplicationContext();
        token=appController.getToken();
        sectionOneAPI= new SectionOneAPI(this,token);
        helpCitizenIV.setOnClickListener(this);
        return view;

    }


    private void defineView(View view) {
        citizenTV = (TextView) view.findViewById(R.id.text_view_sex);
        CreateQuestionHelper helper= new CreateQuestionHelper();
        citizenTV.setText(helper.getQuestion(CITIZEN_QUESTION_NUMBER));
        group= (RadioGroup) view.findViewById(R.id.sexRadioBox);
        yesID= (RadioButton) view.findViewById(R.id.yesid);
        noId= (RadioButton) view.findViewById(R.id.noid);
        next=getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpCitizenIV = getActivity().findViewById(R.id.helpBasic);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Same tracking as in the other radio fragments: the first check sets both ids, and later
        // checks shift current into prev.
        if (this.prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        RadioButtonStatus buttonStatus = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        buttonStatus.setCheckedRadioButtonStyle();

        // Acts only on the first check after a resume; later toggles just restyle, and Next acts
        // on them.
        if((checkedId == R.id.yesid || checkedId == R.id.noid) && isFirstTime){
            isFirstTime=false;
            if (checkedId == R.id.yesid) {
                isCitizen = true;
                ProfileData.citiZen="true";
                // Yes waits for the save result; navigation happens in callback.
                saveData();
            } else {
                ProfileData.citiZen="false";
                // No skips the server save and navigates at once.
                nextFragment();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        BasicsProfileActivity basicsProfileActivity = (BasicsProfileActivity) getActivity();
        basicsProfileActivity.setProgress(6, 2);
        // onResume runs after onCreateView, so this re-arms the gate even after loadData cleared
        // it; the user's next tap on either button acts immediately.
        isFirstTime = true;
    }

    @Override
    public void callback(boolean res) {
        // Guards against a save result arriving after the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        if (res) {
            nextFragment();
        } else {
            // isFirstTime is not reset here. Next is shown so a retry comes from the Next button,
            // which calls saveData() again while Yes is checked.
            next.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Try again!", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            BasicsProfileActivity basicsProfileActivity = (BasicsProfileActivity) getActivity();
            Map<String, Object> basicData = basicsProfileActivity.basicData;

            String citizenStatus = "";
            // Priority order: first the stored "citizen" value, used only once question 4 has been
            // reached. Otherwise residencystatus "Citizen" gives "Yes", any other non-empty status
            // gives "No", and an empty status restores nothing. A null residencystatus throws
            // inside equals and ends in the catch.
            if (currentQuestionNumber >= 4 && basicData.containsKey("citizen") && basicData.get("citizen") != null) {
                citizenStatus = basicData.get("citizen").toString();
            } else if (ProfileData.residencystatus.equals("Citizen")) {
                citizenStatus = "Yes";
            } else if(!ProfileData.residencystatus.isEmpty()){
                citizenStatus = "No";
            }
            if (!citizenStatus.isEmpty()) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                // Any restored value other than "Yes" checks No.
                if (citizenStatus.equals("Yes")) {
                    group.check(R.id.yesid);
                    isCitizen = true;
                } else {
                    isCitizen = false;
                    group.check(R.id.noid);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    private void nextFragment() {
        EventTracker.logEvent("Citizen yes/no saved");
        // Branches on currentActive, the last checked id, so the route follows whatever button is
        // checked when this runs.
        if(currentActive == R.id.yesid){
            ((BasicsProfileActivity)getActivity()).basicData.put("citizen", "Yes");
            RelocateToPartnerFragment relocateToPartnerFragment= new RelocateToPartnerFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.basicsSection, relocateToPartnerFragment);
            transaction.addToBackStack(relocateToPartnerFragment.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else{
            ((BasicsProfileActivity)getActivity()).basicData.put("citizen", "No");
            CitizenOfCountryFragment citizenOfCountryFragment= new CitizenOfCountryFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.basicsSection, citizenOfCountryFragment);
            transaction.addToBackStack(citizenOfCountryFragment.getClass().getName());
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onClick(View v) {
        // The help icon opens ContactUsActivity. For Next, a checked Yes is saved again and
        // continues through callback; otherwise the fragment navigates directly.
        if(v.getId()==R.id.helpBasic){
            AppController appController = (AppController) getActivity().getApplicationContext();
            appController.onBordingValueFrom= CommonMethods.getOnboardingvaluefrom(getContext(),54);
            Intent in = new Intent(getActivity(), ContactUsActivity.class);
            in.putExtra("from", 12);
            startActivity(in);
        } else  if(currentActive == R.id.yesid){
            saveData();
        }
        else{ nextFragment();
        }
    }

    private void saveData() {
        // Sends 5 and "Citizen" with the remaining arguments null; the outcome arrives in
        // callback.
        sectionOneAPI.saveDataTwo(getActivity(), 5, "Citizen", null,null,null,null);

    }

}
