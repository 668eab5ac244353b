/*
 * Lets the user choose up to two places where the family is based, each picked through
 * SearchLocationActivity, and saves them to the profile through SectionOneAPI. loadData pre-fills
 * both slots from ProfileData.familyBased. Picks arrive in onActivityResult under request code 1
 * or 2, and each stores the place id as a string in firstPlaceId or secondPlaceId. The save button
 * is found in the host activity's layout, and tapping it sends the ids. SectionOneAPI reports back
 * through callback, which on success marks the profile edited, returns RESULT_OK and finishes the
 * host.
 */
package com.milavia.jodi365.edit_profile_new.family_background;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.SummarySection.AboutMyselfActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchLocationActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.HashSet;
import java.util.Set;

public class FamilyBasedLocationEPFragment extends Fragment implements View.OnClickListener, MyCallBack {

    private LinearLayout mAddressFirst, mFirstLocation, mAddressSecond, mSecondLocation;
    private TextView mFirstHint, mSecondHint, mCityFirst, mStateFirst, mCountryFirst;
    private TextView mCitySecond, mStateSecond, mCountrySecond;
    private Button addAnother;
    private Button next, deleteLayout2;
    private View view;
    /**
     * loadData clears this flag when saved data exists, and onResume sets it again.
     */
    private boolean isFirstTime = true;
    /**
     * firstPlaceId/secondPlaceId hold place ids as strings; "0" means no place picked for that
     * slot.
     */
    long locId = 0;
    private SectionOneAPI sectionOneAPI;
    /**
     * The token is read from AppController in defineView and handed to SectionOneAPI for the save
     * request.
     */
    private String token = "", firstPlaceId = "0", secondPlaceId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_family_based_location, container, false);

        // defineView must run before loadData, which writes into the bound views and the save
        // button.
        defineView(view);
        loadData();
        mFirstLocation.setOnClickListener(this);
        addAnother.setOnClickListener(this);
        mSecondLocation.setOnClickListener(this);
        deleteLayout2.setOnClickListener(this);
        // The save button belongs to the host activity, so this fragment sets that button's click
        // listener while shown. The onClick switch matches it by its id, save_details.
        next.setOnClickListener(this);
        EventTracker.logEvent("Family-based-in edit visited");
        return view;
    }

    private void defineView(View view) {
        mFirstLocation = view.findViewById(R.id.layout_location_first);
        addAnother = view.findViewById(R.id.button_add_another);
        mFirstHint = view.findViewById(R.id.text_view_first_hint);
        mAddressFirst = view.findViewById(R.id.layout_address);
        mCityFirst = view.findViewById(R.id.text_view_city);
        mStateFirst = view.findViewById(R.id.text_view_state);
        mCountryFirst = view.findViewById(R.id.text_view_country);

        mSecondLocation = view.findViewById(R.id.layout_location_Second);
        mSecondHint = view.findViewById(R.id.text_view_second_hint);
        mAddressSecond = view.findViewById(R.id.layout_address_second);
        mCitySecond = view.findViewById(R.id.text_view_city_sec);
        mStateSecond = view.findViewById(R.id.text_view_state_sec);
        mCountrySecond = view.findViewById(R.id.text_view_country_sec);
        deleteLayout2 = view.findViewById(R.id.deleteLayout2);
        // The save button lives in the activity layout, not the fragment's, so it is looked up
        // through getActivity(). This needs the fragment to be attached when onCreateView runs.
        next = getActivity().findViewById(R.id.save_details);

        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // SectionOneAPI receives this fragment as its MyCallBack, so the save outcome comes back
        // through callback.
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_add_another:
                // Opening the second slot swaps the add button for the delete button. The slot
                // stays in its hint state until a place is picked.
                mSecondLocation.setVisibility(View.VISIBLE);
                addAnother.setVisibility(View.GONE);
                deleteLayout2.setVisibility(View.VISIBLE);
                break;
            case R.id.deleteLayout2:
                // Resetting the id to "0" keeps a deleted second place out of the next save, and
                // clearDesign puts the row back to its default look.
                secondPlaceId = "0";
                mSecondLocation.setVisibility(View.GONE);
                addAnother.setVisibility(View.VISIBLE);
                deleteLayout2.setVisibility(View.GONE);
                clearDesign(mSecondHint, mCitySecond, mStateSecond, mCountrySecond, mSecondLocation, mAddressSecond);
                break;

            case R.id.layout_location_Second:
                Intent intent = new Intent(getContext(), SearchLocationActivity.class);
                // Request codes 2 and 1 tell onActivityResult which slot receives the picked
                // place.
                startActivityForResult(intent, 2);
                break;
            case R.id.layout_location_first:
                Intent i = new Intent(getContext(), SearchLocationActivity.class);
                startActivityForResult(i, 1);
                break;
            case R.id.save_details:
                Set<String> familyBased = new HashSet<>();
                // The first id is always sent as it stands. Because the ids go into a Set, two
                // slots holding the same id, say "7" and "7", send it once.
                familyBased.add(firstPlaceId);
                // The "0" placeholder is skipped, while a real id such as "48213" or "7"
                // is added.
                if (!secondPlaceId.equals("0")) {
                    familyBased.add(secondPlaceId);
                }
                sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                // Nothing follows the request here; its outcome is handled in callback.
                sectionOneAPI.saveDataFamily(getActivity(), 36, null, null, familyBased);
                break;
        }
    }

    /**
     * Switches a location row to its filled look. It hides the hint and shows city, state and
     * country in white on the jodiRadioSelected colour, with a tick after the country. The outer
     * row gets the rounded selected background with 50 px side padding. clearDesign undoes the
     * visibility, the tick and the row background.
     */
    private void designTextViewForLoc(String city, String state, String country, TextView hint, TextView cityView, TextView stateView, TextView countryView, LinearLayout layout, LinearLayout addressLayout) {
        hint.setVisibility(View.GONE);
        cityView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.VISIBLE);
        countryView.setVisibility(View.VISIBLE);
        countryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        cityView.setText(city);
        cityView.setTextColor(getResources().getColor(R.color.white));
        stateView.setText(state);
        stateView.setTextColor(getResources().getColor(R.color.white));
        countryView.setText(country);
        countryView.setTextColor(getResources().getColor(R.color.white));

        addressLayout.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        cityView.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        stateView.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        countryView.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));

        layout.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        layout.setPadding(50, 0, 50, 0);
        layout.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // onResume runs after onCreateView, so this overwrites any false that loadData set.
        isFirstTime = true;
    }

    @Override
    public void callback(boolean res) {
        // getActivity() is null once the fragment is detached, so a reply arriving then does
        // nothing.
        if (getActivity() != null) {
            if (res) {
                EventTracker.logEvent("Family-based-in edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                Intent intent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void nextFragment() {
        ((SectionActivity) getActivity()).setProgress(4, 4);
        Intent intent = new Intent(getActivity(), AboutMyselfActivity.class);
        startActivity(intent);
    }

    private void loadData() {
        try {
            // Saved data is shown when the question number is 37 or more, or when at least one
            // location exists. For example, "37" with an empty list shows the save button but
            // leaves both slots as hints.
            if (Integer.parseInt(ProfileData.currentquestionnumber) >= 37 || ProfileData.familyBased.size() > 0) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);

                if (ProfileData.familyBased.size() > 0) {
                    // Each entry must hold placeid, city, state and country, each converted with
                    // toString. With exactly one entry, the add button is offered for a second.
                    firstPlaceId = ProfileData.familyBased.get(0).get("placeid").toString();
                    String city = ProfileData.familyBased.get(0).get("city").toString();
                    String state = ProfileData.familyBased.get(0).get("state").toString();
                    String country = ProfileData.familyBased.get(0).get("country").toString();
                    designTextViewForLoc(city, state, country, mFirstHint, mCityFirst, mStateFirst, mCountryFirst, mFirstLocation, mAddressFirst);
                    addAnother.setVisibility(View.VISIBLE);
                }
                // A second entry opens the second slot with its delete button and hides the add
                // button, just as adding it by hand would.
                if (ProfileData.familyBased.size() > 1) {
                    secondPlaceId = ProfileData.familyBased.get(1).get("placeid").toString();
                    String city = ProfileData.familyBased.get(1).get("city").toString();
                    String state = ProfileData.familyBased.get(1).get("state").toString();
                    String country = ProfileData.familyBased.get(1).get("country").toString();
                    mSecondLocation.setVisibility(View.VISIBLE);
                    addAnother.setVisibility(View.GONE);
                    deleteLayout2.setVisibility(View.VISIBLE);
                    designTextViewForLoc(city, state, country, mSecondHint, mCitySecond, mStateSecond, mCountrySecond, mSecondLocation, mAddressSecond);
                }
                next.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            // Only NullPointerException is caught, such as from a null list or a missing key. It
            // stops filling the remaining views and leaves them as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("result code", resultCode + " ");
        // Result code 3 is treated as no pick and leaves the slot as it was. Any other code reads
        // the place from the returned extras.
        if (requestCode == 1 && resultCode != 3) {
            Log.e("resultActivity", "response code1");
            String city = data.getStringExtra("displayname");
            String state = data.getStringExtra("statename");
            String country = data.getStringExtra("countryname");
            // The nodeid long becomes the stored string, so 48213L is kept as "48213". A missing
            // extra gives "0", the empty-slot marker.
            firstPlaceId = data.getLongExtra("nodeid", 0) + "";
            designTextViewForLoc(city, state, country, mFirstHint, mCityFirst, mStateFirst, mCountryFirst, mFirstLocation, mAddressFirst);
            // The add button is offered only while the second slot is closed, so picking the first
            // place again does not bring it back.
            if (mSecondLocation.getVisibility() == View.GONE) {
                addAnother.setVisibility(View.VISIBLE);
            }
            next.setVisibility(View.VISIBLE);
        } else if (requestCode == 2 && resultCode != 3) {
            Log.e("resultActivity", "response code2");
            String city = data.getStringExtra("displayname");
            String state = data.getStringExtra("statename");
            String country = data.getStringExtra("countryname");
            secondPlaceId = data.getLongExtra("nodeid", 0) + "";
            designTextViewForLoc(city, state, country, mSecondHint, mCitySecond, mStateSecond, mCountrySecond, mSecondLocation, mAddressSecond);
        }
    }

    /**
     * Returns a row to its empty look: the hint is shown, the three fields hidden, the tick
     * removed and the default rounded background restored. Texts and text colours stay as they
     * were, hidden until designTextViewForLoc sets them again.
     */
    private void clearDesign(TextView hint, TextView cityView, TextView stateView, TextView countryView, LinearLayout layout, LinearLayout addressLayout) {
        hint.setVisibility(View.VISIBLE);
        cityView.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        countryView.setVisibility(View.GONE);
        countryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        layout.setBackground(getResources().getDrawable(R.drawable.round_default_radio_button));
        layout.setPadding(50, 0, 50, 0);
        layout.setGravity(Gravity.CENTER_VERTICAL);
    }
}
