/*
 * Asks how involved the family is, as a radio group built from the list_involved_family string
 * array. The first pick in each pass saves the option's text as question 33 through SectionOneAPI.
 * A successful save stores the answer in the host's secData under "familyInvolvement" and replaces
 * this fragment with ParentsOccupationFragment. When the question was already answered, loadData
 * checks the saved option and shows the host's Next button, which moves on without saving again.
 */
package com.milavia.jodi365.CreateNewProfile.AboutFamilySection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonLayout;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class InvolvedFamilyFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    private RadioGroup group;
    private View view;
    /**
     * The last two checked ids, which RadioButtonStatus uses to restyle the new choice and the
     * previous one; 0 means nothing checked yet.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * Allows one save per pass; it is reset in onResume and after a failed save.
     */
    private boolean isFirstTime = true;
    private ImageView helpInvolvedIV;
    private SectionOneAPI sectionOneAPI;
    private String token = "";
    private String selectedAns = "";
    private Button next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_involved_family, container, false);
        defineView(view);

        group.setOnCheckedChangeListener(this);
        loadData();

        next.setOnClickListener(this);

        helpInvolvedIV.setOnClickListener(this);

        EventTracker.logEvent("Family involvement visited");

        return view;
    }

    private void defineView(View view) {
        group = (RadioGroup) view.findViewById(R.id.radio_group_involved_family);
        // One LayoutParams object is shared by every button.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 20, 0, 0);

        String[] involvedFamily = getResources().getStringArray(R.array.list_involved_family);
        for (int i = 0; i < involvedFamily.length; i++) {
            RadioButtonLayout rb = new RadioButtonLayout(new ContextThemeWrapper(getActivity(), R.style.RadioButtonStyle));
            rb.setLayoutParams(params);
            rb.setPadding(40, 4, 40, 4);
            rb.setText(involvedFamily[i]);
            // Ids start at 1, so button id k sits at child index k-1, and 0 stays free as the
            // "none yet" value in onCheckedChanged.
            rb.setId(i + 1);
            rb.setTextSize(12);
            rb.setGravity( Gravity.CENTER_VERTICAL );
            setFont(rb);
            group.addView(rb, params);

        }
        // The host activity's shared Next button, hidden until an answer is known.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);

        helpInvolvedIV=getActivity().findViewById(R.id.helpfamily);

        token =  ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

        // Runs before the change listener is attached, so it triggers no save.
        group.clearCheck();

    }
    private void setFont(RadioButton rb){
        rb.setTypeface(ResourcesCompat.getFont(getContext(), R.font.opensans_light));
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The first call sets both to i; after that the old current becomes previous, e.g. picking
        // 2 then 4 gives prev 2, current 4.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = i;
            currentActive = i;
        } else {
            prevActivie = currentActive;
            currentActive = i;
        }

        RadioButtonStatus status = new RadioButtonStatus(this.group, i, prevActivie, getContext());
        status.setCheckedRadioButtonStyle();


        // The checked id read back here matches i, so the text comes from the button just picked.
        int id = group.getCheckedRadioButtonId();
        RadioButton selectedRadioButton = view.findViewById(id);
        // Line breaks in the option become spaces, e.g. "Very\ninvolved" becomes "Very involved";
        // loadData looks this text up later.
        selectedAns = selectedRadioButton.getText().toString().replace("\n", " ");

        if (isFirstTime) {
            isFirstTime = false;
            // The outcome arrives in callback; only success moves to the next question.
            sectionOneAPI.saveDataFamily(getActivity(), 33, selectedAns, null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // loadData runs earlier in onCreateView while this is false, so the prefilled check never
        // saves, but any later pick does.
        isFirstTime = true;
        ((AboutFamilyActivity) getActivity()).setProgress( 4, 0 );
    }

    private void nextFragment() {
        EventTracker.logEvent("Family involvement saved");
        ParentsOccupationFragment parentOcc = new ParentsOccupationFragment();


        ((AboutFamilyActivity)getActivity()).secData.put("familyInvolvement", selectedAns);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.about_family_section, parentOcc);
        transaction.addToBackStack(parentOcc.getClass().getName());
        // Commits even after the activity has saved its state, at the cost of the change possibly
        // being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean isSuccess) {
        if (getActivity() == null)
            return;
        if (isSuccess){
            nextFragment();
        }else{
            // Re-arms the save so that the next pick tries again.
            isFirstTime = true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {

        try {
            int currentQue = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> familyDataObj = ((AboutFamilyActivity)getActivity()).secData;

            // Prefills at question 34 or later, or when secData holds a non-null answer.
            if (currentQue >= 34 || (familyDataObj.containsKey("familyInvolvement") && familyDataObj.get("familyInvolvement") != null)){
                isFirstTime = false;
                next.setVisibility( View.VISIBLE );

                if (familyDataObj.containsKey("familyInvolvement"))
                    selectedAns = familyDataObj.get("familyInvolvement")+"";
                Log.e("Response", selectedAns+" family involment");
                // The index is used as the child position, so this list must follow the order of
                // the string array the buttons were built from.
                int sel = PreferenceOptions.getFamilyOptions().indexOf(selectedAns);

                if (sel > -1) {
                    group.setOnCheckedChangeListener( null );
                    // The listener stays attached, so setChecked below calls onCheckedChanged;
                    // this restyles the button but does not save while isFirstTime is false.
                    group.setOnCheckedChangeListener( this );
                    RadioButton rb = (RadioButton) group.getChildAt(sel);
                    rb.setChecked(true);
                }

            }

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.helpfamily) {
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 42);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);
        } else {
            // Any click other than help comes from Next, which moves on with the answer already
            // stored.
            nextFragment();
        }
    }
}
