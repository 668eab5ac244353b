/*
 * Shows the horoscope-matching question, restores the stored answer from the host activity's
 * secData and saves the chosen option through SectionOneAPI. onCreateView builds the view, and the
 * first onResume after that runs loadData. Its check of the stored option goes through
 * onCheckedChanged, which sets selectedAns from the option label. Tapping the host's save button
 * sends selectedAns, and callback then closes the activity with RESULT_OK on success or shows a
 * toast on failure.
 */
package com.milavia.jodi365.edit_profile_new.socio_cultural_background;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.LifestyleSection.LifestyleActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class HoroscopeMatchingEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    View view;
    private SectionOneAPI sectionOneAPI;
    /**
     * Passed to CreateQuestionHelper to get the question text.
     */
    private static final int HOROSCOPE_MATCHING_QUESTION_NUMBER = 33;
    private RadioGroup group;
    private RadioButton horoscopeOpt1Id, horoscopeOpt2Id, horoscopeOpt3Id, horoscopeOpt4Id, horoscopeOpt5Id;
    private TextView horoscopeMatchingTV;
    private Button next;
    private int prevActivie = 0;
    private int currentActive = 0;
    private boolean isFirstTime = true;
    private String token = "";
    private String selectedAns = "";
    /**
     * Reset in onCreateView so each new view restores the stored answer once, in onResume.
     */
    private boolean dataLoaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_horoscope_match, container, false);
        defineView(view);
        // The listener is attached before onResume, so restoring the answer in loadData runs
        // onCheckedChanged.
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        dataLoaded = false;
        EventTracker.logEvent("Horoscope edit visited");
        return view;
    }

    private void defineView(View view) {
        horoscopeMatchingTV = (TextView) view.findViewById(R.id.text_horoscope);
        CreateQuestionHelper cqh = new CreateQuestionHelper();
        horoscopeMatchingTV.setText(cqh.getQuestion(HOROSCOPE_MATCHING_QUESTION_NUMBER));

        group = (RadioGroup) view.findViewById(R.id.horoscopeRadioBox);
        horoscopeOpt1Id = (RadioButton) view.findViewById(R.id.horoscopeOpt1Id);
        horoscopeOpt2Id = (RadioButton) view.findViewById(R.id.horoscopeOpt2Id);
        horoscopeOpt3Id = (RadioButton) view.findViewById(R.id.horoscopeOpt3Id);
        horoscopeOpt4Id = (RadioButton) view.findViewById(R.id.horoscopeOpt4Id);
        horoscopeOpt5Id = (RadioButton) view.findViewById(R.id.horoscopeOpt5Id);

        // The save button is in the host activity's layout, not this fragment's.
        next = (Button) getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    /**
     * On change of answer it will automatically update the screen
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first check gives both ids the new id; after that the old current id becomes the
        // previous one, so RadioButtonStatus can restyle both options.
        if(this.prevActivie ==0 && currentActive ==0){
            this.prevActivie = checkedId;
            this.currentActive = checkedId;
        }
        else{
            this.prevActivie = currentActive;
            this.currentActive = checkedId;
        }
        RadioButtonStatus rbs = new RadioButtonStatus(this.group,checkedId,prevActivie,getContext());
        rbs.setCheckedRadioButtonStyle();

        RadioButton radioButton = (RadioButton) this.group.findViewById(checkedId);
        selectedAns = radioButton.getText().toString();
        // Line breaks in the label become spaces, so a wrapped option reads the same as the stored
        // sentences compared in loadData.
        selectedAns = selectedAns.replace("\n", " ");
        if (isFirstTime) {
            isFirstTime = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume"," Resume function");
        // The stored answer is applied on the first resume of each view. isFirstTime is then set back to true,
        // after loadData has cleared it.
        if (!dataLoaded) {
            loadData();
            dataLoaded = true;
            this.isFirstTime = true;
        }
    }

    @Override
    public void callback(boolean success) {

        // Nothing is done if the fragment is no longer attached when the response arrives.
        if (getActivity() != null) {
            if (success) {
                EventTracker.logEvent("Horoscope edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                Intent resultIntent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData() {
        try {
            int qn = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> map = ((CommanForEditProfileActivity) getActivity()).secData;
            int horoscopeId = R.id.horoscopeOpt1Id;
            // Nothing is restored while the question number is 25 or less and secData holds no
            // astrology value; the form then starts with no option checked.
            if (qn <= 25 && (!map.containsKey("astrology") || (map.containsKey("astrology") && map.get("astrology") == null))) {
                return;
            } else {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                // A missing value becomes an empty answer. Text that matches no case leaves every
                // option unchecked.
                selectedAns = map.get("astrology") == null ? "" : "" + map.get("astrology");
                Log.e("Response",selectedAns + " Astro Level");
                int selAns = -1;
                // Matching is exact and case-sensitive on the whole sentence; for example "It
                // matters to my family" gives 1, which checks horoscopeOpt2Id.
                switch (selectedAns) {
                    case "It is important to me and my family":
                        selAns = 0;
                        break;
                    case "It matters to my family":
                        selAns = 1;
                        break;
                    case "Neutral, but OK if it matters to you":
                        selAns = 2;
                        break;
                    case "Not against it if we match otherwise":
                        selAns = 3;
                        break;
                    case "Against the idea of horoscope matching":
                        selAns = 4;
                        break;
                }
                switch (selAns) {
                    case 0:
                        horoscopeId = R.id.horoscopeOpt1Id;
                        break;
                    case 1:
                        horoscopeId = R.id.horoscopeOpt2Id;
                        break;
                    case 2:
                        horoscopeId = R.id.horoscopeOpt3Id;
                        break;
                    case 3:
                        horoscopeId = R.id.horoscopeOpt4Id;
                        break;
                    case 4:
                        horoscopeId = R.id.horoscopeOpt5Id;
                        break;
                }
                // After clearing and re-adding, this fragment is still the listener, so the check
                // below runs onCheckedChanged and replaces selectedAns with the option's label.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                // The guard keeps an unmatched answer from checking the default horoscopeId, which
                // points at the first option.
                if (selAns != -1) {
                    group.check(horoscopeId);
                }
            }
        }catch(NullPointerException ne){
            ne.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save button has this listener, so any click saves; if no option was chosen,
        // selectedAns is still empty. The response arrives in callback.
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        sectionOneAPI.saveDataSocio(getActivity(), 25, null, selectedAns, null, null);
    }

    /**
     * Casts the host to SectionActivity, not CommanForEditProfileActivity, so it needs that
     * activity as host; it stores the answer under "astrology", sets the progress to 7 of 7 and
     * starts LifestyleActivity.
     */
    private void nextFragment() {
        isFirstTime = false;
        ((SectionActivity) getActivity()).secData.put("astrology", selectedAns);
        ((SectionActivity) getActivity()).setProgress(7, 7);
        Intent i = new Intent(getContext(), LifestyleActivity.class);
        startActivity(i);
    }
}
