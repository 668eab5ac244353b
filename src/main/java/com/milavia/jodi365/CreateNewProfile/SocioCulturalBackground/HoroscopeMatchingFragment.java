/*
 * Shows the horoscope-matching question, saves the user's first pick at once through
 * SectionOneAPI, and on success records it in the activity's secData under "astrology" and opens
 * IntermediateScreenActivity. onResume pre-fills the earlier answer and then reopens the save gate
 * (isFirstTime). callback either advances or reopens the gate after a failure. The next and help
 * buttons belong to the host activity, and EventTracker logs both the visit and the save.
 */
package com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground;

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

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class HoroscopeMatchingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    View view;
    private RadioGroup group;
    private RadioButton horoscopeOpt1Id, horoscopeOpt2Id, horoscopeOpt3Id, horoscopeOpt4Id, horoscopeOpt5Id;
    private Button next;
    private int prevActivie = 0, currentActive = 0;
    private ImageView helpHoroscopeIV;
    /**
     * Save gate: while true, the next radio pick triggers a save. It is closed when a save is sent
     * or when moving on, and reopened in onResume and after a failed save.
     */
    private boolean isFirstTime = true;
    private String token = "";
    private static final int HOROSCOPE_MATCHING_QUESTION_NUMBER = 33;
    private String selectedAns = "";
    /**
     * The answer actually sent; callback copies it back so a later pick made while the request is
     * pending is not what gets stored.
     */
    private String sentAns = "";
    private SectionOneAPI sectionOneAPI;
    private TextView horoscopeMatchingTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_horoscope_match, container, false);
        defineView(view);
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpHoroscopeIV.setOnClickListener(this);
        // Logged on every view creation, including when the user returns to this question.
        EventTracker.logEvent("Horoscope visited");
        return view;
    }

    private void defineView(View view) {
        horoscopeMatchingTV = view.findViewById(R.id.text_horoscope);
        CreateQuestionHelper questionHelper = new CreateQuestionHelper();
        horoscopeMatchingTV.setText(questionHelper.getQuestion(HOROSCOPE_MATCHING_QUESTION_NUMBER));
        group = view.findViewById(R.id.horoscopeRadioBox);
        horoscopeOpt1Id = view.findViewById(R.id.horoscopeOpt1Id);
        horoscopeOpt2Id = view.findViewById(R.id.horoscopeOpt2Id);
        horoscopeOpt3Id = view.findViewById(R.id.horoscopeOpt3Id);
        horoscopeOpt4Id = view.findViewById(R.id.horoscopeOpt4Id);
        horoscopeOpt5Id = view.findViewById(R.id.horoscopeOpt5Id);
        next = getActivity().findViewById(R.id.nextQues);
        // Next stays hidden unless loadData restores an earlier answer, since onCheckedChanged
        // here never shows it.
        next.setVisibility(View.GONE);
        helpHoroscopeIV = getActivity().findViewById(R.id.helpsocio);
        token =((AppController)getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // On the first pick, both ids become the new id; on later picks they shift, so
        // RadioButtonStatus can restyle the previously checked option.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        RadioButton radioButton = group.findViewById(checkedId);
        selectedAns = radioButton.getText().toString();
        selectedAns = selectedAns.replace("\n", " ");
        // Saves one pick at a time, so later picks while the request is pending send nothing
        // more.
        if (isFirstTime) {
            isFirstTime = false;
            sentAns = selectedAns;
            sectionOneAPI.saveDataSocio(getActivity(), 25, null, selectedAns, null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // loadData closes the gate before its own check call, so restoring an answer does not save
        // again; the gate is then reopened so the user's next pick does save.
        loadData();
        isFirstTime = true;
        ((SocioCulturalBackgroundActivity) getActivity()).setProgress(6, 5);
    }

    @Override
    public void callback(boolean result) {
        if (getActivity() == null) {
            return;
        }
        if (result) {
            // Advances with the answer that was sent, not the latest pick.
            selectedAns = sentAns;
            nextFragment();
        } else {
            // Reopens the gate so the user's next pick retries the save.
            isFirstTime = true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            int currentQues = Integer.parseInt(ProfileData.currentquestionnumber);
            Map secData = ((SocioCulturalBackgroundActivity) getActivity()).secData;

            // Returns without pre-filling when progress is before question 26 and secData holds no
            // astrology value.
            if (currentQues < 26 && !((secData!= null&& secData.containsKey("astrology") && secData.get("astrology") != null))) {
                return;
            }
            isFirstTime = false;
            next.setVisibility(View.VISIBLE);
            // The stored value is the option's button text; if the key is absent, the
            // concatenation yields the text "null", which falls to the default option.
            selectedAns = secData.get("astrology") + "";
            Log.e("Response", selectedAns + " Astro Level");
            int option;
            // Maps the stored text to an index and then to a button id; e.g. "Neutral, but OK if
            // it matters to you" gives 2 and horoscopeOpt3Id, and unknown text gives
            // horoscopeOpt1Id.
            switch (selectedAns) {
                case "Against the idea of horoscope matching":
                    option = 4;
                    break;
                case "It matters to my family":
                    option = 1;
                    break;

                case "It is important to me and my family":
                    option = 0;
                    break;
                case "Neutral, but OK if it matters to you":
                    option = 2;
                    break;
                case "Not against it if we match otherwise":
                    option = 3;
                    break;
                default:
                    option = -1;
            }
            int optionId;
            switch (option) {
                case 0:
                    optionId = R.id.horoscopeOpt1Id;
                    break;
                case 2:
                    optionId = R.id.horoscopeOpt3Id;
                    break;
                case 1:
                    optionId = R.id.horoscopeOpt2Id;
                    break;
                case 3:
                    optionId = R.id.horoscopeOpt4Id;
                    break;
                case 4:
                    optionId = R.id.horoscopeOpt5Id;
                    break;
                default:
                    optionId = R.id.horoscopeOpt1Id;
            }
            // Re-attaching the listener before check makes onCheckedChanged restyle the restored
            // choice; the closed gate stops it from saving.
            group.setOnCheckedChangeListener(null);
            group.setOnCheckedChangeListener(this);
            group.check(optionId);
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.helpsocio) {
            ((AppController)getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),34);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);
        } else nextFragment();
    }

    private void nextFragment() {
        // Closing the gate stops any further pick from sending another save once the flow has
        // moved on.
        isFirstTime = false;
        EventTracker.logEvent("Horoscope saved");
        if (((SocioCulturalBackgroundActivity) getActivity()).secData != null)
            ((SocioCulturalBackgroundActivity) getActivity()).secData.put("astrology", selectedAns);
        ((SocioCulturalBackgroundActivity) getActivity()).setProgress(6, 6);

        Intent intent=new Intent (getContext(), IntermediateScreenActivity.class);
        intent.putExtra("LastSection","SocioCulturalSection");
        startActivity(intent);
    }
}
