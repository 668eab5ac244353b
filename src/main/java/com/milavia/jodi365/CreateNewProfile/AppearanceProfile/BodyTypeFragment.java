/*
 * Shows the body-type question as a radio group inside the appearance activity and saves the first
 * option the user picks through SectionOneAPI. On a successful save it records the answer in the
 * activity's secData map and replaces itself with PiercingsHaveFragment. onCreateView binds views
 * and restores an earlier answer before attaching listeners, and onResume re-arms isFirstTime so
 * the next pick triggers one save. The save result arrives in callback, which resends if the
 * selection changed while the request was pending. The Next button and help icon belong to the
 * hosting activity, so this fragment only hides, shows and listens to them.
 */
package com.milavia.jodi365.CreateNewProfile.AppearanceProfile;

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

import java.util.Map;

public class BodyTypeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, MyCallBack,View.OnClickListener {
    private View view;
    private SectionOneAPI sectionOneAPI;
    private RadioGroup group;
    private TextView bodyTypeTV;
    private Button next;
    private ImageView helpBodyIV;
    private RadioButton leanerId,slimId,athleticId,averageId,muscularId,
            extraPoundId,largerId;
    /**
     * Ids of the previously and currently checked buttons; 0 means nothing has been checked yet in
     * this view.
     */
    private int prevActivie = 0;
    private int currentActive=0;
    /**
     * Limits saving to one request at a time: cleared when a save starts or an answer is restored,
     * and set again by onResume and by a failed save.
     */
    private boolean isFirstTime=true;
    private String selectedAns = "";
    /**
     * Answer sent in the latest request; callback compares it with selectedAns to catch a change
     * made while waiting.
     */
    private String pendingAns = "";
    private String token="";
    private static final int BODY_TYPE_QUESTION_NUMBER = 13;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_body_type_descibes, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpBodyIV.setOnClickListener(this);

