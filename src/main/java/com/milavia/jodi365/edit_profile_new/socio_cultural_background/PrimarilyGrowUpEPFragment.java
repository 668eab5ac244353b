/*
 * Edits where the user primarily grew up and whether they might live there again. A stored entry
 * from ProfileData.grewupins pre-fills the location and the radio answer. Tapping the address row
 * opens SearchLocationActivity, whose result sets locId and the location labels. Both the
 * add-another button and the activity's save button send the same {city, liveagain} payload
 * through SectionOneAPI, and the outcome is handled in callback(). The isAddAnother flag is set
 * from ProfileData.alsolivedin or by add-another, and decides whether a successful save moves on
 * to SecondaryGrowUpEPFragment or finishes the activity with RESULT_OK.
 */
package com.milavia.jodi365.edit_profile_new.socio_cultural_background;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SearchLocationActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance is the click listener, the radio-change listener and the MyCallBack handed to
 * SectionOneAPI.
 */
public class PrimarilyGrowUpEPFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MyCallBack
{
    private TextView cityId, stateId, countryId, cityHintId, primaryGrowTV, potentialLiveTV;
    private Button next, skip, addAnotherGrowUpBT;
    /**
     * prevActivie and currentActive hold the previously and currently checked radio ids, with 0
     * meaning nothing checked yet. For example, checking A and then B leaves prevActivie=A and
     * currentActive=B, and both are passed to RadioButtonStatus.
     */
    private int prevActivie = 0, currentActive = 0, prevActivie1 = 0, currentActive1 = 0;
    private RadioGroup group;
    private RadioButton againYesId, againPossibleId, againUnlikelyId, againNoId, yesId, possibleId, unlikelyId, noId;
    ScrollView scrollview;
    /**
     * isAddAnother chooses what a successful save does: true opens SecondaryGrowUpEPFragment,
     * false finishes the activity. While it is false, every radio change also reveals the
     * add-another button.
     */
    private boolean isFirstTime = true, isAddAnother = false;
    /**
     * Records whether ProfileData.alsolivedin had entries at load, so the save button can restore
     * isAddAnother after an add-another attempt has set it.
     */
    private boolean hasAlsoLivedIn = false;
    private SectionOneAPI sectionOneAPI;
    /**
     * liveAgainAnswer holds the checked radio button's label and is written verbatim into the save
     * payload.
     */
    private String token = "", selectedAns = "", liveAgainAnswer = "";
    private LinearLayout addressLayoutId, liveAddressId, livingHereLayout;
    View firstHorizontalId, view;
    private static final int PRIMARY_GROW_QUESTION_NUMBER = 23;
    private static final int POTENTIAL_LIVE_QUESTION_NUMBER = 24;

