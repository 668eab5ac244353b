/*
 * Asks in which country the user means to live permanently, with two preset country buttons and a
 * free choice picked from a searchable list. defineView fills the preset buttons from the fragment
 * arguments and ProfileData.currentloc, and loadData then restores an earlier answer kept in the
 * activity's basicData map. The first preset pick after each onResume, or a press of the shared
 * next button, sends the answer through SectionOneAPI together with the residency values received
 * as arguments. callback then moves on to RelocateToPartnerFragment on success, or shows next
 * again on failure. The chosen text lives in future, which every path writes and saveData reads.
 */
package com.milavia.jodi365.CreateNewProfile.BasicsProfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class ResidePermanentlyFragment extends Fragment implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    private TextView residePermanentlyTV;
    private RadioGroup group;
    private RadioButton citizenshipId;
    private RadioButton currentLocationId;
    private TextView otherTv;
    /**
     * Ids of the previous and the current checked button, both 0 until the first check;
     * RadioButtonStatus is given the previous one so it can reset that button's style.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * Arms the automatic save. onResume sets it; the first preset pick, a restore in loadData or
     * opening the list clears it, so later picks only restyle until the next resume.
     */
    private boolean isFirstTime = true;
    private static final int RESIDE_PERMANENTLY_QUESTION_NUMBER = 6;
    private View view;
    public static final String NAME = "name";
    public static final String COUNTRY = "country";
    public static final String TYPE = "type";
    /**
     * Defaults to "" and becomes the text of currentLocationId; it is also sent as the
     * permanent-resident value on save.
     */
    private String citizenCountry = "";
    private String visauntil;
    private String revealvisa;
    private String resident = "";
    /**
     * The answer sent by saveData and stored in basicData: either the text of the checked preset
     * button or the country name returned by the list.
     */
    private String future = "";
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private Button next;
    private ImageView helpResideIV;

    public ResidePermanentlyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_reside_permanently, container, false);
        // defineView must run first: it finds next, the buttons and their texts, all of which
        // loadData reads.
        defineView(view);
        loadData();
        // The listener is attached here because loadData attaches it only when it restores a
        // preset answer.
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        otherTv.setOnClickListener(this);
        helpResideIV.setOnClickListener(this);
        EventTracker.logEvent("Intend-to-reside visited");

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
        // next and the help icon belong to the hosting activity and are shared by the question
        // fragments, so this fragment hides next on entry and shows it only once an answer exists.
        next = (Button) getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpResideIV = getActivity().findViewById(R.id.helpBasic);

        Bundle bundle = getArguments();

        // Missing or empty arguments keep the defaults, which are "" for resident and citizenCountry and
        // null for visauntil and revealvisa. saveData sends all four as they stand.
        if (!bundle.getString("residencystatus", "").equals("")) {
            resident = bundle.getString("residencystatus").trim();
        }
        if (!bundle.getString("residencyduedate", "").equals("")) {
            visauntil = bundle.getString("residencyduedate").trim();
        }
        if (!bundle.getString("revealresidentdate", "").equals("")) {
            revealvisa = bundle.getString("revealresidentdate").trim();
        }
        if (!bundle.getString("permanentresident", "").equals("")) {
            citizenCountry = bundle.getString("permanentresident").trim();
        }
        currentLocationId.setText(citizenCountry);
        String temptext = "";

        try {
            // Takes the third comma-separated part of currentloc, so "a, b, c" gives "c" after
            // trim. With fewer than three parts, or a null currentloc, the exception is caught and
            // the button keeps its layout text.
            temptext = ProfileData.currentloc.split(",")[2] + "";
            citizenshipId.setText(temptext.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token comes from the application object; SectionOneAPI reports each save back
        // through callback on this fragment.
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        // First check: both ids become i. Later, for button A and then button B, prevActivie
        // becomes A and currentActive becomes B, so A's style can be reset.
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

        RadioButton radioButton = this.group.findViewById(i);
        // clearCheck reports -1, for which findViewById returns null, so future keeps the country
        // chosen from the list.
        if (radioButton != null) {
            future = radioButton.getText().toString();
        }

        // A preset pick removes the free-choice look from otherTv. Only the first such pick after
        // onResume saves at once.
        if ((i == R.id.citizenshipId || i == R.id.currentLocationId) && isFirstTime) {
            this.isFirstTime = false;
            otherTv.setText("");
            otherTv.setTextColor(getResources().getColor(R.color.textColor));
            otherTv.
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            otherTv.setBackground(null);
            saveData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Runs on every return to this screen, including after the list activity, so the next
        // preset pick saves immediately.
        isFirstTime = true;
        ((BasicsProfileActivity) getActivity()).setProgress(RESIDE_PERMANENTLY_QUESTION_NUMBER, 2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Stores the value CommonMethods gives for 8 on the application object, then opens the
            // contact screen with "from" set to 12.
            case R.id.helpBasic:
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom =
                        CommonMethods.getOnboardingvaluefrom(getContext(), 8);
                Intent contactUsIntent = new Intent(getActivity(), ContactUsActivity.class);
                contactUsIntent.putExtra("from", 12);
                startActivity(contactUsIntent);
                break;
            // Saves whatever future holds; next is visible only after an answer was restored or
            // chosen.
            case R.id.nextQues:
                saveData();
                break;
            case R.id.otherIdTV:

                this.isFirstTime = false;
                group.clearCheck();
                // The current text of otherTv is passed as the search preset, and the choice comes
                // back in onActivityResult under request code 1.
                Intent intent = new Intent(getActivity(), SearchInListActivity.class);
                intent.putExtra(COUNTRY, otherTv.getText().toString());
                intent.putExtra(TYPE, COUNTRY);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * The save runs asynchronously and its outcome arrives in callback, not as a return value.
     * Section code 5 and the five values go as they stand, so visauntil and revealvisa may be
     * null.
     */
    public void saveData() {

            sectionOneAPI.saveDataTwo(getContext(), 5, resident, visauntil,
                    revealvisa, citizenCountry, future);

      }

    public void nextFragment() {
        ((BasicsProfileActivity) getActivity()).basicData.put("futurepermanentresident", future);
        Fragment fragment = new RelocateToPartnerFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.basicsSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss lets the switch go through even if the save answer arrives after
        // the activity has saved its state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean isComplete) {
        // The save answer can arrive after the fragment has left its activity; in that case
        // nothing is done.
        if (getActivity() == null)
            return;

        if (isComplete) {
            EventTracker.logEvent("Intend-to-reside saved");
            nextFragment();
        } else {
            Toast.makeText(getActivity(), "Try again!", Toast.LENGTH_SHORT).show();
            // On failure next is shown, so the user can retry the save by hand.
            next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unchecks both presets, then gives otherTv the selected style and tick and shows future as
     * its text.
     */
    private void showOtherCountrySelected() {
        group.clearCheck();
        otherTv.setTextColor(getResources().getColor(R.color.white));
        otherTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        otherTv.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        otherTv.setPadding(50, 0, 50, 0);
        otherTv.setGravity(Gravity.CENTER_VERTICAL);
        otherTv.setText(future);
    }

    /**
     * Must run after defineView, because the stored answer is matched against the button texts set
     * there. currentLocationText holds the current-location text and citizenshipText holds the citizenship text. An
     * answer matching neither is shown in otherTv.
     */
    public void loadData() {
        try {
            Integer.parseInt(ProfileData.currentquestionnumber);
            // A null activity, map or button text throws NullPointerException, which is caught
            // below and leaves the screen unanswered.
            Map<String, String> data = ((BasicsProfileActivity) getActivity()).basicData;

            if (data.containsKey("futurepermanentresident")) {

                // isFirstTime is cleared before group.check, so the restore styles the button
                // without saving again.
                this.isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                future = data.get("futurepermanentresident") + "";
                String currentLocationText = currentLocationId.getText() + "";
                String citizenshipText = citizenshipId.getText() + "";

                // Matching ignores surrounding spaces: for future " X " and button text "X", the
                // current-location button is checked. If neither button matches, the answer is
                // shown as the free choice.
                if (currentLocationText.trim().equals(future.trim())) {
                    // The listener is reattached before check so that the restore runs
                    // onCheckedChanged, which styles the button and sets future.
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    group.check(R.id.currentLocationId);
                    currentLocationId.setChecked(true);
                } else if (citizenshipText.trim().equals(future.trim())) {
                    //citizenship
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    group.check(R.id.citizenshipId);
                } else {
                    showOtherCountrySelected();
                }
                next.setVisibility(View.VISIBLE);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the country list count, and an empty name keeps the previous answer.
        // The new country is not saved until next is pressed.
        if (requestCode == 1) {
            if (data != null) {
                if (data.hasExtra(NAME)) {
                    if (!data.getStringExtra(NAME).equals("")) {
                        //show text in others radio button
                        future = data.getStringExtra(NAME);
                        showOtherCountrySelected();
                        next.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