        EventTracker.logEvent("Body type visited");
        return view;
    }




    private void defineView(View view) {
        bodyTypeTV = view.findViewById(R.id.text_body_type);

        CreateQuestionHelper helper = new CreateQuestionHelper();
        bodyTypeTV.setText(helper.getQuestion(BODY_TYPE_QUESTION_NUMBER));

        group = view.findViewById(R.id.bodyTypeRadioBox);
        leanerId = view.findViewById(R.id.leanerId);
        slimId = view.findViewById(R.id.slimId);
        athleticId = view.findViewById(R.id.athleticId);
        averageId = view.findViewById(R.id.averageId);
        muscularId = view.findViewById(R.id.muscularId);
        extraPoundId = view.findViewById(R.id.extraPoundId);
        largerId = view.findViewById(R.id.largerId);

        // Next lives in the activity layout and is shared by every step, so each fragment hides it
        // until an answer exists.
        next=getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        token =((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this,token);

        helpBodyIV =getActivity().findViewById(R.id.helpAppearance);



    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        // On the first event both ids become i; after that the previous id takes the old current
        // one, so checking A then B leaves prev=A and cur=B, which RadioButtonStatus receives to
        // restyle the buttons.
        if((prevActivie==0)&&currentActive==0) {
            prevActivie = i;
            currentActive = i;
        }
       else {
            prevActivie = currentActive;
            currentActive = i;
        }
        RadioButtonStatus rb = new RadioButtonStatus(this.group, i, prevActivie, getContext());
        rb.setCheckedRadioButtonStyle();

        RadioButton checkedRadio = this.group.findViewById(i);

        selectedAns = checkedRadio.getText().toString();
        // Picks made while a save is pending only update selectedAns; callback sends the latest
        // one afterward.
        if(isFirstTime) {
            isFirstTime=false;
            pendingAns = selectedAns;
            sectionOneAPI.saveDataAppereance(getActivity(),10,pendingAns);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume"," Resume function");
        // Runs after onCreateView, so even when loadData restored an answer and cleared the flag,
        // the next tap still saves.
        isFirstTime=true;
        ((AppearanceProfileActivity)getActivity()).setProgress(4,1);
    }




    public void nextFragment() {
        ( (AppearanceProfileActivity)getActivity()).secData.put("bodytype",selectedAns);

        Fragment fragment = new PiercingsHaveFragment();
        // create a FragmentManager
        FragmentManager fm = getFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.appearanceSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // Allows the commit even if the activity state is already saved, which can happen when the
        // network callback arrives late.
        fragmentTransaction.commitAllowingStateLoss(); // save the changes
    }

    @Override
    public void callback(boolean result) {
        // The response can arrive after the fragment is detached; in that case nothing is shown
        // and there is no navigation.
        if(getActivity()==null)
            return;

        if(result) {
            // A newer selection made while the request was pending is saved before moving on.
            if(!selectedAns.equals(pendingAns)) {
                pendingAns = selectedAns;
                sectionOneAPI.saveDataAppereance(getActivity(),10,pendingAns);
                return;
            }
            EventTracker.logEvent("Body type saved");
            nextFragment();
        }
        else {
            // Re-armed so the user's next tap retries the save.
            isFirstTime=true;
            Toast.makeText(getActivity(),"Error, try again",Toast.LENGTH_SHORT).show();;
        }

    }

    @Override
    public void onClick(View view) {
        // The help icon opens the contact screen; the only other registered view, Next, advances
        // without saving again.
        if(view.getId() == R.id.helpAppearance) {
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom =CommonMethods.getOnboardingvaluefrom(getContext(), 15);
            Intent i=new Intent( getActivity() , ContactUsActivity.class);

            i.putExtra("from",12);
            startActivity(i);

        }
        else { nextFragment(); }
    }

    // Restores a previously given answer, if any
    private void loadData() {

        try {

            // Progress number from the server profile; below 11 an answer is restored only if
            // secData holds one, and from 11 on the restore always runs.
            int currentQuestion=Integer.parseInt(ProfileData.currentquestionnumber);

            Map myMap = ((AppearanceProfileActivity) getActivity()).secData;
            if(currentQuestion < 11){
                if(!(myMap.containsKey("bodytype")&&(myMap.get("bodytype")!=null)))
                    return;
            }


            // From here the step is treated as answered: the programmatic check sends no save and
            // Next stays visible.
            isFirstTime = false;
            next.setVisibility(View.VISIBLE);
            selectedAns = "" + myMap.get("bodytype");
            Log.e("Response", selectedAns + " bodytype");
            int optionID = 0;
            // Text is mapped to an index, then the index to a button id; unmatched text keeps
            // index 0 and selects leanerId. For example, "Muscular/brawny" gives 4, then
            // R.id.muscularId.
            switch (selectedAns) {
                case "On the leaner side":
                    optionID = 0;
                    break;
                case "Slim/slender":
                    optionID = 1;
                    break;
                case "Athletic/toned":
                    optionID = 2;
                    break;
                case "Average/medium build":
                    optionID = 3;
                    break;
                case "Muscular/brawny":
                    optionID = 4;
                    break;
                case "A few extra pounds":
                    optionID = 5;
                    break;
                case "On the larger side":
                    optionID = 6;
                    break;



            }

            int id = R.id.leanerId;

            switch (optionID) {
                case 0:
                    id = R.id.leanerId;
                    break;
                case 1:
                    id = R.id.slimId;
                    break;
                case 2:
                    id = R.id.athleticId;
                    break;
                case 3:
                    id = R.id.averageId;
                    break;
                case 4:
                    id = R.id.muscularId;
                    break;
                case 5:
                    id = R.id.extraPoundId;
                    break;
                case 6:
                    id = R.id.largerId;
                    break;


            }
            // group.check fires onCheckedChanged synchronously, which styles the button and sets
            // selectedAns; isFirstTime is already false, so no save is sent.
            group.setOnCheckedChangeListener(null);
            group.setOnCheckedChangeListener(this);
            group.check(id);

        }catch (NullPointerException e) {
            // A NullPointerException stops the restore where it was thrown; it is only logged, and
            // the view is returned as built so far.
            e.printStackTrace();
        }
    }

}
