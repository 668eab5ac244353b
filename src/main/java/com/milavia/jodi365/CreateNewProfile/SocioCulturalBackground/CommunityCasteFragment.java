/*
 * Asks the user for one or two communities during the socio-cultural profile steps, saves them,
 * and moves on to the national-origin step. Each choice is picked in SearchInListActivity, started
 * with request code 1 or 2. onActivityResult stores the choice in firstCom or secCom and copies it
 * into ProfileData.dataOne or dataTwo. loadData pre-fills both choices from ProfileData.caste when
 * earlier answers exist. The skip, next and help controls belong to the host activity's layout.
 * Next posts the set through SectionOneAPI, whose callback advances via nextFragment, while skip
 * advances without saving.
 */
package com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.HashSet;
import java.util.Set;

public class CommunityCasteFragment extends Fragment implements View.OnClickListener, MyCallBack {

    /**
     * Index passed to CreateQuestionHelper to fetch the question text shown above the choices.
     */
    private  static final int COMMUNITY_QUESTION_NUMBER = 31;
    private TextView communityId, secondCommunityId;
    private Button addAnotherCommunity, deleteCommunityId, skipCommunity, next;
    View communityHorizontalId, communityHorizontalId2;
    private TextView textCommunityTV;
    View view;
    /**
     * CASTE is both the extra key carrying the current text and the TYPE value telling the search
     * screen which list to show. NAME is the key of the picked value in the returned result.
     */
    public static final String CASTE = "caste";
    public static final String TYPE = "type";
    public static final String NAME = "name";
    private SectionOneAPI sectionOneAPI;
    private LinearLayout secondLL;
    private Set<String> caste;
    private boolean isFirstTime = true;
    private String token = "";
    private ImageView helpCommunityIV;

