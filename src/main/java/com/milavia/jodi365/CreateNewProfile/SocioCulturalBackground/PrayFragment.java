/*
 * Asks how often the user prays using nine radio options, restores a saved answer from the host
 * activity's section data, and posts the first choice after each resume through SectionOneAPI. A
 * successful save, or a tap on the host's Next button, records the answer in section data and
 * replaces this fragment with NativeLanguageFragment. A failed save shows a toast and re-arms the
 * automatic save. The Next button and the help icon are shared views taken from the host activity.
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

import androidx.annotation.Nullable;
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

public class PrayFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    View view;
    private TextView textPrayTV;
    private RadioGroup group;
    private RadioButton neverId;
    private RadioButton prayPrivateId;
    private RadioButton prayFewId;
    private RadioButton prayFestivalId;
    private RadioButton variesId;
    private RadioButton prayMonthId;
    private RadioButton prayWeekId;
    private RadioButton praySeveralId;
    private RadioButton fewTimesId;
    private static final int PRAY_QUESTION_NUMBER = 27;
    /**
     * These radio ids are tracked as in OtherLanguageFragment, with 0 meaning nothing has been
     * chosen yet.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    private Button next;

    private ImageView helpPrayIV;
    private SectionOneAPI sectionOneAPI;
    /**
     * Starts true, and onResume and a failed save set it true again; loadData and the first save
     * request clear it, so one choice posts only once.
     */
    private boolean isFirstTime = true;

    private String token = "";
    private String selectedAns = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pray_you, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpPrayIV.setOnClickListener(this);
        EventTracker.logEvent("Praying habit visited");
        return view;
    }

    private void defineView(View view) {
        textPrayTV = view.findViewById(R.id.text_pray);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        textPrayTV.setText(createQuestionHelper.getQuestion(PRAY_QUESTION_NUMBER));
        group = view.findViewById(R.id.prayRadioBox);
        neverId = view.findViewById(R.id.neverId);
        prayPrivateId = view.findViewById(R.id.prayPrivateId);
        prayFewId = view.findViewById(R.id.prayFewId);
        prayFestivalId = view.findViewById(R.id.prayFestivalId);
        variesId = view.findViewById(R.id.variesId);
        prayMonthId = view.findViewById(R.id.prayMonthId);
        prayWeekId = view.findViewById(R.id.prayWeekId);
        praySeveralId = view.findViewById(R.id.praySeveralId);
        fewTimesId = view.findViewById(R.id.fewTimesId);
        // Next and the help icon live in the host activity; Next stays hidden unless loadData
        // reaches a restore.
        helpPrayIV = getActivity().findViewById(R.id.helpsocio);
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(PrayFragment.this, token);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first check only seeds both ids, and later checks move the current id into
        // prevActivie so the previous option can be restyled.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        //setting background for selected radio button
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId, this.prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        RadioButton selectedRadio = this.group.findViewById(checkedId);
        selectedAns = selectedRadio.getText().toString();
        // The first choice after a resume posts the answer as question 22 with only the prayer
        // text; the flag drops at once, so further taps before the callback do not send again.
        if(isFirstTime) {
            isFirstTime = false;
            sectionOneAPI.saveDataSocio(getActivity(), 22, null,selectedAns, null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Re-arms the automatic save on each resume and passes 6 and 2 to the activity's
        // setProgress.
        isFirstTime = true;
        ((SocioCulturalBackgroundActivity) getActivity()).setProgress(6, 2);
    }

    @Override
    public void callback(boolean response) {
        if (getActivity() == null) return;
        if (response) {
            nextFragment();
        } else {
            // Setting the flag again lets the user's next choice resend the answer.
            isFirstTime = true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            // Restoring is skipped when saved progress is below question 23 and no prayerfrequency
            // is stored; from question 23 on, it runs even without a stored value.
            int questionId = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> sectionData = ((SocioCulturalBackgroundActivity) getActivity()).secData;
            if ((questionId < 23) && !(sectionData.containsKey("prayerfrequency") && sectionData.get("prayerfrequency") != null))
                return;
            isFirstTime = false;
            next.setVisibility(View.VISIBLE);
            // String concatenation turns a missing entry into the text "null", which matches none
            // of the labels below.
            selectedAns = sectionData.get("prayerfrequency") + "";
            Log.e("Response", selectedAns + " Socio Level");
            int viewId = -1;
            // Each label maps to an index and then to its radio id; unmatched text keeps viewId at
            // -1, so the Never option is checked.
            switch (selectedAns) {
                case "Never":
                    viewId = 0;
                    break;
                case "I pray in private":
                    viewId = 1;
                    break;
                case "A few times a year":
                    viewId = 2;
                    break;
                case "Only on festive/special days":
                    viewId = 3;
                    break;
                case "It varies":
                    viewId = 4;
                    break;
                case "A few times a month":
                    viewId = 5;
                    break;
                case "Once or twice a week":
                    viewId = 6;
                    break;
                case "Several times a week":
                    viewId = 7;
                    break;
                case "A few times a day or more":
                    viewId = 8;
                    break;
            }
            int id = R.id.neverId;
            switch (viewId) {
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
            // Checking with the listener attached restyles the option through onCheckedChanged,
            // and since isFirstTime is false nothing is saved.
            group.setOnCheckedChangeListener(null);
            group.setOnCheckedChangeListener(this);
            group.check(id);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The help icon passes 28 to getOnboardingvaluefrom before opening ContactUsActivity; the
        // only other registered click is the Next button, which advances without a new save.
        if (v.getId() == R.id.helpsocio) {
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 28);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);
        }else{ nextFragment();}
    }

    /**
     * Saves the answer in section data for a later restore, then swaps in NativeLanguageFragment
     * with a back stack entry; commitAllowingStateLoss lets this run from the asynchronous
     * callback.
     */
    private void nextFragment() {
        isFirstTime = false;
        EventTracker.logEvent("Praying habit saved");
        ((SocioCulturalBackgroundActivity) getActivity()).secData.put("prayerfrequency", selectedAns);
        Fragment fragment = new NativeLanguageFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.socioCulturalBackgroundSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }
}
