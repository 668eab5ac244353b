/*
 * Edits the current occupation as the middle step between the employment and company screens. The
 * occupation is picked in SearchInListActivity, which is launched for a result from the tappable
 * text view, and the returned name is shown with selected styling. Pressing the activity's save
 * button makes no API call here. It stores the occupation in the host's secData map and opens
 * CompanyNameEPFragment with both the employment status from this fragment's arguments and the
 * occupation, where the combined save happens.
 */
package com.milavia.jodi365.edit_profile_new.education_and_career;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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

public class CurrentOccupationEPFragment extends Fragment implements View.OnClickListener, MyCallBack {

    private View view;
    private Button next;
    private static final int CURRENT_OCCUPATION_QUESTION_NUMBER = 19;
    private TextView occupationTV;
    private boolean isFirstTime = true;
    /**
     * Extra keys for SearchInListActivity; OCCUPATION serves both as the key for the current text
     * and as the value of the TYPE extra.
     */
    public static final String OCCUPATION = "occu";
    public static final String TYPE = "type";
    public static final String NAME = "name";
    private String token = "";
    private String selectedAns = "";
    private String employment = "";
    private TextView selectOccupationID;
    private SectionOneAPI sectionOneAPI;

    public CurrentOccupationEPFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_current_occupation, container, false);
        defineView(view);
        loadData();

        selectOccupationID.setOnClickListener(this);
        next.setOnClickListener(this);

        EventTracker.logEvent("Occupation edit visited");
        return view;
    }

    private void defineView(View view) {
        occupationTV = (TextView) view.findViewById(R.id.text_current_occupation);

        CreateQuestionHelper cq = new CreateQuestionHelper();
        occupationTV.setText(cq.getQuestion(CURRENT_OCCUPATION_QUESTION_NUMBER));

        selectOccupationID = (TextView) view.findViewById(R.id.selectOccupationID);
        next = (Button) getActivity().findViewById(R.id.save_details);

        // Arguments are required here: the employment screen passes a Bundle, while a fragment
        // created without one would fail on getString.
        Bundle b = getArguments();
        if(!b.getString("natureofemployment","").equals("")) {
            employment = b.getString("natureofemployment");
        }

        AppController appController = (AppController) getActivity().getApplicationContext();
        token = appController.getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selectOccupationID:
                Intent intent = new Intent(getActivity(), SearchInListActivity.class);
                // The text currently shown is passed along, and request code 1 matches the check
                // in onActivityResult.
                intent.putExtra(OCCUPATION, selectOccupationID.getText().toString());
                intent.putExtra(TYPE, OCCUPATION);
                startActivityForResult(intent, 1);
                break;
            case R.id.save_details:

                nextFragment();
                break;
        }
    }

    /**
     * Restyles the text view as a chosen option, with white text, a tick icon at the end, the
     * selected background and 50-pixel side padding, and then shows the value.
     */
    private void setValue(TextView textView, String value) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        textView.setPadding(50, 0, 50, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(value);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;

    }

    /**
     * Stores the occupation in secData so a revisit prefills it, then replaces this screen with
     * the company screen on the back stack, handing over both earlier answers.
     */
    private void nextFragment() {
        isFirstTime = false;
        FragmentTransaction fragmentTransaction;
        Fragment newFragment;
        EventTracker.logEvent("Occupation edit saved");

       ((CommanForEditProfileActivity) getActivity()).secData.put("currentoccupation", selectedAns);
        Log.e("intend data ", selectedAns);
        Bundle bundle = new Bundle();
        bundle.putString("natureofemployment", employment);
        bundle.putString("currentoccupation", selectedAns);
        newFragment = new CompanyNameEPFragment();
        newFragment.setArguments(bundle);
        fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_edit_profile, newFragment);

        fragmentTransaction.addToBackStack(newFragment.getClass().getName());

        fragmentTransaction.commit();


    }

    @Override
    public void callback(boolean response) {
        // Ignored once detached; on success marks the profile as edited and takes the same step to
        // the company screen as the save button.
        if (getActivity() != null) {
            if (response) {
                AppController appController = (AppController) getActivity().getApplicationContext();
                appController.setEditProfile(true);
                nextFragment();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData() {
        try {
            Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, String> getdata = ((CommanForEditProfileActivity)getActivity()).secData;
            // A stored occupation shows the save button and fills the picker text with the
            // selected styling.
            if (getdata.containsKey("currentoccupation")&&getdata.get("currentoccupation") != null) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);

                selectedAns = "" + getdata.get("currentoccupation");
                if (!selectedAns.equals(null)) {
                    setValue(selectOccupationID, selectedAns);
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, a missing "name" extra or an empty name leaves the previous choice and
        // the button state unchanged.
        if (requestCode == 1) { //Occupation
            if (data != null) {
                if (data.hasExtra("name")) {
                    if (data.getStringExtra("name").equals("")) {
                        return;
                    }
                    selectedAns = data.getStringExtra("name");

                    setValue(selectOccupationID, selectedAns);
                    // The save button is shown only after a non-empty pick.
                    next.setVisibility(View.VISIBLE);

                }
            }
        }
    }
}
