/*
 * Lets the user edit their personal income during profile editing and save it as a single answer
 * string. The user picks a currency in SearchInListActivity, and the chosen currency code decides
 * which range list the NumberPicker shows. A switch sets whether the income is revealed. On save,
 * the picker index, currency and time unit are combined into a text like "<range> per <time> -
 * <currency>" and sent through SectionOneAPI, which reports back via callback(). loadData parses
 * that same format from the host activity's secData to restore the screen, so it depends on
 * defineView having bound the views first.
 */
package com.milavia.jodi365.edit_profile_new.education_and_career;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.CreateNewProfile.SectionActivity;
import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile.SocioEconomicStatusFragment;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements MyCallBack because the SectionOneAPI built in defineView receives this fragment and
 * reports the save outcome to callback().
 */
public class PersonalIncomeEPFragment extends Fragment implements NumberPicker.OnValueChangeListener, View.OnClickListener, MyCallBack {
    View view;
    private TextView incomeTV,defaultCurrencyId;
    private Button next;
    private   NumberPicker incomeRangeID;
    private RadioButton monthsId,yearsId1;
    private RadioGroup group1;
    private SwitchCompat personalIncomeSwitchId;
    private int prevActivie = 0, currentActive = 0, prevActivie1 = 0, currentActive1 = 0;
    private String[] rangeValue;
    private List<String> range = new ArrayList<>();
    private boolean isFirstTime = true;
    private String token="";
    private SectionOneAPI sectionOneAPI;
    /**
     * Defaults used when nothing is restored; time only ever changes through loadData, so a fresh
     * save always says "per year".
     */
    private String selectedAns="No income",currency="Indian Rupee (INR)",time="year",revealIncome="0";
    /**
     * Index passed to CreateQuestionHelper to fetch the prompt shown above the picker.
     */
    private final static int INCOME_QUESTION_NUMBER = 21;
    private String finalAns="";
    /**
     * Intent extra keys for the currency picker; CURRENCY is used both as the key for the current
     * text and as the value of TYPE.
     */
    public static final String NAME = "name", CURRENCY = "currency", TYPE = "type";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // defineView must run before loadData and the listener calls below, since they use the
        // fields it assigns.
        view = inflater.inflate(R.layout.fragment_personal_income, container, false);
        defineView(view);
        loadData();
        incomeRangeID.setOnValueChangedListener(this);
        defaultCurrencyId.setOnClickListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Income edit visited");
        return view;
    }
    private void defineView(View view) {
        incomeTV=view.findViewById(R.id.text_personal_income);

        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        incomeTV.setText(createQuestionHelper.getQuestion(INCOME_QUESTION_NUMBER));
        defaultCurrencyId=view.findViewById(R.id.defaultCurrencyId);
        incomeRangeID = view.findViewById(R.id.incomeRangeID);
        personalIncomeSwitchId=view.findViewById(R.id.personalIncomeSwitchId);
        // Starts with the first currency option and the lakh-based list at index 0, the "nothing
        // selected" position checked on save.
        setValue(defaultCurrencyId, PreferenceOptions.getCurrOptions().get(0));
        setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeLacs(),0);
        // The save button is looked up in the hosting activity's layout, not in this fragment's
        // view, which is why onClick matches R.id.save_details.
        next = getActivity().findViewById(R.id.save_details);
        token=((AppController)getActivity().getApplicationContext()).getToken();
        sectionOneAPI=new SectionOneAPI(this,token);
    }
    private void setValueIntoNumberPicker(List<String> list,int index) {
        try {
            // NumberPicker.setDisplayedValues needs a String array, so the list is copied into one
            // of exactly list.size() entries.
            String[] arra = Arrays.copyOf(list.toArray(), list.size(), String[].class);
            // Displayed values are cleared before the bounds change so the previous array, which
            // may have a different length, is not tied to the new min and max.
            incomeRangeID.setDisplayedValues(null);
            incomeRangeID.setMinValue(0);
            incomeRangeID.setMaxValue(arra.length - 1);
            incomeRangeID.setWrapSelectorWheel(true);
            incomeRangeID.setDisplayedValues(arra);
            incomeRangeID.setValue(index);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }
    private void setValue(RadioGroup group, int active, int prev) {
        RadioButton rb = (RadioButton) group.findViewById(active);
        if(rb != null){
            rb.setTextColor(getResources().getColor(R.color.white));
        }
        if (prev != 0 && prev != active) {
        RadioButton rb1 = (RadioButton) group.findViewById(prev);
            if(rb1 != null){

                rb1.setTextColor(getResources().getColor(R.color.jodiRadioText));

            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.defaultCurrencyId :
                Intent intent=new Intent(getActivity(), SearchInListActivity.class);
                intent.putExtra(CURRENCY,defaultCurrencyId.getText().toString());
                intent.putExtra(TYPE,CURRENCY);
                // Request code 1 is the one onActivityResult checks for a returned currency.
                startActivityForResult(intent,1);
                break;
            case R.id.save_details:
                // Index 0 counts as no selection, so nothing is saved until another entry is
                // chosen.
                if(incomeRangeID.getValue()==0){
                    Toast.makeText(getContext(),"Select income range",Toast.LENGTH_SHORT).show();
                }
                else {
                    revealIncome = personalIncomeSwitchId.isChecked() ? "1" : "0";
                    Log.e("Currencies",currency);
                    // Index 1 is saved as the bare entry from the above-INR list, with no time or
                    // currency suffix; loadData checks for this form separately.
                    if(incomeRangeID.getValue()==1){
                        finalAns  =PreferenceOptions.getIncomeRangeAboveINR().get(incomeRangeID.getValue());
                    }
                    else {
                        try {
                            // Currency is stored as "Name (CODE)"
                            String currencyCode = currency.split("\\(")[1].split("\\)")[0];
                            // If the code is in neither list, selectedAns keeps its default or
                            // restored value.
                            if (PreferenceOptions.getCurrenciesCodeAboveINR().contains(currencyCode)) {
                                selectedAns = PreferenceOptions.getIncomeRangeAboveINR().get(incomeRangeID.getValue());
                            } else if (PreferenceOptions.getCurrenciesCodeAboveUSD().contains(currencyCode)) {
                                selectedAns = PreferenceOptions.getIncomeRangeAboveUSD().get(incomeRangeID.getValue());
                            }
                            // With the defaults this produces "<range> per year - Indian Rupee
                            // (INR)", the format loadData parses.
                            finalAns = selectedAns + " per " + time + " - " + currency;
                        } catch (Exception e) {
                        }
                    }

                    // The result arrives asynchronously in callback(); 17 is the question id this
                    // answer is saved under.
                    sectionOneAPI.setUpdateOwnProfileBeforeFinalResponse(true);
                    sectionOneAPI.saveData(getActivity(), 17, finalAns, revealIncome,null,null);
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume"," Resume function");
        isFirstTime = true;
    }
    /**
     * Styles the currency label as a selected chip with white text, a tick on the right and fixed
     * pixel padding, then sets the text.
     */
    private void setValue(final TextView textView, String text) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tick_icon,0);
        textView.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        textView.setPadding(50, 20, 50, 20);
        textView.setText(text);
    }
    private void nextFragment()
    {
        isFirstTime = false;
        ((SectionActivity)getActivity()).secData.put("income",finalAns);
        ((SectionActivity)getActivity()).secData.put("revealincome",revealIncome);

        ((SectionActivity)getActivity()).setProgress(4,3);
        Fragment fragmentOne = new SocioEconomicStatusFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.educationAndCareerSection,fragmentOne);
        fragmentTransaction.addToBackStack(fragmentOne.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    public void callback(boolean bul) {
        // The callback can arrive after the fragment has left its activity, so nothing is touched
        // without one.
        if(getActivity() != null) {
            if (bul) {
                EventTracker.logEvent("Income edit saved");
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                Intent intent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else
                Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData()
    {

        try {
            // Restores only when the profile has reached question 18 or later, or the host's
            // secData already holds a non-null income; the cast requires the host to be
            // CommanForEditProfileActivity.
            if(Integer.parseInt(ProfileData.currentquestionnumber)>= 18 || (((CommanForEditProfileActivity)getActivity()).secData.containsKey("income")&&((CommanForEditProfileActivity)getActivity()).secData.get("income")!=null)) {

                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                Map<String, Object> secData = ((CommanForEditProfileActivity) getActivity()).secData;
                // A null stored income becomes "", which skips both restore branches below.
                finalAns = secData.get("income") == null ? "" : secData.get("income") + "";
                Log.e("Answer",finalAns+"");
                Log.e("Answer2",PreferenceOptions.getIncomeRange().indexOf(finalAns)+"");
                // Mirrors the save path: an answer at position 1 of the income list is stored
                // without suffixes, so only the picker index is set.
                if(PreferenceOptions.getIncomeRange().indexOf(finalAns)==1){
                    incomeRangeID.setValue(1);
                }
                else if(!finalAns.equals("")) {

                    // Saved answer has the form "<range> per <time> - <currency>"
                    String[] temp = finalAns.split(" per ");
                    // For "R per year - Indian Rupee (INR)", this gives selectedAns "R", and the
                    // next split gives time "year" and currency "Indian Rupee (INR)".
                    selectedAns = temp[0];
                    String []temp1 = temp[1].split(" - ");
                    time = temp1[0];
                    currency = temp1[1];
                    Log.e("Currencies1", currency);
                    String currencyCode = currency.split("\\(")[1].split("\\)")[0];
                    setValue(defaultCurrencyId, currency);
                    if (currencyCode.equals("INR")) {
                        // For INR the lakh list is shown, but the position is looked up in the
                        // above-INR list, so the same index selects the matching entry.
                        setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeLacs(), PreferenceOptions.getIncomeRangeAboveINR().indexOf(selectedAns));
                    }
                    else if (PreferenceOptions.getCurrenciesCodeAboveINR().contains(currencyCode)) {
                        setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeAboveINR(),PreferenceOptions.getIncomeRangeAboveINR().indexOf(selectedAns));
                    } else if (PreferenceOptions.getCurrenciesCodeAboveUSD().contains(currencyCode)) {
                        setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeAboveUSD(),PreferenceOptions.getIncomeRangeAboveUSD().indexOf(selectedAns));
                    }

                }
                // The flag is stored as an object and turned into a string; values other than "1"
                // or "0" leave the switch as it is.
                if (secData.containsKey("revealincome")) {
                    revealIncome = secData.get("revealincome") + "";

                }
                if(revealIncome.equals("1"))
                {
                    personalIncomeSwitchId.setChecked(true);
                }
                    if(revealIncome.equals("0"))
                    {
                        personalIncomeSwitchId.setChecked(false);
                    }

                Log.e("LOAD Data ", selectedAns +" income");

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty name returned for request 1 counts as a currency change; a cancelled
        // pick leaves everything as it was.
        if(requestCode==1&&data!=null&&data.hasExtra(NAME)&&!data.getStringExtra(NAME).equals("")) {
             currency = data.getStringExtra(NAME);
            String currencyCode = currency.split("\\(")[1].split("\\)")[0];
            setValue(defaultCurrencyId, currency);
                if (currencyCode.equals("INR")) {
                    // Each branch resets the picker to index 0, so after a currency change the
                    // user must choose a range again before saving.
                    setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeLacs(), 0);
                }
                else if (PreferenceOptions.getCurrenciesCodeAboveINR().contains(currencyCode)) {
                    setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeAboveINR(),0);
                } else if (PreferenceOptions.getCurrenciesCodeAboveUSD().contains(currencyCode)) {
                    setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeAboveUSD(),0);
                }
            // The save button becomes visible once a currency has been chosen.
            next.setVisibility(View.VISIBLE);
        }
    }
}
