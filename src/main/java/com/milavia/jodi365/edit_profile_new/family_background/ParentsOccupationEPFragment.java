/*
 * Edits the father's and mother's occupations, one after the other, and saves both together.
 * Tapping an occupation field opens SearchInListActivity for a result, using request code 1 for
 * the father and 2 for the mother. onActivityResult stores the returned name, styles the field
 * through setValue and reveals the next step: the mother's field after the father's, and the save
 * button after the mother's. loadData restores earlier values from the host activity's secData.
 * The save button posts both values as question 34 through SectionOneAPI, whose callback finishes
 * the activity with RESULT_OK or shows a toast.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.AboutFamilySection.SiblingsHaveFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class ParentsOccupationEPFragment extends Fragment implements View.OnClickListener, MyCallBack {

    /**
     * Intent extra keys shared with SearchInListActivity: IS_FROM, TYPE and OCCUPATION are sent,
     * and NAME is read back from the result.
     */
    public static final String IS_FROM ="isfrom";
    public static final String TYPE ="type";
    public static final String NAME ="name";
    public static final String OCCUPATION = "occu";
    /**
     * These numbers only pick the label text from CreateQuestionHelper; the save call uses
     * question number 34.
     */
    private static final int FATHER_OCCUPATION_QUESTION_NUMBER = 44;
    private static final int MOTHER_OCCUPATION_QUESTION_NUMBER = 45;
    private TextView mFatherOccupation, mMotherOccupation;
    private LinearLayout mMotherLayout;
    private boolean isFirstTime = true;
    private View view;
    private String token = "";
    private SectionOneAPI sectionOneAPI;
    private TextView fatherTV,motherTV;
    /**
     * Both start empty and are sent as they are if no occupation is ever picked or restored.
     */
    private String fatherOcc = "";
    private String motherOcc = "";
    private Button next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parents_occupation, container, false);
        defineView(view);
        // Must follow defineView, which assigns the text views, mMotherLayout and next that
        // loadData uses.
        loadData();
        mFatherOccupation.setOnClickListener(this);
        mMotherOccupation.setOnClickListener(this);
        // One listener serves all three views; onClick tells them apart by view id.
        next.setOnClickListener(this);
        EventTracker.logEvent("Parents occupation edit visited");
        return view;
    }

    private void defineView(View view) {
        fatherTV = view.findViewById(R.id.text_father);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        fatherTV.setText(createQuestionHelper.getQuestion(FATHER_OCCUPATION_QUESTION_NUMBER));

        motherTV=view.findViewById(R.id.text_mother);
        motherTV.setText(createQuestionHelper.getQuestion(MOTHER_OCCUPATION_QUESTION_NUMBER));


        mFatherOccupation = view.findViewById(R.id.text_view_father_occupation);
        mMotherOccupation = view.findViewById(R.id.text_view_mother_occupation);
        mMotherLayout = view.findViewById(R.id.layout_mother_occupation);
        // Looked up in the activity's layout, so the fragment must be attached when defineView
        // runs.
        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

    }

    @Override
    public void onClick(View view) {
        Intent in;
        switch (view.getId()) {
            case R.id.text_view_father_occupation:
                in = new Intent(getActivity(), SearchInListActivity.class);
                // Passes the current text so the picker can show it; request code 1 routes the
                // result to the father branch of onActivityResult.
                in.putExtra(OCCUPATION, mFatherOccupation.getText().toString());
                in.putExtra(IS_FROM, "p");
                in.putExtra(TYPE, "occu");
                startActivityForResult(in, 1);
                break;

            case R.id.text_view_mother_occupation:
                in = new Intent(getActivity(), SearchInListActivity.class);
                in.putExtra(OCCUPATION, mMotherOccupation.getText().toString());
                in.putExtra(IS_FROM, "p");
                in.putExtra(TYPE, "occu");
                // Request code 2 routes the result to the mother branch.
                startActivityForResult(in, 2);
                break;
            // The save button belongs to the activity, but its click still lands here because this
            // fragment is its listener.
            case R.id.save_details:
                saveData();
                break;
        }
    }

    private void saveData() {
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        // Father and mother occupations fill the two value slots and the third is null; the result
        // arrives in callback().
        sectionOneAPI.saveDataFamily(getActivity(), 34, fatherOcc, motherOcc, null);

    }

    private void nextFragment() {
        // Runs at most once after each onResume, because onResume sets the flag to true and the
        // first call clears it; loadData also clears it when earlier data is found.
        if (isFirstTime) {
            isFirstTime = false;
            ((SectionActivity) getActivity()).secData.put("fatherOccupation", fatherOcc);
            ((SectionActivity) getActivity()).secData.put("motherOccupation", motherOcc);
            ((SectionActivity) getActivity()).setProgress(4, 2);
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = new SiblingsHaveFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.about_family_section, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commit();
        }
    }

    /**
     * Marks a field as answered with white text, a tick on the right and the selected background;
     * the padding is set after setBackground because a background drawable can replace the view's
     * padding.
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

    @Override
    public void callback(boolean status) {
        if (getActivity() != null) {
            if (status) {
                EventTracker.logEvent("Parents occupation edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                Intent in = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, in);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadData() {
        try {
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> secData = ((CommanForEditProfileActivity) getActivity()).secData;
            // Earlier values are restored when question progress is at 35 or beyond, or when a
            // non-null father occupation is stored.
            if (currentQuestionNumber >= 35 || (secData.containsKey("fatherOccupation")
                    && secData.get("fatherOccupation") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (secData.get("fatherOccupation") != null) {
                    // A stored null is skipped, so the field keeps its empty value.
                    fatherOcc = secData.get("fatherOccupation") + "";
                    setValue(mFatherOccupation, fatherOcc);
                }
                if (secData.get("motherOccupation") != null) {
                    motherOcc = secData.get("motherOccupation") + "";

                }
                // A mother value of one character or less is still kept in motherOcc and sent on
                // save, but is not shown; for example, an empty string leaves mMotherLayout
                // hidden.
                if (motherOcc.length() > 1) {
                    mMotherLayout.setVisibility(View.VISIBLE);
                    setValue(mMotherOccupation, motherOcc);
                    Log.e("LOAD Data ", motherOcc + " Parent OCCUP");
                    next.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only the request code and the NAME extra decide what happens.
        if (requestCode == 1) {
            // A null intent, a missing NAME extra or an empty name leaves the father's field
            // unchanged.
            if (data != null && data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                fatherOcc = data.getStringExtra(NAME);
                setValue(mFatherOccupation, fatherOcc);
                // The mother's field appears only once a father occupation has been chosen.
                mMotherLayout.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 2) {
            if (data != null && data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                motherOcc = data.getStringExtra(NAME);
                setValue(mMotherOccupation, motherOcc);
                // The save button is shown once a mother occupation has been chosen.
                next.setVisibility(View.VISIBLE);

            }
        }

    }
}
