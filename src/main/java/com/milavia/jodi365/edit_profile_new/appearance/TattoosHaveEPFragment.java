/*
 * Shows the tattoos question as a radio group inside an edit-profile host, preselects the stored
 * answer and saves the chosen one when the host's save button is tapped. onCreateView wires the
 * group and the host activity's save_details button. onResume then runs loadData once per view,
 * which maps the text in the host's secData "tattoo" entry to one of five radio ids and checks it.
 * onCheckedChanged keeps selectedAns equal to the checked button's label, and onClick sends it
 * through SectionOneAPI. The API reports back through callback, which finishes the host with
 * RESULT_OK on success or shows a toast on failure.
 */
package com.milavia.jodi365.edit_profile_new.appearance;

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

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile.EducationAndCareerActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class TattoosHaveEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    /**
     * Used for the question text and the progress check in loadData; the save in onClick passes
     * the literal 14 instead.
     */
    private static final int TATTOOS_QUESTION_NUMBER = 15;
    /**
     * Both hold radio ids, and 0 in both means nothing has been checked since the fragment was
     * created.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    private boolean isFirstTime = true;
    /**
     * Guards loadData so the stored answer is applied once per created view.
     */
    private boolean dataLoaded = false;
    private View view;
    private RadioGroup group;
    private RadioButton conspicuousId, generallyVisibleId, notVisibleId, butConsideringId, onlyNoId;
    /**
     * The text sent on save; it stays empty until a button is checked or loadData finds a stored
     * value.
     */
    private String selectedAns = "";
    private TextView tattoosTV;
    private Button next;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private String haircolor = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tattoos_have, container, false);
        // A new view means a new, unchecked radio group, so the stored answer has to be applied
        // again on the next resume.
        dataLoaded = false;

        defineView(view);
        // The listener is attached before loadData runs, so its group.check call also goes through
        // onCheckedChanged and gets the selected styling.
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Tattoos edit visited");

        return view;
    }

    private void defineView(View view) {
        tattoosTV = view.findViewById(R.id.text_tattoos);
        CreateQuestionHelper helper = new CreateQuestionHelper();
        tattoosTV.setText(helper.getQuestion(TATTOOS_QUESTION_NUMBER));
        group = view.findViewById(R.id.tattoosRadioBox);
        conspicuousId = view.findViewById(R.id.conspicuousId);
        generallyVisibleId = view.findViewById(R.id.generallyVisibleId);
        notVisibleId = view.findViewById(R.id.notVisibleId);
        butConsideringId = view.findViewById(R.id.butConsideringId);
        onlyNoId = view.findViewById(R.id.onlyNoId);

        // The save button belongs to the host activity's layout, not this fragment's, so the
        // fragment must already be attached here.
        next = getActivity().findViewById(R.id.save_details);
        token = ( (AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The first check sets both ids to the new one; later checks shift current into previous,
        // e.g. checking A then B gives prev=A, current=B.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        new RadioButtonStatus(this.group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();

        // Line breaks in a wrapped label are removed so the saved text can match the single-line
        // strings loadData compares against.
        selectedAns = ( (RadioButton) this.group.findViewById(checkedId) ).getText().toString().replace("\n", "");

        if (isFirstTime) {
            isFirstTime = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // The stored answer is applied on the first resume of each view only.
        if (!dataLoaded) {
            loadData();
            dataLoaded = true;
        }
        isFirstTime = true;
    }

    @Override
    public void onClick(View v) {
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        // If nothing was checked or loaded, the empty string is sent; the outcome arrives later in
        // callback.
        sectionOneAPI.saveDataAppereance(getActivity(), 14, selectedAns);
    }

    /**
     * Both casts throw ClassCastException unless the host is a SectionActivity.
     */
    public void nextFragment() {
        ( (SectionActivity) getActivity() ).secData.put("tattoo", selectedAns);
        ( (SectionActivity) getActivity() ).setProgress(4, 4);
        // The answer is recorded in the host's secData before the next section's activity starts,
        // and this activity is not finished here.
        startActivity(new Intent(getContext(), EducationAndCareerActivity.class));
    }

    @Override
    public void callback(boolean status) {
        // A result that arrives after the fragment has detached is dropped.
        if (getActivity() != null) {
            if (status) {
                EventTracker.logEvent("Tattoos edit saved");
                ( (AppController) getActivity().getApplicationContext()).setEditProfile(true);
                // The host's own launch intent is returned as the result data with RESULT_OK.
                Intent intent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                isFirstTime = true;
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData() {
        try {
            int currentquestionnumber = Integer.parseInt(ProfileData.currentquestionnumber);
            // A null host makes this line throw NullPointerException, which the catch below
            // swallows.
            Map<String, String> secData = ( (CommanForEditProfileActivity) getActivity() ).secData;
            // The && binds tighter than ||: a stored question number of 15 or more preselects even
            // with no "tattoo" entry, and then selectedAns becomes "null", falls to the default
            // case and checks "No".
            if (currentquestionnumber >= TATTOOS_QUESTION_NUMBER
                    || secData.containsKey("tattoo") && secData.get("tattoo") != null) {
                isFirstTime = false;
                selectedAns = secData.get("tattoo") + "";
                Log.e("Response", selectedAns + " tattoo");

                int id = 0;
                // Maps the stored text to a code from 1 to 5, and any unmatched text to -1.
                switch (selectedAns) {
                    case "Yes, and they are conspicuous":
                        id = 1;
                        break;
                    case "Yes, and they are generally visible":
                        id = 2;
                        break;
                    case "Yes, but they are not generally visible":
                        id = 3;
                        break;
                    case "No, but considering it":
                        id = 4;
                        break;
                    case "No":
                        id = 5;
                        break;
                    default:
                        id = -1;
                        break;
                }

                int checkedID;

                switch (id) {
                    case 1:
                        checkedID = R.id.conspicuousId;
                        break;
                    case 2:
                        checkedID = R.id.generallyVisibleId;
                        break;
                    case 3:
                        checkedID = R.id.notVisibleId;
                        break;
                    case 4:
                        checkedID = R.id.butConsideringId;
                        break;

                    // Default shares the case 5 branch, so -1 selects onlyNoId.
                    default:
                    case 5:
                        checkedID = R.id.onlyNoId;
                        break;
                }
                // The listener ends up attached, so check() below fires onCheckedChanged.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                group.check(checkedID);
                // Rereads the label, so selectedAns holds the button's text even when the stored
                // text matched no case.
                selectedAns = ( (RadioButton) group.findViewById(checkedID) ).getText().toString().replace("\n", "");
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
}
