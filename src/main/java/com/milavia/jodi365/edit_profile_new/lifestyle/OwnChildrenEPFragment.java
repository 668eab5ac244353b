/*
 * Edit-screen fragment for the question about wanting more children: it shows the question text,
 * pre-selects the saved answer and saves a new one through SectionOneAPI. onCreateView looks up
 * the views, borrows the host activity's save button and builds the API client with the app token.
 * loadData then restores the saved answer from the host's secData map. Each radio change records
 * the chosen label in selectedAns, and tapping save sends it. The API reports back through
 * callback, which on success returns RESULT_OK to whoever started the host activity and finishes
 * it. The host is expected to be a CommanForEditProfileActivity with a save_details view, since
 * loadData casts to that class and the button gets a listener.
 */
package com.milavia.jodi365.edit_profile_new.lifestyle;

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

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.LifestyleSection.PlannedLivingFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class OwnChildrenEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    View view;
    /**
     * This number is passed to CreateQuestionHelper.getQuestion to fetch this screen's prompt
     * text.
     */
    private static final int MORE_CHILDREN_QUESTION_NUMBER = 34;
    /**
     * These hold the ids of the previously and currently checked radio buttons; 0 means nothing
     * has been checked yet.
     */
    private int prevActivie = 0,currentActive = 0;
    private boolean isFirstTime = true;
    private RadioGroup group;
    private RadioButton hopefullySoonId,someDayId,mayBeID,likeAdoptId,probablyNotId,butAdoptId,alreadyKidsId,definitelyNotId;
    private TextView moreChildrenTV;
    private Button next;
    private String token = "";
    private String selectedAns = "";
    private SectionOneAPI sectionOneAPI;

    public OwnChildrenEPFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_own_children, container, false);
        defineView(view);
        // loadData needs the fields set by defineView. It may also check a button, which fires
        // onCheckedChanged and fills selectedAns before the user touches anything.
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Wants-kids edit visited");
        return view;
    }

    private void defineView(View view) {
        moreChildrenTV = (TextView) view.findViewById(R.id.text_more_children);
        CreateQuestionHelper helper = new CreateQuestionHelper();
        moreChildrenTV.setText(helper.getQuestion(MORE_CHILDREN_QUESTION_NUMBER));
        group = view.findViewById(R.id.ownChildrenRadioBox);
        hopefullySoonId = view.findViewById(R.id.hopefullySoonId);
        someDayId = view.findViewById(R.id.someDayId);
        mayBeID = view.findViewById(R.id.mayBeId);
        likeAdoptId = view.findViewById(R.id.likeAdoptId);
        probablyNotId = view.findViewById(R.id.probablyNotId);
        butAdoptId = view.findViewById(R.id.butAdoptId);
        alreadyKidsId = view.findViewById(R.id.alreadyKidsId);
        definitelyNotId = view.findViewById(R.id.definitelyNotId);
        // The save button lives in the host activity's layout, not in this fragment's. Whichever
        // fragment set its listener last handles the tap.
        next = (Button) getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(OwnChildrenEPFragment.this,token);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // On the first change both ids take the new id; after that, the old current id becomes the
        // previous one. Checking A and then B gives (A, A) and then (A, B), so RadioButtonStatus
        // receives A as the previous id.
        if (prevActivie == 0 && currentActive == 0){
            prevActivie = i;
            currentActive = i;
        } else {
            prevActivie = currentActive;
            currentActive = i;
        }
        RadioButtonStatus status = new RadioButtonStatus(group,i,prevActivie,getContext());
        status.setCheckedRadioButtonStyle();

        RadioButton selectedBtn = group.findViewById(i);
        selectedAns = selectedBtn.getText().toString();
        // Newlines in a button label become spaces, so a label wrapped over two lines yields the
        // single-line text that loadData matches and the save sends.
        selectedAns = selectedAns.replace("\n"," ");
        if (isFirstTime){
            isFirstTime = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume",  " Resume function");
        isFirstTime = true;
    }

    private void nextFragment() {
        ((com.milavia.jodi365.CreateNewProfile.SectionActivity) getActivity()).secData.put("futurechildren", selectedAns);
        ((com.milavia.jodi365.CreateNewProfile.SectionActivity) getActivity()).setProgress(7,1);

        PlannedLivingFragment nextFrag = new PlannedLivingFragment();
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.lifestyleSection, nextFrag);
        transaction.addToBackStack(nextFrag.getClass().getName());
        transaction.commit();
    }

    @Override
    public void callback(boolean result) {
        // The API callback can arrive after the fragment has left its activity. With no activity
        // there is nothing to finish or toast, so the callback is ignored.
        if (getActivity() != null) {
            if (result) {
                EventTracker.logEvent("Wants-kids edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                Intent intent = getActivity().getIntent();
                // The host's own launch intent is sent back with RESULT_OK, so a caller such as
                // LifestyleActivity sees success for its request code.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData() {
        try {
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map sectionData = ((CommanForEditProfileActivity) getActivity()).secData;
            // A saved answer counts as present when the profile has reached question 27 or the
            // host already holds a non-null answer. Only then is the save button shown and a
            // button pre-checked.
            if (currentQuestionNumber >= 27 || (sectionData.containsKey("futurechildren") && sectionData.get("futurechildren") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);

                // If only the question number qualifies, selectedAns stays empty and no button is
                // checked.
                if (sectionData.containsKey("futurechildren")) {
                    selectedAns = sectionData.get("futurechildren") + "";
                }
                Log.e("Response", selectedAns + " Socio Level");

                // Unknown answers check no option
                int id = -1;
                switch (selectedAns) {
                    case "Yes, hopefully soon": id = R.id.hopefullySoonId;
                        break;
                    case "Yes, some day": id = R.id.someDayId;
                        break;
                    case "Maybe": id = R.id.mayBeId;
                        break;
                    case "Yes, and would also like to adopt": id = R.id.likeAdoptId;
                        break;
                    case "Probably not": id = R.id.probablyNotId;
                        break;
                    case "No, but would like to adopt": id = R.id.butAdoptId;
                        break;
                    case "No, but OK if partner already has kids": id = R.id.alreadyKidsId;
                        break;
                    case "Definitely not": id = R.id.definitelyNotId;
                        break;
                }
                // The listener is attached before check(), so the pre-selection goes through
                // onCheckedChanged and sets selectedAns and the styling exactly as a tap would.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(OwnChildrenEPFragment.this);
                if (id != -1)
                    group.check(id);
            }
        } catch (NullPointerException npe) {
            // A NullPointerException during the restore is only logged, and the screen keeps
            // whatever state was set before it.
            npe.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The flag is set before every saveDataLife call. selectedAns is sent as it stands, so it
        // is empty when nothing was checked or restored.
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        sectionOneAPI.saveDataLife(getActivity(), 26, null, selectedAns, null,null);
    }
}
