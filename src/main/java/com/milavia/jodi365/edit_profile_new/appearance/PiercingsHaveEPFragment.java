/*
 * Lets the user edit which piercings they have as a group of nine checkboxes, and saves the
 * selection through SectionOneAPI. The set piercings holds the label text of every box that counts
 * as selected. setSelected adds to it, setDeselected removes from it, and onClick keeps "None" and
 * "No piercings yet" exclusive with the specific piercings. The save button's visibility follows
 * whether the set is empty. loadData prefills boxes from ProfileData.appearance, saveData sends
 * the set, and callback finishes the activity with RESULT_OK when the save succeeds.
 */
package com.milavia.jodi365.edit_profile_new.appearance;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.AppearanceProfile.TattoosHaveFragment;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * One OnClickListener serves the nine checkboxes and the host's save button, and the fragment is
 * the MyCallBack that SectionOneAPI reports the save result to.
 */
public class PiercingsHaveEPFragment extends Fragment implements View.OnClickListener,MyCallBack{
    private View view;
    private CheckBox checkbox_ear, checkbox_nose, checkbox_eyebrow,
            checkbox_lip,checkbox_tongue,checkbox_navel, checkbox_other,checkbox_none,checkbox_no;
    /**
     * Holds checkbox label texts, not stored answer strings. Being a HashSet, it drops duplicates
     * and keeps no order. It is the collection that saveData sends.
     */
    private Set<String> piercings;
    private String selectedAns[];
    private Button next;
    private SectionOneAPI sectionOneAPI;
    private boolean isFirstTime = true;
    private String token = "";
    private TextView piercingsTV;
    /**
     * Index handed to CreateQuestionHelper to get the heading text.
     */
    private static final int PIERCINGS_TYPE_QUESTION_NUMBER = 14;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view =inflater.inflate(R.layout.fragment_piercings_have,container,false);
        // The set must exist before loadData, because the prefill's setSelected calls add to it.
        piercings = new HashSet<>();
        defineView(view);
        loadData();
        // The listeners are attached after loadData, so the prefilled boxes are already styled
        // before the user can click.
        checkbox_ear.setOnClickListener(this);
        checkbox_nose.setOnClickListener(this);
        checkbox_eyebrow.setOnClickListener(this);
        checkbox_lip.setOnClickListener(this);
        checkbox_tongue.setOnClickListener(this);
        checkbox_navel.setOnClickListener(this);
        checkbox_other.setOnClickListener(this);
        checkbox_none.setOnClickListener(this);
        checkbox_no.setOnClickListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Piercings edit visited");

