/*
 * Shows a place-picking area and a would-you-live-here radio question. Tapping the area fills the
 * city, state and country fields with fixed text and reveals the question. Choosing an answer
 * restyles the radio buttons through RadioButtonStatus and, once per resume, replaces the section
 * container with ReligiousAffiliationFragment. No answer is stored or sent anywhere.
 */
package com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.R;
import com.milavia.jodi365.helper.RadioButtonStatus;

public class SpentOtherCityFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private LinearLayout addressLayoutId, livingHereLayout, liveAddressId;
    private TextView    cityHintId, cityId, stateId, countryId,
                        cityHintId1, cityId1, stateId1, countryId1;

    private RadioGroup group;
    private RadioButton yesId, possibleId, unlikelyId, noId;
    View view;
    private int prevActivie = 0;
    private int currentActive = 0;
    /**
     * Starts false and is set true only in onResume, so navigation can happen only after the
     * fragment has resumed, and at most once per resume.
     */
    boolean isFirstTime = false;

    public SpentOtherCityFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_spent_other_city, container, false);
        defineView(view);
        // Only the address area and the radio group get listeners, so onClick needs no id check.
        addressLayoutId.setOnClickListener(this);
        group.setOnCheckedChangeListener(this);
        return view;
    }

    private void defineView(View view) {
        cityHintId    = view.findViewById(R.id.cityHintId);
        cityId        = view.findViewById(R.id.cityId);
        stateId       = view.findViewById(R.id.stateId);
        countryId     = view.findViewById(R.id.countryId);
        addressLayoutId = view.findViewById(R.id.addressLayoutId);

        liveAddressId = view.findViewById(R.id.liveAddressId);
        livingHereLayout = view.findViewById(R.id.livingHereLayout);
        yesId = view.findViewById(R.id.yesId);
        possibleId = view.findViewById(R.id.possibleId);
        unlikelyId = view.findViewById(R.id.unlikelyId);
        noId = view.findViewById(R.id.noId);

        group = view.findViewById(R.id.livingHereRadioBox);

    }

    @Override
    public void onClick(View v) {
        // Filling the fields first is what lets the visibility check below pass.
        setValue(cityHintId, cityId, stateId, countryId);
        showQuestionIfCityFilled(livingHereLayout, cityId);
    }


    private void showQuestionIfCityFilled(LinearLayout questionLayout, TextView cityTV) {
        if(cityTV.getText().length() > 0)
        {
            questionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes a fixed city, state and country and shows them in place of the hint, with a tick
     * beside the country.
     */
    private void setValue(TextView cityHintTV, TextView cityTV, TextView stateTV, TextView countryTV){
        cityHintTV.setVisibility(View.GONE);
        cityTV.setVisibility(View.VISIBLE);
        stateTV.setVisibility(View.VISIBLE);
        countryTV.setVisibility(View.VISIBLE);
        cityTV.setTextColor(getResources().getColor(R.color.jodiRadioText));
        stateTV.setTextColor(getResources().getColor(R.color.jodiRadioText));
        countryTV.setTextColor(getResources().getColor(R.color.jodiRadioText));
        cityTV.setText("Hyderabad");
        stateTV.setText("Andhra Pradesh");
        countryTV.setText("India");
        countryTV.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick_icon,0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only livingHereRadioBox is wired to this listener, so any other group is ignored.
        if(group.getId() == R.id.livingHereRadioBox)
        {
            // 0 in both means there was no earlier choice. Choosing A then B leaves previous A and
            // current B for RadioButtonStatus.
            if(prevActivie == 0 && currentActive == 0)
            {
                prevActivie = checkedId;
                currentActive = checkedId;
            } else {
                prevActivie = currentActive;
                currentActive = checkedId;
            }
            RadioButtonStatus rb = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
            rb.setCheckedRadioButtonStyle();
            // Clearing the flag before the transaction stops a quick second change from pushing
            // another fragment. Back returns here through the back stack.
            if(isFirstTime)
            {
                isFirstTime = false;
                ReligiousAffiliationFragment myFragment = new ReligiousAffiliationFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.socioCulturalBackgroundSection, myFragment);
                fragmentTransaction.addToBackStack(myFragment.getClass().getName());
                fragmentTransaction.commitAllowingStateLoss();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Re-arms navigation each time the screen resumes.
        isFirstTime = true;
    }

}
