/*
 * Shows the hair-colour question and, unlike the other appearance steps, calls no SectionOneAPI
 * save when an option is picked. The first pick after resume immediately replaces this fragment
 * with EyeColorFragment and passes the chosen text in its arguments, so that step saves both
 * colours together. onCreateView binds views and restores an earlier answer from the server
 * profile before attaching listeners. The shared Next button also advances, using the current
 * selection.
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

public class HairColorFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    private View view;
    private SectionOneAPI sectionOneAPI;
    private RadioGroup group;
    private Button next;
    private RadioButton blackId, brownId, redId, radicallyId, saltId, grayId, blondeId, silverId, baldId;
    /**
     * Previous and current checked ids, 0 until something is checked; RadioButtonStatus uses them
     * to restyle.
     */
    private int prevActivie = 0;
    private int currentActive=0;
    /**
     * True while a pick should move on to the eye-colour step; cleared by the first pick or by a
     * restored answer, and reset in onResume.
     */
    private boolean isFirstTime=true;
    private String selectedAns = "";
    private String token="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hair_color, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        return view;
    }

    private void defineView(View view) {
        group = view.findViewById(R.id.hairColorRadioBox);
        blackId = view.findViewById(R.id.blackId);
        brownId = view.findViewById(R.id.brownId);
        redId = view.findViewById(R.id.redId);
        radicallyId = view.findViewById(R.id.radicallyId);
        saltId = view.findViewById(R.id.saltId);
        grayId = view.findViewById(R.id.grayId);
        blondeId = view.findViewById(R.id.blondeId);
        silverId = view.findViewById(R.id.silverId);
        baldId = view.findViewById(R.id.baldId);
        next=getActivity().findViewById(R.id.nextQues);
        // The activity-level Next button stays hidden until an answer exists.
        next.setVisibility(View.GONE);
        token =((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this,token);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        // On the first check both ids take i; after that the previous id takes the old current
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

        RadioButton checkedRadio = this.group.findViewById(i);

        selectedAns = checkedRadio.getText().toString();
        // A restored answer arrives with the flag already false, so restoring never navigates; a
        // user pick does.
        if(isFirstTime) {
            isFirstTime=false;
            nextFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume"," Resume function");
        // Runs after onCreateView, so after returning with Back the next tap still advances even
        // when an answer was restored.
        isFirstTime=true;
    }




    public void nextFragment() {

        // the hair colour is saved together with the eye colour on the next screen
        Bundle args = new Bundle();
        // Read in EyeColorFragment.defineView under the same key.
        args.putString("haircolor", selectedAns);

        Fragment fragment = new EyeColorFragment();
        fragment.setArguments(args);
        // create a FragmentManager
        FragmentManager fm = getFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.appearanceSection, fragment);
        // Back returns to this step, whose view is rebuilt and then restored by loadData.
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // Permits the commit even after the activity state has been saved.
        fragmentTransaction.commitAllowingStateLoss(); // save the changes
    }

    @Override
    public void callback(boolean result) {
        if(getActivity()==null)
            return;

        if(result)
        nextFragment();
        else {
            isFirstTime=true;
            Toast.makeText(getActivity(),"Error, try again",Toast.LENGTH_SHORT).show();;
        }



    }

    @Override
    public void onClick(View view) {
        // Next carries the current selectedAns, which is the restored one if the user changed
        // nothing.
        nextFragment();
    }

    // Restores a previously given answer, if any
    private void loadData() {
        try {
            int currentQuestion = Integer.parseInt(ProfileData.currentquestionnumber);


            // Progress below 13 restores nothing and leaves Next hidden; from 13 on, the answer is
            // read from the server profile.
            if (currentQuestion < 13) return;

            isFirstTime = false;
            next.setVisibility(View.VISIBLE);
            // Taken from the server profile's appearance data, not from the activity map.
            selectedAns = ProfileData.appearance.get("haircolor").toString();
            Log.e("Response", selectedAns + " whom");
            int optionID = 0;
            // For example, "Salt and pepper" gives index 4, then R.id.saltId; text that matches no
            // case keeps 0 and selects blackId.
            switch (selectedAns) {
                case "Black":
                    optionID = 0;
                    break;
                case "Brown":
                    optionID = 1;
                    break;
                case "Red":
                    optionID = 2;
                    break;
                case "Radically dyed":
                    optionID = 3;
                    break;
                case "Salt and pepper":
                    optionID = 4;
                    break;
                case "Gray":
                    optionID = 5;
                    break;
                case "Blonde":
                    optionID = 6;
                    break;
                case "Silver":
                    optionID = 7;
                    break;
                case "Bald/shaved":
                    optionID = 8;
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
                    id = R.id.redId;
                    break;
                case 3:
                    id = R.id.radicallyId;
                    break;
                case 4:
                    id = R.id.saltId;
                    break;
                case 5:
                    id = R.id.grayId;
                    break;
                case 6:
                    id = R.id.blondeId;
                    break;
                case 7:
                    id = R.id.silverId;
                    break;
                case 8:
                    id = R.id.baldId;
                    break;

            }
            // group.check calls onCheckedChanged, which restyles the button and sets selectedAns;
            // isFirstTime is already false, so there is no navigation.
            group.setOnCheckedChangeListener(null);
            group.setOnCheckedChangeListener(this);
            group.check(id);
        } catch (NullPointerException e) {
        // The exception is only logged, and the restore stops where it was thrown.
        e.printStackTrace();
    }
    }
}
