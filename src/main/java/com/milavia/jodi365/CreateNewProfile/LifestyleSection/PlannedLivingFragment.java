/*
 * Shows the planned-living question as a radio group in the lifestyle section and sends the first
 * pick after each resume to SectionOneAPI. On a successful save it stores the label in the
 * activity's secData under livingSituation and replaces the section with
 * DietaryPreferencesFragment. loadData restores an earlier answer and shows the activity's next
 * button, which moves on without a save. onResume re-arms the single-save flag, and callback
 * either advances or re-arms it after a failure. Unlike OwnChildrenFragment, it keeps no separate
 * copy of the sent label and checks secData for null in most places before using it.
 */
package com.milavia.jodi365.CreateNewProfile.LifestyleSection;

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

/**
 * Planned Living
 */
public class PlannedLivingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener, MyCallBack {


    View view;
    private TextView plannedLivingTV;
    private ImageView helpPlannedIV;
    private Button next;
    private RadioGroup group;
    private RadioButton independentCoupleId,ownFamilyId,partnerFamilyId,otherRelativeId,jointFamilyId,decideWithPartnerId;
    /**
     * Used only for the question text; the save sends 27 and the help screen uses 36.
     */
    private static final int PLANNED_LIVING_QUESTION_NUMBER = 35;

    /**
     * Both stay 0 until the first pick. Afterwards prevActivie holds the id checked before the
     * latest one; for example, picks X then Y give prev=X and current=Y.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    /**
     * Gates the save in onCheckedChanged. It is cleared when a save is sent or an answer is
     * restored, and set again by onResume and by a failed save.
     */
    private boolean isFirstTime = true;

    private SectionOneAPI sectionOneAPI;
    private String token = "";
    /**
     * Label of the latest pick. callback stores whatever it holds when the save returns.
     */
    private String selectedAns="";

    public PlannedLivingFragment() {
        // Required empty public constructor
    }

    /**
     * defineView must run first, because loadData uses group and next. The listener set here is
     * the same one loadData already attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_planned_living, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpPlannedIV.setOnClickListener(this);

        EventTracker.logEvent("Planned living situation visited");
        return view;
    }

    private void defineView(View view) {
        plannedLivingTV = view.findViewById(R.id.text_planned);

        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();

        plannedLivingTV.setText(createQuestionHelper.getQuestion(PLANNED_LIVING_QUESTION_NUMBER));

        group = view.findViewById(R.id.plannedLivingRadioBox);
        independentCoupleId = view.findViewById(R.id.plane1Id);
        ownFamilyId = view.findViewById(R.id.plane2Id);
        partnerFamilyId = view.findViewById(R.id.plane3Id);
        otherRelativeId = view.findViewById(R.id.plane4Id);
        jointFamilyId = view.findViewById(R.id.plane5Id);
        decideWithPartnerId = view.findViewById(R.id.plane6Id);
        helpPlannedIV = getActivity().findViewById(R.id.helplifestyle);
        // Shared with the other lifestyle screens, and hidden until loadData finds an earlier
        // answer.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);

        // Requires an attached activity; the API object reports back through callback.
        token = ((AppController)getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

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


        // RadioButtonStatus receives the group, the new id and the previous id to set the checked
        // styling.
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();

        RadioButton checkedRadioButton = this.group.findViewById(checkedId);
        // The label is kept exactly as shown, with no newline replacement, and must equal a case
        // in loadData to be restored later.
        this.selectedAns = checkedRadioButton.getText().toString();


        // Only the first change after a resume is saved. A successful callback moves on, and a
        // failed one lets the next pick be saved again.
        if(isFirstTime){
            isFirstTime=false;
            sectionOneAPI.saveDataLife(getActivity(), 27,null,selectedAns,null,null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("resume", " Resume function");
        // Runs after onCreateView, so even after a restore the user's first pick sends a save.
        isFirstTime=true;
        ((LifestyleActivity) getActivity()).setProgress(7,1);
    }

    /**
     * secData is written only when present. The stored label is what loadData reads back when the
     * user returns through the back stack.
     */
    private void nextFragment(){
        EventTracker.logEvent("Planned living situation saved");
        if(((LifestyleActivity)getActivity()).secData != null)
            ((LifestyleActivity)getActivity()).secData.put("livingSituation",selectedAns);
        try {
            Fragment dietaryPreferencesFragment = new DietaryPreferencesFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Replace whatever is in the lifeStyle Section layout view with this fragment,
            // and add the transaction to the back stack so the user can navigate back
            transaction.replace(R.id.lifestyleSection, dietaryPreferencesFragment);
            transaction.addToBackStack(dietaryPreferencesFragment.getClass().getName());
            // Allowing state loss lets a late save callback still switch screens after the
            // activity has saved its state. An IllegalStateException from the transaction is only
            // logged.
            transaction.commitAllowingStateLoss();
        }
        catch (IllegalStateException e){
            e.printStackTrace();
        }


    }