    /**
     * These are the current picks, empty when nothing is chosen. They, not the TextView text, are
     * what the next button sends.
     */
    private String firstCom = "" , secCom = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_community_caste, container, false);
        defineView(view);
        loadData();
        communityId.setOnClickListener(this);
        addAnotherCommunity.setOnClickListener(this);
        secondCommunityId.setOnClickListener(this);
        deleteCommunityId.setOnClickListener(this);
        skipCommunity.setOnClickListener(this);
        next.setOnClickListener(this);
        helpCommunityIV.setOnClickListener(this);
        EventTracker.logEvent("Community visited");
        return view;
    }

    private void defineView(View view) {
        textCommunityTV = (TextView) view.findViewById(R.id.text_community);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        textCommunityTV.setText(createQuestionHelper.getQuestion(COMMUNITY_QUESTION_NUMBER));
        communityId = (TextView) view.findViewById(R.id.communityId);
        secondCommunityId = (TextView) view.findViewById(R.id.secondCommunityId);
        addAnotherCommunity = (Button) view.findViewById(R.id.addAnotherCommunity);
        deleteCommunityId = (Button) view.findViewById(R.id.deleteCommunityId);
        communityHorizontalId = (View) view.findViewById(R.id.communityHorizontalId);
        communityHorizontalId2 = (View) view.findViewById(R.id.communityHorizontalId2);
        // These are found through the activity rather than the inflated view because they sit in
        // the host layout. Skip is shown and next hidden until a first community exists.
        skipCommunity = (Button) getActivity().findViewById(R.id.skipCommunity);
        secondLL = (LinearLayout) view.findViewById(R.id.secondCLL);
        skipCommunity.setVisibility(View.VISIBLE);
        next = (Button) getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpCommunityIV = (ImageView) getActivity().findViewById(R.id.helpsocio);

        // The application's token authenticates SectionOneAPI calls. This fragment is passed as
        // the MyCallBack so that callback receives the save result.
        token = ((AppController)getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.communityId:
                Intent communityIntent = new Intent(getActivity(), SearchInListActivity.class);
                // The current text is sent so the search screen can start from it. Request code 1
                // routes the result to the first community.
                communityIntent.putExtra(CASTE, communityId.getText().toString());
                communityIntent.putExtra(TYPE, CASTE);
                startActivityForResult(communityIntent, 1);
                break;

            case R.id.addAnotherCommunity:
                showAndHideSecondBlock(true);
                break;

            case R.id.secondCommunityId:
                Intent secondCommunityIntent = new Intent(getActivity(), SearchInListActivity.class);
                secondCommunityIntent.putExtra(CASTE, secondCommunityId.getText().toString());
                secondCommunityIntent.putExtra(TYPE, CASTE);
                startActivityForResult(secondCommunityIntent, 2);
                break;

            case R.id.deleteCommunityId:
                // Hiding the block, resetting its view and clearing ProfileData.dataTwo together
                // keep a deleted second community from being saved or shown again.
                showAndHideSecondBlock(false);
                clearValue(secondCommunityId);
                ProfileData.dataTwo = "";
                break;

            case R.id.skipCommunity:
                nextFragment();
                break;

            case R.id.nextQues:
                // A HashSet means picking the same community twice sends it only once. secCom is
                // added only if it is non-empty and its block is visible, so first "A" with a
                // hidden second "B" sends just {"A"}. Next is made visible in this class only once
                // firstCom has been filled.
                Set<Object> community = new HashSet<>();
                community.add(firstCom);
                if(!secCom.equals("") && secondLL.getVisibility() == View.VISIBLE) {
                    community.add(secCom);
                }
                // The save is asynchronous; the fragment moves on only when callback reports
                // success.
                sectionOneAPI.saveDataSocio(getActivity(), 23, ((SocioCulturalBackgroundActivity) getActivity()).getLangs(), community);
                break;

            case  R.id.helpsocio:
                ((AppController)getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),32);
                // The onboarding source is recorded on the application object before the contact
                // screen opens with its own "from" value.
                Intent contactUsIntent = new Intent(getActivity(), ContactUsActivity.class);
                contactUsIntent.putExtra("from", 12);
                startActivity(contactUsIntent);
                break;
        }
    }

    private void setValue(TextView view, String text){
        // Any chosen value hides skip, since the question now has an answer.
        skipCommunity.setVisibility(View.GONE);
        view.setTextColor(getResources().getColor(R.color.white));
        view.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick_icon,0);
        view.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(50,0,50,0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(text);
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume"," Resume function");
        // isFirstTime is set back to true on every resume, while loadData and nextFragment set it
        // to false. The host's progress display is updated each time this step becomes active.
        isFirstTime = true;
        ((SocioCulturalBackgroundActivity) getActivity()).setProgress(6, 3);
    }

    @Override
    public void callback(boolean isNextActivity) {
        // A save result can arrive after the fragment has detached, when getActivity returns null.
        // Returning early avoids touching a missing activity.
        if(getActivity() == null)
            return;

        if(isNextActivity)
            nextFragment();
        else
            Toast.makeText(getActivity(),"Error, try again",Toast.LENGTH_SHORT).show();
    }

    private void nextFragment(){
        isFirstTime = false;
        EventTracker.logEvent("Community saved");
        skipCommunity.setVisibility(View.GONE);
        NationalOriginFragment nationalOriginFragment = new NationalOriginFragment();
        // replace swaps this fragment out of the section container, and addToBackStack lets the
        // back button return here. commitAllowingStateLoss keeps the commit from throwing if it
        // runs after the activity saved its state, which a late network callback can do.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.socioCulturalBackgroundSection, nationalOriginFragment);
        fragmentTransaction.addToBackStack(nationalOriginFragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }
    private void loadData() {
        try {
            // Fields are pre-filled when the stored question number is 24 or more, or when castes
            // are already stored. For example, "24" with caste ["A","B"] shows A and B, opens the
            // second block and shows next. A null or non-numeric number, or a null caste list, is
            // caught below and leaves the fields blank.
            if(Integer.parseInt(ProfileData.currentquestionnumber) >= 24 || ProfileData.caste.size()>0)
            {
                isFirstTime = false;
                if( ProfileData.caste.size() > 0 )
                {
                    firstCom = ProfileData.caste.get(0);
                    setValue(communityId, firstCom);
                    addAnotherCommunity.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);
                }
                if(ProfileData.caste.size() > 1)
                {
                    secCom = ProfileData.caste.get(1);
                    showAndHideSecondBlock(true);
                    setValue(secondCommunityId, secCom);
                }

                // This runs even when the list is empty, so the shared values are reset to the
                // current picks, which are empty strings if nothing was stored.
                ProfileData.dataOne = firstCom;
                ProfileData.dataTwo = secCom;

                Log.e("LOAD Data ", firstCom + " mt " + secCom+ " m");
            }


        }catch (NullPointerException | NumberFormatException nullpointerexception){
            nullpointerexception.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A selection counts whenever the result carries a non-empty NAME extra, whatever
            // resultCode is. A missing or empty extra leaves the current pick unchanged.
            if (data != null && data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                firstCom = data.getStringExtra(NAME);
                ProfileData.dataOne = firstCom;
                // The add button reappears only while the second block is hidden, since the two
                // are never shown together.
                if (secondLL.getVisibility() == View.GONE) {
                    addAnotherCommunity.setVisibility(View.VISIBLE);
                }
                setValue(communityId , firstCom);
                next.setVisibility(View.VISIBLE);
            }
        } else if(requestCode == 2){
            if (data != null && data.hasExtra(NAME) && !data.getStringExtra(NAME).equals("")) {
                secCom = data.getStringExtra(NAME);
                ProfileData.dataTwo = secCom;
                showAndHideSecondBlock(true);
                setValue(secondCommunityId , secCom);
            }
        }
    }

    /**
     * The add button and the second block are toggled as opposites, so exactly one of them is
     * visible after each call.
     */
    private void showAndHideSecondBlock(boolean isShow) {
        if(isShow) {
            addAnotherCommunity.setVisibility(View.GONE);
            secondLL.setVisibility(View.VISIBLE);

        }else {
            secondLL.setVisibility(View.GONE);
            addAnotherCommunity.setVisibility(View.VISIBLE);
        }
    }
    private void clearValue(TextView field) {
        // secCom is emptied whichever view is passed; the only caller passes the second field.
        secCom = "";
        field.setHint(R.string.communityHint);
        field.setTextColor(getResources().getColor(R.color.jodiRadioText));
        field.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        field.setBackground(getResources().getDrawable(R.drawable.round_default_radio_button));
        field.setPadding(50,0,50,0);
        field.setGravity(Gravity.CENTER_VERTICAL);
        field.setText("");
    }

}
