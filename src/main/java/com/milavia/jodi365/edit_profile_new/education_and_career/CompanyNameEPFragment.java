/*
 * Lets the user edit the company name and whether it is revealed, as the last of three screens
 * after employment status and occupation. The employment and occupation answers arrive in the
 * fragment arguments. A previously stored name and reveal flag are read from the host activity's
 * shared secData map to prefill the field and switch. The activity's save button shows only while
 * the trimmed name is 2 to 50 characters. Pressing it sends all four answers through
 * SectionOneAPI, whose callback closes the activity with RESULT_OK on success or shows a toast on
 * failure.
 */
package com.milavia.jodi365.edit_profile_new.education_and_career;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile.PersonalIncomeFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class CompanyNameEPFragment extends Fragment implements View.OnClickListener, MyCallBack, TextWatcher {
    private View view;
    private boolean isFirstTime = true;
    private String token = "";
    private String selectedAns = "";

    private Button next;

    /**
     * Index handed to CreateQuestionHelper to fetch the question text shown above the input field.
     */
    private static final int COMPANY_NAME_QUESTION_NUMBER = 20;
    private TextView companyNameTV, companylenTV;
    private EditText companyNameID;
    private SwitchCompat companyNameSwitchId;
    /**
     * Employment and occupation stay empty strings unless non-empty arguments are passed in, and
     * the reveal flag is kept as the string "1" or "0" rather than a boolean.
     */
    private String employment = "", occupation = "", revealCompany = "0";
    private SectionOneAPI sectionOneAPI;

    public CompanyNameEPFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_name, container, false);
        defineView(view);
        // loadData runs before the text watcher is attached, so filling the field with a stored
        // name does not fire onTextChanged; that is why loadData shows the save button itself.
        loadData();
        companyNameID.addTextChangedListener(this);
        companyNameSwitchId.setOnClickListener(this);
        next.setOnClickListener(this);

        EventTracker.logEvent("Company name edit visited");
        return view;
    }

    private void defineView(View view) {
        companyNameTV = (TextView) view.findViewById(R.id.text_company_name);

        CreateQuestionHelper cq = new CreateQuestionHelper();
        companyNameTV.setText(cq.getQuestion(COMPANY_NAME_QUESTION_NUMBER));

        companyNameID = (EditText) view.findViewById(R.id.companyNameID);
        companyNameSwitchId = (SwitchCompat) view.findViewById(R.id.companyNameSwitchId);
        // The save button belongs to the hosting activity, not this layout, so setting this
        // fragment as its click listener replaces whatever listener an earlier screen put on it.
        next = (Button) getActivity().findViewById(R.id.save_details);

        companylenTV=(TextView)view.findViewById(R.id.company_len);

        Bundle b = getArguments();
        if (b != null) {
            // A missing or empty argument leaves the field at its empty default instead of
            // overwriting it.
            if(!b.getString("natureofemployment","").equals("")){

                employment = b.getString("natureofemployment");
            }
        }
        if (b != null){
            if(!b.getString("currentoccupation","").equals("")) {
                occupation = b.getString("currentoccupation");
            }
        }
        AppController appController = (AppController) getActivity().getApplicationContext();
        token = appController.getToken();
        // Results of saveData come back to this fragment through callback.
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.companyNameSwitchId:
                // isChecked is read after the click has toggled the switch, so tapping an
                // unchecked switch stores "1".
                revealCompany = companyNameSwitchId.isChecked() ? "1" : "0";
                break;
            case R.id.save_details:


                // The name is trimmed before sending, so "  Abc " is saved as "Abc".
                selectedAns = companyNameID.getText().toString().trim();

                // As on the employment screen, this flag is set immediately before saveData, which
                // gets the same leading 16 and this screen's four answers.
                sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                sectionOneAPI.saveData(getActivity(), 16, employment, occupation, selectedAns, revealCompany);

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
        FragmentTransaction fragmentTransaction;
        ((SectionActivity) getActivity()).secData.put("companyname", selectedAns);
        ((SectionActivity) getActivity()).secData.put("revealcompany", revealCompany);
        ((SectionActivity) getActivity()).setProgress(4, 2);
        Fragment newFragment = new PersonalIncomeFragment();

        fragmentTransaction = getFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.educationAndCareerSection, newFragment);

        fragmentTransaction.addToBackStack(newFragment.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    public void callback(boolean response) {
        // A response that arrives after the fragment has left its activity is dropped without any
        // message.
        if (getActivity() != null) {
            if (response) {
                EventTracker.logEvent("Company name edit saved");
                AppController appController = (AppController) getActivity().getApplicationContext();
                appController.setEditProfile(true);
                // The activity's own launch intent is returned as the result data, and finishing
                // closes the whole edit flow, back stack included.
                Intent returnIntent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();

            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData() {
        try {
            Integer.parseInt(ProfileData.currentquestionnumber);
            // A NullPointerException from the map lookups or views lands in the catch below, which
            // prints the trace and leaves whatever was already set.
            Map<String, String> getdata = ((CommanForEditProfileActivity)getActivity()).secData;
            if (getdata.containsKey("companyname")&&getdata.get("companyname") != null) {
                isFirstTime = false;
                // The save button is made visible directly because the text watcher is not
                // attached yet when this runs.
                next.setVisibility(View.VISIBLE);
                selectedAns = "" + getdata.get("companyname");
                // If "revealcompany" is absent this becomes the string "null", neither branch
                // below runs, and the switch keeps its layout default, which the flag then takes.
                revealCompany = "" + getdata.get("revealcompany");

                companyNameID.setText(selectedAns);
                if (revealCompany.equals("1")) {
                    companyNameSwitchId.setChecked(true);
                }
                if (revealCompany.equals("0")) {
                    companyNameSwitchId.setChecked(false);
                }
                // Re-deriving the flag from the switch keeps it at "1" or "0" whatever string was
                // stored, so a stored "1" stays "1".
                revealCompany = companyNameSwitchId.isChecked() ? "1" : "0";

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
        // Length is measured after trimming: "A" or "   " hides the save button, "Ab" up to 50
        // characters shows it, and 51 or more hides it and shows the limit message.
        String str = charSequence.toString().trim();
        if (str.length() > 1 && str.length() <= 50) {
            next.setVisibility(View.VISIBLE);
            companylenTV.setVisibility(View.GONE);
        } else if (str.length() > 50) {
            companylenTV.setText(getResources().getString(R.string.max_Word_Limit));
            next.setVisibility(View.GONE);
            companylenTV.setVisibility(View.VISIBLE);

        } else {
            next.setVisibility(View.GONE);
            companylenTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
