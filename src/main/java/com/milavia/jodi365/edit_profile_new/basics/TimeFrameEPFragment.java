/*
 * Lets the user edit two profile answers: what kind of relationship they are ready for (one of
 * three radio buttons) and, as a second choice, a time frame picked from a segmented group.
 * onCreateView inflates the layout, defineView binds the views and builds the API helper, and
 * onStart loads the saved answers from ProfileData once per inflated view. Both groups report to
 * onCheckedChanged, which records the chosen strings in readyForAns and timeFrameAns and restyles
 * the relationship buttons. The host activity's save button calls saveData, and callback closes
 * the activity with RESULT_OK once the save succeeds.
 */
package com.milavia.jodi365.edit_profile_new.basics;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;

import info.hoang8f.android.segmented.SegmentedGroup;

public class TimeFrameEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    private RadioGroup group;
    private RadioButton marriageId, courtshipId, friendFirstId;
    private Button next;
    private LinearLayout timeFrame;

    private View view;
    private SegmentedGroup timeFrameGroup;
    private String token = "";
    private static final int READY_FOR_QUESTION_NUMBER = 0;
    private static final int TIME_FRAME_MARRIAGE_QUESTION_NUMBER = 1;
    private TextView questionTV, timeFrameQuestionTV;
    private SectionOneAPI sectionOneAPI;
    private String readyForAns = "", timeFrameAns = "";
    private boolean isProfileLoaded = false;
    /**
     * Stored answers are matched against these strings by loadData's switches after trim(), so a
     * saved value with different spelling or case is not recognised and falls to that switch's
     * default button.
     */
    private final String MARRIAGE = "Marriage", COURTSHIP = "Courtship", FRIENDS_FIRST = "Friends first",
            WITHIN_6_MONTHS = "Within 6 months", IN_6_TO_12_MONTHS = "In 6-12 months", IN_1_TO_2_YEARS = "In 1-2 years", IN_2_TO_3_YEARS = "In 2-3 years",
            IN_3_PLUS_YEARS = "In 3+ years";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_time_frame_marriage, container, false);
        // This is reset on every inflation so that onStart fills the newly created views again,
        // not just the first ones.
        isProfileLoaded = false;
        // The save button belongs to the host activity's layout, not to this fragment's, so that
        // layout must contain save_details; its click listener is replaced each time this view is
        // created.
        next = (Button) getActivity().findViewById(R.id.save_details);
        defineView(view);

        group.setOnCheckedChangeListener(this);
        timeFrameGroup.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Marriage time frame edit visited");
        return view;
    }

    private void defineView(View view) {

        questionTV = (TextView) view.findViewById(R.id.ready_for_question);
        CreateQuestionHelper questionHelper = new CreateQuestionHelper();
        questionTV.setText(questionHelper.getQuestion(READY_FOR_QUESTION_NUMBER));

        timeFrameQuestionTV = (TextView) view.findViewById(R.id.time_frame_question);
        timeFrameQuestionTV.setText(questionHelper.getQuestion(TIME_FRAME_MARRIAGE_QUESTION_NUMBER));

        group = (RadioGroup) view.findViewById(R.id.radioBoxLifestage);
        marriageId = (RadioButton) view.findViewById(R.id.marriageId);
        courtshipId = (RadioButton) view.findViewById(R.id.courtshipId);
        friendFirstId = (RadioButton) view.findViewById(R.id.friendFirstId);

        timeFrameGroup = (SegmentedGroup) view.findViewById(R.id.timeFrameGroup);
        timeFrame = (LinearLayout) view.findViewById(R.id.timeframeLL);

        // Every label starts unselected: the text from the given offset to its end is shrunk and
        // tinted with showTextColor.
        setUnselectedLabel(marriageId, R.string.marriage, 8, getResources().getString(R.string.marriage).length());
        setUnselectedLabel(courtshipId, R.string.courtship, 9, getResources().getString(R.string.courtship).length());
        setUnselectedLabel(friendFirstId, R.string.friends_first, 13, getResources().getString(R.string.friends_first).length());

        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // Passing this fragment lets SectionOneAPI report the save result through
        // callback(boolean).
        sectionOneAPI = new SectionOneAPI(TimeFrameEPFragment.this, token);
    }

    /**
     * A value of 0 means no button in that group has been checked yet; the pairs hold the previous
     * and current checked ids for the relationship group and the time frame group.
     */
    private int prevActivie = 0, currentActive = 0, prevActiveAlso = 0, currentActiveAlso = 0;
    boolean isFirstTime = true;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioBoxLifestage) {
            // On the first check, previous and current are both the new id, so
            // setCheckedRadioButtonStyle has no older button to restore; for example checking
            // Marriage and then Courtship ends with prev = marriageId and current = courtshipId.
            if (prevActivie == 0 && currentActive == 0) {
                prevActivie = checkedId;
                currentActive = checkedId;
            } else {
                prevActivie = currentActive;
                currentActive = checkedId;
            }
            // An id outside these three leaves readyForAns as it was.
            if (R.id.marriageId == checkedId) {
               readyForAns=MARRIAGE;
            } else if (R.id.courtshipId == checkedId) {
                readyForAns=COURTSHIP;
            } else if (R.id.friendFirstId == checkedId) {
                readyForAns=FRIENDS_FIRST;
            }

            Log.e("Group", this.group.getId() + " " + checkedId);
            // The time frame row stays hidden until a relationship type is chosen, whether by the
            // user or by loadData.
            setCheckedRadioButtonStyle(group, checkedId, prevActivie);
            timeFrame.setVisibility(View.VISIBLE);
        } else if (group.getId() == R.id.timeFrameGroup) {

            Log.e("timeframe", this.group.getId() + " " + checkedId);

            if (prevActiveAlso == 0 && currentActiveAlso == 0) {
                prevActiveAlso = checkedId;
                currentActiveAlso = checkedId;
            } else {
                prevActiveAlso = currentActiveAlso;
                currentActiveAlso = checkedId;
            }
            // The answer is the button label with line breaks turned into spaces, e.g. "In
            // 1-2\nyears" becomes "In 1-2 years". It must equal one of WITHIN_6_MONTHS..IN_3_PLUS_YEARS for
            // loadData to map it back to a button.
            timeFrameAns = ((RadioButton) group.findViewById(checkedId)).getText().toString().replace("\n", " ");
        }
        // Checking any of the five time frame buttons clears isFirstTime; onResume sets it back to
        // true.
        if (checkedId == R.id.withinsixId || checkedId == R.id.withinoneId || checkedId == R.id.withintwoId || checkedId == R.id.withinthreeId || checkedId == R.id.inthreeId) {
            if (isFirstTime)
                isFirstTime = !isFirstTime;

        }
    }

    @Override
    public void onClick(View view) {

        // Only the activity's save button is registered with this listener, so other ids do
        // nothing.
        if (view.getId() == R.id.save_details) {
            saveData();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("start", " onStart");
        try {

            // Because && binds tighter than ||, this loads when nothing is loaded yet and either
            // the saved question number is at least 3 or both stored answers are non-empty; null
            // fields in ProfileData end in a NullPointerException that is caught below.
            if (!isProfileLoaded && (Integer.parseInt(ProfileData.currentquestionnumber) >= 3 || !ProfileData.marriagetimeframe.equals("") && !ProfileData.opentotimeframe.equals(""))) {
                isProfileLoaded = true;
                loadData();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    @Override
    public void callback(boolean isResponsePositive) {
        // A detached fragment has no activity, so a late response is ignored.
        if (getActivity() != null) {
            if (isResponsePositive) {
                EventTracker.logEvent("Marriage time frame edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                // The activity's own launch intent is returned as the result data, so the caller
                // gets back the extras it sent.
                Intent data = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
                Toast.makeText(getContext(), "Successfull", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext().getApplicationContext(), "Try again!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void loadData() {

        isFirstTime = false;
        readyForAns=ProfileData.marriagetimeframe;
        timeFrameAns = ProfileData.opentotimeframe;
        Log.e("timframe", readyForAns);
        Log.e("alsoopen", timeFrameAns);
        // An unrecognised stored value, such as an empty string, leaves this default and checks
        // Marriage; a null value makes trim() throw, which onStart catches.
        int id = R.id.marriageId;
        switch (readyForAns.trim()) {
            case MARRIAGE:
                id = R.id.marriageId;
                break;
            case COURTSHIP:
                id = R.id.courtshipId;
                break;
            case FRIENDS_FIRST:
                id = R.id.friendFirstId;
                break;
        }
        // The listener stays registered on purpose: group.check fires onCheckedChanged. That
        // applies the checked styling, shows the time frame row and reassigns readyForAns
        // from the matching constant.
        group.setOnCheckedChangeListener(null);
        group.setOnCheckedChangeListener(this);
        group.check(id);
        // An empty stored time frame leaves the segmented group unchecked and timeFrameAns empty.
        if (!timeFrameAns.equals("")){
            int openToId = R.id.withinoneId;
            // Unmatched text falls back to the 6-12 months button; for example a stored "In 1-2
            // years" selects withintwoId.
            switch (timeFrameAns.trim()) {
                case IN_6_TO_12_MONTHS:
                    openToId = R.id.withinoneId;
                    break;
                case WITHIN_6_MONTHS:
                    openToId = R.id.withinsixId;
                    break;
                case IN_1_TO_2_YEARS:
                    openToId = R.id.withintwoId;
                    break;
                case IN_2_TO_3_YEARS:
                    openToId = R.id.withinthreeId;
                    break;
                case IN_3_PLUS_YEARS:
                    openToId = R.id.inthreeId;
            }
            timeFrameGroup.check(openToId);
        }




    }

    /**
     * The span runs from index to length, the end of the string; index must not exceed that length
     * or setSpan throws. The same offsets are used for each label here and in
     * setCheckedRadioButtonStyle, so they must stay in step with the string resources.
     */
    private void setUnselectedLabel(RadioButton radioButton, int id, int index, int length) {
        SpannableString label = new SpannableString(getResources().getString(id));
        label.setSpan(new RelativeSizeSpan(0.8f), index, length, 0); // set size
        label.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showTextColor)), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// set color
        radioButton.setText(label);
    }


    /**
     * Checked look: the same spans as setUnselectedLabel, but the tail is shown in white.
     */
    private void setSelectedLabel(RadioButton radioButton, int id, int index, int length) {
        SpannableString label = new SpannableString(getResources().getString(id));
        label.setSpan(new RelativeSizeSpan(0.8f), index, length, 0); // set size
        label.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// set color
        radioButton.setText(label);
    }


    /**
     * Gives the newly checked relationship button the white label and tick icon, and returns the
     * previously checked one to the unselected label, the jodiRadioText colour and the empty
     * circle icon; prevCheckedId of 0 or equal to checkedId restores nothing.
     */
    public void setCheckedRadioButtonStyle(RadioGroup vg, int checkedId, int prevCheckedId) {

        RadioButton currentRadioButton = (RadioButton) vg.findViewById(checkedId);

        if (currentRadioButton != null) {
            if (currentRadioButton.getId() == marriageId.getId()) {
                setSelectedLabel(marriageId, R.string.marriage, 8, getResources().getString(R.string.marriage).length());
            } else if (currentRadioButton.getId() == courtshipId.getId()) {
                setSelectedLabel(courtshipId, R.string.courtship, 9, getResources().getString(R.string.courtship).length());
            } else if (currentRadioButton.getId() == friendFirstId.getId()) {
                setSelectedLabel(friendFirstId, R.string.friends_first, 13, getResources().getString(R.string.friends_first).length());
            }
            currentRadioButton.setTextColor(getResources().getColor(R.color.white));
            currentRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        }

        if (prevCheckedId != 0) {
            if (prevCheckedId != checkedId) {
                RadioButton prevRadioButton = (RadioButton) vg.findViewById(prevCheckedId);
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

    }

    /**
     * Both answers start empty, so saving before any selection or load sends empty strings; the
     * result comes back through callback.
     */
    public void saveData() {
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        sectionOneAPI.saveData(getActivity(), 2, readyForAns, timeFrameAns);
    }
}
