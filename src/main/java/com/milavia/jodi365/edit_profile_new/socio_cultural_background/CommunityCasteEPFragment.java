/*
 * Lets the user pick one or two community values and saves them, together with the profile's
 * language list, through SectionOneAPI. onCreateView binds the views, pre-fills them from
 * ProfileData and routes clicks to onClick. Each slot opens SearchInListActivity, and
 * onActivityResult stores the pick in firstCom or secCom, mirrors it into ProfileData.dataOne or
 * dataTwo, and restyles the chip. The save button lives in the host activity, but its clicks land
 * here; they build the value sets and call saveDataSocio. SectionOneAPI reports back through
 * callback, which finishes the host activity with RESULT_OK on success.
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
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground.NationalOriginFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityCasteEPFragment extends Fragment implements View.OnClickListener, MyCallBack {

    /**
     * Passed to CreateQuestionHelper to fetch the prompt shown above the picker.
     */
    private static final int COMMUNITY_QUESTION_NUMBER = 31;
    View view;
    View communityHorizontalId, communityHorizontalId2;
    private TextView textCommunityTV;
    private Button next,addAnotherCommunity,deleteCommunityId,skipCommunity;
    private TextView communityId,secondCommunityId;
    private LinearLayout secondLL;

    /**
     * Extra keys for SearchInListActivity: CASTE carries the current text and TYPE carries the
     * value CASTE, while the result is read under the literal "name", which equals NAME.
     */
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String CASTE = "caste";
    private boolean isFirstTime = true;
    private String token = "";
    private Set<String> caste;
    private SectionOneAPI sectionOneAPI;
    /**
     * Current picks for the two slots; an empty string means nothing is chosen.
     */
    private String firstCom = "", secCom = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_community_caste, container, false);
        // defineView must run before loadData, because loadData writes into the views and the save
        // button that defineView binds.
        defineView(view);
        loadData();
        communityId.setOnClickListener(this);
        addAnotherCommunity.setOnClickListener(this);
        secondCommunityId.setOnClickListener(this);
        deleteCommunityId.setOnClickListener(this);
        // next is the host activity's save button, so this listener sends its clicks to the
        // save_details case below.
        next.setOnClickListener(this);
        EventTracker.logEvent("Community edit visited");
        return view;
    }

    private void defineView(View view) {
        textCommunityTV = view.findViewById(R.id.text_community);

        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        textCommunityTV.setText(createQuestionHelper.getQuestion(COMMUNITY_QUESTION_NUMBER));

        communityId = view.findViewById(R.id.communityId);
        secondCommunityId = view.findViewById(R.id.secondCommunityId);
        addAnotherCommunity = view.findViewById(R.id.addAnotherCommunity);
        deleteCommunityId = view.findViewById(R.id.deleteCommunityId);
        communityHorizontalId = view.findViewById(R.id.communityHorizontalId);
        communityHorizontalId2 = view.findViewById(R.id.communityHorizontalId2);
        secondLL  =   view.findViewById( R.id.secondCLL);

        // Looked up in the activity's layout, not the fragment's, so the fragment must be attached
        // when this runs.
        next = (Button) getActivity().findViewById(R.id.save_details);

        // The API object gets this fragment as its MyCallBack, so the save result arrives in
        // callback().
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

    }

    @Override
    public void onClick(View view) {

        Intent subCasteIntent;
        switch (view.getId()) {

            case R.id.communityId:
                subCasteIntent = new Intent(getActivity(), SearchInListActivity.class);
                subCasteIntent.putExtra(CASTE, communityId.getText().toString());
                subCasteIntent.putExtra(TYPE, CASTE);
                // Request code 1 marks the first slot; onActivityResult uses it to pick which
                // field to update.
                startActivityForResult(subCasteIntent, 1);
                break;

            case R.id.addAnotherCommunity:
                showAndHideSecondBlock(true);
                break;

            case R.id.secondCommunityId:
                subCasteIntent = new Intent(getActivity(), SearchInListActivity.class);
                subCasteIntent.putExtra(CASTE, secondCommunityId.getText().toString());
                subCasteIntent.putExtra(TYPE, CASTE);
                startActivityForResult(subCasteIntent, 2);
                break;

            // Deleting hides the second row, resets its chip (clearValue also empties secCom) and
            // clears the shared ProfileData.dataTwo.
            case R.id.deleteCommunityId:
                showAndHideSecondBlock(false);
                clearValue(secondCommunityId);
                ProfileData.dataTwo="";
                break;

            case R.id.save_details:{
                // firstCom is always added, even when empty. secCom is added only when it is
                // non-empty and its row is visible, so a hidden value is never sent. Being a
                // HashSet, the set holds one copy when both picks are equal: "A" and "A" give a
                // set of size 1.
                Set<Object> set = new HashSet<>();
                set.add(firstCom);
                if (!secCom.equals("") && secondLL.getVisibility()==View.VISIBLE)
                    set.add(secCom);

                Log.e("cast",firstCom+" "+secCom);
                Log.e("LanguageFromProfileData",""+ProfileData.languages);

                Set<Object> langSet = new HashSet<>();
                if( ProfileData.languages != null ) {
                    try {
                        for(int i=0; i<ProfileData.languages.size(); i++){
                            // Each entry is split on " - " into language and fluency, so "Hindi -
                            // Fluent" becomes {"language":"Hindi","fluency":"Fluent"}.
                            String language = ProfileData.languages.get(i).split(" - ")[0];
                            String fluency = ProfileData.languages.get(i).split(" - ")[1];
                            JSONObject jobject = new JSONObject();
                            jobject.put("language", language);
                            jobject.put("fluency", fluency);
                            langSet.add(jobject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The flag is set before the save call so that it applies to this request; the
                // outcome comes back in callback().
                sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                sectionOneAPI.saveDataSocio(getActivity(), 23, langSet, set);
            }
                break;
        }
    }

    /**
     * Styles a chip as selected (white text, tick icon, selected background) and shows the chosen
     * value.
     */
    private void setValue(TextView view, String string) {
        view.setTextColor(getResources().getColor(R.color.white));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        view.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(50, 0, 50, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(string);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }
    @Override
    public void callback(boolean isSucess) {

        if (getActivity() != null && isSucess) {
            EventTracker.logEvent("Community edit saved");

            ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
            Intent intent = getActivity().getIntent();
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }else if (getActivity() != null) {
            Toast.makeText(getActivity(),"Error, try again",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Swaps the section container for NationalOriginFragment and adds it to the back stack, so
     * Back returns here.
     */
    private void nextFragment() {

        isFirstTime = false;
        NationalOriginFragment nationalFragment = new NationalOriginFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.socioCulturalBackgroundSection, nationalFragment);
        transaction.addToBackStack(nationalFragment.getClass().getName());
        transaction.commit();
    }
    /**
     * Pre-fills when the stored question number is at least 24 or a caste list exists. A
     * non-numeric or null question number, or a null caste list, is caught and leaves the defaults
     * in place. With caste ["A"], only the first chip is filled and the second row stays hidden.
     * dataOne and dataTwo are overwritten even when the picks are empty.
     */
    private void loadData() {

        try {
            if (Integer.parseInt(ProfileData.currentquestionnumber) >= 24 ||
                    ProfileData.caste.size() > 0) {

                isFirstTime = false;
                if (ProfileData.caste.size() > 0) {
                    firstCom = ProfileData.caste.get(0);
                    setValue(communityId, firstCom);
                    addAnotherCommunity.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);
                }

                if(ProfileData.caste.size() > 1){
                    secCom = ProfileData.caste.get(1);
                    showAndHideSecondBlock(true);
                    setValue(secondCommunityId, secCom);
                }

                ProfileData.dataOne=firstCom;
                ProfileData.dataTwo=secCom;

                Log.e("LOAD Data ",firstCom + " mt " + secCom + " m");
            }
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            // A missing or empty "name" is ignored, so cancelling the search keeps the previous
            // pick.
            if (data!=null && data.hasExtra("name") && !data.getStringExtra("name").equals("")) {
                firstCom = data.getStringExtra("name");
                ProfileData.dataOne=firstCom;

                // The add button comes back only if the second row is not already shown; the two
                // are never visible together.
                if (secondLL.getVisibility()==View.GONE)
                    addAnotherCommunity.setVisibility(View.VISIBLE);

                setValue(communityId, firstCom);
                next.setVisibility(View.VISIBLE);

            }
        }else if(requestCode == 2){
            // Request code 2 fills the second slot and makes sure its row is visible.
            if (data!=null && data.hasExtra("name") && !data.getStringExtra("name").equals("")) {
                secCom = data.getStringExtra("name");
                ProfileData.dataTwo=secCom;
                showAndHideSecondBlock(true);
                setValue(secondCommunityId, secCom);
            }
        }
    }

    /**
     * Keeps the add button and the second row mutually exclusive: one is shown while the other is
     * hidden.
     */
    private void showAndHideSecondBlock(boolean show){
        if(show){
            addAnotherCommunity.setVisibility(View.GONE);
            secondLL.setVisibility(View.VISIBLE);
        }else{
            secondLL.setVisibility(View.GONE);
            addAnotherCommunity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a chip to its unselected look with the hint text. It always clears secCom, whichever
     * view is passed in.
     */
    private void clearValue(TextView textView){
        secCom="";
        textView.setHint(R.string.communityHint);
        textView.setTextColor(getResources().getColor(R.color.jodiRadioText));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_default_radio_button));
        textView.setPadding(50,0,50,0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText("");
    }
}
