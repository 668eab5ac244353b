/*
 * Shows the citizenship question in the edit-profile host and lets the user pick a country from
 * SearchInListActivity. onCreateView prefills the label through loadData, which reads the host's
 * basicData "permanentresident" entry, and routes clicks on the label and the host's save_details
 * button to onClick. Tapping the label starts the search with request code 1, and onActivityResult
 * stores a non-empty NAME extra in citizenCountry and restyles the label. Saving writes
 * citizenCountry to basicData and to the arguments of ResidencyStatusEPFragment, which replaces
 * this fragment on the back stack.
 */
package com.milavia.jodi365.edit_profile_new.basics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class CitizenOfCountryETFragment extends Fragment implements View.OnClickListener, MyCallBack {

    /**
     * Sets the question text; loadData compares the stored question number against this plus one.
     */
    private static final int CITIZEN_OF_QUESTION_NUMBER = 5;
    /**
     * The extra keys exchanged with SearchInListActivity: COUNTRY carries the current label text,
     * TYPE is set to "country", and NAME is read back.
     */
    public static final String COUNTRY = "country";
    public static final String TYPE = "type";
    public static final String NAME = "name";
    private View view;
    private TextView citizenOfTV, citizenOfId;
    private Button next;
    boolean isFirstTime = true;

    /**
     * An empty string means no country has been chosen.
     */
    private String citizenCountry = "";
    private SectionOneAPI sectionOneAPI;
    private String visauntil;
    private String resident;
    private String revealvisa;
    private String token = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_citizen_of_country, container, false);

        defineView(view);
        // The label is prefilled on every view creation, including a return from the back stack.
        loadData();
        citizenOfId.setOnClickListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Citizenship edit visited");
        return view;
    }

    private void defineView(View view) {
        citizenOfTV = view.findViewById(R.id.text_citizen_of);
        CreateQuestionHelper helper = new CreateQuestionHelper();
        citizenOfTV.setText(helper.getQuestion(CITIZEN_OF_QUESTION_NUMBER));
        citizenOfId = view.findViewById(R.id.citizenTV);
        // The host's save button is shared, so this fragment sets its own click listener on it.
        next = getActivity().findViewById(R.id.save_details);

        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.citizenTV:
                Intent intent = new Intent(getActivity(), SearchInListActivity.class);
                // Before any choice this passes the layout's default label text.
                intent.putExtra(COUNTRY, citizenOfId.getText().toString());
                intent.putExtra(TYPE, COUNTRY);
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(intent, 1);
                break;

            case R.id.save_details:
                nextFragment();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");

        isFirstTime = true;
    }

    private void showSelectedCountry() {
        citizenOfId.setTextColor(getResources().getColor(R.color.white));
        citizenOfId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        citizenOfId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        citizenOfId.setPadding(50, 0, 50, 0);
        citizenOfId.setGravity(Gravity.CENTER_VERTICAL);
        citizenOfId.setText(citizenCountry);
    }

    public void nextFragment() {
        EventTracker.logEvent("Citizenship edit saved");
        Bundle bundle = new Bundle();
        // The choice goes both into the next fragment's arguments and into the host's basicData.
        bundle.putString("permanentresident", citizenCountry);
        ( (CommanForEditProfileActivity) getActivity() ).basicData.put("permanentresident", citizenCountry);

        Fragment fragment = new ResidencyStatusEPFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transection = getFragmentManager().beginTransaction();
        transection.replace(R.id.frame_edit_profile, fragment);
        // Going back rebuilds this view, and loadData then finds the chosen country in basicData
        // and shows it again.
        transection.addToBackStack(fragment.getClass().getName());
        transection.commit();
    }

    @Override
    public void callback(boolean status) {
        if (getActivity() != null) {
            if (status) {
                ( (AppController) getActivity().getApplicationContext()).setEditProfile(true);
            }
        }
    }

    public void loadData() {

        try {
            int currentquestionnumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, String> basicDataMap = ( (CommanForEditProfileActivity) getActivity() ).basicData;
            // Prefills when the stored question number is 6 or more, or when a non-null
            // "permanentresident" entry exists; for example "5" with no entry leaves the label
            // untouched.
            if (currentquestionnumber >= CITIZEN_OF_QUESTION_NUMBER + 1
                    || basicDataMap.containsKey("permanentresident")
                    && basicDataMap.get("permanentresident") != null) {

                isFirstTime = false;
                // The + "" turns missing keys into the text "null", which is why citizenCountry is
                // compared against "null" below.
                visauntil = basicDataMap.get("residencyduedate") + "";
                revealvisa = basicDataMap.get("revealresidentdate") + "";
                citizenCountry = basicDataMap.get("permanentresident") + "";
                // When no country is stored, it is reset to empty so that nextFragment never saves
                // the text "null".
                if (!citizenCountry.equals("null")) {
                    showSelectedCountry();
                } else {
                    citizenCountry = "";
                }
            }
        } catch (NullPointerException ex) {
            // Only NullPointerException is caught, for example when the fragment has no host
            // activity.
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (data != null && data.hasExtra(NAME)) {
                // The result code is not checked, and an empty name keeps the previous choice.
                if (!data.getStringExtra(NAME).equals("")) {
                    citizenCountry = data.getStringExtra(NAME);
                    showSelectedCountry();
                }
            }
        }
    }
}
