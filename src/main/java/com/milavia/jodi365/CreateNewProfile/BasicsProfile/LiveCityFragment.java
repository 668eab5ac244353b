/*
 * Asks where the user lives. Tapping the address box opens SearchLocationActivity, and its result
 * fills the city, state and country rows and sets locId. Tapping next sends locId through
 * SectionOneAPI.saveData, and callback moves on to CitizenOfYesNoFragment when the save succeeds.
 * On creation, loadData shows an earlier answer from ProfileData.location and reveals next once
 * the question has been answered or visited. The next button and help icon are views shared from
 * the host activity.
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
import android.widget.LinearLayout;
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
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchLocationActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCityFragment extends Fragment implements View.OnClickListener, MyCallBack {

private  View view;
    private TextView liveCityTV, cityHintId, cityId, stateId, countryId;
    /**
     * Index passed to CreateQuestionHelper.getQuestion for this screen's question text.
     */
    private static final int LIVE_CITY_QUESTION_NUMBER = 3;
private SectionOneAPI sectionOneAPI;
private LinearLayout addressLayoutId,liveAddressId;
private Button next;
    ImageView helpLiveCityIV;
/**
 * Node id of the chosen location; 0 means none has been chosen, and nextFragment refuses to
 * advance on 0.
 */
private long locId = 0;

    private  String token="";
    /**
     * City, state and country joined with ", ", built in designTextViewForLoc and sent with the
     * saved event and user property.
     */
    private String locName="";

    public LiveCityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_city, container, false);

        defineView(view);
        // loadData needs the rows and the next button that defineView looks up, so it must run
        // second.
        loadData();

        addressLayoutId.setOnClickListener(this);
        next.setOnClickListener(this);

        EventTracker.logEvent("Location visited");

        return view;
    }

    private void defineView(View view){
        token = ((AppController) getActivity().getApplicationContext()).getToken();

        liveCityTV = view.findViewById(R.id.text_view_live_city);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        liveCityTV.setText(createQuestionHelper.getQuestion(LIVE_CITY_QUESTION_NUMBER));

        cityHintId = view.findViewById(R.id.cityHintId);
        cityId = view.findViewById(R.id.cityId);
        stateId = view.findViewById(R.id.stateId);
        countryId = view.findViewById(R.id.countryId);
        addressLayoutId = view.findViewById(R.id.addressLayoutId);
        liveAddressId = view.findViewById(R.id.liveAddressId);
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);

        sectionOneAPI = new SectionOneAPI(this, token);

        helpLiveCityIV = getActivity().findViewById(R.id.helpBasic);
        // The help icon is shared from the activity, so this fragment registers itself as its
        // listener each time its views are defined.
        helpLiveCityIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(R.id.nextQues == view.getId()){
            // Sends the current locId as a string, which is "0" when nothing was picked; callback
            // handles the outcome.
            sectionOneAPI.saveData(getActivity(),4, "" + locId);
        }else if(R.id.helpBasic == view.getId()){
            ((AppController)getActivity().getApplicationContext()).onBordingValueFrom= CommonMethods.getOnboardingvaluefrom(getContext(),4);
            Intent intentOn=new Intent(getActivity(), ContactUsActivity.class);
            intentOn.putExtra("from",12);
            startActivity(intentOn);
        }else{
            // Any other click comes from the address box; the search screen is opened with request
            // code 1, and its answer returns through onActivityResult.
            startActivityForResult(new Intent(getContext(),SearchLocationActivity.class),1);
        }
    }

    private void loadData(){
        try {
            int answeredQues = Integer.parseInt(ProfileData.currentquestionnumber);

            // A stored "currentloc" is split on commas into city, state and country, so
            // "City,State,Country" fills three rows, and its "nodeid" becomes locId; a saved
            // question number of 5 or more also reveals next.
            if (answeredQues >= 5 || ProfileData.location.containsKey("currentloc")) {
                next.setVisibility(View.VISIBLE);
                if (ProfileData.location.containsKey("currentloc")) {
                    String loc[] = ProfileData.location.get("currentloc").toString().split(",");
                    designTextViewForLoc(loc[0], loc[1], loc[2]);
                    locId = Long.parseLong(ProfileData.location.get("nodeid").toString());
                }
            } else {
                // Otherwise next shows only if this question was already visited in the host
                // activity.
                if (((BasicsProfileActivity)getActivity()).visitedFragment.contains("location"))
                    next.setVisibility(View.VISIBLE);
            }
        }catch (NullPointerException exc){
            exc.printStackTrace();
        }
    }

    public void nextFragment(){
        // Guards against advancing without a location, because callback can arrive after a save
        // that was sent with locId 0.
        if(locId == 0){
            Toast.makeText(getActivity(),"Answer this question to proceed",Toast.LENGTH_SHORT).show();
        }else{
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("location",locName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventTracker.logEvent("Location saved",jsonObject);
            EventTracker.setUserProperty("location", locName);

            // Replaces this fragment in the basics container and adds the step to the back stack
            // so that back returns here; commitAllowingStateLoss lets the commit go ahead even if
            // callback arrives after state is saved.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment firstFragment = new CitizenOfYesNoFragment();
            ft.replace(R.id.basicsSection, firstFragment);
            ft.addToBackStack(firstFragment.getClass().getName());
            ft.commitAllowingStateLoss();
            ((BasicsProfileActivity)getActivity()).visitedFragment.add("location");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // Branches on resultCode, not requestCode: 1 carries the chosen place's names and node id,
        // while 2 is only logged.
        if(resultCode==1){
            Log.e("resultActivity","response code1");
            String cityName = data.getStringExtra("displayname");
            String stateName = data.getStringExtra("statename");
            String countryName = data.getStringExtra("countryname");
            locId = data.getLongExtra("nodeid",0);
            designTextViewForLoc(cityName,stateName,countryName);
        }else if(resultCode == 2){
            Log.e("resultActivity","response code2");
        }
    }

    @Override
    public void callback(boolean result) {
        if (getActivity() == null){
            return;
        }
        if (result){
            nextFragment();
        } else
            Toast.makeText(getActivity(),"Answer this question to proceed",Toast.LENGTH_SHORT).show();
    }

    /**
     * Swaps the hint for three filled rows, puts a tick on the country row, applies the selected
     * colours and background, reveals next, and records the country in ProfileData.currentCountry.
     */
    private void designTextViewForLoc(String cityName, String stateName, String countryName){
        cityHintId.setVisibility(View.GONE);
        cityId.setVisibility(View.VISIBLE);
        stateId.setVisibility(View.VISIBLE);
        countryId.setVisibility(View.VISIBLE);

        countryId.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick_icon,0);

        cityId.setText(cityName);
        cityId.setTextColor(getResources().getColor(R.color.white));
        stateId.setText(stateName);
        stateId.setTextColor(getResources().getColor(R.color.white));
        countryId.setText(countryName);
        ProfileData.currentCountry = countryName;
        countryId.setTextColor(getResources().getColor(R.color.white));

        next.setVisibility(View.VISIBLE);

        liveAddressId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        cityId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        stateId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        countryId.setBackgroundColor(getResources().getColor(R.color.jodiRadioSelected));
        addressLayoutId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        addressLayoutId.setPadding(50,0,50,0);
        addressLayoutId.setGravity(Gravity.CENTER_VERTICAL);

        locName = cityName +", " + stateName + ", " + countryName;
    }

    @Override
    public void onResume() {
        // The progress is set on every resume, so coming back from the next step shows this step's
        // position again.
        super.onResume();
        ((BasicsProfileActivity)getActivity()).setProgress(6,1);
    }
}
