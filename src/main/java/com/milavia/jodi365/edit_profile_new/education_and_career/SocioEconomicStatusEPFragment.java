/*
 * Asks one single-choice socio-economic question with five radio options, restores the stored
 * answer on the first resume of each view, and saves the choice through SectionOneAPI when the
 * host's save button is tapped. Each option label is a spannable string whose tail, from a fixed
 * offset to the end, is drawn at 80% size and tinted. The checked option gets a white tail and a
 * tick icon, while the previously checked one is switched back to the unselected style.
 * onCheckedChanged records the checked button's text as selectedAns, which is what onClick sends.
 * callback then finishes the activity on success or shows an error toast.
 */
package com.milavia.jodi365.edit_profile_new.education_and_career;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.SocioCulturalBackground.SocioCulturalBackgroundActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.Map;

public class SocioEconomicStatusEPFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MyCallBack {

    /**
     * Passed to CreateQuestionHelper.getQuestion for the heading text.
     */
    private static final int SOCIO_ECONOMIC_QUESTION_NUMBER = 22;
    private RadioButton oldMoneyId, upperClassId, upperMiddleId, middleClassId, workingClassId;
    private TextView socioEconomicTV;
    private View view;
    private RadioGroup group;
    private Button next;
    private boolean isFirstTime = true;
    /**
     * Makes loadData run only once per created view; onCreateView resets it.
     */
    private boolean dataLoaded = false;
    /**
     * View ids of the previously and currently checked buttons, where 0 means nothing has been
     * checked yet. setCheckedRadioButtonStyle uses the previous id to undo that button's styling.
     */
    private int prevActivie = 0, currentActive =0;
    private SectionOneAPI sectionOneAPI;
    /**
     * selectedAns stays "" until an option is checked or loadData fills it in.
     */
    private String token = "", selectedAns = "";

    public SocioEconomicStatusEPFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_socio_economic, container, false);
        // Resetting here makes the next onResume restore the stored answer into the new view.
        dataLoaded = false;
        defineView(view);
        // The numbers are start offsets into each label, and the styled tail runs from there to
        // the string's end. The same offsets are repeated in setCheckedRadioButtonStyle and have
        // to be kept in step with the string resources.
        setUnselectedLabel(oldMoneyId, R.string.oldMoney, 10, getResources().getString(R.string.oldMoney).length());
        setUnselectedLabel(upperClassId, R.string.upperClass, 12, getResources().getString(R.string.upperClass).length());
        setUnselectedLabel(upperMiddleId, R.string.upperMiddle, 19, getResources().getString(R.string.upperMiddle).length());
        setUnselectedLabel(middleClassId, R.string.middleClass, 13, getResources().getString(R.string.middleClass).length());
        setUnselectedLabel(workingClassId, R.string.workingClass, 19, getResources().getString(R.string.workingClass).length());

        group.setOnCheckedChangeListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Socio-economic status edit visited");
        return view;
    }

    private void defineView(View view) {
        socioEconomicTV = view.findViewById(R.id.text_socio_economic);
        CreateQuestionHelper cqh = new CreateQuestionHelper();
        socioEconomicTV.setText(cqh.getQuestion(SOCIO_ECONOMIC_QUESTION_NUMBER));

        group = view.findViewById(R.id.socioEconomicRadioBox);
        oldMoneyId = view.findViewById(R.id.oldMoneyId);
        upperClassId = view.findViewById(R.id.upperClassId);
        upperMiddleId = view.findViewById(R.id.upperMiddleId);
        middleClassId = view.findViewById(R.id.middleClassId);
        workingClassId = view.findViewById(R.id.workingClassId);

        next = getActivity().findViewById(R.id.save_details);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this,token);
    }

    /**
     * start must not exceed the string's length, or setSpan throws. For example, with a
     * 30-character label and start 10, characters 10 to 29 are shrunk and tinted showTextColor. A
     * new SpannableString is built each time, so no earlier span carries over.
     */
    private void setUnselectedLabel(RadioButton textView, int id, int start, int end){
        SpannableString spString = new SpannableString(getResources().getString(id));
        spString.setSpan(new RelativeSizeSpan(0.8f), start,end ,0);
        spString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.showTextColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spString);
    }

    /**
     * Same layout as setUnselectedLabel, but the tail is white for the checked state.
     */
    private void setSelectedLabel(RadioButton textView, int id, int start, int end){
        SpannableString spString = new SpannableString(getResources().getString(id));
        spString.setSpan(new RelativeSizeSpan(0.8f), start,end ,0);
        spString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spString);
    }

    @Override
    public void onCheckedChanged(RadioGroup Group, int CheckedId) {
        if (prevActivie == 0 && currentActive == 0) {
            prevActivie = CheckedId;
            currentActive = CheckedId;
        } else {
            prevActivie = currentActive;
            currentActive = CheckedId;
        }

        RadioButton radioButton = group.findViewById(CheckedId);
        // Line breaks in the label become spaces, and this exact string is what onClick sends.
        selectedAns = radioButton.getText().toString().replace("\n", " ");
        setCheckedRadioButtonStyle(Group, CheckedId, prevActivie);
        if (isFirstTime) {
            isFirstTime = false;
        }
    }

    /**
     * Only the five known buttons get their label re-spanned. The text colour and icon changes
     * apply to whatever button the id resolves to.
     */
    public void setCheckedRadioButtonStyle(RadioGroup Group, int CheckedId, int prevActiveId) {
        RadioButton checkedRadioButton = Group.findViewById(CheckedId);
        if (checkedRadioButton != null) {
            if(checkedRadioButton.getId() == oldMoneyId.getId()) {
                setSelectedLabel(oldMoneyId, R.string.oldMoney, 10, getResources().getString(R.string.oldMoney).length());
            } else if(checkedRadioButton.getId() == upperClassId.getId()) {
                setSelectedLabel(upperClassId, R.string.upperClass, 12, getResources().getString(R.string.upperClass).length());
            } else if(checkedRadioButton.getId() == upperMiddleId.getId()) {
                setSelectedLabel(upperMiddleId, R.string.upperMiddle, 19, getResources().getString(R.string.upperMiddle).length());
            } else if(checkedRadioButton.getId() == middleClassId.getId()) {
                setSelectedLabel(middleClassId, R.string.middleClass, 13, getResources().getString(R.string.middleClass).length());
            } else if(checkedRadioButton.getId() == workingClassId.getId()) {
                setSelectedLabel(workingClassId, R.string.workingClass, 19, getResources().getString(R.string.workingClass).length());
            }

            checkedRadioButton.setTextColor(getResources().getColor(R.color.white));
            checkedRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        }

        // reset the previous checked button style
        if (prevActiveId != 0 && prevActiveId != CheckedId) {
            RadioButton prevRadioButton = Group.findViewById(prevActiveId);
            if (prevRadioButton != null) {
                if(prevRadioButton.getId() == oldMoneyId.getId()) {
                    setUnselectedLabel(oldMoneyId, R.string.oldMoney, 10, getResources().getString(R.string.oldMoney).length());
                } else if(prevRadioButton.getId() == upperClassId.getId()) {
                    setUnselectedLabel(upperClassId, R.string.upperClass, 12, getResources().getString(R.string.upperClass).length());
                } else if(prevRadioButton.getId() == upperMiddleId.getId()) {
                    setUnselectedLabel(upperMiddleId, R.string.upperMiddle, 19, getResources().getString(R.string.upperMiddle).length());
                } else if(prevRadioButton.getId() == middleClassId.getId()) {
                    setUnselectedLabel(middleClassId, R.string.middleClass, 13, getResources().getString(R.string.middleClass).length());
                } else if(prevRadioButton.getId() == workingClassId.getId()) {
                    setUnselectedLabel(workingClassId, R.string.workingClass, 19, getResources().getString(R.string.workingClass).length());
                }
                prevRadioButton.setTextColor(getResources().getColor(R.color.jodiRadioText));
                prevRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_radio_button_unchecked_black_24dp, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // The stored answer is applied on the first resume of each view. isFirstTime is set after
        // loadData, so it is always true once onResume returns.
        if (!dataLoaded) {
            loadData();
            dataLoaded = true;
        }
        isFirstTime = true;
    }

    private void nextFragment() {
        ((SectionActivity) getActivity()).secData.put("socioeconomicstatus", selectedAns);
        ((SectionActivity) getActivity()).setProgress(4,4);

        Intent intent = new Intent(getContext(), SocioCulturalBackgroundActivity.class);
        startActivity(intent);
    }

    @Override
    public void callback(boolean status) {
        if (getActivity() == null) {
            return;
        }

        if (status) {
            EventTracker.logEvent("Socio-economic status edit saved");
            ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
            Intent data = getActivity().getIntent();
            // Activity finished ok, return the data
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The host activity must be a CommanForEditProfileActivity, whose secData holds the stored
     * answer.
     */
    private void loadData() {
        try {
            int currentQuestionNumber = Integer.parseInt(ProfileData.currentquestionnumber);
            Map data = ((CommanForEditProfileActivity) getActivity()).secData;
            // If only currentQuestionNumber >= 19 holds and secData has no answer, selectedAns keeps its old
            // value, initially "". No case matches, and oldMoneyId is checked by default.
            if (currentQuestionNumber >= 19 || (data.containsKey("socioeconomicstatus") && data.get("socioeconomicstatus") != null)) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (data.containsKey("socioeconomicstatus")) {
                    selectedAns = data.get("socioeconomicstatus") + "";
                }
                Log.e("Response", selectedAns + " Edu socio");
                int option = -1;
                // Maps the exact stored text to an option index; text that matches no case leaves
                // option at -1.
                switch (selectedAns) {
                    case "Old money (generations raised in wealth)":
                        option = 0;
                        break;
                    case "New money (became wealthy in my lifetime)":
                        option = 1;
                        break;
                    case "Upper middle class (high-income professionals)":
                        option = 2;
                        break;
                    case "Middle class (moderate-income professionals)":
                        option = 3;
                        break;
                    case "Lower middle class (blue-collar workers)":
                        option = 4;
                        break;
                    case "Upper class (became wealthy in this lifetime)":
                        option = 5;
                        break;
                }

                int key = R.id.oldMoneyId;

                // Options 1 and 5 both check upperClassId, and option -1 keeps the default
                // oldMoneyId. For example, "Middle class (moderate-income professionals)" gives 3
                // and checks middleClassId.
                switch (option) {
                    case 0:
                        key = R.id.oldMoneyId;
                        break;

                    case 1:
                        key = R.id.upperClassId;
                        break;
                    case 2:
                        key = R.id.upperMiddleId;
                        break;
                    case 3:
                        key = R.id.middleClassId;
                        break;
                    case 4:
                        key = R.id.workingClassId;
                        break;
                    case 5:
                        key = R.id.upperClassId;
                        break;
                }

                // The listener stays attached, so checking below runs onCheckedChanged. That
                // styles the button and replaces selectedAns with the button's own text, with line
                // breaks turned into spaces.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                RadioButton radioButton = group.findViewById(key);
                radioButton.setChecked(true);
                group.check(key);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
        sectionOneAPI.saveData(getActivity(), 18, selectedAns, null, null, null);
    }
}
