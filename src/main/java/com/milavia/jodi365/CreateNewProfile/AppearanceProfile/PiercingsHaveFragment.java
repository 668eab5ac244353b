/*
 * Shows the piercings question as a set of checkboxes, keeps the labels of the ticked boxes in the
 * piercings set, and saves that set through SectionOneAPI. onCreateView binds the views, then
 * restores stored answers, then attaches the listeners. The set must exist before the restore,
 * because setSelected and setDeselected are the only code that adds to it or removes from it.
 * Ticking a specific place clears the two exclusive answers, and ticking either exclusive answer
 * clears every other box and saves at once. The save result comes back through callback, which
 * moves on to the tattoos question only on success.
 */
package com.milavia.jodi365.CreateNewProfile.AppearanceProfile;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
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
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PiercingsHaveFragment extends Fragment implements View.OnClickListener, MyCallBack {
    /**
     * Seven boxes name places. checkbox_none and checkbox_no are exclusive answers: ticking either
     * one clears every other box, including the other exclusive one.
     */
    private CheckBox checkbox_ear, checkbox_nose, checkbox_eyebrow, checkbox_lip, checkbox_tongue,
            checkbox_navel, checkbox_other, checkbox_none,checkbox_no;
    /**
     * Next lives in the hosting activity's layout, not this fragment's, so it is looked up through
     * getActivity() and shown or hidden from here.
     */
    private Button next;
    /**
     * Holds the labels of the ticked boxes, exactly as displayed. Because it is a set, ticking a
     * label that is already held adds no duplicate.
     */
    private Set<String> piercings;
    private String[] selectedAns;
    private View view;
    private boolean isFirstTime = true;
    private SectionOneAPI sectionOneAPI;
    private ImageView helpPiercingsIV;
    private TextView piercingsTV;
    /**
     * Read from AppController in defineView and handed to SectionOneAPI.
     */
    private String token = "";
    /**
     * Picks the heading text from CreateQuestionHelper and is compared with
     * ProfileData.currentquestionnumber to decide whether to restore. saveData sends 13, not this
     * value.
     */
    private static final int  PIERCINGS_TYPE_QUESTION_NUMBER = 14;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_piercings_have, container, false);
        // Must be created before loadData, because loadData fills it through setSelected.
        piercings = new HashSet<>();
        defineView(view);
        loadData();

        // Listeners are attached after loadData, and setChecked during the restore raises no click
        // events, so restoring does not call saveData.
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
        helpPiercingsIV.setOnClickListener(this);
        EventTracker.logEvent("Piercings visited");
        return view;
    }

    private void defineView(View view) {
        piercingsTV = view.findViewById(R.id.text_piercings);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        // The heading comes from CreateQuestionHelper for question 14, not from the layout text.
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
        // Hidden so a fresh screen shows no Next until loadData restores an answer or the user
        // ticks a box.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        this.token = ((AppController)getActivity().getApplicationContext()).getToken();

        // The fragment itself is passed as the MyCallBack, so every save result arrives in
        // callback below.
        sectionOneAPI = new SectionOneAPI(this, token);
        helpPiercingsIV = getActivity().findViewById(R.id.helpAppearance);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.opensans_light);

        checkbox_ear.setTypeface(typeface);
        checkbox_nose.setTypeface(typeface);
        checkbox_eyebrow.setTypeface(typeface);
        checkbox_lip.setTypeface(typeface);
        checkbox_tongue.setTypeface(typeface);
        checkbox_navel.setTypeface(typeface);
        checkbox_other.setTypeface(typeface);
        checkbox_none.setTypeface(typeface);
        checkbox_no.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        // The help icon opens ContactUsActivity with the extra from=12, after recording the
        // onboarding source on AppController. It leaves the answers untouched.
        if (v.getId() == R.id.helpAppearance) {
            ((AppController)getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),16);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from",12);
            startActivity(intent);
        } else {
            this.isFirstTime = false;
            // Next saves the set as it stands. Moving to the next question waits for callback to
            // report success.
            if (R.id.nextQues == v.getId()) {
                saveData();
            } else {
                // A CheckBox has already toggled itself before onClick runs, so isChecked is the
                // new state, not the old one.
                boolean isChecked = ((CheckBox) v).isChecked();
                float scale = getResources().getDisplayMetrics().density;
                // The 10dp padding is converted to pixels with rounding. At density 2.0,
                // 10*2+0.5=20.5 casts to 20; at density 1.5, 15.5 casts to 15.
                int dpAsPixels = (int) (10 * scale + 0.5f);

                // An unchecked box falls through to the clean-up in the last case
                switch (v.getId()) {
                    case R.id.nextQues:
                        saveData();
                    case R.id.checkbox_ear:
                        // A newly ticked place is styled and added to the set, then any held
                        // exclusive answer is dropped, so Ear and None are never held together.
                        if (isChecked) {
                            setSelected(checkbox_ear, dpAsPixels);
                            clearExclusiveAnswers();
                            break;
                        }
                    case R.id.checkbox_nose:
                        if (isChecked) {
                            setSelected(checkbox_nose, dpAsPixels);
                            clearExclusiveAnswers();
                            break;
                        }
                    case R.id.checkbox_eyebrow:
                        if (isChecked) {
                            setSelected(checkbox_eyebrow, dpAsPixels);
                            clearExclusiveAnswers();
                            break;
                        }
                    case R.id.checkbox_lip:
                        if (isChecked) {
                            setSelected(checkbox_lip, dpAsPixels);
                            clearExclusiveAnswers();
                            break;
                        }
                    case R.id.checkbox_tongue:
                        if (isChecked) {
                            setSelected(checkbox_tongue, dpAsPixels);
                            clearExclusiveAnswers();
                            break;
                        }
                    case R.id.checkbox_navel:
                        if (isChecked) {
                            setSelected(checkbox_navel, dpAsPixels);
                            clearExclusiveAnswers();
                            break;
                        }
                    case R.id.checkbox_other:
                        if (isChecked) {
                            setSelected(checkbox_other, dpAsPixels);
                            clearExclusiveAnswers();
                            break;
                        }
                    case R.id.checkbox_none:

                        // Ticking None untucks and removes every other label, then saves straight
                        // away, so this choice moves on without pressing Next.
                        if (isChecked) {
                            setSelected(checkbox_none, dpAsPixels);
                            setDeselected(checkbox_ear);
                            setDeselected(checkbox_nose);
                            setDeselected(checkbox_eyebrow);
                            setDeselected(checkbox_lip);
                            setDeselected(checkbox_tongue);
                            setDeselected(checkbox_navel);
                            setDeselected(checkbox_other);
                            setDeselected(checkbox_ear);
                            setDeselected(checkbox_no);
                            saveData();
                            break;
                        }
                    case R.id.checkbox_no:
                        // Works like None, but for the considering answer; it also clears None
                        // before saving.
                        if (isChecked) {
                            setSelected(checkbox_no, dpAsPixels);
                            setDeselected(checkbox_ear);
                            setDeselected(checkbox_nose);
                            setDeselected(checkbox_eyebrow);
                            setDeselected(checkbox_lip);
                            setDeselected(checkbox_tongue);
                            setDeselected(checkbox_navel);
                            setDeselected(checkbox_other);
                            setDeselected(checkbox_ear);
                            setDeselected(checkbox_none);
                            saveData();
                        } else {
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
                    default:
                        break;
                }
                // Next shows only while at least one label is held, so unticking the last box
                // hides it again.
                if (piercings.size() == 0) {
                    next.setVisibility(View.GONE);
                } else {
                    next.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs after a specific place is ticked. When neither exclusive box is ticked it changes
     * nothing.
     */
    private void clearExclusiveAnswers() {
        if (checkbox_none.isChecked() || checkbox_no.isChecked()) {
            setDeselected(checkbox_none);
            setDeselected(checkbox_no);
        }
    }

    /**
     * Undoes setSelected: plain text colour, no tick drawable, unchecked, label removed. Removing
     * a label that is absent leaves the set unchanged, so calling this on a clear box is harmless.
     */
    private void setDeselected(CheckBox checkBox) {
        checkBox.setTextColor(getResources().getColor(R.color.jodiRadioText));
        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        checkBox.setChecked(false);
        piercings.remove(checkBox.getText().toString());
    }

    /**
     * The set is keyed by the box's displayed text. Restoring works only while these labels equal
     * the strings that loadData switches on.
     */
    private void setSelected(CheckBox checkBox, int dpAsPixels) {
        checkBox.setChecked(true);
        checkBox.setTextColor(getResources().getColor(R.color.white));
        checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_right, 0, 0, 0);
        checkBox.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
        piercings.add(checkBox.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Each return to this screen sets isFirstTime again.
        isFirstTime = true;
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // AppearanceProfileActivity.
        AppearanceProfileActivity activity = (AppearanceProfileActivity) getActivity();
        activity.setProgress(4, 2);
    }

    public void nextFragment(){
        Fragment fragment = new TattoosHaveFragment();
        // Replaces the whole appearance container with the tattoos question and adds the step to
        // the back stack, so Back returns here.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.appearanceSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss lets navigation proceed even when the save result arrives after
        // the activity has saved its state. In that case the transaction may be missing after a
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean result) {
        // The save result can arrive after the fragment has been detached. With no activity there
        // is nothing to navigate or toast, so the result is dropped.
        if (getActivity() == null) {
            return;
        }
        if (result) {
            EventTracker.logEvent("Piercings saved");
            nextFragment();
        } else {
            // On failure the ticked boxes and the set stay as they were, so pressing Next or
            // ticking again retries with the same answers.
            isFirstTime = true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }

    }


    private void saveData() {
        selectedAns = piercings.toArray(new String[piercings.size()]);
        // Sends 13 with two nulls and the whole set. The outcome arrives later in callback, which
        // decides whether to move on.
        sectionOneAPI.saveDataAppereance(getActivity(), 13, null, null, piercings);
    }

    /**
     * Restores stored answers when the profile has reached this question or a "piercing" entry
     * exists. If the number passes but no list is stored, array is null, and the
     * NullPointerException ends the restore with Next still hidden.
     */
    private void loadData() {
        try{
            if(Integer.parseInt(ProfileData.currentquestionnumber) >= PIERCINGS_TYPE_QUESTION_NUMBER || (ProfileData.appearance.containsKey("piercing") && ProfileData.appearance.get("piercing") != null )){
                // A restored screen counts as already answered.
                isFirstTime = false;
                ArrayList array = (ArrayList) ProfileData.appearance.get("piercing");
                String[] selectedAns = (String[]) array.toArray(new String[array.size()]);
                CheckBox storedBox;
                float scale = getResources().getDisplayMetrics().density;
                // Same 10dp padding as onClick, so restored boxes look the same as ticked ones.
                int dpAsPixels = (int) (10 * scale + 0.5f);
                for (int i = 0; i < selectedAns.length; i++) {
                    // Each stored label selects its box. setSelected also adds the label back into
                    // the set, so after the loop the set mirrors the stored answers.
                    switch (selectedAns[i]) {
                        case "Ear":
                            storedBox = checkbox_ear;
                            break;
                        case "Nose":
                            storedBox = checkbox_nose;
                            break;
                        case "Eyebrow":
                            storedBox = checkbox_eyebrow;
                            break;
                        case "Lip":
                            storedBox = checkbox_lip;
                            break;
                        case "Tongue":
                            storedBox = checkbox_tongue;
                            break;
                        case "Navel":
                            storedBox = checkbox_navel;
                            break;
                        case "Other":
                            storedBox = checkbox_other;
                            break;
                        case "None":
                            storedBox = checkbox_none;
                            break;
                        case "No piercings yet, but considering it":
                            storedBox = checkbox_no;
                            break;
                        default:
                            storedBox = checkbox_ear;
                            break;
                    }
                    setSelected(storedBox, dpAsPixels);
                }
                // Next is revealed only if at least one answer was restored.
                if (piercings.size() > 0) {
                    next.setVisibility(View.VISIBLE);
                }
                Log.e("Response", piercings + " piercing");
            }
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }

    }

}
