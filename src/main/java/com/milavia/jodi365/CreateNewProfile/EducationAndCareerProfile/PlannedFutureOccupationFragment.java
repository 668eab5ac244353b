/*
 * Holds a planned-occupation text field and its own Next button. Tapping Next replaces the section
 * container with PersonalIncomeFragment and adds it to the back stack, so Back returns here.
 * Unlike its sibling screens, it finds Next in its own layout and saves nothing.
 */
package com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.R;

public class PlannedFutureOccupationFragment extends Fragment implements View.OnClickListener {
    private EditText plannedOccupationID;
    Button nextQues;

    private View view;
    private boolean isFirstTime = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_planned_future_occupation, container, false);
        defineView(view);
        // The text field shares onClick, which acts only on the nextQues id, so tapping the field
        // triggers no navigation.
        plannedOccupationID.setOnClickListener(this);
        nextQues.setOnClickListener(this);
        return view;
    }

    private void defineView(View view) {
        plannedOccupationID = view.findViewById(R.id.plannedOccupationID);
        nextQues = view.findViewById(R.id.nextQues);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (R.id.nextQues == id) {
            isFirstTime = false;
            Fragment fragment = new PersonalIncomeFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.educationAndCareerSection, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            // commitAllowingStateLoss commits even after the activity has saved its state, at the
            // cost of that transaction not being kept in the saved state.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }
}
