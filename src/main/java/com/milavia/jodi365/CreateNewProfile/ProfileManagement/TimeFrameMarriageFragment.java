/*
 * Runs one profile step that asks what the user is ready for (marriage, courtship or friends
 * first) and then a time frame. Picking a life-stage button restyles the three buttons and reveals
 * the time-frame segmented group. The first time-frame pick while isFirstTime is set calls
 * saveData, which hands readyForAns and timeFrameAns to SectionOneAPI. The result returns through
 * callback, which either opens IntermediateScreenActivity or re-arms isFirstTime and shows a
 * toast. If ProfileData shows the step was already answered, onStart calls loadData, which
 * pre-checks the stored answers and shows the host's Next button so the user can save again.
 */
package com.milavia.jodi365.CreateNewProfile.ProfileManagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.milavia.jodi365.helper.SectionOneAPI;

import info.hoang8f.android.segmented.SegmentedGroup;

public class TimeFrameMarriageFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    /**
     * Belongs to the host activity's layout, not this fragment's, so it is looked up through
     * getActivity().
     */
    ImageView helpProfileIV;
    /**
     * Shared Next button of the host activity; hidden for a fresh answer and shown only by
     * loadData.
     */
    private Button next;
    private View view;
    private RadioGroup groupYou;
    private RadioButton marriageId, courtshipId, friendFirstId;

    private SegmentedGroup timeFrameGroup;

    // bothQues
    private TextView questionTV, timeFrameQuestionTV;

    // timeFrame
    private LinearLayout timeFrame;
    /**
     * Indices passed to CreateQuestionHelper.getQuestion to fetch each question's text.
     */
    private static final int TIME_FRAME_MARRIAGE_QUESTION_NUMBER = 1, READY_FOR_QUESTION_NUMBER = 0;

    private SectionOneAPI sectionOneAPI;
    /**
     * Ids of the previous and current checked button in each group; 0 means nothing has been
     * picked yet in that group.
     */
    private int prevActivie = 0,currentActive=0,prevActiveAlso=0,currentActiveAlso=0;
    /**
     * Gates the automatic save so one time-frame pick sends one request; cleared before saving and
     * set again by onResume or a failed callback.
     */
    boolean isFirstTime=true;
    /**
     * Answers sent by saveData; they stay empty until a button is picked or loadData copies them
     * from ProfileData.
     */
    private String readyForAns = "", timeFrameAns = "";
    /**
     * Values compared against the stored answers in loadData; the time-frame strings must match
     * the button labels once newlines are replaced by spaces.
     */
    private final String MARRIAGE = "Marriage", COURTSHIP = "Courtship", FRIENDS_FIRST = "Friends first",
            SIX = "Within 6 months", ONE = "In 6-12 months", TWO = "In 1-2 years", THREE = "In 2-3 years", THREE_PLUS = "In 3+ years";


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The fragment must be hosted by ProfileManagementActivity, because the Next and help
        // views come from that activity and it is cast to it below.
        view = inflater.inflate(R.layout.fragment_time_frame_marriage, container, false);
        next = (Button) getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);

        helpProfileIV = (ImageView) getActivity().findViewById(R.id.helpProfile);
        helpProfileIV.setOnClickListener(this);

        // Must run before the listeners are attached, since it assigns groupYou and
        // timeFrameGroup.
        defineView(view);
        ((ProfileManagementActivity) getActivity()).hideBackArrow(false);
        groupYou.setOnCheckedChangeListener(this);
        timeFrameGroup.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Marriage time frame visited");
        return view;
    }


    private void defineView(View view) {
        questionTV = (TextView) view.findViewById(R.id.ready_for_question);

        CreateQuestionHelper questionHelper = new CreateQuestionHelper();
        questionTV.setText(questionHelper.getQuestion(READY_FOR_QUESTION_NUMBER));

        timeFrameQuestionTV = (TextView) view.findViewById(R.id.time_frame_question);
        timeFrameQuestionTV.setText(questionHelper.getQuestion(TIME_FRAME_MARRIAGE_QUESTION_NUMBER));

        groupYou = (RadioGroup) view.findViewById(R.id.radioBoxLifestage);
        marriageId = (RadioButton) view.findViewById(R.id.marriageId);
        courtshipId = (RadioButton) view.findViewById(R.id.courtshipId);
        friendFirstId = (RadioButton) view.findViewById(R.id.friendFirstId);

        // time frame
        timeFrameGroup = (SegmentedGroup) view.findViewById(R.id.timeFrameGroup);

        timeFrame = (LinearLayout) view.findViewById(R.id.timeframeLL);

        // Each label's characters from the given start index to the end of the string get the
        // smaller, muted style, for example index 8 up to the full length for the marriage string;
        // a string shorter than the start index would make setSpan throw.
        setUnselectedLabel(marriageId, R.string.marriage, 8, getResources().getString(R.string.marriage).length());
        setUnselectedLabel(courtshipId, R.string.courtship, 9, getResources().getString(R.string.courtship).length());
        setUnselectedLabel(friendFirstId, R.string.friends_first, 13, getResources().getString(R.string.friends_first).length());

        // SectionOneAPI receives this fragment as its MyCallBack, so save results arrive in
        // callback.
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both groups share this listener; the group id tells which question changed.
        if (group.getId() == R.id.radioBoxLifestage) {
            // On the first pick, prev and current are both set to checkedId, so
            // setCheckedRadioButtonStyle has nothing to restyle back. Later picks shift the old
            // current into prev. Example: marriage then courtship leaves prev=marriageId and
            // current=courtshipId, so marriage goes back to unselected styling.
            if(prevActivie==0&&currentActive==0){
                prevActivie = checkedId;
                currentActive = checkedId;
            }
            else{
                prevActivie = currentActive;
                currentActive = checkedId;
            }
            if (R.id.marriageId == checkedId){
                readyForAns = MARRIAGE;
            } else if (R.id.courtshipId == checkedId) {
                readyForAns = COURTSHIP;
            } else if (R.id.friendFirstId == checkedId) {
                readyForAns = FRIENDS_FIRST;
            }
            Log.e("Group", groupYou.getId() + " " + checkedId);
            setCheckedRadioButtonStyle(group, checkedId, prevActivie);
            // The time-frame question appears only once a life stage has been chosen.
            timeFrame.setVisibility(View.VISIBLE);

        } else if (group.getId() == R.id.timeFrameGroup) {
            Log.e("timeframe", groupYou.getId() + " " + checkedId);
            if(prevActiveAlso==0&&currentActiveAlso==0){
                prevActiveAlso = checkedId;
                currentActiveAlso = checkedId;
            }
            else{
                prevActiveAlso = currentActiveAlso;
                currentActiveAlso = checkedId;
            }
            // The answer is taken from the button's label, with line breaks turned into spaces so
            // a label wrapped over two lines still reads as one line.
            timeFrameAns = ((RadioButton) group.findViewById(checkedId)).getText().toString().replace("\n", " ");
        }
        // the first time-frame pick saves right away
        if ((checkedId == R.id.withinsixId || checkedId == R.id.withinoneId || checkedId == R.id.withintwoId || checkedId == R.id.withinthreeId || checkedId == R.id.inthreeId) && isFirstTime) {
            // Cleared before the request so further picks cannot start another save while this one
            // is pending.
            isFirstTime = false;
            saveData();
        }
    }

    @Override
    public void onClick(View v) {
        // Help opens ContactUsActivity with from=12, after storing an onboarding value on
        // AppController; Next saves whatever the two answer fields hold.
        if (v.getId() == R.id.helpProfile) {
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),2);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);
        } else if (v.getId() == R.id.nextQues) {
            saveData();

        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e("start", " onStart");
        try {
            // If the question number is 3 or more, the stored strings are not checked. A null or
            // non-numeric number, or a null stored answer, is caught and logged, which leaves the
            // form blank.
            if ((Integer.parseInt(ProfileData.currentquestionnumber) >= 3) || (!ProfileData.marriagetimeframe.equals("") && !ProfileData.opentotimeframe.equals("")))
                loadData();
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // onResume runs after onStart, so this sets the flag back to true after loadData cleared
        // it. The checks made by loadData have already run without saving, while the user's next
        // time-frame pick will save.
        isFirstTime = true;
        ((ProfileManagementActivity) getActivity()).setProgress(2, 1);

    }

    @Override
    public void callback(boolean b) {
        // The save result can arrive after the fragment has left its activity; in that case
        // nothing is shown.
        if (getActivity() != null) {
            if (b) {
                EventTracker.logEvent("Marriage time frame saved");
                nextFragment();
            } else {
                // Re-arming the flag lets the next time-frame pick retry the save.
                isFirstTime = true;
                Toast.makeText(getContext().getApplicationContext(), "Try again!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void nextFragment() {
        ((ProfileManagementActivity) getActivity()).setProgress(2, 2);
        Intent intent = new Intent(getContext(), IntermediateScreenActivity.class);
        intent.putExtra("LastSection", "ProfileManagement");
        startActivity(intent);

    }

    public void loadData() {
        next.setVisibility(View.VISIBLE);

        // Cleared first so the check() calls below fire onCheckedChanged without triggering a
        // save.
        isFirstTime = false;
        readyForAns = ProfileData.marriagetimeframe;
        timeFrameAns = ProfileData.opentotimeframe;
        Log.e("timframe", readyForAns);
        Log.e("alsoopen", timeFrameAns);
        // Marriage is checked when the stored value matches none of the three choices.
        int resId = R.id.marriageId;
        switch (readyForAns.trim()) {

            case MARRIAGE:
                resId = R.id.marriageId;
                break;
            case COURTSHIP:
                resId = R.id.courtshipId;
                break;
            case FRIENDS_FIRST:
                resId = R.id.friendFirstId;
                break;
        }
        // Re-attaching the listener means check() runs onCheckedChanged, which sets readyForAns,
        // styles the buttons and shows the time-frame row.
        groupYou.setOnCheckedChangeListener(null);
        groupYou.setOnCheckedChangeListener(TimeFrameMarriageFragment.this);
        groupYou.check(resId);
        if (!timeFrameAns.equals("")) {
            // Mapping example: "In 2-3 years" gives 0 and withinthreeId, "In 3+ years" gives 1 and
            // inthreeId, and "Within 6 months" gives 3 and withinsixId.
            int id = -1;

            switch (timeFrameAns.trim()) {

                case THREE:
                    id = 0;
                    break;
                case THREE_PLUS:
                    id = 1;
                    break;
                case TWO:
                    id = 2;
                    break;
                case SIX:
                    id = 3;
                    break;
                case ONE:
                    id = 4;
                    break;

            }

            // anything unmatched falls back to the 6-12 months button
            int resId1 = R.id.withinoneId;
            switch (id) {
                case 0:
                    resId1 = R.id.withinthreeId;
                    break;
                case 1:
                    resId1 = R.id.inthreeId;
                    break;
                case 2:
                    resId1 = R.id.withintwoId;
                    break;
                case 3:
                    resId1 = R.id.withinsixId;
                    break;
            }
            // This also fires onCheckedChanged, which replaces timeFrameAns with the checked
            // button's label text.
            timeFrameGroup.check(resId1);
        }
    }

    /**
     * Draws the idle form of a life-stage label: the tail span is 0.8 of the normal size and uses
     * showTextColor.
     */
    private void setUnselectedLabel(RadioButton radioButton, int res, int start, int end) {
        SpannableString spannableRadio = new SpannableString(getResources().getString(res));
        spannableRadio.setSpan(new RelativeSizeSpan(0.8f), start, end, 0); // set size

        spannableRadio.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showTextColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color

        radioButton.setText(spannableRadio);
    }

    /**
     * Same span layout as setUnselectedLabel, but the tail is white for the checked state.
     */
    private void setSelectedLabel(RadioButton radioButton, int res, int start, int end) {
        SpannableString spannableRadio = new SpannableString(getResources().getString(res));
        spannableRadio.setSpan(new RelativeSizeSpan(0.8f), start, end, 0); // set size

        spannableRadio.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color

        radioButton.setText(spannableRadio);
    }

    /**
     * Marks the checked life-stage button with a white label and a tick, and returns the previous
     * button to the idle label, its text colour and an unchecked-circle icon.
     */
    public void setCheckedRadioButtonStyle(RadioGroup radioGroup, int checkedRadioButtonId, int prevId) {
        RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedRadioButtonId);
        if (checkedRadioButton != null) {
            if (checkedRadioButton.getId() == marriageId.getId()) {
                setSelectedLabel(marriageId, R.string.marriage, 8, getResources().getString(R.string.marriage).length());
            } else if (checkedRadioButton.getId() == courtshipId.getId()) {
                setSelectedLabel(courtshipId, R.string.courtship, 9, getResources().getString(R.string.courtship).length());
            } else if (checkedRadioButton.getId() == friendFirstId.getId()) {
                setSelectedLabel(friendFirstId, R.string.friends_first, 13, getResources().getString(R.string.friends_first).length());

            }
            checkedRadioButton.setTextColor(getResources().getColor(R.color.white));
            checkedRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        }

        // Skipped on the first pick (prev 0) and when the same id is reported again, so the button
        // just checked is not restyled back.
        if (prevId != 0 && prevId != checkedRadioButtonId) {
            RadioButton prevRadioButton = (RadioButton) radioGroup.findViewById(prevId);

            if (prevRadioButton != null) {
                if (prevRadioButton.getId() == marriageId.getId()) {
                    setUnselectedLabel(marriageId, R.string.marriage, 8, getResources().getString(R.string.marriage).length());
                } else if (prevRadioButton.getId() == courtshipId.getId()) {
                    setUnselectedLabel(courtshipId, R.string.courtship, 9, getResources().getString(R.string.courtship).length());
                } else if (prevRadioButton.getId() == friendFirstId.getId()) {
                    setUnselectedLabel(friendFirstId, R.string.friends_first, 13, getResources().getString(R.string.friends_first).length());

                }

                prevRadioButton.setTextColor(getResources().getColor(R.color.jodiRadioText));
                prevRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_radio_button_unchecked_black_24dp, 0);
            }
        }
    }


    /**
     * Session token read from AppController in defineView and passed to SectionOneAPI.
     */
    private String token = "";

    public void saveData() {

        // The flag is set on the API just before each request; section 2 is sent with the two
        // current answers, and the outcome arrives in callback.
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        sectionOneAPI.saveData(getActivity(), 2, readyForAns, timeFrameAns);
    }

}
