/*
 * Shows the socio-economic status question as a radio group, restyles the picked and the earlier
 * picked labels, and saves the answer through SectionOneAPI. onResume runs loadData, which
 * restores a stored answer from the host activity's secData, shows the shared Next button and
 * checks the matching button, and then sets isFirstTime again so that the user's next pick sends a
 * save. The save result comes back through callback. Success stores the answer in secData and
 * opens IntermediateScreenActivity. Failure sets isFirstTime again and shows a toast. Next moves
 * on with whatever selectedAns holds at that moment.
 */
package com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

/**
 * Single-choice screen for socio-economic status. The first user pick after each resume, or after a
 * failed save, is sent to the server. The shared Next button is shown only when an answer already exists.
 */
public class SocioEconomicStatusFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {
    private TextView socioEconomicTV;
    private RadioGroup group;
    private RadioButton oldMoneyId, upperClassId, upperMiddleId, middleClassId, workingClassId;
    private View view;
    private Button next;
    /**
     * Ids of the previously and currently checked RadioButton. A value of 0 means nothing has been
     * picked since the fragment was created, and both fields keep their values across resumes.
     */
    private int prevActivie = 0, currentActive = 0;
    private ImageView helpSocioEconomicIV;
    /**
     * Gate for the save in onCheckedChanged: true lets the next pick send a save, and loadData
     * clears it so that a restored check does not send one.
     */
    private boolean isFirstTime = true;
    /**
     * Key handed to CreateQuestionHelper.getQuestion to fetch the heading text.
     */
    private final static int SOCIO_ECONOMIC_QUESTION_NUMBER = 22;
    private SectionOneAPI sectionOneAPI;
    /**
     * Auth token read from AppController once in defineView and given to SectionOneAPI.
     */
    private String token = "";


