/*
 * Edit screen for a second place the user grew up in, and for whether they might live there again.
 * onCreateView binds the views, restores any saved answer from ProfileData, and then attaches the
 * listeners. Picking a location opens SearchLocationActivity, and its result fills the address
 * rows; checking a radio button records that button's label. The save button belongs to the host
 * activity and sends both answers through SectionOneAPI, which is handed this fragment as its
 * MyCallBack. isFirstTime, the two checked-id fields and the two answer strings are shared across
 * all these handlers.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground.ReligiousAffiliationFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SearchLocationActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

public class SecondaryGrowUpEPFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MyCallBack {

    /**
     * Question numbers handed to CreateQuestionHelper to fetch the two prompt texts.
     */
    private static final int ELSE_GROW_QUESTION_NUMBER = 25;
    private static final int POTENTIAL_LIVE_QUESTION_NUMBER = 24;
    private TextView growUpTV;
    private TextView liveHereTV;
    private RadioGroup group;
    private LinearLayout alsoSpentLayoutId, againLivingHereLayout, liveAddressId1;
    private TextView cityHintId1, cityId1, stateId1, countryId1;
    private RadioButton againYesId, againPossibleId, againUnlikelyId, againNoId;
    ScrollView scrollview;
    private Button next, skipSecondaryGrowUp;
    /**
     * Previous and current checked radio ids; both at 0 means no option has been checked since the
     * fragment was created.
     */
    private int prevActivie = 0;
    private int currentActive = 0;
    /**
     * Set to true in each onResume and cleared once an answer is restored or picked; the skip
     * handler acts only while it is true.
     */
    private boolean isFirstTime = true;
    private String token = "";
    /**
     * Node id of the chosen location as text, sent as the first answer on save; it stays empty
     * until a location is restored or picked.
     */
    private String selectedAns = "";
    /**
     * Label of the checked radio button, sent as the second answer on save.
     */
    private String liveAgainAnswer = "";
    private SectionOneAPI sectionOneAPI;
    long locId = 0;
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_secondary_grow_up, container, false);
        // defineView must run before loadData, because loadData uses next, group and the location
        // views that defineView binds.
        defineView(view);
        loadData();
        alsoSpentLayoutId.setOnClickListener(this);
        group.setOnCheckedChangeListener(this);
        skipSecondaryGrowUp.setOnClickListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Grew-up-in-2 edit visited");

        return view;
    }

    private void defineView(View view) {

        growUpTV = (TextView) view.findViewById(R.id.text_second_grow);
        CreateQuestionHelper questionHelper = new CreateQuestionHelper();
        growUpTV.setText(questionHelper.getQuestion(ELSE_GROW_QUESTION_NUMBER));

        liveHereTV = (TextView) view.findViewById(R.id.text_live_here);
        liveHereTV.setText(questionHelper.getQuestion(POTENTIAL_LIVE_QUESTION_NUMBER));

        group = (RadioGroup) view.findViewById(R.id.againLivingHereRadioBox);
        alsoSpentLayoutId = (LinearLayout) view.findViewById(R.id.alsoSpentLayoutIds);
        cityHintId1 = (TextView) view.findViewById(R.id.cityHintId1);
        cityId1 = (TextView) view.findViewById(R.id.cityId1);
        stateId1 = (TextView) view.findViewById(R.id.stateId1);
        countryId1 = (TextView) view.findViewById(R.id.countryId1);
        againLivingHereLayout = (LinearLayout) view.findViewById(R.id.againLivingHereLayout);
        liveAddressId1 = (LinearLayout) view.findViewById(R.id.liveAddressId1);
        againYesId = (RadioButton) view.findViewById(R.id.againYesId);
        againPossibleId = (RadioButton) view.findViewById(R.id.againPossibleId);
        againUnlikelyId = (RadioButton) view.findViewById(R.id.againUnlikelyId);
        againNoId = (RadioButton) view.findViewById(R.id.againNoId);

        // These three views are looked up in the host activity's layout, not in this fragment's,
        // so the activity must already have set its content.
        scrollview = (ScrollView) getActivity().findViewById(R.id.primaryLivingScroll);
        next = (Button) getActivity().findViewById(R.id.save_details);
        skipSecondaryGrowUp = (Button) getActivity().findViewById(R.id.skipCommunity);
        skipSecondaryGrowUp.setVisibility(View.GONE);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // The token comes from the application object, and this fragment is passed in as the
        // MyCallBack whose callback method handles the save outcome.
        sectionOneAPI = new SectionOneAPI(this, token);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // Request code 1 is sent, but onActivityResult branches on the result code, not on
            // this request code.
            case R.id.alsoSpentLayoutIds:
                Intent intent = new Intent(getContext(), SearchLocationActivity.class);
                startActivityForResult(intent, 1);
                break;

            // Hides the skip button only on its first press after a resume, and only while no
            // answer has been restored or picked.
            case R.id.skipCommunity:
                if (isFirstTime) {
                    isFirstTime = false;
                    skipSecondaryGrowUp.setVisibility(View.GONE);
                }
                break;
            case R.id.save_details:
                // The 20 passed here is the same threshold that loadData compares
                // currentquestionnumber against; selectedAns or liveAgainAnswer may still be empty
                // if nothing was chosen.
                sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                sectionOneAPI.saveDataSocio(getActivity(), 20, null, selectedAns, liveAgainAnswer, null);
                break;
        }
    }

    private void setVisibility(LinearLayout living_here_layout, TextView cityId, Button button) {
        if (cityId.getText().length() > 0) {
            living_here_layout.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // On the first check ever, both ids take the new id, so RadioButtonStatus sees no distinct
        // previous button; after that, the old current id becomes the previous one. Example:
        // checking Yes (id A) and then No (id B) gives prev=A and current=B.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        new RadioButtonStatus(this.group, checkedId, prevActivie, getContext()).setCheckedRadioButtonStyle();
        RadioButton r = (RadioButton) this.group.findViewById(checkedId);
        // The saved answer is the button's visible label, and loadData restores it only if that
        // text matches one of its four cases.
        this.liveAgainAnswer = r.getText().toString();
        scrollFocusDown();
        if (isFirstTime) {
            isFirstTime = false;
        }
    }

    private void scrollFocusDown() {

        // Posted so that the scroll runs after pending layout changes, which lets it reach content
        // that has just become visible.
        scrollview.post(new Runnable() {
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

        // Each resume re-enables the first-time skip behaviour.
        isFirstTime = true;
    }

    /**
     * Opens ReligiousAffiliationFragment in the section container and pushes a back-stack entry
     * named after its class, so Back returns to this fragment.
     */
    private void nextFragment() {
        isFirstTime = false;
        Log.e("intend data ", selectedAns);
        Fragment fragment = new ReligiousAffiliationFragment();
        // create a FragmentManager
        FragmentManager fm = getFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.socioCulturalBackgroundSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit(); // save the changes


    }

    @Override
    public void callback(boolean success) {
        // The fragment may already be detached when the result arrives; without this check the
        // getActivity() calls below would throw.
        if (getActivity() == null) {
            return;
        }

        if (success) {
            EventTracker.logEvent("Grew-up-in-2 edit saved");
            ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
            // On success it returns RESULT_OK with the activity's own launch intent and closes the
            // activity; on failure the screen stays open so the user can retry.
            Intent intent = getActivity().getIntent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }


    private void loadData() {
        try {
            // A missing ProfileData field (NullPointerException) or a non-numeric number
            // (NumberFormatException) jumps to the catch, which keeps whatever was set before the
            // failure.
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            if (currentQuestionNumber >= 20) {
                if (ProfileData.alsolivedin.size() > 0) {
                    int ans = 0;
                    isFirstTime = false;
                    next.setVisibility(View.VISIBLE);
                    selectedAns = "" + ProfileData.alsolivedin.get("nodeid");
                    // If nodeid does not parse as a long, selectedAns is already set but the
                    // address and radio rows stay untouched.
                    locId = Long.parseLong(selectedAns);
                    String allAddress = "" + ProfileData.alsolivedin.get("livedinlocation");
                    // Example: "A, B, C" gives city A, state B and country C; "A, B" gives city A,
                    // with B used for both state and country; any other number of parts leaves all
                    // three empty.
                    String[] address = allAddress.split(", ");
                    String name = "", state = "", country = "";
                    if (address.length == 3) {
                        name = address[0];
                        state = address[1];
                        country = address[2];
                    } else if (address.length == 2) {
                        name = address[0];
                        state = address[1];
                        country = state;
                    }
                    designTextViewForLoc(name, state, country);
                    againLivingHereLayout.setVisibility(View.VISIBLE);

                    skipSecondaryGrowUp.setVisibility(View.GONE);

                    liveAgainAnswer = "" + ProfileData.alsolivedin.get("liveagainotherlocation");
                    // Stored answer text maps to 0 to 3. Unrecognised text maps to -1, which leaves
                    // every option unchecked.
                    switch (liveAgainAnswer) {
                        case "Yes":
                            ans = 0;
                            break;
                        case "Possibly":
                            ans = 1;
                            break;
                        case "Unlikely":
                            ans = 2;
                            break;
                        case "No":
                            ans = 3;
                            break;

                        default:
                            ans = -1;
                            break;
                    }
                    // 0 means no option is chosen; generated R.id values are non-zero, so the
                    // check below skips the unrecognised case.
                    int selectedOption = 0;
                    switch (ans) {
                        case 0:
                            selectedOption = R.id.againYesId;
                            break;
                        case 1:
                            selectedOption = R.id.againPossibleId;
                            break;
                        case 2:
                            selectedOption = R.id.againUnlikelyId;
                            break;
                        case 3:
                            selectedOption = R.id.againNoId;
                            break;
                        default:
                            break;
                    }
                    // Listener is set before check(), so onCheckedChanged runs for the restored
                    // choice. It styles the button, refills liveAgainAnswer from the label and
                    // scrolls.
                    group.setOnCheckedChangeListener(null);
                    group.setOnCheckedChangeListener(this);
                    if (selectedOption != 0) {
                        group.check(selectedOption);
                    }

                    Log.e("LOAD Data ", selectedAns + " grewup");
                }
            }
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void designTextViewForLoc(String name, String state, String country) {

        // Switches the location box from its hint to the selected look: three filled lines in
        // white on the selected colour, with a tick after the country.
        cityHintId1.setVisibility(View.GONE);
        cityId1.setVisibility(View.VISIBLE);
        stateId1.setVisibility(View.VISIBLE);
        countryId1.setVisibility(View.VISIBLE);

        countryId1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        cityId1.setText(name);
        cityId1.setTextColor(getResources().getColor(R.color.white));
        stateId1.setText(state);
        stateId1.setTextColor(getResources().getColor(R.color.white));
        countryId1.setText(country);
        countryId1.setTextColor(getResources().getColor(R.color.white));
        liveAddressId1.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        cityId1.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        stateId1.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        countryId1.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        alsoSpentLayoutId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        // Padding is set after setBackground, which can replace a view's padding with the
        // drawable's own; these values are in pixels.
        alsoSpentLayoutId.setPadding(50, 0, 50, 0);
        alsoSpentLayoutId.setGravity(Gravity.CENTER_VERTICAL);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code set by SearchLocationActivity: 1 carries the chosen place, 2
        // is only logged, and any other code changes nothing.
        if (resultCode == 1) {
            Log.e("resultActivity", "response code1");
            String name = data.getStringExtra("displayname");
            String state = data.getStringExtra("statename");
            String country = data.getStringExtra("countryname");
            // A missing nodeid extra becomes 0, which makes selectedAns the text "0".
            selectedAns = data.getLongExtra("nodeid", 0) + "";
            locId = data.getLongExtra("nodeid", 0);

            designTextViewForLoc(name, state, country);
            // The live-again question is shown only once a location exists.
            againLivingHereLayout.setVisibility(View.VISIBLE);
            skipSecondaryGrowUp.setVisibility(View.GONE);
        } else if (resultCode == 2) {
            Log.e("resultActivity", "response code2");
        }
    }


}
