/*
 * Asks for the current occupation, picked from a searchable list, and hands both the employment
 * status and the occupation on to the company name question. Tapping the answer view opens
 * SearchInListActivity. onActivityResult then shows the chosen name with selected styling and
 * reveals the shared next button. Next stores the answer in the host activity's secData and
 * replaces this fragment with CompanyNameFragment on the back stack. loadData restores a stored
 * answer with the same question-number gate as the employment question.
 */
package com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class CurrentOccupationFragment extends Fragment implements View.OnClickListener, MyCallBack {
    /**
     * Keys for the search intent: the current label goes out under OCCUPATION, OCCUPATION is also
     * sent as the TYPE value, and the picked item comes back under NAME.
     */
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String OCCUPATION = "occu";
    private static final int CURRENT_OCCUPATION_QUESTION_NUMBER = 19;
    private TextView occupationTV, selectOccupationID;
    private ImageView helpOccupationIV;
    private boolean isFirstTime = true;
    private Button next;
    /**
     * Employment answer received in the arguments and passed on to CompanyNameFragment; it stays
     * empty if the argument is missing or empty.
     */
    private String employment = "";
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private String selectedAns = "";
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_current_occupation, container, false);
        defineView(view);
        loadData();
        selectOccupationID.setOnClickListener(this);
        next.setOnClickListener(this);
        helpOccupationIV.setOnClickListener(this);
        EventTracker.logEvent("Occupation visited");
        return view;
    }

    private void defineView(View view) {

        occupationTV = view.findViewById(R.id.text_current_occupation);
        CreateQuestionHelper createQesHelper = new CreateQuestionHelper();
        occupationTV.setText(createQesHelper.getQuestion(CURRENT_OCCUPATION_QUESTION_NUMBER));
        selectOccupationID = view.findViewById(R.id.selectOccupationID);

        // next and the help icon are the activity's shared views, so the listeners set here
        // replace the employment fragment's. next stays hidden until an occupation is chosen or
        // restored.
        next = (Button) getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpOccupationIV = (ImageView) getActivity().findViewById(R.id.helpeduandcareer);
        Bundle bundle = getArguments();
        // Reads the employment answer that CurrentEmploymentFragment puts in the bundle.
        if (!bundle.getString("natureofemployment", "").equals(""))
            employment = bundle.getString("natureofemployment");

        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View v) {
        int viewid = v.getId();
        switch (viewid) {
            case R.id.selectOccupationID:
                Intent intent = new Intent(getActivity(), SearchInListActivity.class);
                // The current label is sent along, and the pick comes back in onActivityResult
                // under request code 1.
                intent.putExtra(OCCUPATION, selectOccupationID.getText().toString());
                intent.putExtra(TYPE, OCCUPATION);
                startActivityForResult(intent, 1);
                break;

            // Next does not save; it only records and forwards the current selectedAns.
            case R.id.nextQues:
                nextFragment();
                break;
            case R.id.helpeduandcareer:
                ((AppController)getActivity().getApplicationContext()).onBordingValueFrom= CommonMethods.getOnboardingvaluefrom(getContext(),21);
                Intent intent2 = new Intent(getActivity(), ContactUsActivity.class);
                intent2.putExtra("from", 12);
                startActivity(intent2);
        }
    }

    private void setValue(TextView tv_view, String str) {

        // Applies the selected look before setting the text: white text, a tick at the end, the
        // selected background and 50-pixel side padding.
        tv_view.setTextColor(getResources().getColor(R.color.white));
        tv_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        tv_view.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        tv_view.setPadding(50, 0, 50, 0);
        tv_view.setGravity(Gravity.CENTER_VERTICAL);
        tv_view.setText(str);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    private void nextFragment() {
        isFirstTime = false;
        EventTracker.logEvent("Occupation saved");
        ((EducationAndCareerActivity) getActivity()).secData.put("currentoccupation", selectedAns);
        Log.e("intend data ", selectedAns);
        Bundle bundle = new Bundle();
        // Both answers go forward, so the company name question gets them from its arguments.
        bundle.putString("natureofemployment", employment);
        bundle.putString("currentoccupation", selectedAns);
        CompanyNameFragment companyNameFragment = new CompanyNameFragment();
        companyNameFragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.educationAndCareerSection, companyNameFragment);
        ft.addToBackStack(companyNameFragment.getClass().getName());
        // commitAllowingStateLoss keeps the transaction from throwing if it runs after the
        // activity saved its state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean isSaved) {
        // Ignores a result that arrives after the fragment has been detached.
        if (getActivity() == null) {
            return;
        }
        if (isSaved)
            nextFragment();
        else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            int q_number = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> data = ((EducationAndCareerActivity) getActivity()).secData;
            // Same gate as the employment question: before question 17, with nothing stored, the
            // screen is left empty.
            if (q_number<17 &&
                     !(data.containsKey("currentoccupation") &&
                              data.get("currentoccupation") != null))
                return;
            isFirstTime = false;
            next.setVisibility(View.VISIBLE);
            // A stored null is read as an empty answer, which the check below keeps off the screen.
            Object storedOccupation = data.get("currentoccupation");
            selectedAns = storedOccupation != null ? storedOccupation + "" : ""; // loading the previous answer
            // The literal text "null" is also kept off, so selectOccupationID keeps its layout
            // text and styling.
            if (!selectedAns.equals("") && !selectedAns.equals("null"))
                setValue(selectOccupationID, selectedAns);
            Log.e("LOAD Data ", selectedAns + " CURRENT OCCUP");
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only a non-empty NAME counts as a pick. The result code is not read, so a return
                // without data or without NAME changes nothing.
                if (data != null && data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                    selectedAns = data.getStringExtra(NAME);
                    setValue(selectOccupationID, selectedAns);
                    next.setVisibility(View.VISIBLE);
                }
        }
    }
}
