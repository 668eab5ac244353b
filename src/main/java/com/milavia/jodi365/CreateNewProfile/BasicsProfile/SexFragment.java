/*
 * Asks for the user's sex with two buttons, saves it through SectionOneAPI and, on a successful
 * callback, logs it and moves to LiveCityFragment. Each pick is also written to the shared
 * ProfileData.isMale as "true" or "false", which loadData reads back to restore the answer.
 * isFirstTime lets only the first pick after each onResume save on its own; the shared next button
 * saves the current pick at any time.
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
import android.widget.Toast;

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

import org.json.JSONException;
import org.json.JSONObject;

public class SexFragment extends Fragment implements
        RadioGroup.OnCheckedChangeListener, MyCallBack, View.OnClickListener {

    private TextView sexTV;
    private RadioGroup group;
    private RadioButton maleID;
    private RadioButton femaleId;
    /**
     * Previous and current checked ids, both 0 until the first check, passed on for restyling.
     */
    private int prevActivie = 0, currentActive = 0;
    private boolean isFirstTime = true;
    private static final int YOUR_SEX_QUESTION_NUMBER = 2;
    private String gender = "";
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private Button next;
    ImageView helpSexIV;
    /**
     * Current pick: saveData sends it as "true" or "false", and nextFragment turns it into "Male"
     * or "Female".
     */
    private boolean isMale = false;

    View view;

    public SexFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sex, container,
                false);

        defineView(view);
        EventTracker.logEvent("Sex visited");
        // The listener is attached before loadData, so the restore runs onCheckedChanged. loadData
        // clears isFirstTime first, so that run never reaches saveData, which needs the
        // sectionOneAPI created below.
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        loadData();
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
        helpSexIV.setOnClickListener(this);
        return view;
    }

    private void defineView(View view) {
        sexTV = (TextView) view.findViewById(R.id.text_view_sex);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        sexTV.setText(createQuestionHelper.getQuestion(YOUR_SEX_QUESTION_NUMBER));
        group = (RadioGroup) view.findViewById(R.id.sexRadioBox);
        maleID = view.findViewById(R.id.maleId);
        femaleId = view.findViewById(R.id.femaleId);
        // next and the help icon belong to the hosting activity; next stays hidden until an answer
        // exists.
        next = (Button) getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpSexIV = getActivity().findViewById(R.id.helpBasic);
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

        if (i == R.id.maleId || i == R.id.femaleId) {
            if (i == R.id.maleId) {
                isMale = true;
                // Written on every pick, before any save succeeds.
                ProfileData.isMale = "true";
            } else {
                isMale = false;
                ProfileData.isMale = "false";
            }
            // Later picks in the same resume only update the value, which next then sends.
            if (isFirstTime) {
                this.isFirstTime = false;
                saveData();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Re-arms the automatic save each time the screen returns.
        isFirstTime = true;
        ((BasicsProfileActivity) getActivity()).setProgress(6, 0);
    }

    @Override
    public void callback(boolean isComplete) {
        // The save answer may arrive after the fragment has left its activity.
        if (getActivity() == null)
            return;

        if (isComplete) {
            nextFragment();
        } else {
            // A failed save only shows a message; next keeps its current visibility.
            Toast.makeText(getActivity(), "Try again!", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            int queNum = Integer.parseInt(ProfileData.currentquestionnumber);
            // An answer is restored once the user is at question 4 or later, or once a value is
            // stored. Any value other than "true", including "", checks female: for queNum 5 and
            // isMale "", the female button is checked.
            if (queNum >= 4 || !ProfileData.isMale.equals("")) {
                this.isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                isMale = false;
                if (ProfileData.isMale.equals("true")) {
                    group.check(R.id.maleId);
                    isMale = true;
                } else {
                    group.check(R.id.femaleId);
                }
            } else {
                // Otherwise next is shown only if this question was passed earlier in the session.
                if (((BasicsProfileActivity) getActivity()).visitedFragment.contains("ismale")) {
                    next.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void nextFragment() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The event payload and the user property both take "Male" or "Female" from isMale.
            jsonObject.put("sex", isMale ? "Male" : "Female");
            EventTracker.logEvent("Sex saved", jsonObject);
            EventTracker.setUserProperty("sex", isMale ? "Male" : "Female");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Fragment fragment = new LiveCityFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.basicsSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss lets the switch happen when the save answer arrives after the
        // activity has saved its state. The "ismale" visit mark added next is read by loadData.
        fragmentTransaction.commitAllowingStateLoss();
        ((BasicsProfileActivity) getActivity()).visitedFragment.add("ismale");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.helpBasic:
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom =
                        CommonMethods.getOnboardingvaluefrom(getContext(), 3);
                Intent contactUsIntent = new Intent(getActivity(), ContactUsActivity.class);
                contactUsIntent.putExtra("from", 12);
                startActivity(contactUsIntent);
                break;
            case R.id.nextQues:
                saveData();
                break;
        }
    }

    private void saveData() {
        // Section code 3 with "true" or "false"; the result comes back through callback.
        sectionOneAPI.saveData(getActivity(), 3, "" + isMale);
    }
}
