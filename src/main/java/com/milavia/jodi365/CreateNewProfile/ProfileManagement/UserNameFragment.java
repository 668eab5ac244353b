/*
 * Collects a profile's first name, optional last name and whether someone else manages it, then
 * saves these as step 1 through SectionOneAPI. Two watchers on each name field work in turn. The
 * ones added in defineView run first on every keystroke and clear the error. The ones added next
 * in onCreateView re-validate the text and set error flags, and setManageByState uses those flags
 * to show or hide the managed-by radio section. Checking Yes/No, or tapping the activity's shared
 * next button, calls saveData. Its callback then opens TimeFrameMarriageFragment on success.
 * isFirstTime decides whether a radio check triggers a save.
 */
package com.milavia.jodi365.CreateNewProfile.ProfileManagement;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;
import com.google.android.material.textfield.TextInputLayout;

public class UserNameFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, TextWatcher, MyCallBack, View.OnClickListener {
    View view;
    LinearLayout layout;
    TextView relativeNameTV;
    RadioButton yesId,noId;
    RadioGroup group;
    EditText manageByName, lastName;
    TextView somethingWrongTV;
    Button next;

    String token, whom;
    SectionOneAPI sectionOneAPI;
    ImageView helpUsernameIV;
    TextInputLayout firstNameInputLayout;
    TextInputLayout lastNameInputLayout;


    /**
     * IDs of the previous and current checked radio buttons, passed to RadioButtonStatus for
     * styling; 0 means nothing has been checked yet.
     */
    int prevActivie = 0, currentActive = 0;
    String firstname = "", lastname = "", firstnameAns = "", lastNameAns = "",
            managedby, ismanagedbyother;
    /**
     * Matches one or more letters or spaces, so trimmed "Ann Marie" passes while "Ann2" or
     * "O'Neil" fails.
     */
    String namePattern = "[A-Z a-z]+";

    /**
     * If either flag is true, the managed-by section is hidden and onClick will not save.
     */
    Boolean firstNameErrorState = false;
    Boolean lastNameErrorState = false;

