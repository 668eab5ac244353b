/*
 * Collects the father's and mother's occupations as one step of the family section and saves both
 * together before moving on to the siblings step. Each field opens a searchable list activity. The
 * picked name comes back through onActivityResult, which fills the field and reveals the next
 * control in turn: the mother's field after the father's, and the shared next button after the
 * mother's. Pressing next sends both values through SectionOneAPI, and a successful callback
 * copies them into the host activity's secData and replaces this fragment. loadData refills the
 * fields from secData when the step was reached or answered before.
 */
package com.milavia.jodi365.CreateNewProfile.AboutFamilySection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class ParentsOccupationFragment extends Fragment implements View.OnClickListener, MyCallBack {
    /**
     * Extra keys for the list-search intent. NAME is read back from its result, and OCCUPATION is
     * used both as the key for the field's current text and as the TYPE value.
     */
    public static final String IS_FROM = "isfrom";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String OCCUPATION = "occu";

    private View view;
    /**
     * Lets nextFragment navigate at most once per resume. onResume runs after onCreateView, so it
     * sets this back to true over the false that loadData may set.
     */
    private boolean isFirstTime = true;
    /**
     * Several values derive from these: 44 and 45 pick the prompt texts, 44 - 10 = 34 is the
     * number sent on save, 44 - 9 = 35 is the threshold in loadData, and 44 - 1 = 43 is the
     * onboarding index used by help.
     */
    private static final int FATHER_OCCUPATION_QUESTION_NUMBER = 44;
    private static final int MOTHER_OCCUPATION_QUESTION_NUMBER = 45;
    private TextView mFatherOccupation, mMotherOccupation;

    private Button next;
    private LinearLayout mMotherLayout;

    private ImageView helpParentOccupationIV;
    private TextView fatherTV, motherTV;
    private SectionOneAPI sectionOneAPI;

    private String token = "";

    /**
     * The values saveData sends and nextFragment stores; both start empty and change only on a
     * pick or a refill.
     */
    private String fatherOcc = "";
    private String motherOcc = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parents_occupation, container, false);
        defineView(view);
        loadData();
        mFatherOccupation.setOnClickListener(this);
        mMotherOccupation.setOnClickListener(this);
        next.setOnClickListener(this);
        helpParentOccupationIV.setOnClickListener(this);
        EventTracker.logEvent("Parents occupation visited");

        return view;
    }

    private void defineView(View view) {
        fatherTV = view.findViewById(R.id.text_father);
        motherTV = view.findViewById(R.id.text_mother);
        CreateQuestionHelper questionHelper = new CreateQuestionHelper();
        fatherTV.setText(questionHelper.getQuestion(FATHER_OCCUPATION_QUESTION_NUMBER));
        motherTV.setText(questionHelper.getQuestion(MOTHER_OCCUPATION_QUESTION_NUMBER));
        mFatherOccupation = view.findViewById(R.id.text_view_father_occupation);
        mMotherOccupation = view.findViewById(R.id.text_view_mother_occupation);
        mMotherLayout = view.findViewById(R.id.layout_mother_occupation);
        // next and the help icon belong to the host activity, not this layout, so each step
        // attaches its own click listener to them. next stays hidden until a mother's occupation
        // is picked or loadData refills the step.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpParentOccupationIV = getActivity().findViewById(R.id.helpfamily);

        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // The API helper reports back through callback on this fragment, so the save result, not
        // the button press, drives navigation.
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    //handle clicks on the occupation fields, help and next buttons
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Request code 1 marks the father's pick and 2 the mother's; onActivityResult uses the
            // code to choose which field and value to update.
            case R.id.text_view_father_occupation:
                intent = new Intent(getActivity(), SearchInListActivity.class);
                intent.putExtra(OCCUPATION, mFatherOccupation.getText().toString());
                intent.putExtra(IS_FROM, "p");
                intent.putExtra(TYPE, OCCUPATION);
                startActivityForResult(intent, 1);
                break;

            case R.id.text_view_mother_occupation:
                intent = new Intent(getActivity(), SearchInListActivity.class);
                intent.putExtra(OCCUPATION, mMotherOccupation.getText().toString());
                intent.putExtra(IS_FROM, "p");
                intent.putExtra(TYPE, OCCUPATION);
                startActivityForResult(intent, 2);

                break;

            // Stores onboarding index 43 on the application object before opening the contact
            // screen with from = 12.
            case R.id.helpfamily:
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), FATHER_OCCUPATION_QUESTION_NUMBER - 1);
                Intent contactUS = new Intent(getActivity(), ContactUsActivity.class);
                contactUS.putExtra("from", 12);
                startActivity(contactUS);
                break;

            case R.id.nextQues:
                saveData();
                break;
        }
    }

    private void saveData() {

        // Both occupations go out as one entry numbered 34; navigation waits for callback.
        sectionOneAPI.saveDataFamily(getActivity(), FATHER_OCCUPATION_QUESTION_NUMBER - 10, fatherOcc, motherOcc, null);
    }

    private void nextFragment() {
        EventTracker.logEvent("Parents occupation saved");

        // The values reach secData only here, after a successful save, so reopening this step
        // later can refill them through loadData.
        if (isFirstTime) {
            isFirstTime = false;
            ((AboutFamilyActivity) getActivity()).secData.put("fatherOccupation", fatherOcc);
            ((AboutFamilyActivity) getActivity()).secData.put("motherOccupation", motherOcc);
            ((AboutFamilyActivity) getActivity()).setProgress(4, 2);

            SiblingsHaveFragment siblingsHaveFragment = new SiblingsHaveFragment();
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.about_family_section, siblingsHaveFragment);
            transaction.addToBackStack(siblingsHaveFragment.getClass().getName());
            // commitAllowingStateLoss lets the replace go through even when the save result
            // arrives after the activity has saved its state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Restyles a field as answered: white text, a tick at the end, the selected rounded background
     * and 50 px side padding, then shows the value.
     */
    private void setValue(TextView textView, String field) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_tick_icon, 0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        textView.setPadding(50,0,50,0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(field);
    }



    //set default data when view resumed
    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");

        // Progress is set to 4, 1 while this step shows; nextFragment moves it to 4, 2.
        isFirstTime = true;
        ((AboutFamilyActivity) getActivity()).setProgress(4, 1);


    }

    @Override
    public void callback(boolean success) {
        // The save can finish after the fragment has detached, leaving no activity to toast or
        // navigate with, so the result is dropped.
        if (getActivity() == null) {
            return;
        }
        if (success) {
            nextFragment();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            int activatedQue = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> preFetchData = ((AboutFamilyActivity) getActivity()).secData;
            // The form stays blank only if the user has not reached question 35 and secData has no
            // father's value. For example, current question 20 with nothing stored returns here,
            // while current question 40 goes on and shows next even with nothing to refill.
            if (activatedQue < FATHER_OCCUPATION_QUESTION_NUMBER - 9 &&
                    (!preFetchData.containsKey("fatherOccupation") || (preFetchData.get("fatherOccupation") == null))) {
                return;
            }
            isFirstTime = false;
            next.setVisibility(View.VISIBLE);

            if (preFetchData.get("fatherOccupation") != null) {
                fatherOcc = "" + preFetchData.get("fatherOccupation");
                String occupation = "" + preFetchData.get("fatherOccupation");
                setValue(mFatherOccupation, occupation);
            }
            if (preFetchData.get("motherOccupation") != null) {
                motherOcc = "" + preFetchData.get("motherOccupation");
            }
            // The mother's field is revealed only for a stored value longer than one character; a
            // shorter value is still kept in motherOcc and sent on save.
            if (motherOcc.length() > 1) {
                mMotherLayout.setVisibility(View.VISIBLE);
                setValue(mMotherOccupation, motherOcc);
                Log.e("LOAD Data ", motherOcc + " Parent OCCUP");
                next.setVisibility(View.VISIBLE);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String occupation = "";
        switch(requestCode) {
            case 1:
                // resultCode is not examined. A result counts only if it carries a non-empty NAME
                // extra; otherwise the field and its value stay as they were.
                if (data != null && data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                    occupation = data.getStringExtra(NAME);
                    fatherOcc = occupation;
                    setValue(mFatherOccupation, occupation);
                    mMotherLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (data != null && data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                    occupation = data.getStringExtra(NAME);
                    motherOcc = occupation;
                    setValue(mMotherOccupation, occupation);
                    next.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }
}
