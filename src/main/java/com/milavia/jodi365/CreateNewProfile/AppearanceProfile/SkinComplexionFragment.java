/*
 * Shows the skin-complexion question as a single-choice radio group. The first checked change
 * after each resume restyles the buttons, reads the chosen label and saves it through
 * SectionOneAPI. callback moves to the hair-colour question only when that save succeeds, while
 * Next moves on without saving. A stored answer is restored by checking its button while
 * isFirstTime is already false, so the restore restyles the buttons but sends nothing.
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
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

public class SkinComplexionFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    View view;
    RadioGroup group;
    /**
     * prevActivie and currentActive hold the ids of the previously and currently checked buttons;
     * 0 means nothing has been checked yet.
     */
    int prevActivie = 0;
    int currentActive = 0;
    RadioButton curdId, creamId, CardamomId, CerealId, CinnamonId, ChocolateId, CloveId;
    private Button next;
    /**
     * Limits saving to one request per visit. It is cleared when a save starts or an answer is
     * restored, and set again on resume and after a failed save, so further changes while a save
     * is pending send nothing.
     */
    private boolean isFirstTime = true;
    private SectionOneAPI sectionOneAPI;
    /**
     * The label of the checked button; this text is what gets saved.
     */
    private String selectedAns = "";
    private String token = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_skin_complexion, container, false);
        defineView(view);
        loadData();
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        return view;
    }

    private void defineView(View view) {
        group = view.findViewById(R.id.skinComplexionRadioBox);
        curdId = view.findViewById(R.id.curdId);
        creamId = view.findViewById(R.id.creamId);
        CardamomId = view.findViewById(R.id.CardamomId);
        CerealId = view.findViewById(R.id.CerealId);
        CinnamonId = view.findViewById(R.id.CinnamonId);
        ChocolateId = view.findViewById(R.id.ChocolateId);
        CloveId = view.findViewById(R.id.CloveId);
        // Next belongs to the hosting activity and stays hidden unless loadData restores an
        // answer.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        token = ((AppController)getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // On the first change both ids take the new id; after that, the old current id becomes the
        // previous one. Example: checking Cream and then Clove gives prev=current=Cream, then
        // prev=Cream and current=Clove.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }

        // RadioButtonStatus receives the group, the new id and the previous id to restyle the
        // buttons.
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(this.group, checkedId, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        radioButtonStatus.setCheckedRadioButtonStyle();
        RadioButton radioButton = group.findViewById(checkedId);
        // The label is saved rather than an index, and loadData later matches on this same label
        // text.
        selectedAns = radioButton.getText().toString();
        // Only the first change since resume or since a failed save sends a request, passing 11
        // and the label.
        if (isFirstTime) {
            isFirstTime = false;
            sectionOneAPI.saveDataAppereance(getActivity(), 11, selectedAns);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Setting this again lets the next change after returning to the screen save once more.
        isFirstTime = true;
    }

    public void nextFragment(){
        Fragment fragment = new HairColorFragment();
        // Replaces the appearance container with the hair-colour question and keeps this step on
        // the back stack.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.appearanceSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean result) {
        // Drops a save result that arrives after the fragment has been detached.
        if (getActivity() == null) {
            return;
        }
        if (result) {
            nextFragment();
        } else {
            isFirstTime = true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View view) {
        // Moves on without saving; this button is visible here only after a stored answer was
        // restored.
        nextFragment();
    }

    private void loadData() {
        try {
            // Restores only when the profile has reached question 12 or later. isFirstTime is
            // cleared first, so the check at the end does not save.
            if (Integer.parseInt(ProfileData.currentquestionnumber) >= 12) {
                int controlId = 0;
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                // If no complexion is stored and get returns null, toString throws a
                // NullPointerException, which is caught below. Next then stays visible with
                // nothing checked.
                selectedAns = ProfileData.appearance.get("complexion").toString();
                Log.e("Response", selectedAns + " whom");
                // The label maps to an index, then the index to a button id. An unrecognised label
                // gives -1, which matches no case, so id keeps its starting value R.id.curdId.
                switch (selectedAns) {
                    case "Curd":
                        controlId = 0;
                        break;
                    case "Cream":
                        controlId = 1;
                        break;
                    case "Cardamom":
                        controlId = 2;
                        break;
                    case "Cereal":
                        controlId = 3;
                        break;
                    case "Cinnamon":
                        controlId = 4;
                        break;
                    case "Chocolate":
                        controlId = 5;
                        break;
                    case "Clove":
                        controlId = 6;
                        break;
                    default:
                        controlId = -1;
                        break;
                }

                int id = R.id.curdId;

                switch (controlId) {
                    case 0:
                        id = R.id.curdId;
                        break;
                    case 1:
                        id = R.id.creamId;
                        break;
                    case 2:
                        id = R.id.CardamomId;
                        break;
                    case 3:
                        id = R.id.CerealId;
                        break;
                    case 4:
                        id = R.id.CinnamonId;
                        break;
                    case 5:
                        id = R.id.ChocolateId;
                        break;
                    case 6:
                        id = R.id.CloveId;
                        break;
                }
                group.setOnCheckedChangeListener(null);
                // The listener is attached before check, so onCheckedChanged runs and styles the
                // restored button. Because isFirstTime is false, that call does not save.
                group.setOnCheckedChangeListener(this);
                group.check(id);

            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }
}