    /**
     * Allows one radio-triggered save. It is re-armed in onResume and after a failed save, and
     * cleared by loadData and nextFragment.
     */
    boolean isFirstTime = true;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_name, container, false);
        // The next button belongs to the host activity and stays hidden until saved data is
        // restored or this step is known to be visited.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);

        token = ((AppController) getActivity().getApplicationContext()).getToken();


        // getArguments() must not be null here; an empty "whom" leaves the field null.
        Bundle bundle = getArguments();
        if (!bundle.getString("whom", "").equals(""))
            whom = bundle.getString("whom");
        sectionOneAPI = new SectionOneAPI(this, token);
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        defineView(view);

        ((ProfileManagementActivity) getActivity()).hideBackArrow(false);
        group.setOnCheckedChangeListener(this);

        manageByName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks run in order: valid and at most 40 chars, then empty, then pattern
                // mismatch, then length. A 41-letter name matches the pattern, so it fails only
                // the first branch's length test and falls through to the max-length error. Length
                // is measured on the untrimmed text, while the pattern is matched on trimmed text.
                firstnameAns = manageByName.getText().toString().trim();
                firstNameErrorState = false;
                if (s.toString().trim().matches(namePattern) && s.toString().length() <= 40) {
                    setManageByState();
                } else if (s.toString().trim().length() == 0) {
                    firstNameErrorState = true;
                    setManageByState();
                    firstNameInputLayout.setErrorEnabled(true);
                    firstNameInputLayout.setError(getResources().getString(R.string.firstNameReq));
                } else if (!s.toString().trim().matches(namePattern)) {
                    firstNameErrorState = true;
                    setManageByState();
                    firstNameInputLayout.setErrorEnabled(true);
                    firstNameInputLayout.setError(getResources().getString(R.string.firstnameInvalid));
                } else if (s.toString().length() > 40) {
                    firstNameErrorState = true;
                    setManageByState();
                    firstNameInputLayout.setErrorEnabled(true);
                    firstNameInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Last name is optional, so empty text clears the error flag. Length is tested
                // first, so 45 digits show the limit message rather than the invalid-name message.
                lastNameAns = lastName.getText().toString().trim();
                lastNameErrorState = false;
                if (s.toString().length() > 40) {
                    lastNameErrorState = true;
                    setManageByState();
                    lastNameInputLayout.setErrorEnabled(true);
                    lastNameInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                } else if (s.toString().trim().matches(namePattern)) {
                    lastNameErrorState = false;
                    setManageByState();
                } else if (s.toString().trim().length() == 0) {
                    lastNameErrorState = false;
                    setManageByState();
                } else if (!s.toString().trim().matches(namePattern)) {
                    lastNameErrorState = true;
                    setManageByState();
                    lastNameInputLayout.setErrorEnabled(true);
                    lastNameInputLayout.setError(getResources().getString(R.string.lastNameInvalid));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The next button and the help icon share onClick, which tells them apart by view id.
        next.setOnClickListener(this);
        helpUsernameIV = getActivity().findViewById(R.id.helpProfile);
        helpUsernameIV.setOnClickListener(this);

        EventTracker.logEvent("Profile-managed-by visited");
        try {
            // A stored question number of 2 or more means this step was answered before. Saved
            // answers are reloaded only when the stored whom is empty or equals this one. A null
            // or non-numeric value is caught below and leaves the form blank.
            if (Integer.parseInt(ProfileData.currentquestionnumber) >= 2) {
                if (ProfileData.whom.isEmpty() || ProfileData.whom.equals(whom))
                    loadData();
            } else {
                if (((ProfileManagementActivity) getActivity()).visitedFragment.contains("prospectfirstname"))
                    next.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException | NumberFormatException ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The first check sets both IDs to the same button; later checks shift current into
        // previous. Checking A then B gives prev=A/cur=A, then prev=A/cur=B.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;

        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }

        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();

        // Only the two answer buttons go on to save; any other id only gets styled.
        if (checkedId == R.id.yesId || checkedId == R.id.noId) {


        } else
            return;

        if (!isFirstTime)
            return;
        isFirstTime = false;
        RadioButton radioButton = view.findViewById(checkedId);
        // The checked button's label text is sent as ismanagedbyother, with managedby always null.
        ismanagedbyother = radioButton.getText().toString();
        managedby = null;
        ProfileData.prospectfirstname = firstname = manageByName.getText().toString().trim();
        lastname = lastName.getText().toString().trim();
        // An empty last name is sent as null rather than "".
        lastname = lastname.equals("") ? null : lastname;

        sectionOneAPI.saveData(getActivity(), 1, whom, firstname, lastname, managedby, ismanagedbyother);
    }

    private void defineView(View view) {
        // Must run before onCreateView attaches its watchers, since those watchers use the views
        // found here.
        layout = (LinearLayout) view.findViewById(R.id.whoManage);
        manageByName = (EditText) view.findViewById(R.id.manageByName);
        lastName = (EditText) view.findViewById(R.id.lastName);

        group = (RadioGroup) view.findViewById(R.id.radioBoxManaging);
        yesId = (RadioButton) view.findViewById(R.id.yesId);
        noId = (RadioButton) view.findViewById(R.id.noId);
        relativeNameTV = (TextView) view.findViewById(R.id.person_name);
        somethingWrongTV = (TextView) view.findViewById(R.id.something_wrong);

        /*
        Character Limit Checks added
         */
        firstNameInputLayout = view.findViewById(R.id.input_layout_firstName);
        lastNameInputLayout = view.findViewById(R.id.lastName_input_layout);
        relativeNameTV.setText("What is that person's name?");

        manageByName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Registered before the onCreateView watcher, so it runs first: it clears the
                // error and hides the something-wrong text, and the later watcher's error is then
                // what shows.
                somethingWrongTV.setVisibility(View.GONE);
                firstNameInputLayout.setError(null);
                firstNameInputLayout.setErrorEnabled(false);
                if (s.toString().length() > 40) {
                    firstNameInputLayout.setErrorEnabled(true);
                    firstNameInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                somethingWrongTV.setVisibility(View.GONE);
                lastNameInputLayout.setError(null);
                lastNameInputLayout.setErrorEnabled(false);
                if (s.toString().length() > 40) {
                    lastNameInputLayout.setErrorEnabled(true);
                    lastNameInputLayout.setError(getResources().getString(R.string.max_Word_Limit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Restores saved answers from ProfileData. isFirstTime is cleared first so the group.check at
     * the end only styles the buttons and does not save again. setText also fires the name
     * watchers, which re-validate the restored names.
     */
    private void loadData() {
        isFirstTime = false;
        next.setVisibility(View.VISIBLE);
        firstname = ProfileData.prospectfirstname;
        lastname = ProfileData.prospectlastname;
        // The managed-by section is shown only for a stored first name longer than one character.
        if (firstname != null && firstname.length() > 1)
            layout.setVisibility(View.VISIBLE);

        String by = ProfileData.profilemanagedby;
        // Any stored manager other than "Self" maps to Yes. A null value throws here, and
        // onCreateView's catch handles it.
        String ans = !by.equals("Self") ? "Yes" : "No", check = "No";
        manageByName.setText(firstname);
        lastName.setText(lastname);

        switch (ans) {
            case "No":
                check = "No";
                break;

            case "Yes":
                check = "Yes";
                break;
        }

        int checkedButtonId;

        switch (check) {
            case "No":
                checkedButtonId = R.id.noId;
                break;
            case "Yes":
                checkedButtonId = R.id.yesId;
                break;
            default:
                checkedButtonId = R.id.yes;
                break;
        }

        // Re-attaching the listener just before check() makes the restored choice fire
        // onCheckedChanged for styling.
        group.setOnCheckedChangeListener(null);
        group.setOnCheckedChangeListener(this);
        group.check(checkedButtonId);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Re-arms the gate so a radio change after returning to this screen saves again.
        isFirstTime = true;
    }

    @Override
    public void callback(boolean success) {
        // The save result can arrive after the fragment is detached; in that case there is no
        // activity to act on.
        if (getActivity() == null)
            return;

        if (success) {
            EventTracker.logEvent("Profile-managed-by saved");
            nextFragment();
        } else {
            // A failed save re-arms the radio gate so the user can retry by checking again.
            isFirstTime = true;
            Toast.makeText(getActivity(), "Try again!", Toast.LENGTH_SHORT).show();
        }
    }

    public void nextFragment() {
        // Replaces the container and adds it to the back stack. commitAllowingStateLoss lets the
        // commit go through even after state is saved. Recording "prospectfirstname" makes the
        // next button visible when the user comes back.
        isFirstTime = false;
        Fragment fragment = new TimeFrameMarriageFragment();
        androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.profileFirst, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
        ((ProfileManagementActivity) getActivity()).visitedFragment.add("prospectfirstname");

    }

    /**
     * Left empty; validation is done by the anonymous watchers.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        // Help stores the onboarding source on the application, then opens ContactUsActivity with
        // from=12.
        if (view.getId() == R.id.helpProfile) {
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 1);

            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);
            return;
        }
        // Saving via next needs both flags clear and a non-empty first name. The managed-by values
        // are whatever the last radio save set, or null if none has run in this instance.
        if (firstNameErrorState || lastNameErrorState || manageByName.getText().toString().trim().isEmpty())
            return;
        ProfileData.prospectfirstname = firstname = manageByName.getText().toString().trim();
        lastname = lastName.getText().toString().trim();
        lastname = lastname.equals("") ? null : lastname;
        Log.e("onclick", "Called on click userfragment");
        sectionOneAPI.saveData(getActivity(), 1, whom, firstname, lastname, managedby, ismanagedbyother);

    }

    /**
     * Hides the radio section while either name has an error, so no answer can be chosen and saved
     * for invalid names.
     */
    public void setManageByState() {
        if (firstNameErrorState || lastNameErrorState)
            layout.setVisibility(View.GONE);
        else
            layout.setVisibility(View.VISIBLE);

    }
}
