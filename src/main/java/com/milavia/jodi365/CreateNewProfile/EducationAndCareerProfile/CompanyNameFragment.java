/*
 * Asks for the user's company name in the education-and-career flow, plus whether to reveal it.
 * The question text is looked up by number, and a text watcher shows Next only for names of
 * acceptable length. Next sends employment, occupation, name and reveal flag through
 * SectionOneAPI.saveData, with this fragment registered as its MyCallBack. Only when callback
 * reports success are the answer stored in the activity's secData, the progress advanced and
 * PersonalIncomeFragment shown. loadData refills the field from secData when the flow has already
 * passed this question or a name is stored.
 */
package com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;
import java.util.Objects;

public class CompanyNameFragment extends Fragment implements View.OnClickListener, MyCallBack, TextWatcher {
    /**
     * Key passed to CreateQuestionHelper.getQuestion to fetch this screen's question text.
     */
    private static final int COMPANY_NAME_QUESTION_NUMBER= 20;
    //basic views
    private TextView companyNameTV;
    private View view;
    private ImageView helpCompanyIV;
    private EditText companyNameID;
    private boolean isFirstTime = true;
    private SwitchCompat companyNameSwitchId;
    private SectionOneAPI sectionOneAPI;
    private Button next;
    private String token = "";
    private String selectedAns = "";
    /**
     * "1" reveals the company name and "0" hides it.
     */
    private String revealCompany = "0";
    private String employment = "";
    private String occupation = "";
    private TextView companylenTV;

    public CompanyNameFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_name, container, false);
        defineView(view);
        loadData();
        // The watcher is attached after loadData, so restored text does not fire onTextChanged;
        // loadData shows Next itself instead.
        companyNameID.addTextChangedListener(this);
        companyNameSwitchId.setOnClickListener(this);
        next.setOnClickListener(this);
        helpCompanyIV.setOnClickListener(this);
        EventTracker.logEvent("Company name visited");
        return view;
    }

    //Defines all the views
    private void defineView(View view) {
        companyNameTV = view.findViewById(R.id.text_company_name);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        companyNameTV.setText(createQuestionHelper.getQuestion(COMPANY_NAME_QUESTION_NUMBER));
        companyNameID = view.findViewById(R.id.companyNameID);
        companyNameSwitchId = view.findViewById(R.id.companyNameSwitchId);
        companylenTV = view.findViewById(R.id.company_len);
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpCompanyIV = getActivity().findViewById(R.id.helpeduandcareer);
        Bundle bundle = getArguments();
        // Arguments are optional here. Missing or empty values leave "", which is then sent to
        // saveData as is.
        if (bundle!=null) {
            if (!bundle.getString("natureofemployment", "").equals("")) {
                employment = bundle.getString("natureofemployment");
            }
        }
        if (bundle!=null){
            if (!bundle.getString("currentoccupation", "").equals("")) {
                occupation = bundle.getString("currentoccupation");
            }
        }

        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

    }

    //onClick listeners
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.companyNameSwitchId:
                if (companyNameSwitchId.isChecked()) {
                    revealCompany = "1";
                } else {
                    revealCompany = "0";
                }
                break;
            case R.id.nextQues:
                selectedAns = companyNameID.getText().toString().trim();
                // Sending does not navigate by itself; moving on happens only in callback.
                sectionOneAPI.saveData(getActivity(), 16, employment, occupation, selectedAns, revealCompany);
                break;
            case R.id.helpeduandcareer:
               /* Set Onboarding data for contact us */
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom= CommonMethods.getOnboardingvaluefrom(getContext(), 22);
                Intent intentHelp = new Intent(getActivity(), ContactUsActivity.class);
                intentHelp.putExtra("from", 12);
                startActivity(intentHelp);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    private void nextFragment() {
        isFirstTime = false;
        EventTracker.logEvent("Company name saved");
        ((EducationAndCareerActivity) getActivity()).secData.put("companyname", selectedAns);
        ((EducationAndCareerActivity) getActivity()).secData.put("revealcompany", revealCompany);
        ((EducationAndCareerActivity) getActivity()).setProgress(2 * 2, 2);
        // The next fragment gets no arguments; its data travels only through secData.
        Fragment fragment = new PersonalIncomeFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.educationAndCareerSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean ok) {
        // The response can arrive after the fragment has been detached. Returning early avoids the
        // activity casts and the Toast on a null activity.
        if (getActivity() == null) {
            return;
        }
        if (ok) {
            nextFragment();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            int cur = Integer.parseInt(ProfileData.currentquestionnumber);
            Map importantFragmentData = ((EducationAndCareerActivity) getActivity()).secData;
            // A question number of 17 or more restores the answer even if no company name is
            // stored. In that case both reads below turn null into the text "null".
            if (cur >= 17 || (importantFragmentData.containsKey("companyname") && importantFragmentData.get("companyname") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                selectedAns = "" + importantFragmentData.get("companyname");
                revealCompany = "" + importantFragmentData.get("revealcompany");
                // Skips the literal "null" that a missing value becomes, leaving the field empty.
                if (!selectedAns.equals("null"))
                    companyNameID.setText(selectedAns);
                if (revealCompany.equals("1"))
                    companyNameSwitchId.setChecked(true);
                if (revealCompany.equals("0"))
                    companyNameSwitchId.setChecked(false);

                // Normalises anything other than "1", such as "null" or "", to "0", so only the
                // two expected flags are ever sent.
                if (Objects.equals(revealCompany, "1")) {
                    revealCompany = "1";
                } else {
                    revealCompany = "0";
                }
                Log.e("LOAD Data ", selectedAns + " CURRENT OCCUP");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The trimmed length decides the result: 2 to 50 characters shows Next, exactly 51 hides
        // Next and shows the length warning, and anything else hides both. For example, "A " trims
        // to 1 and hides Next, while 60 pasted characters hide both without a warning.
        if (charSequence.toString().trim().length() > 1 && charSequence.toString().trim().length() <= 50) {
            next.setVisibility(View.VISIBLE);
            companylenTV.setVisibility(View.GONE);
        } else if(charSequence.toString().trim().length()==51){
            next.setVisibility(View.GONE);
            companylenTV.setVisibility(View.VISIBLE);
        }else{
            next.setVisibility(View.GONE);
            companylenTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
