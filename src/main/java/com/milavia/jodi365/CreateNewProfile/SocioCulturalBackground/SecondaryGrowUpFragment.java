/*
 * Drives one profile question screen: a second place the user grew up, and whether they would live
 * there again. The user picks a place through SearchLocationActivity. Its result fills the city,
 * state and country fields and reveals the live-again radio group. Choosing an answer saves both
 * values through SectionOneAPI, whose outcome is handled in callback, and a successful save moves
 * on to ReligiousAffiliationFragment. Saved answers in ProfileData are restored when the view is
 * created. The isFirstTime flag, re-armed in onResume and after a failed save, lets only one
 * automatic save or skip start at a time.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
import com.milavia.jodi365.helper.SearchLocationActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

/**
 * The fragment is its own click listener, radio-change listener and save-result callback.
 */
public class SecondaryGrowUpFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, MyCallBack {
    private LinearLayout alsoSpentLayoutId, againLivingHereLayout, liveAddressId1;
    private TextView    growUpTV, liveHereTV,cityHintId1,cityId1,stateId1,countryId1;
    private RadioGroup  group;
    private RadioButton againYesId, againPossibleId, againUnlikelyId, againNoId;
    ScrollView scrollview;
    private Button next,skipSecondaryGrowUp;
    private ImageView helpSecondaryGrowIV;
    View view;

    /**
     * Ids of the previously and currently checked radio buttons; 0 in both means nothing has been
     * checked since the view was created.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    /**
     * One-shot guard: while true, the next radio change saves automatically or the skip button
     * navigates. It is cleared as soon as either starts, and set true again by onResume and by a
     * failed save.
     */
    private boolean isFirstTime = true;
    private String token ="";
    /**
     * Location node id, from the picker or from ProfileData, kept as text for saveDataSocio.
     */
    private String selectedAns = "";
    /**
     * Text of the checked live-again radio button, sent as the second answer.
     */
    private String liveAgainAnswer = "";
    private SectionOneAPI sectionOneAPI;
    /**
     * Question numbers passed to CreateQuestionHelper.getQuestion for the two heading texts.
     */
    private static final int POTENTIAL_LIVE_QUESTION_NUMBER = 24;
    private static final int ELSE_GROW_QUESTION_NUMBER = 25;
    long locId = 0;

