/*
 * Asks for the user's residency status with five preset answers and routes onward by the answer.
 * Permanent resident and citizen are saved through SectionOneAPI and, on a successful callback,
 * lead to RelocateToPartnerFragment. The three visa answers skip the save and pass the answer and
 * citizenCountry as arguments to VisaValidUntilFragment. loadData restores a stored
 * ProfileData.residencystatus, isFirstTime lets only the first pick after each onResume act on its
 * own, and the shared next button repeats the same routing by hand.
 */
package com.milavia.jodi365.CreateNewProfile.BasicsProfile;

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

public class ResidencyStatusFragment extends Fragment implements
        RadioGroup.OnCheckedChangeListener, MyCallBack, View.OnClickListener {

    private TextView residencyTV;
    private RadioGroup group;
    private RadioButton citizenId;
    private RadioButton permanentResidentId;
    private RadioButton onWorkId;
    private RadioButton onStudentVisaId;
    private RadioButton onVisitorId;
    /**
     * Previous and current checked ids, both 0 until the first check, used by RadioButtonStatus to
     * restyle.
     */
    private int prevActivie = 0, currentActive = 0;
    private boolean isFirstTime = true;
    private static final int RESIDENCY_STATUS_QUESTION_NUMBER = 4;
    private View view;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    /**
     * Country received as the permanentresident argument; it is sent with the save or passed on to
     * VisaValidUntilFragment.
     */
    private String citizenCountry = "";
    /**
     * Label of the checked button, refreshed on every check; the next button's routing compares
     * against it.
     */
    private String selectedAns = "";
    private Button next;
    ImageView helpResidencyIV;

    public ResidencyStatusFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_residency, container,
                false);
        // defineView runs before loadData because the restore needs group, next and the buttons in
        // place.
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Residency status visited");
        helpResidencyIV.setOnClickListener(this);
        // Read after loadData. The restore there never saves, so citizenCountry is needed only once the
        // user picks an answer or presses next.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("permanentresident") && !bundle.getString("permanentresident", "").equals("")) {
            citizenCountry = bundle.getString("permanentresident");
        }
        return view;
    }

    private void defineView(View view) {
        residencyTV = (TextView) view.findViewById(R.id.text_residency_status);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        residencyTV.setText(createQuestionHelper.getQuestion(RESIDENCY_STATUS_QUESTION_NUMBER));

        citizenId = view.findViewById(R.id.citizenId);
        permanentResidentId = view.findViewById(R.id.permanentResidentId);
        onWorkId = view.findViewById(R.id.onWorkId);
        onStudentVisaId = view.findViewById(R.id.onStudentVisaId);
        onVisitorId = view.findViewById(R.id.onVisitorId);
        group = view.findViewById(R.id.residencyRadioBox);

        // next and the help icon are views of the hosting activity; next stays hidden until an
        // answer exists.
        next = (Button) getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
        helpResidencyIV = getActivity().findViewById(R.id.helpBasic);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        // First check: both ids become i. For picks A and then B, prevActivie becomes A and
        // currentActive becomes B.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = i;
            currentActive = prevActivie;
        } else {
            prevActivie = currentActive;
            currentActive = i;
        }
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group,
                i, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        // group.check in loadData also runs this line, so a restored answer fills selectedAns
        // before next is pressed.
        selectedAns = ((RadioButton) this.group.findViewById(i)).getText() + "";

        // Only the first pick after onResume acts. Citizen is saved like permanent resident.
        if ((i == R.id.permanentResidentId || i == R.id.citizenId) && isFirstTime) {
            this.isFirstTime = false;
            sectionOneAPI.saveDataTwo(getActivity(), 5,
                    selectedAns, null, null, citizenCountry, null);
        } else if ((i == R.id.onWorkId ||
                i == R.id.onStudentVisaId ||
                i == R.id.onVisitorId) && isFirstTime) {

            this.isFirstTime = false;
            // Visa answers are passed on to VisaValidUntilFragment without a save here.
            nextFragment(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // An answer already checked, by the user or by loadData, makes next usable again on
        // return.
        if (group.getCheckedRadioButtonId() != -1) {
            next.setVisibility(View.VISIBLE);
        }
        isFirstTime = true;
        ((BasicsProfileActivity) getActivity()).setProgress(6, 2);
     }

    private void loadData() {
        // A null residencystatus throws NullPointerException, which is caught below and leaves the
        // screen unanswered.
        try {
            // Cleared up front so that the restore, which runs onCheckedChanged, neither saves nor
            // navigates.
            isFirstTime = false;
            Integer.parseInt(ProfileData.currentquestionnumber);
            Log.e("abc", ProfileData.residencystatus + "++++");
            // Only stored answers other than "" and "Citizen" are restored; a string matching no
            // case below falls back to citizenId.
            if (!ProfileData.residencystatus.equals("") && !ProfileData.residencystatus.equals("Citizen")) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                int id = R.id.citizenId;
                String storedStatus = ProfileData.residencystatus;
                Log.e("Response", storedStatus + " whom");
                switch (storedStatus) {
                    case "Permanent resident":
                        id = R.id.permanentResidentId;
                        break;
                    case "On work visa":
                        id = R.id.onWorkId;
                        break;
                    case "On student visa":
                        id = R.id.onStudentVisaId;
                        break;
                    case "On visitor visa":
                        id = R.id.onVisitorId;
                        break;
                }
                // The listener is reattached right before check so that the restore runs
                // onCheckedChanged for styling and selectedAns.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                group.check(id);
            } else {
                // With nothing stored, next is shown only if this question was passed earlier in
                // the session. A stored "Citizen" fails both tests and leaves next hidden.
                if (((BasicsProfileActivity) getActivity()).visitedFragment.contains(
                        "residencystatus") && !ProfileData.residencystatus.equals("Citizen")) {
                    next.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callback(boolean isComplete) {
        // The save answer may arrive after the fragment has left its activity.
        if (getActivity() == null)
            return;

        if (isComplete) {
            // Only success moves on; a failed save leaves the screen unchanged.
            nextFragment(1);
        }
    }

    /**
     * Key 1 follows a successful save and records the visit. Any other key passes selectedAns and
     * citizenCountry as the residencystatus and permanentresident arguments.
     */
    private void nextFragment(int key) {
        // Logged on both routes, including the visa route that saved nothing.
        EventTracker.logEvent("Residency status saved");
        if (key == 1) {
            Fragment fragment = new RelocateToPartnerFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.basicsSection, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            // Committed allowing state loss because this can run from the asynchronous save
            // answer. The visit mark added next lets loadData show next on return.
            fragmentTransaction.commitAllowingStateLoss();
            ((BasicsProfileActivity) getActivity()).visitedFragment.add("residencystatus");
        } else {
            Bundle bundle = new Bundle();
            // These keys are the ones ResidePermanentlyFragment reads from its arguments in
            // defineView.
            bundle.putString("residencystatus", selectedAns);
            bundle.putString("permanentresident", citizenCountry);
            Fragment fragment = new VisaValidUntilFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.basicsSection, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.helpBasic:
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom =
                        CommonMethods.getOnboardingvaluefrom(getContext(), 5);
                Intent contactUsIntent = new Intent(getActivity(), ContactUsActivity.class);
                contactUsIntent.putExtra("from", 12);
                startActivity(contactUsIntent);
                break;
            // Mirrors onCheckedChanged. Permanent resident and citizen are saved before moving on.
            // Every other answer goes to VisaValidUntilFragment.
            case R.id.nextQues:
                // Permanent resident is recognised by its label text, citizen by the checked
                // button id.
                if (selectedAns.equals("Permanent resident")
                        || group.getCheckedRadioButtonId() == R.id.citizenId) {
                    sectionOneAPI.saveDataTwo(getActivity(), 5,
                            selectedAns, null, null, citizenCountry, null);
                } else {
                    nextFragment(2);
                }
                break;
        }
    }
}
