/*
 * Shows the eye-colour question and, on the first pick, saves it together with the hair colour
 * received from HairColorFragment in a single SectionOneAPI call. onCreateView binds views, reads
 * the hair-colour argument and restores an earlier answer before attaching listeners. A successful
 * save, or a tap on the shared Next button, replaces this fragment with PiercingsHaveFragment. A
 * failed save shows a toast and lets the next pick retry.
 */
package com.milavia.jodi365.CreateNewProfile.AppearanceProfile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

public class EyeColorFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, MyCallBack,View.OnClickListener {
    private View view;
    private SectionOneAPI sectionOneAPI;
    private RadioGroup group;
    private Button next;
    private RadioButton blackId, brownId, greenId, blueId, grayId;
    /**
     * Previous and current checked ids, 0 until the first check; they are passed to
     * RadioButtonStatus for restyling.
     */
    private int prevActivie = 0;
    private int currentActive=0;
    /**
     * True while a pick should trigger a save; cleared by the first pick and by a restored answer,
     * and reset by onResume and on failure.
     */
    private boolean isFirstTime=true;
    private String selectedAns = "";
    private String token="";
    /**
     * Hair colour chosen on the previous step, which this step stores along with the eye colour.
     */
    private String haircolor="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_eye_color, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        return view;
    }

    private void defineView(View view) {
        group = view.findViewById(R.id.eyeColorRadioBox);
        blackId = view.findViewById(R.id.blackId);
        brownId = view.findViewById(R.id.brownId);
        greenId = view.findViewById(R.id.greenId);
        blueId = view.findViewById(R.id.blueId);
        grayId = view.findViewById(R.id.grayId);
        next=getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        token =((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this,token);
        // Filled from the Bundle that HairColorFragment.nextFragment builds under the key
        // "haircolor".
        haircolor = ""+getArguments().get("haircolor");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        // The first check sets both ids to i; after that the previous id takes the old current
        // one, so A then B gives prev=A and cur=B.
        if((prevActivie==0)&&currentActive==0) {
            prevActivie = i;
            currentActive = i;
        }
        else {
            prevActivie = currentActive;
            currentActive = i;
        }
        RadioButtonStatus rb = new RadioButtonStatus(this.group, i, prevActivie, getContext());
        rb.setCheckedRadioButtonStyle();
        rb.setCheckedRadioButtonStyle();

        RadioButton checkedRadio = this.group.findViewById(i);

        selectedAns = checkedRadio.getText().toString();
        // Only the first pick after resume saves; later picks just update selectedAns.
        if(isFirstTime) {
            isFirstTime=false;
            // Hair and eye colour go out in one request, and the result comes back through
            // callback.
            sectionOneAPI.saveDataAppereance(getActivity(),12,haircolor,selectedAns,null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume"," Resume function");
        // onResume runs after loadData, so after a restored answer the next tap still saves.
        isFirstTime=true;
    }




    public void nextFragment() {
        Fragment fragment = new PiercingsHaveFragment();
        // create a FragmentManager
        FragmentManager fm = getFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.appearanceSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // Permits committing after the activity state is saved, since the callback may arrive
        // late.
        fragmentTransaction.commitAllowingStateLoss(); // save the changes
    }

    @Override
    public void callback(boolean result) {
        // Skips navigation when the response arrives after the fragment has detached.
        if(getActivity()==null)
            return;

        if(result)
        nextFragment();
        else {
            // Re-armed so the next pick retries the save.
            isFirstTime=true;
            Toast.makeText(getActivity(),"Error, try again",Toast.LENGTH_SHORT).show();;
        }

    }

    @Override
    public void onClick(View view) {
        // Only Next is registered here; it advances without a new save.
        nextFragment();
    }

    // Restores a previously given answer, if any
    private void loadData() {
        try {

            int currentQuestion=Integer.parseInt(ProfileData.currentquestionnumber);


            // Progress below 13 restores nothing and leaves Next hidden.
            if(currentQuestion<13) return;

            isFirstTime=false;
            next.setVisibility(View.VISIBLE);
            // The saved answer comes from the server profile's appearance data, not from the
            // activity map.
            selectedAns = ProfileData.appearance.get("eyecolor").toString();
            Log.e("Response",selectedAns+" whom");
            int optionID = 0;
            // Text maps to an index and the index to a button id; unknown text keeps 0 and selects
            // blackId. For example, "Blue" gives 3, then R.id.blueId.
            switch (selectedAns) {
                case "Black":
                    optionID = 0;
                    break;
                case "Brown":
                    optionID = 1;
                    break;
                case "Green":
                    optionID = 2;
                    break;
                case "Blue":
                    optionID = 3;
                    break;
                case "Gray":
                    optionID = 4;
                    break;

            }
            int id = R.id.blackId;

            switch (optionID) {
                case 0:
                    id = R.id.blackId;
                    break;
                case 1:
                    id = R.id.brownId;
                    break;
                case 2:
                    id = R.id.greenId;
                    break;
                case 3:
                    id = R.id.blueId;
                    break;
                case 4:
                    id = R.id.grayId;
                    break;

            }

            // Checking fires onCheckedChanged, which restyles the button and sets selectedAns;
            // isFirstTime is already false, so nothing is saved.
            group.setOnCheckedChangeListener(null);
            group.setOnCheckedChangeListener(this);
            group.check(id);

        }catch (NullPointerException e) {
            // The exception is only logged, and the restore stops where it was thrown.
            e.printStackTrace();
        }
    }
}
