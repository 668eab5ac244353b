/*
 * Asks for up to two religious affiliations, each picked in SearchInListActivity, and saves them
 * through SectionOneAPI before moving on to PrayFragment. loadData refills both slots from
 * ProfileData.religions. onActivityResult fills the first or second slot by request code and
 * mirrors each pick into ProfileData.dataOne or dataTwo. The second slot sits in a block that
 * takes the place of the add-another button. Next builds an ordered set to save, and callback()
 * advances on success or shows a toast on failure.
 */
package com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground;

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

import androidx.annotation.NonNull;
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

import java.util.LinkedHashSet;
import java.util.Set;

public class ReligiousAffiliationFragment extends Fragment implements View.OnClickListener, MyCallBack {

    /**
     * Index passed to CreateQuestionHelper.getQuestion for this screen's question text.
     */
    private static final int RELIGIOUS_VIEW_QUESTION_NUMBER = 26;

    View view;
    private TextView religiousTV;
    private TextView religiousId;
    View religiousHorizontalId;
    private LinearLayout secondLL;
    private TextView secondReligiousId;
    private Button addAnotherReligion;
    private Button deleteReligiousId;
    View religiousHorizontalId2;
    private Button next;
    private ImageView helpReligiousIV;

    /**
     * Intent extra keys shared with SearchInListActivity. RELIGION carries the slot's current text
     * and is also the TYPE value, while NAME is read back from the result.
     */
    public static final String RELIGION = "religion";
    public static final String TYPE = "type";
    public static final String NAME = "name";
    private boolean isFirstTime = true;
    private String token = "";
    private SectionOneAPI sectionOneAPI;
    /**
     * The two chosen religions, empty when unset. secRel is saved only while the second block is
     * visible.
     */
    private String firstRel = "";
    private String secRel = "";
    private Set<String> religions;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_religious_affiliation_describe, container, false);
        defineView(view);
        loadData();
        religiousId.setOnClickListener(this);
        addAnotherReligion.setOnClickListener(this);
        secondReligiousId.setOnClickListener(this);
        deleteReligiousId.setOnClickListener(this);
        next.setOnClickListener(this);
        helpReligiousIV.setOnClickListener(this);
        EventTracker.logEvent("Religious views visited");
        return view;
    }

    private void defineView(View view) {
        religiousTV = view.findViewById(R.id.text_religious);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        religiousTV.setText(createQuestionHelper.getQuestion(RELIGIOUS_VIEW_QUESTION_NUMBER));
        religiousId = view.findViewById(R.id.firstReligiousId);
        addAnotherReligion = view.findViewById(R.id.addAnotherLanguage);
        religiousHorizontalId = view.findViewById(R.id.religiousHorizontalId);
        secondReligiousId = view.findViewById(R.id.secondReligiousId);
        deleteReligiousId = view.findViewById(R.id.deleteReligiousId);
        religiousHorizontalId2 = view.findViewById(R.id.religiousHorizontalId2);
        secondLL = view.findViewById(R.id.secondRLL);
        // Help and Next come from the activity layout shared with the other screens in this
        // section, so their listeners are attached again here. Next stays hidden until a first
        // religion exists.
        helpReligiousIV = getActivity().findViewById(R.id.helpsocio);
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        AppController appController = (AppController) getActivity().getApplicationContext();
        token = appController.getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.firstReligiousId:
                Intent religionIntent = new Intent(getActivity(), SearchInListActivity.class);
                // The slot's current text goes along under RELIGION. Request code 1 routes the
                // result to the first slot.
                religionIntent.putExtra(RELIGION, religiousId.getText().toString());
                religionIntent.putExtra(TYPE, RELIGION);
                startActivityForResult(religionIntent, 1);
                break;
            case R.id.addAnotherLanguage:
                showAndHideSecondBlock(true);
                break;
            case R.id.secondReligiousId:
                Intent religionIntent1 = new Intent(getActivity(), SearchInListActivity.class);
                religionIntent1.putExtra(RELIGION, secondReligiousId.getText().toString());
                religionIntent1.putExtra(TYPE, RELIGION);
                // Request code 2 routes the result to the second slot.
                startActivityForResult(religionIntent1, 2);
                break;
            case R.id.deleteReligiousId:
                // Removing the second religion hides its block, resets secRel and its view, and
                // clears the ProfileData mirror as well.
                showAndHideSecondBlock(false);
                clearValue(secondReligiousId);
                ProfileData.dataTwo = "";
                break;
            case R.id.nextQues:
                // LinkedHashSet keeps firstRel ahead of secRel and drops a repeat, so if both
                // slots hold the same name only one entry is saved.
                Set<Object> religionsToSave = new LinkedHashSet<>();
                // firstRel is added without a check, because Next is made visible only at the
                // points that also fill firstRel.
                religionsToSave.add(firstRel);
                if (!secRel.equals("")) {
                    // secRel counts only while its block is open.
                    if (secondLL.getVisibility() == View.VISIBLE) {
                        religionsToSave.add(secRel);
                    }

                }

                // The outcome arrives in callback(), which opens PrayFragment on success.
                sectionOneAPI.saveDataSocio(getActivity(), 21, religionsToSave, null, null, null);


                break;
            case R.id.helpsocio:
                AppController appController = (AppController) getActivity().getApplicationContext();
                // Same help path as the grow-up screen, with 27 in place of 25.
                appController.onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 27);
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 12);
                startActivity(intent);
                break;
        }
    }

    private void setValue(TextView rel, String s) {
        // Gives a slot the selected look (white text, a tick and the selected background) and then
        // sets the name; clearValue undoes these.
        rel.setTextColor(getResources().getColor(R.color.white));
        rel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        rel.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        // Padding comes after setBackground, which can reset it to the drawable's padding.
        rel.setPadding(50, 0, 50, 0);
        rel.setGravity(Gravity.CENTER_VERTICAL);
        rel.setText(s);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Reports step (6, 1) to the host each time the screen shows; the grow-up screen reports
        // (6, 0).
        isFirstTime = true;
        SocioCulturalBackgroundActivity socioCulturalBackgroundActivity = (SocioCulturalBackgroundActivity) getActivity();
        socioCulturalBackgroundActivity.setProgress(6, 1);
    }

    private void loadData() {
        try {
            int quesnumber = Integer.parseInt(ProfileData.currentquestionnumber);
            // The screen refills at question 22 or later, or from question 20 on when religions
            // were saved. For example, question 21 with an empty list leaves the screen blank.
            if (quesnumber >= 22 || (quesnumber >= 20 && ProfileData.religions.size() > 0)) {
                isFirstTime = false;
                if (ProfileData.religions.size() > 0) {
                    firstRel = ProfileData.religions.get(0);
                    setValue(religiousId, firstRel);
                    // A loaded first religion brings back Next and Add another. When a second one
                    // is loaded, showAndHideSecondBlock hides Add another again.
                    addAnotherReligion.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);
                }
                if (ProfileData.religions.size() > 1) {
                    secRel = ProfileData.religions.get(1);
                    setValue(secondReligiousId, secRel);
                    showAndHideSecondBlock(true);
                }
                // The mirrors receive the loaded values, or stay empty when the list is empty.
                ProfileData.dataOne = firstRel;
                ProfileData.dataTwo = secRel;
                Log.e("Load data", firstRel + " - " + secRel);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    private void nextFragment() {
        isFirstTime = false;
        EventTracker.logEvent("Religious views saved");
        PrayFragment prayFragment = new PrayFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.socioCulturalBackgroundSection, prayFragment);
        fragmentTransaction.addToBackStack(prayFragment.getClass().getName());
        // Back from PrayFragment returns here, and commitAllowingStateLoss lets the swap go
        // through even after the activity has saved its state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean success) {
        // With no activity attached there is nothing to toast into or navigate with, so the result
        // is dropped.
        if (getActivity() == null) {
            return;
        }
        if (success) {
            nextFragment();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code picks the slot. A null result, a missing NAME extra or an empty name
        // leaves everything unchanged, so backing out of the picker keeps the old choice.
        if (requestCode == 1) {
            if (data != null) {
                if (data.hasExtra(NAME)) {
                    if (!data.getStringExtra(NAME).equals("")) {
                        firstRel = data.getStringExtra(NAME);
                        ProfileData.dataOne =firstRel;
                        // Add another appears only while the second block is closed, since the two
                        // take each other's place.
                        if (secondLL.getVisibility() == View.GONE) {
                            addAnotherReligion.setVisibility(View.VISIBLE);
                        }
                        setValue(religiousId, firstRel);
                        next.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else if (requestCode == 2) {
            if (data != null) {
                if (data.hasExtra(NAME)) {
                    if (!data.getStringExtra(NAME).equals("")) {
                        secRel = data.getStringExtra(NAME);
                        ProfileData.dataTwo = secRel;
                        // A second pick opens the block, which also hides Add another.
                        showAndHideSecondBlock(true);
                        setValue(secondReligiousId, secRel);
                    }
                }

            }
        }
    }

    private void showAndHideSecondBlock(boolean isShow) {
        // The second block and Add another swap places: showing one hides the other.
        if (isShow) {
            addAnotherReligion.setVisibility(View.GONE);
            secondLL.setVisibility(View.VISIBLE);
            secondReligiousId.setHint(R.string.religiousHint);
        } else {
            secondLL.setVisibility(View.GONE);
            addAnotherReligion.setVisibility(View.VISIBLE);
        }

    }

    private void clearValue(TextView rel) {
        // secRel is cleared whatever view is passed; the only caller passes the second slot.
        secRel = "";
        rel.setHint(R.string.religiousHint);
        rel.setTextColor(getResources().getColor(R.color.jodiRadioText));
        rel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rel.setBackground(getResources().getDrawable(R.drawable.round_default_radio_button));
        rel.setPadding(50, 0, 50, 0);
        rel.setGravity(Gravity.CENTER_VERTICAL);
        rel.setText("");
    }


}
