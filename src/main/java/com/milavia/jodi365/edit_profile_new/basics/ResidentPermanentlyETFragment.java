/*
 * Asks where the user intends to reside permanently, offering two countries as radio buttons and
 * any other country through SearchInListActivity. The choice is saved together with the residency
 * details passed in as arguments. defineView reads the status, due date, reveal value and country
 * from the arguments and labels the buttons from that country and from ProfileData.currentloc;
 * loadData then restores a stored answer from the activity's basicData. The chosen text is kept in
 * future however it was picked, and saveData sends it with the argument values; callback finishes
 * the activity with RESULT_OK on success or shows a retry toast.
 */
package com.milavia.jodi365.edit_profile_new.basics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.BasicsProfile.RelocateToPartnerFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class ResidentPermanentlyETFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    private View view;
    private RadioGroup group;
    private RadioButton citizenshipId, currentLocationId;
    /**
     * Intent extra keys used with SearchInListActivity: COUNTRY carries the current text, TYPE is
     * set to COUNTRY, and NAME is read back from the result.
     */
    public final static String TYPE = "type";
    public final static String NAME = "name";
    public final static String COUNTRY = "country";
    private int prevActivie = 0;
    private int currentActive = 0;
    private Button next;
    private TextView residePermanentlyTV;
    private TextView otherTv;
    private static final int RESIDE_PERMANENTLY_QUESTION_NUMBER = 6;

    //Previous Data
    private String resident;
    private String visauntil;
    private String revealvisa;
    private String citizenCountry = "";
    private String future = "";
    private boolean isFirstTime = true;
    private SectionOneAPI sectionOneAPI;
    private String token = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reside_permanently, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        otherTv.setOnClickListener(this);
        EventTracker.logEvent("Intend-to-reside edit visited");
        return view;
    }

    private void defineView(View view) {
        residePermanentlyTV = view.findViewById(R.id.reside_permanently);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        residePermanentlyTV.setText(createQuestionHelper.getQuestion(RESIDE_PERMANENTLY_QUESTION_NUMBER));
        group = view.findViewById(R.id.permanentlyRadioBox);
        citizenshipId = view.findViewById(R.id.citizenshipId);
        currentLocationId = view.findViewById(R.id.currentLocationId);
        otherTv = view.findViewById(R.id.otherIdTV);
        next = getActivity().findViewById(R.id.save_details);
        // getArguments() must not be null. An empty or missing key leaves that field null, except
        // citizenCountry which stays "". The values are trimmed and re-sent unchanged with the answer.
        Bundle bundle = getArguments();
        if (!bundle.getString("residencystatus", "").equals(""))
            resident = bundle.getString("residencystatus").trim();
        if (!bundle.getString("residencyduedate", "").equals(""))
            visauntil = bundle.getString("residencyduedate").trim();
        if (!bundle.getString("revealresidentdate", "").equals(""))
            revealvisa = bundle.getString("revealresidentdate").trim();
        if (!bundle.getString("permanentresident", "").equals(""))
            citizenCountry = bundle.getString("permanentresident").trim();

        // currentLocationId is labelled with the argument country, and citizenshipId with the
        // third comma-separated part of ProfileData.currentloc. Example: "A, B, C" labels it "C".
        // With fewer than three parts the index fails, the catch logs it and the layout's own
        // label stays.
        currentLocationId.setText(citizenCountry);
        try {
            String[] cityLoc = ProfileData.currentloc.split(",");
            String country = "" + cityLoc[2];
            citizenshipId.setText(country.trim());

        } catch (Exception e) {
            e.printStackTrace();
        }
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }

        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        RadioButton radioButton = this.group.findViewById(checkedId);
        // clearCheck reports checkedId -1, for which findViewById returns null; the guard keeps
        // future unchanged then, so a country picked from the list survives the clear.
        if (radioButton != null) {
            future = radioButton.getText().toString();
        }

        // The first pick of either button after onResume resets the other-country view to its
        // unselected look and saves at once; later picks only update future until the save button
        // is tapped.
        if ((checkedId == R.id.citizenshipId || checkedId == R.id.currentLocationId) && isFirstTime) {
            isFirstTime = false;
            otherTv.setText("");
            otherTv.setTextColor(getResources().getColor(R.color.textColor));
            otherTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            otherTv.setBackground(null);
            saveData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.otherIdTV:
                // Both radio buttons are unchecked before the country list opens; request code 1
                // is what onActivityResult matches.
                isFirstTime = false;
                group.clearCheck();
                Intent intent = new Intent(getActivity(), SearchInListActivity.class);
                intent.putExtra(COUNTRY, otherTv.getText().toString());
                intent.putExtra(TYPE, COUNTRY);
                startActivityForResult(intent, 1);
                break;
            case R.id.save_details:
                saveData();
                break;
        }
    }

    public void saveData() {
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        // resident, visauntil and revealvisa are sent as null when their argument was empty or
        // missing.
        sectionOneAPI.saveDataTwo(getActivity(), 5, resident, visauntil, revealvisa, citizenCountry, future);
    }


    /**
     * Stores future in the SectionActivity's basicData under "futurepermanentresident" and
     * replaces basicsSection with RelocateToPartnerFragment on the back stack; the host must be a
     * SectionActivity for the cast.
     */
    public void nextFragment() {
        SectionActivity basicsProfileActivity = (SectionActivity) getActivity();
        basicsProfileActivity.basicData.put("futurepermanentresident", future);
        RelocateToPartnerFragment relocateToPartnerFragment = new RelocateToPartnerFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.basicsSection, relocateToPartnerFragment);
        fragmentTransaction.addToBackStack(relocateToPartnerFragment.getClass().getName());
        fragmentTransaction.commit();
}

    @Override
    public void callback(boolean result) {
        // A detached fragment ignores the result.
        if(getActivity()!=null) {
            if (result) {
                EventTracker.logEvent("Intend-to-reside edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                Toast.makeText(getContext(), "Successfull Completed", Toast.LENGTH_SHORT).show();
                Intent intent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }else {
                Toast.makeText(getContext().getApplicationContext(), "Try again!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shows a country chosen outside the two buttons: both are unchecked and the other-country
     * view takes the selected look with future as its text.
     */
    private void showSelectedCountry() {
        group.clearCheck();
        otherTv.setTextColor(getResources().getColor(R.color.white));
        otherTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        otherTv.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        otherTv.setPadding(50, 0, 50, 0);
        otherTv.setGravity(Gravity.CENTER_VERTICAL);
        otherTv.setText(future);
    }

    public void loadData() {
        int currentQueNum;
        try {
            currentQueNum = Integer.parseInt(ProfileData.currentquestionnumber);
            CommanForEditProfileActivity activity = (CommanForEditProfileActivity) getActivity();
            Map map = activity.basicData;
            // A stored answer exists when the question number is at least 6 or basicData holds the
            // key. isFirstTime is cleared first so restoring it does not save. The value is
            // matched, after trimming, against the two button labels; only a non-matching value is
            // shown as another country.
            if (currentQueNum >= 6 || map.containsKey("futurepermanentresident")) {
                isFirstTime = false;
                // With the key absent this concatenation yields "null". Example: question number 7
                // and no key gives future = "null", which matches neither label and is skipped by
                // the check below, so nothing is shown.
                future = "" + map.get("futurepermanentresident");
                String currentLoc = "" + currentLocationId.getText();
                String citizen = "" + citizenshipId.getText();
                if (currentLoc.trim().equals(future.trim())) {
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    group.check(R.id.currentLocationId);
                    currentLocationId.setChecked(true);
                } else if (citizen.trim().equals(future.trim())) {
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    group.check(R.id.citizenshipId);
                } else {
                    if (!future.equals("null"))
                        showSelectedCountry();
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 1 carrying a non-empty NAME extra becomes the answer, is shown as
        // the selected country and reveals the save button; an empty or missing name changes
        // nothing.
        if (requestCode == 1 && data != null) {
            if (data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                future = data.getStringExtra(NAME);
                showSelectedCountry();
                next.setVisibility(View.VISIBLE);
            }
        }
    }
}
