/*
 * Lets the user pick up to two ethnic origins and save them to the profile. Each pick is made in
 * SearchInListActivity, launched with request code 1 for the first origin and 2 for the second.
 * The chosen name comes back through onActivityResult into firstEthnicity or secondEthnicity and
 * is mirrored into the shared ProfileData.dataOne and dataTwo. The save button belongs to the host
 * activity and is bound in defineView, so onCreateView runs defineView before loadData and before
 * attaching listeners. Saving goes through SectionOneAPI, which reports back to callback.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground.HoroscopeMatchingFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.HashSet;
import java.util.Set;

public class NationalOriginEPFragment extends Fragment implements View.OnClickListener, MyCallBack {
    View view;
    private Button next;
    private Button addAnotherEthnic;
    private Button deleteEthnicId;
    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String ETHNIC = "ethnic";
    private TextView nationalOriginTV;
    private TextView nationalId, secondEthnicId;
    private boolean isFirstTime = true;
    private SectionOneAPI sectionOneAPI;
    private Set<String> caste;
    private String token = "";
    /**
     * An empty string means no pick. Both values are compared with equals on "", so they must
     * never be set to null.
     */
    private String firstEthnicity = "", secondEthnicity = "";

    /**
     * Index passed to CreateQuestionHelper.getQuestion to fetch the heading text shown above the
     * pickers.
     */
    private static final int NATIONAL_ORIGIN_QUESTION_NUMBER = 32;
    /**
     * showAndHideSecondBlock toggles this block together with addAnotherEthnic, so exactly one of
     * the two is visible after each toggle.
     */
    private LinearLayout secondLL;

    public NationalOriginEPFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_national_origin, container, false);
        defineView(view);
        loadData();
        nationalId.setOnClickListener(this);
        addAnotherEthnic.setOnClickListener(this);
        secondEthnicId.setOnClickListener(this);
        deleteEthnicId.setOnClickListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Ethnic origin edit visited");
        return view;
    }

    private void defineView(View view) {
        nationalOriginTV = view.findViewById(R.id.text_national_origin);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        nationalOriginTV.setText(createQuestionHelper.getQuestion(NATIONAL_ORIGIN_QUESTION_NUMBER));
        nationalId = view.findViewById(R.id.nationalId);
        secondEthnicId = view.findViewById(R.id.secondEthnicId);
        addAnotherEthnic = view.findViewById(R.id.addAnotherEthnic);
        deleteEthnicId = view.findViewById(R.id.deleteEthnicId);
        secondLL = view.findViewById(R.id.secondLL);
        // The save button is looked up in the activity's layout rather than the fragment's, so
        // this works only once the fragment is attached to its activity.
        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // Passing this registers the fragment as the MyCallBack that receives the save outcome in
        // callback.
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_details:
                Set<Object> data = new HashSet<Object>();
                data.add(firstEthnicity);
                // The first origin is always sent, even when empty. The second is sent only if it
                // is non-empty and its block is visible, so a deleted second origin is dropped
                // even though secondEthnicity still holds it. Because the set is a HashSet, two equal picks
                // are sent once.
                if (!secondEthnicity.equals("") && secondLL.getVisibility() == View.VISIBLE) {
                    data.add(secondEthnicity);

                }
                // The flag is set before saveDataSocio so it is in effect for this save; the set
                // is sent with the fixed argument 24 and nulls for the other three parameters.
                sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                sectionOneAPI.saveDataSocio(getActivity(),
                        24, data, null, null, null);
                break;
            case R.id.nationalId:
                Intent i = new Intent(getActivity(), SearchInListActivity.class);
                // The current text travels under the ETHNIC key with TYPE set to ETHNIC; request
                // code 1 routes the answer to the first origin in onActivityResult.
                i.putExtra(ETHNIC, nationalId.getText().toString());
                i.putExtra(TYPE, ETHNIC);
                startActivityForResult(i, 1);
                break;
            case R.id.addAnotherEthnic:
                showAndHideSecondBlock(true);
                // Clearing also resets secondEthnicity, so an earlier second pick is not saved unless it is
                // chosen again.
                clearValue(secondEthnicId);
                break;
            case R.id.deleteEthnicId:
                showAndHideSecondBlock(false);
                // secondEthnicity is left as it is here; the visibility check at save keeps it out of the
                // request.
                ProfileData.dataTwo = "";
                break;
            case R.id.secondEthnicId:
                // Same as the first picker, but request code 2 makes onActivityResult fill the
                // second origin.
                Intent i1 = new Intent(getActivity(), SearchInListActivity.class);
                i1.putExtra(ETHNIC, secondEthnicId.getText().toString());
                i1.putExtra(TYPE, ETHNIC);
                startActivityForResult(i1, 2);
                break;

        }
    }


    /**
     * Replaces the socioCulturalBackgroundSection container with HoroscopeMatchingFragment and
     * adds the transaction to the back stack under the class name, so Back returns here. It casts
     * the host to SectionActivity to pass 7 and 6 to setProgress.
     */
    private void nextFragment() {
        isFirstTime = false;
        ((SectionActivity) getActivity()).setProgress(7, 6);
        HoroscopeMatchingFragment fragment = new HoroscopeMatchingFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.socioCulturalBackgroundSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Gives the picker the selected look: white text, a trailing tick icon, the selected
     * background and 50 px horizontal padding. clearValue undoes each of these.
     */
    private void setValue(TextView textView, String value) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(50, 0, 50, 0);
        textView.setText(value);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    /**
     * Prefills the pickers when the stored question number is at least 25 or any ethnic origin
     * exists. For example, "30" with an empty list still enters the branch and sets dataOne and
     * dataTwo to "", while "10" with an empty list changes nothing. Only NullPointerException is
     * caught, so a null ethnics list just skips prefilling.
     */
    private void loadData() {
        try {
            if (Integer.parseInt(ProfileData.currentquestionnumber) >= 25 ||
                    ProfileData.ethnics.size() > 0) {
                isFirstTime = false;
                if (ProfileData.ethnics.size() > 0) {
                    firstEthnicity = ProfileData.ethnics.get(0);
                    setValue(nationalId, firstEthnicity);
                    // The add button appears once a first origin exists. A second stored origin
                    // then hides it again through showAndHideSecondBlock.
                    addAnotherEthnic.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);
                }
                if (ProfileData.ethnics.size() > 1) {
                    secondEthnicity = ProfileData.ethnics.get(1);
                    showAndHideSecondBlock(true);
                    setValue(secondEthnicId, secondEthnicity);
                }
                // Mirrors the loaded picks into the shared ProfileData fields; onActivityResult
                // and the delete action keep them updated afterwards.
                ProfileData.dataOne = firstEthnicity;
                ProfileData.dataTwo = secondEthnicity;
                Log.e("LOAD Data ", firstEthnicity + " mt " + secondEthnicity + " m");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void callback(boolean b) {
        if (getActivity() != null) {
            if (b) {
                EventTracker.logEvent("Ethnic origin edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                Intent resultIntent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                if (data.hasExtra("name") && !data.getStringExtra("name").equals("")) {
                    firstEthnicity = data.getStringExtra("name");
                    ProfileData.dataOne = firstEthnicity;
                    // The add button is restored only while the second block is hidden, because
                    // the two are kept mutually exclusive.
                    if (secondLL.getVisibility() == View.GONE) {
                        addAnotherEthnic.setVisibility(View.VISIBLE);
                    }
                    setValue(nationalId, firstEthnicity);
                    next.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == 2) {
            if (data != null) {
                if (data.hasExtra("name") && !data.getStringExtra("name").equals("")) {
                    // The second pick is stored both locally and in ProfileData.dataTwo. Showing
                    // the block makes sure the visibility check at save includes it.
                    secondEthnicity = data.getStringExtra("name");
                    ProfileData.dataTwo = secondEthnicity;
                    showAndHideSecondBlock(true);
                    setValue(secondEthnicId, secondEthnicity);
                }
            }
        }
    }

    private void showAndHideSecondBlock(boolean isShow) {
        if (isShow) {
            addAnotherEthnic.setVisibility(View.GONE);
            secondLL.setVisibility(View.VISIBLE);
        } else {
            secondLL.setVisibility(View.GONE);
            addAnotherEthnic.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Resets the given view to the unselected look with the question hint. It clears
     * secondEthnicity whatever view is passed, and its only caller passes secondEthnicId.
     */
    private void clearValue(TextView textView) {
        secondEthnicity = "";
        textView.setHint(R.string.ethinic_ques);
        textView.setTextColor(getResources().getColor(R.color.jodiRadioText));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_default_radio_button));
        textView.setPadding(50, 0, 50, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText("");
    }

}