    @Override
    public void callback(boolean isSuccess) {

        // Drops a result that arrives after the fragment has left its activity.
        if (this.getActivity() == null)
            return;

        if(isSuccess){
            // nextFragment stores the current selectedAns, which is the latest pick even if it
            // changed after the save was sent.
            nextFragment();
        }
        else{
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            // The next pick sends a fresh save; the failed one is not retried.
            isFirstTime = true;
        }


    }

    private void loadData(){
        try {
            // A null or non-numeric number throws NumberFormatException, which skips the restore
            // and leaves next hidden.
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);

            Map secData = ((LifestyleActivity) getActivity()).secData;


            // A number of 28 or more, or a non-null livingSituation entry, counts as answered.
            if (currentQuestionNumber >= 28 || (secData!=null && secData.containsKey("livingSituation") && secData.get("livingSituation") != null)) {
                isFirstTime=false;
                next.setVisibility(View.VISIBLE);

                // If the branch was taken on the number alone with a null secData, this throws
                // NullPointerException, which the catch below logs.
                if (secData.containsKey("livingSituation")){
                    this.selectedAns = secData.get("livingSituation") + "";
                }
                Log.e("Response", this.selectedAns +" Socio Level");

                // For an unknown or empty answer, ans stays -1. There is no default case, so id
                // stays plane1Id, but no option is checked.
                int ans = -1;

                // For example, "Will decide with partner" gives 5, which selects plane6Id.
                switch (selectedAns) {
                    case "Live as independent couple":
                        ans = 0;
                        break;
                    case "Live with own family":
                        ans = 1;
                        break;
                    case "Live with partner's family":
                        ans = 2;
                        break;
                    case "Live with other relative(s)":
                        ans = 3;
                        break;
                    case "Live within a joint family":
                        ans = 4;
                        break;
                    case "Will decide with partner":
                        ans = 5;
                        break;
                }
                int id = R.id.plane1Id;

                switch (ans) {
                    case 0:
                        id = R.id.plane1Id;
                        break;
                    case 1:
                        id = R.id.plane2Id;
                        break;
                    case 2:
                        id = R.id.plane3Id;
                        break;
                    case 3:
                        id = R.id.plane4Id;
                        break;
                    case 4:
                        id = R.id.plane5Id;
                        break;
                    case 5:
                        id = R.id.plane6Id;
                        break;
                }
                // The listener is attached before check, so onCheckedChanged runs once for the
                // restored answer. It styles the button and sets selectedAns, but isFirstTime is
                // false, so nothing is saved.
                group.setOnCheckedChangeListener(null);
                this.group.setOnCheckedChangeListener(this);
                if (ans != -1)
                    group.check(id);

            }
        }
        catch (NullPointerException | NumberFormatException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Help icon: stores what CommonMethods.getOnboardingvaluefrom returns for 36, then opens
        // ContactUsActivity with from=12.
        if(v.getId() == R.id.helplifestyle) {

            ((AppController)getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 36);
            Intent help = new Intent(getActivity(), ContactUsActivity.class);
            help.putExtra("from", 12);
            startActivity(help);

        }
        else {
            // Next button: moves on with selectedAns as restored or last picked, without calling
            // the API.
            nextFragment();
        }

        
    }
}