    /**
     * Label of the current pick, with line breaks turned into spaces, or the answer restored from
     * secData. This value is what gets saved and stored in secData.
     */
    private String selectedAns = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_socio_economic, container, false);

        defineView(view);
        // Each label gets the unselected style from a fixed start offset up to its full length, so
        // the span always reaches the end of the string.
        setUnselectedLabel(oldMoneyId, R.string.oldMoney, 10, getResources().getString(R.string.oldMoney).length());
        setUnselectedLabel(upperClassId, R.string.upperClass, 12, getResources().getString(R.string.upperClass).length());
        setUnselectedLabel(upperMiddleId, R.string.upperMiddle, 19, getResources().getString(R.string.upperMiddle).length());
        setUnselectedLabel(middleClassId, R.string.middleClass, 13, getResources().getString(R.string.middleClass).length());
        setUnselectedLabel(workingClassId, R.string.workingClass, 19, getResources().getString(R.string.workingClass).length());
        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        helpSocioEconomicIV.setOnClickListener(this);
        EventTracker.logEvent("Socio-economic status visited");
        return view;
    }

    private void defineView(View view) {
        socioEconomicTV = view.findViewById(R.id.text_socio_economic);
        CreateQuestionHelper createQuestionHelper=new CreateQuestionHelper();
        socioEconomicTV.setText(createQuestionHelper.getQuestion(SOCIO_ECONOMIC_QUESTION_NUMBER));
        group = view.findViewById(R.id.socioEconomicRadioBox);
        oldMoneyId = view.findViewById(R.id.oldMoneyId);
        upperClassId = view.findViewById(R.id.upperClassId);
        upperMiddleId = view.findViewById(R.id.upperMiddleId);
        middleClassId = view.findViewById(R.id.middleClassId);
        workingClassId = view.findViewById(R.id.workingClassId);
        // Next and the help icon belong to the host activity's layout, not to this fragment's, so
        // the listeners set in onCreateView replace those of any earlier fragment. Next stays
        // hidden until loadData finds an answer.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpSocioEconomicIV = getActivity().findViewById(R.id.helpeduandcareer);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        // SectionOneAPI reports each save result back to this fragment through callback.
        sectionOneAPI = new SectionOneAPI(this, token);

    }

    /**
     * Unselected style: the part from start to end shrinks to 80% and takes showTextColor.
     * setSelectedLabel is the selected variant, with a white tail.
     */
    private void setUnselectedLabel(RadioButton button, int labelRes, int start, int end) {
        // The text is rebuilt from the string resource on every call, so any spans the button had
        // before are dropped rather than stacked.
        Spannable spannable = new SpannableString(getResources().getString(labelRes));
        spannable.setSpan(new RelativeSizeSpan(0.8f), start, end, 0);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showTextColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.setText(spannable);
    }

    private void setSelectedLabel(RadioButton button, int labelRes, int start, int end) {
        Spannable spannable = new SpannableString(getResources().getString(labelRes));
        spannable.setSpan(new RelativeSizeSpan(0.8f), start, end, 0);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.setText(spannable);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // On the first pick both ids get the same value, so setCheckedRadioButtonStyle has nothing
        // to unstyle. Example: picking upperClassId gives prev = cur = upperClassId; then picking
        // middleClassId gives prev = upperClassId and cur = middleClassId, and only upperClassId
        // is restyled as unselected.
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = checkedId;
            currentActive = checkedId;
        } else {
            prevActivie = currentActive;
            currentActive = checkedId;
        }
        // Reads the label of the button that fired, without its spans; a label "A\nB" becomes "A
        // B".
        selectedAns = ((RadioButton) this.group.findViewById(checkedId)).getText().toString().replace("\n"," ");
        setCheckedRadioButtonStyle(group,checkedId,prevActivie);
        // Only the first change after onResume, or after a failed save, is saved. Later changes
        // just update selectedAns, and the save result arrives in callback.
        if (this.isFirstTime) {
            this.isFirstTime = false;
            //call the api here
            sectionOneAPI.saveData(getActivity(), 18, selectedAns, null, null, null);
        }
    }

    public void setCheckedRadioButtonStyle(RadioGroup group, int currentCheckedId, int previousCheckedId) {
        // The button is looked up inside the group. A null result skips the selected styling, but
        // the earlier button can still be unstyled.
        RadioButton currentCheckedButton = ((RadioButton) group.findViewById(currentCheckedId));

        if (currentCheckedButton != null) {
            // Chooses the label resource and start offset that belong to the checked button, so
            // that its whole label is redrawn with the white tail.
            if (currentCheckedButton.getId() == oldMoneyId.getId()) {
                setSelectedLabel(oldMoneyId, R.string.oldMoney, 10, getResources().getString(R.string.oldMoney).length());
            }else if(currentCheckedButton.getId() == upperClassId.getId()){
                setSelectedLabel(upperClassId, R.string.upperClass, 12, getResources().getString(R.string.upperClass).length());
            }else if(currentCheckedButton.getId() == upperMiddleId.getId()){
                setSelectedLabel(upperMiddleId, R.string.upperMiddle, 19, getResources().getString(R.string.upperMiddle).length());
            }else if(currentCheckedButton.getId() == middleClassId.getId()){
                setSelectedLabel(middleClassId, R.string.middleClass, 13, getResources().getString(R.string.middleClass).length());
            }else if(currentCheckedButton.getId() == workingClassId.getId()){
                setSelectedLabel(workingClassId, R.string.workingClass, 19, getResources().getString(R.string.workingClass).length());
            }
            // White text and a tick on the right mark the checked button.
            currentCheckedButton.setTextColor(getResources().getColor(R.color.white));
            currentCheckedButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        }

        // There is nothing to undo when no earlier pick exists or the same button fired again.
        if (previousCheckedId == 0 || previousCheckedId == currentCheckedId) {
            return;
        }

        RadioButton previousCheckedButton = ((RadioButton) group.findViewById(previousCheckedId));

        if (previousCheckedButton != null) {
            if (previousCheckedButton.getId() == oldMoneyId.getId()) {
                setUnselectedLabel(oldMoneyId, R.string.oldMoney, 10, getResources().getString(R.string.oldMoney).length());
            }else if(previousCheckedButton.getId() == upperClassId.getId()){
                setUnselectedLabel(upperClassId, R.string.upperClass, 12, getResources().getString(R.string.upperClass).length());
            }else if(previousCheckedButton.getId() == upperMiddleId.getId()){
                setUnselectedLabel(upperMiddleId, R.string.upperMiddle, 19, getResources().getString(R.string.upperMiddle).length());
            }else if(previousCheckedButton.getId() == middleClassId.getId()){
                setUnselectedLabel(middleClassId, R.string.middleClass, 13, getResources().getString(R.string.middleClass).length());
            }else if(previousCheckedButton.getId() == workingClassId.getId()){
                setUnselectedLabel(workingClassId, R.string.workingClass, 19, getResources().getString(R.string.workingClass).length());
            }
            // Puts back the normal text color and the empty-circle icon on the right.
            previousCheckedButton.setTextColor(getResources().getColor(R.color.jodiRadioText));
            previousCheckedButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_radio_button_unchecked_black_24dp, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("resume", " Resume function");
        // loadData runs before isFirstTime is reset. Any onCheckedChanged fired by the restored
        // check runs while loadData holds the flag false, so no save is sent; only after that is
        // the flag set again for the user's own pick.
        loadData();
        isFirstTime = true;
        ((EducationAndCareerActivity) getActivity()).setProgress(4, 3);
    }

    private void nextFragment() {
        // Logs the event and user property, stores the answer under socioeconomicstatus, and moves
        // progress from the (4, 3) set in onResume to (4, 4) before starting the intermediate
        // screen.
        EventTracker.logEvent("Socio-economic status saved");
        EventTracker.setUserProperty("socieoeconomic",selectedAns);
        ((EducationAndCareerActivity) getActivity()).secData.put("socioeconomicstatus", selectedAns);
        ((EducationAndCareerActivity) getActivity()).setProgress(4, 4);
        Intent intent = new Intent(getContext(), IntermediateScreenActivity.class);
        intent.putExtra("LastSection", "EducationAndCareerSection");
        startActivity(intent);
    }

    @Override
    public void callback(boolean isSaved) {
        // A reply can arrive after the fragment has left its activity; in that case nothing is
        // done.
        if(getActivity()==null)
            return;
        if (isSaved) {
            nextFragment();
        } else {
            // Sets the gate again so that the user's next pick retries the save.
            isFirstTime = true;
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        try {
            // A non-numeric question number is caught below and leaves nothing restored.
            int currentQnNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> secData = ((EducationAndCareerActivity) getActivity()).secData;

            // Returns without restoring when the stored question number is below 19 and secData
            // holds no non-null answer. For example, 18 with no answer returns, while 19 goes on
            // even without one.
            if (currentQnNumber < 19 && !(secData.containsKey("socioeconomicstatus") && secData.get("socioeconomicstatus") != null)) {
                return;
            }
            // Cleared before a button is checked below, so the restored check does not send a
            // save.
            this.isFirstTime = false;
            next.setVisibility(View.VISIBLE);
            // If the key is missing, selectedAns keeps its current value. An empty or unmatched
            // answer leaves radioId at 0 and so checks oldMoneyId.
            if (secData.containsKey("socioeconomicstatus"))
                this.selectedAns = secData.get("socioeconomicstatus") + "";
            Log.e("Response", this.selectedAns + " Edu socio");
            int radioId = 0;
            // The stored label maps to an index here, and the second switch maps that index to a
            // button id; indexes 1 and 5 both lead to upperClassId.
            switch (selectedAns) {
                case "Old money (generations raised in wealth)":
                    radioId = 0;
                    break;
                case "New money (became wealthy in my lifetime)":
                    radioId = 1;
                    break;
                case "Upper middle class (high-income professionals)":
                    radioId = 2;
                    break;
                case "Middle class (moderate-income professionals)":
                    radioId = 3;
                    break;
                case "Lower middle class (blue-collar workers)":
                    radioId = 4;
                    break;
                case "Upper class (became wealthy in this lifetime)":
                    radioId = 5;
                    break;
            }
            int buttonId = R.id.oldMoneyId;
            switch (radioId) {
                case 0:
                    buttonId = R.id.oldMoneyId;
                    break;
                case 1:
                    buttonId = R.id.upperClassId;
                    break;
                case 2:
                    buttonId = R.id.upperMiddleId;
                    break;
                case 3:
                    buttonId = R.id.middleClassId;
                    break;
                case 4:
                    buttonId = R.id.workingClassId;
                    break;
                case 5:
                    buttonId = R.id.upperClassId;
                    break;
            }
            group.setOnCheckedChangeListener(null);
            group.setOnCheckedChangeListener(this);
            ((RadioButton) group.findViewById(buttonId)).setChecked(true);
            group.check(buttonId);
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.helpeduandcareer:

                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 24);
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 12);
                startActivity(intent);
                break;
            default:
                // Any other click here comes from the shared Next button, which moves on with the
                // current selectedAns and sends no save.
                nextFragment();
                break;
        }
    }
}
