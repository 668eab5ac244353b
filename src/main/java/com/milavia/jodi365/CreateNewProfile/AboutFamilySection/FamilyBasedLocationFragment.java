/*
 * Asks where the user's family is based, with one required and one optional place, each picked in
 * SearchLocationActivity. Chosen place ids sit in selectedAns1 and selectedAns2, where "0" means
 * no place. loadData prefills both slots from ProfileData.familyBased, and onActivityResult fills
 * a slot from the search result using request code 1 or 2. The host activity's Next button sends
 * the ids to SectionOneAPI.saveDataFamily as question 36. On success, callback logs the event,
 * advances the progress and opens IntermediateScreenActivity.
 */
package com.milavia.jodi365.CreateNewProfile.AboutFamilySection;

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

import androidx.fragment.app.Fragment;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchLocationActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.HashSet;
import java.util.Set;

public class FamilyBasedLocationFragment extends Fragment implements View.OnClickListener, MyCallBack {
    private TextView mCityFirst, mStateFirst, mCountryFirst, mCitySecond, mStateSecond, mCountrySecond, mFirstHint, mSecondHint;
    private LinearLayout mFirstLocation, mAddressFirst, mSecondLocation, mAddressSecond;

    private View view;
    private Button addAnother, deleteLayout2, next;
    private boolean isFirstTime = true;
    private TextView familyBasedTV;
    private ImageView helpFamilyBasedIV;
    long  locId = 0;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    /**
     * "0" is the empty-slot marker that the save step and the delete action depend on.
     */
    private String selectedAns1 = "0", selectedAns2 = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_family_based_location, container, false);
        // Must run before loadData, which uses the views and the next button this method looks up.
        defineView(view);

        loadData();

        mFirstLocation.setOnClickListener(this);
        addAnother.setOnClickListener(this);
        mSecondLocation.setOnClickListener(this);
        // next belongs to the host activity, so this call replaces whatever click listener an
        // earlier fragment had put on it.
        next.setOnClickListener(this);
        deleteLayout2.setOnClickListener(this);

        helpFamilyBasedIV.setOnClickListener(this);

        EventTracker.logEvent("Family-based-in visited");

        return view;
    }

    private void defineView(View view) {
        mFirstLocation = (LinearLayout) view.findViewById(R.id.layout_location_first);
        addAnother = (Button) view.findViewById(R.id.button_add_another);
        mFirstHint = (TextView) view.findViewById(R.id.text_view_first_hint);
        mAddressFirst = (LinearLayout) view.findViewById(R.id.layout_address);
        mCityFirst = (TextView) view.findViewById(R.id.text_view_city);
        mStateFirst = (TextView) view.findViewById(R.id.text_view_state);
        mCountryFirst = (TextView) view.findViewById(R.id.text_view_country);

        mSecondLocation = (LinearLayout) view.findViewById(R.id.layout_location_Second);
        mSecondHint = (TextView) view.findViewById(R.id.text_view_second_hint);
        mAddressSecond = (LinearLayout) view.findViewById(R.id.layout_address_second);
        mCitySecond = (TextView) view.findViewById(R.id.text_view_city_sec);
        mStateSecond = (TextView) view.findViewById(R.id.text_view_state_sec);
        mCountrySecond = (TextView) view.findViewById(R.id.text_view_country_sec);
        deleteLayout2 = (Button) view.findViewById(R.id.deleteLayout2);
        // Hidden until a place exists, either from loadData or from the first search result.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);

        helpFamilyBasedIV=getActivity().findViewById(R.id.helpfamily);

        token =  ((AppController) getActivity().getApplicationContext()).getToken();
        // SectionOneAPI reports back through callback(boolean), because this fragment implements
        // MyCallBack.
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_location_first:
                // Request code 1 fills the first slot and 2 fills the second; onActivityResult
                // routes on these codes.
                startActivityForResult(new Intent(getContext(), SearchLocationActivity.class), 1);
                break;
            case R.id.layout_location_Second:
                startActivityForResult(new Intent(getContext(), SearchLocationActivity.class), 2);
                break;
            case R.id.button_add_another:
                // Reveals the second slot and swaps "add another" for the delete button.
                mSecondLocation.setVisibility(View.VISIBLE);
                addAnother.setVisibility(View.GONE);
                deleteLayout2.setVisibility(View.VISIBLE);
                break;
            case R.id.deleteLayout2:
                // Resetting to "0" keeps the removed place out of the save, because the placeholder
                // check in the save step skips it.
                selectedAns2 = "0";
                mSecondLocation.setVisibility(View.GONE);
                addAnother.setVisibility(View.VISIBLE);
                deleteLayout2.setVisibility(View.GONE);
                // Returns the second slot to its hint-only look, so a later search can refill it.
                clearDesign(mSecondHint, mCitySecond, mStateSecond, mCountrySecond, mSecondLocation, mAddressSecond);
                break;
            case R.id.nextQues:
                Set<String> locSet = new HashSet<>();
                locSet.add(selectedAns1);
                // The check drops the "0" placeholder, e.g. "0" is skipped and "12345" is
                // added. The first slot is always sent, even when it is still "0". The Set keeps
                // one copy if both slots hold the same place.
                if (!"0".equals(selectedAns2)){
                    locSet.add(selectedAns2);
                }
                // Question 36 with the location set only; the outcome arrives later in callback,
                // not here.
                sectionOneAPI.saveDataFamily(getActivity(), 36, null, null, locSet);
                break;
            case R.id.helpfamily:
                ((AppController)getActivity().getApplicationContext()).onBordingValueFrom=CommonMethods.getOnboardingvaluefrom(getContext(), 45);
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from",12);
                startActivity(intent);
                break;
        }
    }

    /**
     * Works on either slot: the parameters shadow the first-slot fields of the same names, and the
     * second-slot views are passed in the second call.
     */
    private void designTextViewForLoc(String city, String state, String country, TextView mFirstHint
            , TextView mCityFirst, TextView mStateFirst, TextView mCountryFirst
            , LinearLayout mFirstLocation, LinearLayout mAddressFirst){

        mFirstHint.setVisibility(View.GONE);
        mCityFirst.setVisibility(View.VISIBLE);
        mStateFirst.setVisibility(View.VISIBLE);
        mCountryFirst.setVisibility(View.VISIBLE);
        mCountryFirst.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_tick_icon, 0);
        mCityFirst.setText(city);
        mCityFirst.setTextColor(getResources().getColor(R.color.white));
        mStateFirst.setText(state);
        mStateFirst.setTextColor(getResources().getColor(R.color.white));
        mCountryFirst.setText(country);
        mCountryFirst.setTextColor(getResources().getColor(R.color.white));
        mAddressFirst.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        mCityFirst.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        mStateFirst.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        mCountryFirst.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        mFirstLocation.setBackground( getResources().getDrawable( R.drawable.round_selected_radio_button ) );
        // Set after setBackground so the row keeps 50px side padding whatever padding the new
        // drawable brings.
        mFirstLocation.setPadding(50, 0, 50, 0);
        mFirstLocation.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Progress 4,3 is set on every resume, including on return from SearchLocationActivity.
        isFirstTime = true;
        ((AboutFamilyActivity) getActivity()).setProgress( 4, 3 );
    }

    @Override
    public void callback(boolean isSuccess) {
        // The save result can arrive after the fragment has detached, and then getActivity() is
        // null.
        if (getActivity() == null)
            return;
        if (isSuccess){
            nextFragment();
        }else{
            // Nothing is reset here, so pressing Next again retries the same set.
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void nextFragment() {
        EventTracker.logEvent("Family-based-in saved");

        ((AboutFamilyActivity) getActivity()).setProgress( 4, 4 );

        Intent intent = new Intent(getContext(), IntermediateScreenActivity.class);
        intent.putExtra("LastSection","AboutFamilySection");
        startActivity(intent);
    }

    private void loadData() {

        try {
            int currentQue = Integer.parseInt(ProfileData.currentquestionnumber);
            // Prefills when the user is at question 37 or later, or saved places exist. For
            // example, question 36 with an empty list leaves the form blank and Next hidden.
            if (currentQue >= 37 || ProfileData.familyBased.size() > 0) {
                isFirstTime = false;
                next.setVisibility( View.VISIBLE );
                if (ProfileData.familyBased.size() > 0){
                    // Each entry is a map with placeid, city, state and country; a missing key
                    // throws NullPointerException, which skips the remaining prefill.
                    selectedAns1 = ProfileData.familyBased.get(0).get("placeid").toString();
                    designTextViewForLoc(ProfileData.familyBased.get(0).get("city").toString(),
                            ProfileData.familyBased.get(0).get("state").toString(),
                            ProfileData.familyBased.get(0).get("country").toString(), mFirstHint, mCityFirst, mStateFirst, mCountryFirst, mFirstLocation, mAddressFirst);
                    // Shown after the first place, then hidden again below if a second place
                    // exists.
                    addAnother.setVisibility(View.VISIBLE);
                }
                if (ProfileData.familyBased.size() > 1){
                    selectedAns2 = ProfileData.familyBased.get(1).get("placeid").toString();
                    String city = ProfileData.familyBased.get(1).get("city").toString();
                    String state = ProfileData.familyBased.get(1).get("state").toString();
                    String country = ProfileData.familyBased.get(1).get("country").toString();
                    mSecondLocation.setVisibility(View.VISIBLE);
                    addAnother.setVisibility(View.GONE);
                    deleteLayout2.setVisibility(View.VISIBLE);

                    designTextViewForLoc(city, state, country, mSecondHint, mCitySecond, mStateSecond, mCountrySecond, mSecondLocation, mAddressSecond);
                }
                next.setVisibility( View.VISIBLE );
            }

        }catch (NullPointerException e){
            // The fragment stays usable after an error here, but only the prefill done before the
            // error remains.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 3 counts as a chosen place; code 3 leaves the slot unchanged.
        if (requestCode == 1 && resultCode != 3){
            Log.e("resultActivity", "response code1");
            String displayname = data.getStringExtra("displayname");
            String statename = data.getStringExtra("statename");
            String countryname = data.getStringExtra("countryname");
            // The node id is stored as a string, e.g. 12345L becomes "12345"; a missing extra
            // gives "0", the empty marker.
            selectedAns1 = ""+data.getLongExtra("nodeid", 0);

            designTextViewForLoc(displayname, statename, countryname, mFirstHint, mCityFirst, mStateFirst, mCountryFirst, mFirstLocation, mAddressFirst);


            // Only offered when the second slot is not already open.
            if(mSecondLocation.getVisibility()== View.GONE){
                addAnother.setVisibility(View.VISIBLE);
            }
            next.setVisibility( View.VISIBLE );
        } else if (requestCode == 2 && resultCode != 3){
            Log.e("resultActivity", "response code2");
            String displayname = data.getStringExtra("displayname");
            String statename = data.getStringExtra("statename");
            String countryname = data.getStringExtra("countryname");
            selectedAns2 = ""+data.getLongExtra("nodeid", 0);

            // Filling the second slot does not change Next, which the first slot already made
            // visible.
            designTextViewForLoc(displayname, statename, countryname, mSecondHint, mCitySecond, mStateSecond, mCountrySecond, mSecondLocation, mAddressSecond);
        }
    }

    /**
     * Undoes the filled look: it shows the hint, hides the address lines and the tick, and
     * restores the default background; the old texts remain, hidden.
     */
    private void clearDesign(TextView mFirstHint
            , TextView mCityFirst, TextView mStateFirst, TextView mCountryFirst
            , LinearLayout mFirstLocation, LinearLayout mAddressFirst){

        mFirstHint.setVisibility(View.VISIBLE);
        mCityFirst.setVisibility(View.GONE);
        mStateFirst.setVisibility(View.GONE);
        mCountryFirst.setVisibility(View.GONE);
        mCountryFirst.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        mFirstLocation.setBackground( getResources().getDrawable( R.drawable.round_default_radio_button ) );
        mFirstLocation.setPadding(50, 0, 50, 0);
        mFirstLocation.setGravity(Gravity.CENTER_VERTICAL);
    }
}
