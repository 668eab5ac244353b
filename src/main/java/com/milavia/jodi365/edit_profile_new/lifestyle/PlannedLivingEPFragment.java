/*
 * Edit-screen fragment for the planned living situation question: it shows the prompt, restores
 * the saved choice and saves a new one through SectionOneAPI. onCreateView looks up the views,
 * takes the host activity's save button, creates the API client with the app token and then calls
 * loadData. loadData reads the host's secData map and checks the matching radio button. Radio
 * changes store the label in selectedAns, a save tap sends it, and callback finishes the host with
 * RESULT_OK on success or shows an error toast on failure.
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
import com.milavia.jodi365.CreateNewProfile.LifestyleSection.DietaryPreferencesFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class PlannedLivingEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    View view;
    /**
     * This number is passed to CreateQuestionHelper.getQuestion to fetch this screen's prompt
     * text.
     */
    private static final int PLANNED_LIVING_QUESTION_NUMBER = 35;
    /**
     * These hold the previous and current checked radio ids, with 0 meaning no check has happened
     * yet.
     */
    private int prevActivie = 0,currentActive = 0;
    private boolean isFirstTime = true;
    private RadioGroup group;
    private RadioButton plane1Id,plane2Id,plane3Id,plane4Id,plane5Id,plane6Id;
    private TextView plannedLivingTV;
    private Button next;
    private String token = "";
    private String selectedAns = "";
    private SectionOneAPI sectionOneAPI;

    public PlannedLivingEPFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_planned_living, container, false);
        defineView(view);
        // loadData runs after defineView because it uses group and next. Any button it checks goes
        // through onCheckedChanged, so selectedAns is already filled when the user first sees the
        // screen.
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Planned living situation edit visited");
        return view;
    }

    private void defineView(View view) {
        plannedLivingTV = view.findViewById(R.id.text_planned);
        CreateQuestionHelper helper = new CreateQuestionHelper();
        plannedLivingTV.setText(helper.getQuestion(PLANNED_LIVING_QUESTION_NUMBER));
        group = view.findViewById(R.id.plannedLivingRadioBox);
        plane1Id = view.findViewById(R.id.plane1Id);
        plane2Id = view.findViewById(R.id.plane2Id);
        plane3Id = view.findViewById(R.id.plane3Id);
        plane4Id = view.findViewById(R.id.plane4Id);
        plane5Id = view.findViewById(R.id.plane5Id);
        plane6Id = view.findViewById(R.id.plane6Id);
        // The save button belongs to the host activity's layout; the listener set last is the one
        // that handles the tap.
        next = (Button) getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(PlannedLivingEPFragment.this,token);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The first change sets both ids to the new one; each later change shifts current into
        // previous. Checking X and then Y leaves previous = X and current = Y for
        // RadioButtonStatus.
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
        // The label is taken unchanged, so it must equal the strings matched in loadData for a
        // saved answer to be restored later.
        selectedAns = selectedBtn.getText().toString();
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
        ((com.milavia.jodi365.CreateNewProfile.SectionActivity) getActivity()).secData.put("livingSituation", selectedAns);
        ((com.milavia.jodi365.CreateNewProfile.SectionActivity) getActivity()).setProgress(7,2);

        DietaryPreferencesFragment nextFrag = new DietaryPreferencesFragment();
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.lifestyleSection, nextFrag);
        transaction.addToBackStack(nextFrag.getClass().getName());
        transaction.commit();
    }

    @Override
    public void callback(boolean result) {
        // The callback may come after the fragment is detached; with no activity, it does nothing.
        if (getActivity() != null) {
            if (result) {
                EventTracker.logEvent("Planned living situation edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                Intent intent = getActivity().getIntent();
                // Returning RESULT_OK with the host's own intent lets the starting screen refresh
                // its living situation row.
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
            // The restore runs when the profile has reached question 28 or the host holds a
            // non-null living situation. Otherwise the save button keeps its existing visibility
            // and nothing is checked.
            if (currentQuestionNumber >= 28 || (sectionData.containsKey("livingSituation") && sectionData.get("livingSituation") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);

                // When only the question number qualifies, selectedAns stays empty and the switch
                // matches nothing.
                if (sectionData.containsKey("livingSituation")) {
                    selectedAns = sectionData.get("livingSituation") + "";
                }
                Log.e("Response", selectedAns + " Socio Level");

                // Unknown answers check no option
                int id = -1;
                switch (selectedAns) {
                    // Answers map to radio ids by label, not by order, so "Live as independent
                    // couple" selects plane1Id even though it is listed last.
                    case "Live with own family": id = R.id.plane2Id;
                        break;
                    case "Live with partner's family": id = R.id.plane3Id;
                        break;
                    case "Live with other relative(s)": id = R.id.plane4Id;
                        break;
                    case "Live within a joint family": id = R.id.plane5Id;
                        break;
                    case "Will decide with partner": id = R.id.plane6Id;
                        break;
                    case "Live as independent couple": id = R.id.plane1Id;
                        break;
                }
                // The listener is attached before check(), so the restored choice updates
                // selectedAns and the styling the same way a tap would.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(PlannedLivingEPFragment.this);
                if (id != -1)
                    group.check(id);
            }
        } catch (NullPointerException npe) {
            // A NullPointerException during the restore is only logged, leaving the screen with
            // whatever state was reached.
            npe.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The update flag is set before each save. selectedAns is sent as it stands, so it is
        // empty if nothing was checked or restored.
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        sectionOneAPI.saveDataLife(getActivity(), 27, null, selectedAns, null,null);
    }
}
