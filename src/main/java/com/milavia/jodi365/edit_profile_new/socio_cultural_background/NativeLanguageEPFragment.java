/*
 * Lets the user choose a native language and then moves on to the next language question. A pick
 * comes from SearchInListActivity (request code 1) into selectedAns. Prefilled values come from
 * the host CommanForEditProfileActivity's secData map under "mother" or from the profile's
 * language list. Pressing the activity's save button runs nextFragment, which stores selectedAns
 * back into secData and opens the next fragment according to the chosen language. The host must be
 * a CommanForEditProfileActivity, since loadData and nextFragment both cast getActivity() to it.
 */
package com.milavia.jodi365.edit_profile_new.socio_cultural_background;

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
import androidx.fragment.app.FragmentManager;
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

public class NativeLanguageEPFragment extends Fragment implements View.OnClickListener, MyCallBack {
    View view;
    private Button next;
    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String LANGUAGE = "language";
    private TextView nativeLanguageTV;
    private TextView nativeLanguageId;
    private boolean isFirstTime = true;
    private SectionOneAPI sectionOneAPI;
    private String fluency = "mother tongue / native language";
    private String token = "";
    /**
     * This stays "" until a language is picked or prefilled and never becomes null, which the
     * equals checks rely on.
     */
    private String selectedAns = "";
    /**
     * Index passed to CreateQuestionHelper.getQuestion for the heading text.
     */
    private static final int NATIVE_LANGUAGE_QUESTION_NUMBER = 28;

    public NativeLanguageEPFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_native_language, container, false);
        defineView(view);
        loadData();
        nativeLanguageId.setOnClickListener(this);
        // The save button belongs to the host activity; setting this listener replaces any
        // listener it had before.
        next.setOnClickListener(this);
        EventTracker.logEvent("Language edit visited");
        return view;
    }

    private void defineView(View view) {
        nativeLanguageTV = view.findViewById(R.id.text_native);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        nativeLanguageTV.setText(createQuestionHelper.getQuestion(NATIVE_LANGUAGE_QUESTION_NUMBER));
        nativeLanguageId = view.findViewById(R.id.nativeLanguageId);
        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nativeLanguageId:
                Intent i = new Intent(getActivity(), SearchInListActivity.class);
                i.putExtra(LANGUAGE, nativeLanguageId.getText().toString());
                i.putExtra(TYPE, LANGUAGE);
                startActivityForResult(i, 1);
                break;
            // Saving here only advances to the next fragment; this click sends no request.
            case R.id.save_details:
                nextFragment();
                break;

        }
    }

    @Override
    public void callback(boolean b) {
        if (getActivity() != null) {
            if (b) {
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                nextFragment();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    private void nextFragment() {
        EventTracker.logEvent("Language edit saved");
        ((CommanForEditProfileActivity)getActivity()).secData.put("mother", selectedAns);
        isFirstTime = false;
        FragmentManager fragmentManager;
        Fragment fragment;
        FragmentTransaction fragmentTransaction;
        Bundle bundle = new Bundle();
        bundle.putString("mother", selectedAns);
        // Only the exact, case-sensitive "English" leads to OtherLanguageEPFragment. Anything
        // else, including "" when nothing was chosen, leads to EnglishLanguageEPFragment. Both
        // receive the choice under "mother".
        if (selectedAns.equals("English")) {
            fragment = new OtherLanguageEPFragment();
            fragmentManager = getFragmentManager();
            fragment.setArguments(bundle);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_edit_profile, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commit();
        }
        else{
            fragment = new EnglishLanguageEPFragment();
            fragmentManager = getFragmentManager();
            fragment.setArguments(bundle);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_edit_profile, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commit();
        }
    }

    /**
     * Prefills when the stored question number is at least 24, the profile has languages, or
     * secData holds a non-null "mother". A profile entry containing "mother tongue" overrides the
     * secData value: "Tamil - mother tongue / native language" split on " - " gives "Tamil".
     */
    private void loadData() {
        try {
            int questionNo = Integer.parseInt(ProfileData.currentquestionnumber);
            Map secData = ((CommanForEditProfileActivity)getActivity()).secData;

            if (questionNo >= 24 ||
                    ProfileData.languages.size() > 0 || (secData.containsKey("mother") && secData.get("mother") != null)) {
                // Appending "" turns the raw map value into its string form.
                if((secData.containsKey("mother") && secData.get("mother") != null)){
                    selectedAns = secData.get("mother")+"";
                }
                isFirstTime = false;
                // Only the first entry that mentions "mother tongue" is used; break stops at it.
                for (String lang : ProfileData.languages
                ) {
                    if(lang.contains("mother tongue")){
                        selectedAns = lang.split(" - ")[0];
                        break;
                    }
                }
                if(selectedAns.equals("") == false){
                    setDesign(selectedAns);
                }
                // The save button is shown in this branch even when nothing is selected.
                next.setVisibility(View.VISIBLE);
                Log.e("LOAD Data ", selectedAns + " native language");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the picker the selected look with 60 by 20 px padding and a trailing tick icon.
     */
    private void setDesign(String answer){
        nativeLanguageId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        nativeLanguageId.setTextColor(getResources().getColor(R.color.white));
        nativeLanguageId.setText(answer);
        nativeLanguageId.setPadding(60, 20, 60, 20);
        nativeLanguageId.setGravity(Gravity.CENTER_VERTICAL);
        nativeLanguageId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and other request codes are ignored. Only a non-empty NAME extra updates
        // selectedAns, and it reaches secData only when nextFragment runs.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                if (data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                    selectedAns = data.getStringExtra(NAME);
                    setDesign(selectedAns);
                    next.setVisibility(View.VISIBLE);

                }
            }
        }
    }
}