        return view;
    }

    private void defineView(View view)
    {
        piercingsTV = view.findViewById(R.id.text_piercings);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        piercingsTV.setText(createQuestionHelper.getQuestion(PIERCINGS_TYPE_QUESTION_NUMBER));
        checkbox_ear = view.findViewById(R.id.checkbox_ear);
        checkbox_nose = view.findViewById(R.id.checkbox_nose);
        checkbox_eyebrow = view.findViewById(R.id.checkbox_eyebrow);
        checkbox_lip = view.findViewById(R.id.checkbox_lip);
        checkbox_tongue = view.findViewById(R.id.checkbox_tongue);
        checkbox_navel = view.findViewById(R.id.checkbox_navel);
        checkbox_other = view.findViewById(R.id.checkbox_other);
        checkbox_none = view.findViewById(R.id.checkbox_none);
        checkbox_no = view.findViewById(R.id.checkbox_no);
        // The save button lives in the host activity's layout, which must contain save_details.
        next = getActivity().findViewById(R.id.save_details);

        token = ((AppController)(getActivity().getApplicationContext())).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);

        // The same light font is applied to all nine boxes.
        Typeface typeface_light = ResourcesCompat.getFont(getContext(), R.font.opensans_light);

        checkbox_ear.setTypeface(typeface_light);
        checkbox_nose.setTypeface(typeface_light);
        checkbox_eyebrow.setTypeface(typeface_light);
        checkbox_lip.setTypeface(typeface_light);
        checkbox_tongue.setTypeface(typeface_light);
        checkbox_navel.setTypeface(typeface_light);
        checkbox_other.setTypeface(typeface_light);
        checkbox_none.setTypeface(typeface_light);
        checkbox_no.setTypeface(typeface_light);

    }

    @Override
    public void onClick(View view) {



        isFirstTime = false;

        // The save button saves and returns at once, so the visibility update at the end of this
        // method runs only for checkbox clicks.
        if (R.id.save_details == view.getId())
        {
            saveData();
            return;
        }
        else
        {
            // Any view other than the save button is taken to be one of the checkboxes.
            CheckBox chk = (CheckBox) view;
            // A CheckBox toggles itself before its click listener runs, so this is the state the
            // user has just chosen.
            boolean isChecked = chk.isChecked();
            // Converts 10 dp to pixels with rounding. At density 2.0 this gives (int)(20 + 0.5) =
            // 20.
            int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);

            // an unchecked box falls through to the clean-up in the last case
            switch (view.getId()) {
                case R.id.checkbox_ear:
                case R.id.save_details:
                    if (R.id.save_details == view.getId()) {
                        saveData();
                    }
                    if (isChecked) {
                        setSelected(checkbox_ear, padding);
                        checkFlag();
                        break;
                    }

                // A checked specific piercing is styled, added to the set, and clears "None" and
                // "No" through checkFlag.
                case R.id.checkbox_nose:
                    if (isChecked) {
                        setSelected(checkbox_nose, padding);
                        checkFlag();
                        break;
                    }
                case R.id.checkbox_eyebrow:
                    if (isChecked) {
                        setSelected(checkbox_eyebrow, padding);
                        checkFlag();
                        break;
                    }
                case R.id.checkbox_lip:
                    if (isChecked) {
                        setSelected(checkbox_lip, padding);
                        checkFlag();
                        break;
                    }
                case R.id.checkbox_tongue:
                    if (isChecked) {
                        setSelected(checkbox_tongue, padding);
                        checkFlag();
                        break;
                    }
                case R.id.checkbox_navel:
                    if (isChecked) {
                        setSelected(checkbox_navel, padding);
                        checkFlag();
                        break;
                    }
                case R.id.checkbox_other:
                    if (isChecked) {
                        setSelected(checkbox_other, padding);
                        checkFlag();
                        break;
                    }
                // Checking "None" clears every other box, including "No", and removes their labels
                // from the set.
                case R.id.checkbox_none:
                    if (isChecked) {
                        setSelected(checkbox_none,padding);
                        setDeselected(checkbox_ear);
                        setDeselected(checkbox_nose);
                        setDeselected(checkbox_eyebrow);
                        setDeselected(checkbox_lip);
                        setDeselected(checkbox_tongue);
                        setDeselected(checkbox_navel);
                        setDeselected(checkbox_other);
                        setDeselected(checkbox_ear);
                        setDeselected(checkbox_no);
                        break;
                    }

                // Checking "No piercings yet" likewise clears every other box, including "None".
                case R.id.checkbox_no:
                    if (isChecked) {
                        setSelected(checkbox_no,padding);
                        setDeselected(checkbox_ear);
                        setDeselected(checkbox_nose);
                        setDeselected(checkbox_eyebrow);
                        setDeselected(checkbox_lip);
                        setDeselected(checkbox_tongue);
                        setDeselected(checkbox_navel);
                        setDeselected(checkbox_other);
                        setDeselected(checkbox_ear);
                        setDeselected(checkbox_none);

                    } else {

                        // Reached for any unchecked click, after falling through the cases above.
                        // setDeselected runs only on boxes that are now unchecked, which removes
                        // the clicked box's label. For example, unchecking Nose removes "Nose" and
                        // leaves checked boxes alone.
                        if (!checkbox_ear.isChecked()) {
                            setDeselected(checkbox_ear);
                        }
                        if (!checkbox_nose.isChecked()) {
                            setDeselected(checkbox_nose);
                        }
                        if (!checkbox_eyebrow.isChecked()) {
                            setDeselected(checkbox_eyebrow);
                        }
                        if (!checkbox_lip.isChecked()) {
                            setDeselected(checkbox_lip);
                        }
                        if (!checkbox_tongue.isChecked()) {
                            setDeselected(checkbox_tongue);
                        }
                        if (!checkbox_navel.isChecked()) {
                            setDeselected(checkbox_navel);
                        }
                        if (!checkbox_other.isChecked()) {
                            setDeselected(checkbox_other);
                        }
                        if (!checkbox_none.isChecked()) {
                            setDeselected(checkbox_none);
                        }
                        if (!checkbox_no.isChecked()) {
                            setDeselected(checkbox_no);
                        }


                    }
                    break;
            }
        }

        // The save button is hidden while nothing is selected and shown as soon as one label is in
        // the set.
        if (piercings.size() == 0) {
            next.setVisibility(View.GONE);
        } else {
            next.setVisibility(View.VISIBLE);
        }


    }


    private void checkFlag() {

        // Both exclusive boxes are cleared when either is checked. setDeselected on an already
        // unchecked box only removes a label that is not there.
        if (checkbox_none.isChecked() ||  checkbox_no.isChecked()) {
            setDeselected(checkbox_none);
            setDeselected(checkbox_no);
        }
    }

    /**
     * Restores the default text colour, removes the tick icon, unchecks the box and takes its
     * label out of the set. The padding from setSelected is left in place.
     */
    private void setDeselected( CheckBox chk) {


        chk.setTextColor(getResources().getColor(R.color.jodiRadioText));
        chk.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        chk.setChecked(false);
        // Removal is keyed by the label text, so the text must be the same as when setSelected
        // added it.
        piercings.remove(chk.getText().toString());
    }

    /**
     * Checks the box, turns its text white, adds a tick icon on the left with the given padding,
     * and adds its label to the set.
     */
    private void setSelected(CheckBox chk, int padding) {

        chk.setChecked(true);
        chk.setTextColor(getResources().getColor(R.color.white));
        chk.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_right, 0, 0, 0);
        chk.setPadding(padding, padding, padding, padding);
        piercings.add(chk.getText().toString());

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Resume only sets isFirstTime back to true and leaves the boxes as they are.
        isFirstTime = true;

    }

    /**
     * Requires a SectionActivity host (section or edit screen). Pushes TattoosHaveFragment on the back
     * stack so back returns here.
     */
    public void nextFragment(){
        ((SectionActivity)getActivity()).setProgress(4,3);

        // Replaces this fragment in appearanceSection with TattoosHaveFragment, in a back-stack
        // entry named after its class.
        TattoosHaveFragment tattoosHaveFragment = new TattoosHaveFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.appearanceSection, tattoosHaveFragment);
        transaction.addToBackStack(tattoosHaveFragment.getClass().getName());
        transaction.commit();
    }


    @Override
    public void callback(boolean success) {

        // Does nothing if the fragment is no longer attached when the result arrives.
        if ( getActivity() != null ) {
            // On success, flags the profile as edited in the application object, then returns the
            // activity's own intent with RESULT_OK and closes the screen.
            if (success) {
                EventTracker.logEvent("Piercings edit saved");

                ((AppController) (getActivity().getApplicationContext())).setEditProfile(true);
                Intent intent = getActivity().getIntent();
                getActivity().setResult(getActivity().RESULT_OK, intent);
                getActivity().finish();

            } else {
                // On failure the screen stays open with the selection intact, so the user can
                // press save again.
                isFirstTime = true;
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void saveData() {
        // Copies the current labels into selectedAns. The set itself is what is passed to the API
        // below.
        selectedAns = piercings.toArray(new String[0]);

        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        // Sends 13, two nulls and the label set. The result comes back through callback.
        sectionOneAPI.saveDataAppereance(getActivity(), 13, null, null, piercings);

    }

    private void loadData() {
        try
        {
            // Prefills when the question counter is 14 or more, or when a stored piercing list
            // exists. If the counter passes but the list is null, list.toArray throws and the
            // catch below skips the prefill, with the save button hidden.
            if (Integer.parseInt(ProfileData.currentquestionnumber) >= 14
                    || (ProfileData.appearance.containsKey("piercing") && ProfileData.appearance.get("piercing") != null)) {
                    isFirstTime = false;
                    // The button stays hidden unless the prefill adds at least one label, and is
                    // shown below if it does.
                    next.setVisibility(View.GONE);

                    int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
                    // The stored value is cast to an ArrayList of String before its entries are
                    // matched to boxes.
                    ArrayList<String> list = (ArrayList<String>) ProfileData.appearance.get("piercing");
                      String[] data = list.toArray(new String[0]);

                    for (int i = 0; i < data.length; i++) {


                        // chk starts as the Ear box, so a stored string that matches none of the
                        // cases below selects Ear.
                        CheckBox chk = checkbox_ear;
                        switch (data[i]) {
                            case "Ear":
                                chk = checkbox_ear;
                                break;
                            case "Nose":
                                chk = checkbox_nose;
                                break;
                            case "Eyebrow":
                                chk = checkbox_eyebrow;
                                break;
                            case "Lip":
                                chk = checkbox_lip;
                                break;
                            case "Tongue":
                                chk = checkbox_tongue;
                                break;
                            case "Navel":
                                chk = checkbox_navel;
                                break;
                            case "Other":
                                chk = checkbox_other;
                                break;
                            // The stored long answer maps to the "No" box, and "None" maps to the
                            // "None" box.
                            case "No piercings yet, but considering it":
                                chk = checkbox_no;
                                break;

                            case "None":
                                chk = checkbox_none;
                                break;
                        }

                        // The prefill applies no None/No exclusivity, and the set receives the
                        // box's label text rather than the stored string.
                        setSelected(chk, padding);

                    }
                    if (piercings.size() > 0) {
                        next.setVisibility(View.VISIBLE);
                    }
                    Log.e("Response", "" + piercings + " piercing");
                }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }
}
