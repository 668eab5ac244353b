/*
 * Lets a user edit how often they pray, as a single radio choice on a screen hosted by
 * CommanForEditProfileActivity. onCreateView shows the question text, prefills the choice from the
 * activity's secData and logs a visit event. Checking a radio button stores its label in
 * selectedAns, and the activity's save button sends that label through
 * SectionOneAPI.saveDataSocio. callback then logs a saved event and closes the activity with
 * RESULT_OK, or shows a toast on failure.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground.NativeLanguageFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class PrayEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    /**
     * Selects the prompt text and also sets the prefill threshold in loadData (27 - 4 = 23).
     */
    private static final int PRAY_QUESTION_NUMBER = 27;
    View view;
    private RadioGroup group;
    /**
     * Radio ids of the previous and current choice, where 0 means nothing has been checked yet.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    private TextView textPrayTV;
    private RadioButton neverId, prayPrivateId, prayFewId, prayFestivalId, variesId, prayMonthId, prayWeekId, praySeveralId, fewTimesId;
    private Button next;
    /**
     * Starts true, is set false by loadData when it prefills, is set true again in onResume and is
     * cleared by the next check.
     */
    private boolean isFirstTime = true;
    private String token = "";
    /**
     * The label text of the checked option; this string, not a view id, is what gets saved.
     */
    private String selectedAns = "";
    private SectionOneAPI sectionOneAPI;

    public PrayEPFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_pray_you, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Praying habit edit visited");
        return view;
    }

    private void defineView(View view) {
        textPrayTV = view.findViewById(R.id.text_pray);
        CreateQuestionHelper prayQ = new CreateQuestionHelper();
        textPrayTV.setText(prayQ.getQuestion(PRAY_QUESTION_NUMBER));
        group = (RadioGroup) view.findViewById(R.id.prayRadioBox);
        neverId = view.findViewById(R.id.neverId);
        prayPrivateId = view.findViewById(R.id.prayPrivateId);
        prayFewId = view.findViewById(R.id.prayFewId);
        prayFestivalId = view.findViewById(R.id.prayFestivalId);
        variesId = view.findViewById(R.id.variesId);
        prayMonthId = view.findViewById(R.id.prayMonthId);
        prayWeekId = view.findViewById(R.id.prayWeekId);
        praySeveralId = view.findViewById(R.id.praySeveralId);
        fewTimesId = view.findViewById(R.id.fewTimesId);
        // save_details is in the hosting activity's layout, so this lookup needs the fragment
        // attached.
        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first check sets both ids, and later checks shift the old current into prevActivie,
        // which RadioButtonStatus receives together with the new id.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        new RadioButtonStatus(this.group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();
        RadioButton radioButton = group.findViewById(checkedId);
        // Because the label is what gets saved, loadData's switch must match this exact text to
        // restore the choice later.
        selectedAns = radioButton.getText().toString();
        if (isFirstTime){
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
    public void callback(boolean isSuccess) {
        // If the fragment has detached before the save answered, nothing is done.
        if (getActivity() != null) {
            if (isSuccess) {
                EventTracker.logEvent("Praying habit edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                Intent i = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData() {
        int currentQuestionNumber = 0;
        try {
            // Only NullPointerException is caught, and it ends the prefill where it occurs.
            currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map map = ((CommanForEditProfileActivity) getActivity()).secData;
            // Prefill runs when the stored question number is at least 23 or when secData holds a
            // non-null prayerfrequency.
            if (currentQuestionNumber >= (PRAY_QUESTION_NUMBER - 4) || (map.containsKey("prayerfrequency") && map.get("prayerfrequency") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                // With the key missing, the concatenation yields the text "null", which matches no
                // case below.
                selectedAns = "" + map.get("prayerfrequency");
                Log.e("Response", selectedAns + " Socio Level");
                int optionIndex = -1;
                // Matching is exact and case-sensitive. For example, "It varies" gives index 4 and
                // then variesId, while any other text keeps the neverId default.
                switch (selectedAns) {
                    case "Never":
                        optionIndex = 0;
                        break;
                    case "I pray in private":
                        optionIndex = 1;
                        break;
                    case "A few times a year":
                        optionIndex = 2;
                        break;
                    case "Only on festive/special days":
                        optionIndex = 3;
                        break;
                    case "It varies":
                        optionIndex = 4;
                        break;
                    case "A few times a month":
                        optionIndex = 5;
                        break;
                    case "Once or twice a week":
                        optionIndex = 6;
                        break;
                    case "Several times a week":
                        optionIndex = 7;
                        break;
                    case "A few times a day or more":
                        optionIndex = 8;
                        break;
                }

                int id = R.id.neverId;
                switch (optionIndex) {
                    case 0:
                        id = R.id.neverId;
                        break;
                    case 1:
                        id = R.id.prayPrivateId;
                        break;
                    case 2:
                        id = R.id.prayFewId;
                        break;
                    case 3:
                        id = R.id.prayFestivalId;
                        break;
                    case 4:
                        id = R.id.variesId;
                        break;
                    case 5:
                        id = R.id.prayMonthId;
                        break;
                    case 6:
                        id = R.id.prayWeekId;
                        break;
                    case 7:
                        id = R.id.praySeveralId;
                        break;
                    case 8:
                        id = R.id.fewTimesId;
                        break;
                }

                // The listener is attached before check, so check fires onCheckedChanged, which
                // styles the button and resets selectedAns from its label.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                group.check(id);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the save button gets this listener, so any click saves. With nothing checked or
        // prefilled, selectedAns is empty and is still sent; the result comes back through
        // callback.
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        sectionOneAPI.saveDataSocio(getActivity(), 22, null, selectedAns, null, null);

    }

    private void nextFragment() {
        // Stores the choice under prayerfrequency, the key loadData reads, sets SectionActivity's
        // progress, and replaces the section container with NativeLanguageFragment on the back
        // stack. The casts require a SectionActivity host.
        isFirstTime = false;
        ((SectionActivity) getActivity()).secData.put("prayerfrequency", selectedAns);
        ((SectionActivity) getActivity()).setProgress(7, 4);
        NativeLanguageFragment nextFrag = new NativeLanguageFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.socioCulturalBackgroundSection, nextFrag);
        transaction.addToBackStack(nextFrag.getClass().getName());
        transaction.commit();
    }
}