    public SecondaryGrowUpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_secondary_grow_up, container, false);
        // defineView must run first, because loadData writes to the views and to the next and skip
        // buttons that defineView looks up.
        defineView(view);
        loadData();
        alsoSpentLayoutId.setOnClickListener(this);
        group.setOnCheckedChangeListener(this);
        skipSecondaryGrowUp.setOnClickListener(this);
        next.setOnClickListener(this);
        helpSecondaryGrowIV.setOnClickListener(this);
        EventTracker.logEvent("Grew-up-in-2 visited");
        return view;

    }

    private void defineView(View view) {
        growUpTV = view.findViewById(R.id.text_second_grow);
        CreateQuestionHelper questionHelper = new CreateQuestionHelper();
        growUpTV.setText(questionHelper.getQuestion(ELSE_GROW_QUESTION_NUMBER));
        liveHereTV      = view.findViewById(R.id.text_live_here);
        liveHereTV.setText(questionHelper.getQuestion(POTENTIAL_LIVE_QUESTION_NUMBER));

        group = view.findViewById(R.id.againLivingHereRadioBox);
        alsoSpentLayoutId = view.findViewById(R.id.alsoSpentLayoutIds);
        cityHintId1 = view.findViewById(R.id.cityHintId1);
        cityId1 = view.findViewById(R.id.cityId1);
        stateId1 = view.findViewById(R.id.stateId1);
        countryId1 = view.findViewById(R.id.countryId1);
        againLivingHereLayout = view.findViewById(R.id.againLivingHereLayout);
        liveAddressId1 = view.findViewById(R.id.liveAddressId1);

        againYesId = view.findViewById(R.id.againYesId);
        againPossibleId = view.findViewById(R.id.againPossibleId);
        againUnlikelyId = view.findViewById(R.id.againUnlikelyId);
        againNoId = view.findViewById(R.id.againNoId);
        // These four views belong to the host activity, not this fragment's layout, so the
        // activity must already contain them; on entry this fragment hides the shared next button
        // and shows the skip button.
        scrollview = getActivity().findViewById(R.id.primaryLivingScroll);
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);

        skipSecondaryGrowUp = getActivity().findViewById(R.id.skipCommunity);
        skipSecondaryGrowUp.setVisibility(View.VISIBLE);

        helpSecondaryGrowIV = getActivity().findViewById(R.id.helpsocio);

        // Passing the fragment itself as the MyCallBack is how save results reach callback.
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.alsoSpentLayoutIds:
                // onActivityResult never checks requestCode; only the result code decides what
                // happens.
                int requestCode = 1;
                Intent alsoSpentIntend = new Intent(getActivity(), SearchLocationActivity.class);
                startActivityForResult(alsoSpentIntend, requestCode);
                break;
            case R.id.nextQues:
                // Manual save, reachable once restored data or a failed save makes the button
                // visible. Unlike the automatic path, it does not check isFirstTime.
                sectionOneAPI.saveDataSocio(getActivity(), 20, null, selectedAns, liveAgainAnswer,null);
                break;
            case R.id.skipCommunity:
                // Skipping saves nothing. The guard and the hidden button stop a second tap from
                // pushing the next fragment twice.
                if(isFirstTime)
                {
                    isFirstTime = false;
                    skipSecondaryGrowUp.setVisibility(View.GONE);
                    nextFragment();
                }
                break;
            case R.id.helpsocio:
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom =  CommonMethods.getOnboardingvaluefrom(getContext(), 26);
                Intent intend = new Intent(getActivity(), ContactUsActivity.class);
                intend.putExtra("from", 12);
                startActivity(intend);
                break;
        }
    }

    /**
     * Acts only when the city text is non-empty: it then shows the given layout and hides the
     * given button.
     */
    private void setVisibility(LinearLayout addressLayoutId, TextView cityId, Button next) {
        if(cityId.getText().length() > 0)
        {
            addressLayoutId.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // On the first change both ids become the checked id. Later, after choosing A then B,
        // previous is A and current is B, so the styling helper gets the button it has to restyle.
        if(prevActivie == 0 && currentActive == 0)
        {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        RadioButtonStatus rb = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        rb.setCheckedRadioButtonStyle();
        // The saved answer is the button's visible label, so loadData can restore it only while
        // the labels read Yes, Possibly, Unlikely or No.
        liveAgainAnswer =((RadioButton)(this.group.findViewById(checkedId))).getText().toString();
        scrollFocusDown();
        // Only the first choice after the guard is armed saves automatically; later changes just
        // update liveAgainAnswer and the styling.
        if(isFirstTime)
        {
            isFirstTime = false;
            sectionOneAPI.saveDataSocio(getActivity(), 20, null, selectedAns, liveAgainAnswer,null);
        }
    }

    private void scrollFocusDown() {
        // Posting defers the scroll until after the current UI work, so the newly shown question
        // is laid out before the view scrolls to the bottom.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume"," Resume function");
        // Runs after onCreateView as well, so a guard cleared by loadData during restore is armed
        // again before the user can change the answer.
        isFirstTime = true;
    }

    private void nextFragment() {
        // Clearing the guard stops any further automatic save or skip while the screen is being
        // left.
        isFirstTime = false;
        Log.e("intend data ", selectedAns);
        EventTracker.logEvent("Grew-up-in-2 saved");
        ReligiousAffiliationFragment myFragment = new ReligiousAffiliationFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replacing the section container and adding the transaction to the back stack lets Back
        // return here. commitAllowingStateLoss avoids the exception a plain commit throws once the
        // activity state is saved, which can happen when a save result arrives late.
        fragmentTransaction.replace(R.id.socioCulturalBackgroundSection, myFragment);
        fragmentTransaction.addToBackStack(myFragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean flag) {
        // The result can arrive after the fragment has detached; with no activity there is nothing
        // to update.
        if(getActivity() == null)return;
        if(flag)
        {
            nextFragment();
        }
        else {
            // On failure the guard is re-armed and the next button shown, so the user can retry
            // either way.
            Toast.makeText(getActivity(),"Error, try again",Toast.LENGTH_SHORT).show();
            isFirstTime = true;
            next.setVisibility(View.VISIBLE);
        }
    }


    private void loadData(){

        try {
            // Restores only when the profile has reached question 20 or beyond and holds an
            // also-lived-in entry. A missing map or a non-numeric question number lands in the
            // catch.
            if(Integer.parseInt(ProfileData.currentquestionnumber) >= 20 && ProfileData.alsolivedin.size() > 0)
            {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                // A missing nodeid turns into the text "null", which parseLong rejects. The catch
                // then skips the rest of the restore, after isFirstTime and the next button have
                // already been changed.
                selectedAns = ProfileData.alsolivedin.get("nodeid")+"";
                locId = Long.parseLong(selectedAns);
                String liveInLocation = ("" + ProfileData.alsolivedin.get("livedinlocation"));
                // Splits on comma-space. "A, B, C" gives city A, state B, country C; "A, B" gives
                // city A and B as both state and country; any other count leaves all three empty.
                String[] location = liveInLocation.split(", ");
                String city = "", state = "", country = "";
                if(location.length == 3)
                {
                    city = location[0];
                    state = location[1];
                    country = location[2];
                }
                else if(location.length == 2)
                {
                    city = location[0];
                    state = location[1];
                    country = state;
                }
                designTextViewForLoc(city, state, country);

                againLivingHereLayout.setVisibility(View.VISIBLE);
                skipSecondaryGrowUp.setVisibility(View.GONE);
                liveAgainAnswer = ProfileData.alsolivedin.get("liveagainotherlocation")+"";
                // Values matching none of the cases leave every option unchecked.
                int radioButtonID = 0;
                switch (liveAgainAnswer)
                {
                    case "Yes":
                        radioButtonID = R.id.againYesId;
                        break;
                    case "Possibly":
                        radioButtonID = R.id.againPossibleId;
                        break;
                    case "Unlikely":
                        radioButtonID = R.id.againUnlikelyId;
                        break;
                    case "No":
                        radioButtonID = R.id.againNoId;
                        break;
                }
                // Resetting the listener still leaves this fragment listening, so group.check
                // below fires onCheckedChanged. Because isFirstTime is already false, that call
                // restyles and stores the answer but does not save.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                if (radioButtonID != 0) {
                    group.check(radioButtonID);
                }
                Log.e("LOAD Data ", selectedAns + " grewup");
            }

        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the picked place in the three fields in the selected style and marks the pick area as
     * chosen; the padding values are in pixels.
     */
    private void designTextViewForLoc(String cityName, String stateName, String countryName) {
        cityHintId1.setVisibility(View.GONE);
        cityId1.setVisibility(View.VISIBLE);
        stateId1.setVisibility(View.VISIBLE);
        countryId1.setVisibility(View.VISIBLE);
        countryId1.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick_icon,0);
        cityId1.setText(cityName);
        cityId1.setTextColor(getResources().getColor(R.color.white));
        stateId1.setText(stateName);
        stateId1.setTextColor(getResources().getColor(R.color.white));
        countryId1.setText(countryName);
        countryId1.setTextColor(getResources().getColor(R.color.white));
        liveAddressId1.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        cityId1.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        stateId1.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        countryId1.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        alsoSpentLayoutId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        alsoSpentLayoutId.setPadding(50, 0, 50, 0);
        alsoSpentLayoutId.setGravity(Gravity.CENTER_VERTICAL);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker signals a chosen place with result code 1, not Activity.RESULT_OK, and the
        // extras are read directly from data. Code 2 is only logged.
        if (resultCode == 1) {
            Log.e("resultActivity", "response code1");
            String cityName = data.getStringExtra("displayname");
            String stateName = data.getStringExtra("statename");
            String countryName = data.getStringExtra("countryname");
            // A missing nodeid defaults to 0, which makes selectedAns the text "0".
            selectedAns = data.getLongExtra("nodeid", 0) + "";
            locId = (data.getLongExtra("nodeid", 0));
            designTextViewForLoc(cityName, stateName, countryName);
            // The live-again question appears only after a place is chosen, which keeps the answer
            // paired with a location; the skip option is hidden at that point.
            againLivingHereLayout.setVisibility(View.VISIBLE);
            skipSecondaryGrowUp.setVisibility(View.GONE);
        }else if(resultCode == 2) {
            Log.e("resultActivity", "response code2");
        }
    }

}
