/*
 * Asks where the user primarily grew up and whether they would live there again, then saves both
 * answers through SectionOneAPI and moves on. loadData first refills the screen from ProfileData.
 * onActivityResult fills in the place picked in SearchLocationActivity, and onCheckedChanged
 * records the live-again answer as the checked button's text. Add another and Next both send the
 * same one-entry payload. isAddAnother, set before the save, makes callback() open
 * SecondaryGrowUpFragment when true and ReligiousAffiliationFragment otherwise.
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
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SearchLocationActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrimarilyGrowUpFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MyCallBack {

    /**
     * Indexes passed to CreateQuestionHelper.getQuestion for the two question texts shown on this
     * screen.
     */
    private static final int PRIMARY_GROW_QUESTION_NUMBER = 23;
    private static final int POTENTIAL_LIVE_QUESTION_NUMBER = 24;
    View view;
    View firstHorizontalId;
    private LinearLayout addressLayoutId;
    private LinearLayout livingHereLayout;
    private LinearLayout liveAddressId;
    private TextView cityHintId;
    private TextView cityId;
    private TextView stateId;
    private TextView countryId;
    private RadioButton yesId;
    private RadioButton possibleId;
    private RadioButton unlikelyId;
    private RadioButton noId;
    private RadioGroup group;
    private Button addAnotherGrowUpBT;
    private Button next;
    private Button skip;
    private RadioButton againYesId;
    private RadioButton againPossibleId;
    private RadioButton againUnlikelyId;
    private RadioButton againNoId;
    ScrollView scrollview;
    private ImageView helpPrimaryGrowIV;
    private TextView primaryGrowTV;
    private TextView potentialLiveTV;
    /**
     * Ids of the previously and currently checked live-again buttons. Both stay 0 until the first
     * check, and both are handed to RadioButtonStatus along with the new id.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    private int prevActivie1 = 0;
    private int currentActive1 = 0;
    private boolean isFirstTime = true;
    private boolean isAddAnother = false;
    /**
     * True when ProfileData already holds an also-lived-in entry. Next copies it into
     * isAddAnother, so a profile with such entries goes on to the secondary grow-up screen.
     */
    private boolean hasAlsoLivedIn = false;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private String selectedAns = "";
    private String liveAgainAnswer = "";
    /**
     * Node id of the chosen grow-up place, sent as the city value. It is 0 until loadData or a
     * SearchLocationActivity result sets it.
     */
    long locId=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // defineView must run before loadData, because loadData writes to the views and to next,
        // which defineView looks up.
        view=inflater.inflate(R.layout.fragment_primarily_grow_up,container,false);
        defineView(view);
        loadData();
        addressLayoutId.setOnClickListener(this);
        addAnotherGrowUpBT.setOnClickListener(this);
        next.setOnClickListener(this);
        group.setOnCheckedChangeListener(this);
        helpPrimaryGrowIV.setOnClickListener(this);
        EventTracker.logEvent("Grew-up-in-1 visited");
        return view;
    }

    private void defineView(View view){
        primaryGrowTV=view.findViewById(R.id.text_primary_grow);
        CreateQuestionHelper createQuestionHelper=new CreateQuestionHelper();
        primaryGrowTV.setText(createQuestionHelper.getQuestion(PRIMARY_GROW_QUESTION_NUMBER));
        potentialLiveTV=view.findViewById(R.id.potentialLive);
        potentialLiveTV.setText(createQuestionHelper.getQuestion(POTENTIAL_LIVE_QUESTION_NUMBER));
        addressLayoutId=view.findViewById(R.id.addressLayoutIdg);
        cityHintId=view.findViewById(R.id.cityHintIdg);
        cityId=view.findViewById(R.id.cityIdg);
        stateId=view.findViewById(R.id.stateIdg);
        countryId=view.findViewById(R.id.countryIdg);
        liveAddressId=view.findViewById(R.id.liveAddressIdg);
        livingHereLayout=view.findViewById(R.id.livingHereLayoutg);
        yesId=view.findViewById(R.id.yesId);
        possibleId=view.findViewById(R.id.possibleId);
        unlikelyId=view.findViewById(R.id.unlikelyId);
        noId=view.findViewById(R.id.noId);
        group=view.findViewById(R.id.livingHereRadioBox);
        addAnotherGrowUpBT=view.findViewById(R.id.addAnotherGrowUp);
        // Skip, the scroll view, Next and help are looked up through getActivity() because they
        // sit in the activity layout, not in this fragment's. Their visibility and listeners are
        // therefore set again by each screen that uses them.
        skip=getActivity().findViewById(R.id.skipCommunity);
        skip.setVisibility(View.GONE);
        againYesId=view.findViewById(R.id.againYesId);
        againPossibleId=view.findViewById(R.id.againPossibleId);
        againUnlikelyId=view.findViewById(R.id.againUnlikelyId);
        againNoId=view.findViewById(R.id.againNoId);
        scrollview=getActivity().findViewById(R.id.primaryLivingScroll);
        next=getActivity().findViewById(R.id.nextQues);
        // Next stays hidden until an answer is loaded or picked; loadData or setButtonStatus shows
        // it again.
        next.setVisibility(View.GONE);
        helpPrimaryGrowIV=getActivity().findViewById(R.id.helpsocio);
        AppController appController= (AppController) getActivity().getApplicationContext();
        token=appController.getToken();
        // The fragment passes itself as the MyCallBack, so save results come back in callback().
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View view) {
        JSONObject jsonObject = null;
        switch (view.getId()) {
            case R.id.addressLayoutIdg:
                Log.e("clicked","addresslayout");
                // onActivityResult looks only at the result code, not at this request code 1.
                startActivityForResult(new Intent(getContext(),SearchLocationActivity.class),1);
                break;
            case R.id.addAnotherGrowUp:
                isFirstTime = false;
                isAddAnother = true;
                try {
                    // Builds {city:<locId>,liveagain:<answer>} by string concatenation, with the
                    // answer as an unquoted literal; locId 42 with Possibly gives city 42 and
                    // liveagain "Possibly". With no answer chosen, nothing follows liveagain:, so
                    // the parser throws, the toast shows and nothing is saved.
                    jsonObject = new JSONObject("{city:" +  locId + "," + "liveagain:" + liveAgainAnswer + "}");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Please select an answer", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The save's outcome arrives in callback(). Because isAddAnother is true here,
                // that leads to SecondaryGrowUpFragment.
                Set<Object> grewUpEntries = new HashSet<>();
                grewUpEntries.add(jsonObject);
                sectionOneAPI.saveDataSocio(getActivity(), 19, grewUpEntries, null, null, null);

                break;
            case R.id.nextQues:
                isFirstTime = false;
                isAddAnother = hasAlsoLivedIn;
                try {
                    // Same payload as "add another". Only isAddAnother, reset to whether an "also
                    // lived in" entry exists, decides where callback() goes after the save.
                    jsonObject = new JSONObject("{city:" +  locId + "," + "liveagain:" + liveAgainAnswer + "}");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Please select an answer", Toast.LENGTH_SHORT).show();
                    break;
                }

                Set<Object> grewUpEntriesOnNext = new HashSet<>();
                grewUpEntriesOnNext.add(jsonObject);
                sectionOneAPI.saveDataSocio(getActivity(), 19, grewUpEntriesOnNext, null, null, null);


                break;
            case R.id.helpsocio:
                AppController appController= (AppController) getActivity().getApplicationContext();
                // Sets the shared onBordingValueFrom before opening ContactUsActivity with from =
                // 12. The religion screen does the same with 27 in place of 25.
                appController.onBordingValueFrom= CommonMethods.getOnboardingvaluefrom(getContext(),25);
                Intent intent=new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from",12);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if(radioGroup.getId()==R.id.livingHereRadioBox){
            // The first check sets both ids to the new one, and each later check moves current
            // into previous. Example: tapping Yes then No gives prev=Yes, current=Yes, then
            // prev=Yes, current=No.
            if (prevActivie == 0 && currentActive == 0) {
                prevActivie = i;
                currentActive = i;
            } else {
                prevActivie = currentActive;
                currentActive = i;
            }

            setButtonStatus(group, i, prevActivie);
            RadioButton rb = (RadioButton) group.findViewById(i);
            // The stored answer is the label text. loadData maps saved values back using Yes, No,
            // Possibly and Unlikely, so the labels must keep those texts for a reload to check the
            // right button.
            liveAgainAnswer = rb.getText().toString();


        }
    }

    private void setButtonStatus(RadioGroup radioGroup, int currentid, int Prevousid) {
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(radioGroup, currentid, Prevousid, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        // Once isAddAnother is true, from an existing also-lived-in entry or an Add another tap,
        // the buttons are left as loadData or the click set them.
        if (!isAddAnother) {
            addAnotherGrowUpBT.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            scrollFocusDown();
        }
    }

    private void scrollFocusDown() {
        // post queues the scroll on the UI thread, so it runs after the visibility changes just
        // made and fullScroll reaches the new bottom.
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
        Log.e("resume", " Resume function");
        // This runs each time the screen shows, including on Back from the next screen. The step
        // (6, 0) is reported to the host, while the religion screen reports (6, 1).
        isFirstTime=true;
        SocioCulturalBackgroundActivity socioCulturalBackgroundActivity=(SocioCulturalBackgroundActivity)getActivity();
        socioCulturalBackgroundActivity.setProgress(6,0);
    }

    private void nextFragment(int value) {
        isFirstTime = false;
        EventTracker.logEvent("Grew-up-in-1 saved");
        Log.e("intend data ",selectedAns);
        // Value 1 is passed only when isAddAnother is true; any other value leads to
        // ReligiousAffiliationFragment.
        if(value==1) {
            SecondaryGrowUpFragment secondaryGrowUpFragment=new SecondaryGrowUpFragment();
            FragmentManager fragmentManager=getFragmentManager();
            FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
            // replace swaps this screen out of the shared container, and addToBackStack lets Back
            // return to it. commitAllowingStateLoss avoids the exception a plain commit throws
            // once the activity has saved its state.
            fragmentTransaction.replace(R.id.socioCulturalBackgroundSection,secondaryGrowUpFragment);
            fragmentTransaction.addToBackStack(secondaryGrowUpFragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        }
        else{
            ReligiousAffiliationFragment religiousAffiliationFragment=new ReligiousAffiliationFragment();
            FragmentManager fragmentManager=getFragmentManager();
            FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.socioCulturalBackgroundSection,religiousAffiliationFragment);
            fragmentTransaction.addToBackStack(religiousAffiliationFragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void callback(boolean success) {
        // With no activity attached there is no context for a toast or a fragment manager, so the
        // result is dropped.
        if (getActivity() == null) {
            return;
        }
        if (success) {
            if (isAddAnother) {
                nextFragment(1);

            } else {
                nextFragment(2);
            }


        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData(){
        try {
            // The screen refills once the user is at question 20 or later, or when a grew-up entry
            // exists; otherwise it starts empty. A null in ProfileData ends the refill early
            // through the catch below, keeping whatever was set so far.
            if (Integer.parseInt(ProfileData.currentquestionnumber) >= 20 || ProfileData.grewupins.size()>0) {
                isFirstTime=false;
                next.setVisibility(View.VISIBLE);
                if (ProfileData.grewupins.size() > 0) {
                    selectedAns = ProfileData.grewupins.get(0).get("nodeid").toString();
                    // nodeid becomes locId, so Next and Add another resend the same place without
                    // a new pick.
                    locId = Integer.parseInt(selectedAns);
                    String rawprimarylocation = ProfileData.grewupins.get(0).get("grewuplocation").toString();
                    // The stored place is split on ", ". Three parts fill city, state and country;
                    // two parts, such as "A, B", put B in both state and country; any other count
                    // leaves all three blank.
                    String[] primarylocationSplit = rawprimarylocation.split(", ");
                    String primarylocation = "";
                    String primarystate = "";
                    String primarycountry="";
                    if (primarylocationSplit.length == 3) {
                        primarylocation = primarylocationSplit[0];
                        primarystate = primarylocationSplit[1];
                        primarycountry = primarylocationSplit[2];
                    } else if(primarylocationSplit.length == 2) {
                        primarylocation = primarylocationSplit[0];
                        primarystate = primarylocationSplit[1];
                        primarycountry = primarylocationSplit[1];
                    }
                    designTextViewForLoc(primarylocation, primarystate, primarycountry);
                    livingHereLayout.setVisibility(View.VISIBLE);
                    // Concatenating with "" turns a missing value into the text "null". That text
                    // matches no case, so the Yes button stays checked, just as it does for any
                    // unknown value.
                    liveAgainAnswer = ProfileData.grewupins.get(0).get("grewupinliveagain") + "";
                    int checkId=R.id.yesId;
                    switch (liveAgainAnswer){
                        case "Yes":
                            checkId=R.id.yesId;
                            break;
                        case "No":
                            checkId=R.id.noId;
                            break;
                        case "Possibly":
                            checkId=R.id.possibleId;
                            break;
                        case "Unlikely":
                            checkId=R.id.unlikelyId;
                            break;
                    }
                    // The listener is set again before check(), so check() runs onCheckedChanged.
                    // That restyles the choice, sets liveAgainAnswer to the button's text and
                    // shows the buttons as if the user had tapped it.
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    group.check(checkId);
                }
                // This runs after group.check, whose handler made Add another visible, so hiding
                // it here is what takes effect. It also sends the next save to the secondary
                // screen.
                if(ProfileData.alsolivedin.size()>0){
                    isAddAnother=true;
                    hasAlsoLivedIn=true;
                    addAnotherGrowUpBT.setVisibility(View.GONE);
                }else{
                    hasAlsoLivedIn=false;
                    addAnotherGrowUpBT.setVisibility(View.VISIBLE);
                }

                Log.e("LOAD Data ",selectedAns+" grewup");
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void designTextViewForLoc(String primarylocation, String primarystate,String primarycountry) {
        // Switches the address box from hint to filled style: the hint is hidden, and city, state
        // and country show in white on the selected colour, with a tick on country.
        cityHintId.setVisibility(View.GONE);
        cityId.setVisibility(View.VISIBLE);
        stateId.setVisibility(View.VISIBLE);
        countryId.setVisibility(View.VISIBLE);
        countryId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        cityId.setText(primarylocation);
        cityId.setTextColor(getResources().getColor(R.color.white));
        stateId.setText(primarystate);
        stateId.setTextColor(getResources().getColor(R.color.white));
        countryId.setText(primarycountry);
        countryId.setTextColor(getResources().getColor(R.color.white));
        liveAddressId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        cityId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        stateId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        countryId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        addressLayoutId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        // Padding is set after setBackground, which can replace it with the drawable's own
        // padding.
        addressLayoutId.setPadding(50,0,50,0);
        addressLayoutId.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 carries the picked place, with nodeid read as a long that defaults to 0. Result
        // 2 is only logged, and any other result, such as a cancel, changes nothing.
        if(resultCode==1) {
            Log.e("resultActivity","response code1");
            String displayname = data.getStringExtra("displayname");
            String statename = data.getStringExtra("statename");
            String countryname = data.getStringExtra("countryname");
            locId=data.getLongExtra("nodeid",0);
            designTextViewForLoc(displayname,statename,countryname);
            // Showing livingHereLayout reveals the live-again question once a place exists.
            livingHereLayout.setVisibility(View.VISIBLE);
        }else if(resultCode==2){
            Log.e("resultActivity","response code2");
        }


    }
}