    /**
     * Node id of the chosen location, sent as the city value. It stays 0 until a stored entry is
     * loaded or a search result arrives.
     */
    long locId = 0;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_primarily_grow_up,container,false);
        // defineView must run before loadData, which uses next, group and the location views that
        // defineView looks up.
        defineView(view);
        loadData();
        addressLayoutId.setOnClickListener(this);
        addAnotherGrowUpBT.setOnClickListener(this);
        next.setOnClickListener(this);
        // The radio listener is attached after loadData; loadData attaches it itself just before
        // checking the stored answer.
        group.setOnCheckedChangeListener(this);
        EventTracker.logEvent("Grew-up-in-1 edit visited");
        return view;
    }

    private void defineView(View view)
    {
        primaryGrowTV = view.findViewById(R.id.text_primary_grow);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        primaryGrowTV.setText(createQuestionHelper.getQuestion(PRIMARY_GROW_QUESTION_NUMBER));

        potentialLiveTV = view.findViewById(R.id.potentialLive);
        potentialLiveTV.setText(createQuestionHelper.getQuestion(POTENTIAL_LIVE_QUESTION_NUMBER));

        cityHintId = view.findViewById(R.id.cityHintIdg);
        cityId = view.findViewById(R.id.cityIdg);
        stateId = view.findViewById(R.id.stateIdg);
        countryId = view.findViewById(R.id.countryIdg);
        addressLayoutId = view.findViewById(R.id.addressLayoutIdg);
        liveAddressId = view.findViewById(R.id.liveAddressIdg);
        livingHereLayout = view.findViewById(R.id.livingHereLayoutg);
        yesId = view.findViewById(R.id.yesId);
        possibleId = view.findViewById(R.id.possibleId);
        unlikelyId = view.findViewById(R.id.unlikelyId);
        noId = view.findViewById(R.id.noId);
        group = view.findViewById(R.id.livingHereRadioBox);
        addAnotherGrowUpBT = view.findViewById(R.id.addAnotherGrowUp);
        // skip, scrollview and next are looked up in the host activity's layout, not this
        // fragment's view, so the host must contain those ids and the fragment must be attached.
        skip = getActivity().findViewById(R.id.skipCommunity);
        skip.setVisibility(View.GONE);
        againYesId = view.findViewById(R.id.againYesId);
        againPossibleId = view.findViewById(R.id.againPossibleId);
        againUnlikelyId = view.findViewById(R.id.againUnlikelyId);
        againNoId = view.findViewById(R.id.againNoId);
        scrollview = getActivity().findViewById(R.id.primaryLivingScroll);
        next = getActivity().findViewById(R.id.save_details);
        // The session token from AppController goes to SectionOneAPI, together with this fragment
        // as its callback.
        token = ((AppController)getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            // Saves the current entry and leaves isAddAnother true, so a successful save continues
            // to SecondaryGrowUpEPFragment to add another place.
            case R.id.addAnotherGrowUp:
                isFirstTime = false;

                JSONObject jsonObject = null;
                try {
                    // Keys and the answer text are unquoted, which org.json's lenient parser
                    // accepts. For example, locId 42 and "Yes" give {city:42,liveagain:Yes}. With
                    // no answer chosen the text ends in "liveagain:}", parsing throws, and nothing
                    // is saved.
                    jsonObject = new JSONObject("{city:" + locId + ",liveagain:" + liveAgainAnswer +"}");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Please select an answer", Toast.LENGTH_SHORT).show();
                    return;
                }
                isAddAnother = true;
                Set<Object> jsonObjects = new HashSet<>();
                jsonObjects.add(jsonObject);
                sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                sectionOneAPI.saveDataSocio(getActivity(), 19, jsonObjects,null,null,null);
                break;

            // Sends the same payload as add-another. isAddAnother is reset to whether an "also
            // lived in" entry exists; unless one does, success finishes the activity.
            case R.id.save_details:
                isFirstTime = false;
                isAddAnother = hasAlsoLivedIn;

                JSONObject finalSave = null;
                try {
                    finalSave = new JSONObject("{city:" + locId + ",liveagain:" + liveAgainAnswer +"}");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Please select an answer", Toast.LENGTH_SHORT).show();
                    return;
                }
                Set<Object> finalSaveSet = new HashSet<>();
                finalSaveSet.add(finalSave);
                sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                sectionOneAPI.saveDataSocio(getActivity(), 19, finalSaveSet,null,null,null);
                break;

            // Request code 1 opens the location search; onActivityResult branches on the returned
            // result code, not this request code.
            case R.id.addressLayoutIdg:
                Log.e("clicked","addresslayout");
                    Intent intent = new Intent(getContext(), SearchLocationActivity.class);
                    startActivityForResult(intent, 1);
                    break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        switch (group.getId())
        {
            case R.id.livingHereRadioBox:
                // When both ids are 0 this is the first selection, so the previous id is set to
                // the new one too. After that, the old current id becomes the previous one.
                if (prevActivie ==0 && currentActive ==0)
                {
                    prevActivie = checkedId;
                    currentActive = checkedId;
                }
                else
                {
                    prevActivie = currentActive;
                    currentActive = checkedId;
                }
                setButtonStatus(group,checkedId,prevActivie);
                // Stores the button's visible label, so the payload carries exactly that text,
                // such as Possibly.
                liveAgainAnswer = ((RadioButton)group.findViewById(checkedId)).getText().toString();
                break;
        }
    }
    private void setButtonStatus(RadioGroup group,int checkedId,int prevActivie)
    {
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(group,checkedId,prevActivie,getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        // Only while isAddAnother is false does an answer reveal the add-another button and scroll
        // to it. When also-lived-in entries exist, the button stays hidden.
        if(!isAddAnother)
        {
            addAnotherGrowUpBT.setVisibility(View.VISIBLE);
            scrollFocusDown();
        }
    }
    private void scrollFocusDown()
    {
        // The scroll is posted so it runs on a later message, after the visibility change has been
        // laid out.
        scrollview.post(new Runnable()
        {
            @Override
            public void run() {
                scrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }
    /**
     * Only type 1 does anything. It replaces frame_edit_profile with SecondaryGrowUpEPFragment and
     * adds the transaction to the back stack, so Back returns to this screen.
     */
    private void nextFragment(int type)
    {
        isFirstTime = false;
        Log.e("intend data ",selectedAns);
        if (type == 1)
        {
            SecondaryGrowUpEPFragment secondaryGrowUpFragment = new SecondaryGrowUpEPFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_edit_profile, secondaryGrowUpFragment);
            fragmentTransaction.addToBackStack(secondaryGrowUpFragment.getClass().getName());
            fragmentTransaction.commit();
        }

    }

    @Override
    public void callback(boolean check)
    {
        // A detached fragment has no activity, so a late result is dropped.
        if(getActivity()!=null) {
            if (check) {
                EventTracker.logEvent("Grew-up-in-1 edit saved");
                ((AppController)getActivity().getApplicationContext()).setEditProfile(true);
                // After add-another, or when also-lived-in entries exist, go to the next screen;
                // otherwise return the launching intent with RESULT_OK and close.
                if (isAddAnother)
                    nextFragment(1);
                else {
                    Intent intent = getActivity().getIntent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();

                }
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void loadData() {
        try {
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            // Pre-fills only when the stored question number is 20 or more or a grew-up entry
            // exists; otherwise the screen starts blank.
            if(currentQuestionNumber >= 20 || ProfileData.grewupins.size()>0) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (ProfileData.grewupins.size() > 0) {
                    selectedAns = ProfileData.grewupins.get(0).get("nodeid").toString();
                    // The node id string is parsed as an int and widened into locId, so it must be
                    // numeric.
                    locId = Integer.parseInt(selectedAns);
                    // Falls back to "Yes" when the stored answer is unknown
                    int idOfRadio = R.id.yesId;
                    String cityName = ProfileData.grewupins.get(0).get("grewuplocation").toString();
                    // The stored location is split on comma-space. "Pune, Maharashtra, India"
                    // gives city, state and country. "Dubai, United Arab Emirates" gives city
                    // Dubai, with state and country both United Arab Emirates. Any other count
                    // leaves all three empty.
                    String[] cityArr = cityName.split(", ");
                    String city = "";
                    String state = "";
                    String country = "";
                    if (cityArr.length == 3) {
                        city = cityArr[0];
                        state = cityArr[1];
                        country = cityArr[2];
                    } else if (cityArr.length == 2) {
                        city = cityArr[0];
                        state = cityArr[1];
                        country = state;
                    }

                    designTextViewForLoc(city, state, country);
                    livingHereLayout.setVisibility(View.VISIBLE);

                    // Prefixing "" turns a missing value into the text "null", which matches no
                    // case and keeps the Yes fallback.
                    liveAgainAnswer = "" + ProfileData.grewupins.get(0).get("grewupinliveagain");
                    switch (liveAgainAnswer) {
                        case "Yes":
                            idOfRadio = R.id.yesId;
                            break;

                        case "Possibly":
                            idOfRadio = R.id.possibleId;
                            break;

                        case "Unlikely":
                            idOfRadio = R.id.unlikelyId;
                            break;

                        case "No":
                            idOfRadio = R.id.noId;
                            break;
                    }

                    // Re-attaching the listener before check() makes the check run
                    // onCheckedChanged. That applies the selected style and overwrites
                    // liveAgainAnswer with the label.
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);

                    group.check(idOfRadio);
                }
                // Existing also-lived-in entries make a save continue to the next screen and keep
                // the add-another button hidden.
                if (ProfileData.alsolivedin.size()>0)
                {
                    isAddAnother = true;
                    hasAlsoLivedIn = true;
                    addAnotherGrowUpBT.setVisibility(View.GONE);

                }  else {
                    hasAlsoLivedIn = false;
                    addAnotherGrowUpBT.setVisibility(View.VISIBLE);
                }

                Log.e("LOAD Data ", selectedAns + " grewup");
            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Switches the location row from its hint to the selected look, fills the city, state and
     * country labels, and shows the save button.
     */
    private void designTextViewForLoc(String city, String state, String country)
    {
        cityHintId.setVisibility(View.GONE);
        cityId.setVisibility(View.VISIBLE);
        stateId.setVisibility(View.VISIBLE);
        countryId.setVisibility(View.VISIBLE);
        countryId.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick_icon,0);
        cityId.setText(city);
        cityId.setTextColor(getResources().getColor(R.color.white));
        stateId.setText(state);
        stateId.setTextColor(getResources().getColor(R.color.white));
        countryId.setText(country);
        countryId.setTextColor(getResources().getColor(R.color.white));
        next.setVisibility(View.VISIBLE);
        liveAddressId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        cityId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        stateId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        countryId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        addressLayoutId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        addressLayoutId.setPadding(50, 0, 50, 0);
        addressLayoutId.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code returned from the location search. Code 1 carries the
        // displayname, statename, countryname and nodeid extras, and a missing nodeid makes locId
        // 0. Code 2 only logs.
        switch (resultCode)
        {
            case 1:
                Log.e("resultActivity","response code1");
                String city = data.getStringExtra("displayname");
                String state = data.getStringExtra("statename");
                String country = data.getStringExtra("countryname");
                locId = data.getLongExtra("nodeid",0);
                designTextViewForLoc(city, state, country);
                livingHereLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                Log.e("resultActivity","response code2");
                break;

        }
    }
}
