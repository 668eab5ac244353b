/*
 * Edits up to two religious affiliations. Stored values from ProfileData.religions pre-fill the
 * first and second slots. Tapping a slot opens SearchInListActivity with request code 1 or 2, and
 * the chosen name is copied into firstRel or secRel and into ProfileData.dataOne or dataTwo.
 * showAndHideSecondBlock swaps the add-another button for the second slot; the delete button
 * reverses that and clears the second choice. The activity's save button sends the selections
 * through SectionOneAPI, and a successful callback() finishes the activity with RESULT_OK.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground.PrayFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.LinkedHashSet;
import java.util.Set;

public class ReligiousAffiliationEPFragment extends Fragment implements View.OnClickListener, MyCallBack
{
    View religiousHorizontalId, religiousHorizontalId2,view;
    private TextView religiousId, secondReligiousId, religiousTV;
    private LinearLayout secondLL;
    private boolean isFirstTime = true;
    private Button next, addAnotherLanguage, deleteReligiousId;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private Set<String> religions;
    /**
     * Intent extra keys: TYPE and RELIGION go to the search screen, and NAME is read back from its
     * result.
     */
    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String RELIGION = "religion";
    private static final int RELIGIOUS_VIEW_QUESTION_NUMBER = 26;
    /**
     * Current selections, empty when none is chosen. Save sends these strings, not the TextView
     * texts.
     */
    private String firstRel = "", secRel = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_religious_affiliation_describe,container,false);
        defineView(view);
        loadData();
        religiousId.setOnClickListener(this);
        addAnotherLanguage.setOnClickListener(this);
        secondReligiousId.setOnClickListener(this);
        deleteReligiousId.setOnClickListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Religious views edit visited");
        return view;
    }

    private void defineView(View view)
    {
        religiousTV = view.findViewById(R.id.text_religious);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        religiousTV.setText(createQuestionHelper.getQuestion(RELIGIOUS_VIEW_QUESTION_NUMBER));

        religiousId = view.findViewById(R.id.firstReligiousId);
        addAnotherLanguage = view.findViewById(R.id.addAnotherLanguage);
        religiousHorizontalId = view.findViewById(R.id.religiousHorizontalId);
        secondReligiousId = view.findViewById(R.id.secondReligiousId);
        deleteReligiousId = view.findViewById(R.id.deleteReligiousId);
        religiousHorizontalId2 = view.findViewById(R.id.religiousHorizontalId2);
        secondLL = view.findViewById(R.id.secondRLL);
        // The save button belongs to the host activity's layout, so the fragment must be attached
        // when defineView runs.
        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController)getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.firstReligiousId:
                intent = new Intent(getActivity(), SearchInListActivity.class);
                // The slot's current text is passed along with TYPE "religion". Request code 1
                // tells onActivityResult to fill the first slot, and code 2 the second.
                intent.putExtra(RELIGION,religiousId.getText().toString());
                intent.putExtra(TYPE,"religion");
                startActivityForResult(intent,1);
                break;

            case R.id.secondReligiousId:
                intent = new Intent(getActivity(), SearchInListActivity.class);
                intent.putExtra(RELIGION,secondReligiousId.getText().toString());
                intent.putExtra(TYPE,"religion");
                startActivityForResult(intent,2);
                break;

            case R.id.addAnotherLanguage:
                showAndHideSecondBlock(true);
                break;

            // Removing the second religion hides its block and resets secRel and its view.
            // ProfileData.dataTwo is emptied as well, so the cleared choice is not kept there.
            case R.id.deleteReligiousId:
                showAndHideSecondBlock(false);
                clearValue(secondReligiousId);
                ProfileData.dataTwo = "";
                break;

            case R.id.save_details:
                // A LinkedHashSet keeps the first religion first and drops duplicates, so two
                // identical religions are saved as one.
                Set<Object> selectedReligions = new LinkedHashSet<>();
                selectedReligions.add(firstRel);
                // The second religion is sent only when it is set and its block is showing; a
                // value in a hidden block is left out.
                if (!secRel.equals("") && secondLL.getVisibility() == View.VISIBLE)
                    selectedReligions.add(secRel);
                sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                sectionOneAPI.saveDataSocio(getActivity(), 21, selectedReligions,null,null,null);
                break;
        }
    }



    /**
     * Gives a slot the selected look (white text, tick icon, selected background) and shows the
     * chosen name.
     */
    private void setValue(TextView textView,String data)
    {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick_icon,0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        textView.setPadding(50,0,50,0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(data);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    private void loadData() {
        try {
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            // Only the first two stored religions are shown; any further entries are not loaded.
            if(ProfileData.religions.size()>0) {
                isFirstTime = false;
                if (ProfileData.religions.size() > 0) {
                    firstRel = ProfileData.religions.get(0);
                    setValue(religiousId, firstRel);
                    addAnotherLanguage.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);
                }
                // This runs after the first-slot branch, so showAndHideSecondBlock hides the
                // add-another button that branch has just shown.
                if (ProfileData.religions.size() > 1) {
                    secRel = ProfileData.religions.get(1);
                    setValue(secondReligiousId, secRel);
                    showAndHideSecondBlock(true);
                }
                // Mirrors the loaded choices into ProfileData, with empty strings for missing
                // slots.
                ProfileData.dataOne = firstRel;
                ProfileData.dataTwo = secRel;
                Log.e("Load data", firstRel + " - " + secRel);
            }
        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }


    private void nextFragment()
    {
        isFirstTime = false;
        PrayFragment prayFragment = new PrayFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.socioCulturalBackgroundSection, prayFragment);
        fragmentTransaction.addToBackStack(prayFragment.getClass().getName());
        fragmentTransaction.commit();
    }
    @Override
    public void callback(boolean check) {
        if(getActivity()!=null) {
            if (check) {
                EventTracker.logEvent("Religious views edit saved");
                ((AppController)getActivity().getApplicationContext()).setEditProfile(true);
                Intent intent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
        {
            // A null result, a missing NAME or an empty name leaves the slot unchanged, as when
            // the search is closed without a pick.
            if (data != null && data.hasExtra(NAME) && !data.getStringExtra(NAME).equals(""))
            {
                String myValue = data.getStringExtra(NAME);
                ProfileData.dataOne = myValue;
                firstRel = myValue;
                // The add-another button is shown only while the second block is hidden, so it
                // does not appear beside a visible second slot.
                if (secondLL.getVisibility() == View.GONE)
                    addAnotherLanguage.setVisibility(View.VISIBLE);
                setValue(religiousId,myValue);
                next.setVisibility(View.VISIBLE);
            }
        }
        else if (requestCode == 2)
        {
            if (data != null && data.hasExtra(NAME) && !data.getStringExtra(NAME).equals(""))
            {
                String myValue = data.getStringExtra(NAME);
                ProfileData.dataTwo = myValue;
                secRel = myValue;
                // Keeps the second block visible and the add-another button hidden once a second
                // religion is chosen.
                showAndHideSecondBlock(true);
                setValue(secondReligiousId,myValue);
            }
        }
    }
    /**
     * true shows the second slot and hides add-another; false does the reverse. Stored values are
     * not touched here.
     */
    private void showAndHideSecondBlock(boolean check)
    {
        if (check)
        {
            addAnotherLanguage.setVisibility(View.GONE);
            secondLL.setVisibility(View.VISIBLE);
        }
        else
        {
            secondLL.setVisibility(View.GONE);
            addAnotherLanguage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This always resets secRel, whichever view is passed; in this class only the second slot's
     * view is passed. The view then returns to its hint and default style.
     */
    private void clearValue(TextView textView)
    {
        secRel = "";
        textView.setHint(R.string.religiousHint);
        textView.setTextColor(getResources().getColor(R.color.jodiRadioText));
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_default_radio_button));
        textView.setPadding(50,0,50,0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText("");

    }
}
