/*
 * Asks for the user's personal income as a currency choice, a range picked on a NumberPicker and a
 * switch for revealing it, then saves the combined answer. Tapping the currency opens
 * SearchInListActivity, and onActivityResult reloads the picker with the range list for the
 * returned currency's group. On Next, the range, period and currency are joined into one string
 * and sent with the reveal flag through SectionOneAPI.saveData. A successful callback copies them
 * into the activity's secData before SocioEconomicStatusFragment is shown. loadData splits that
 * same string apart to restore the screen, so the format built in onClick and the parsing there
 * must stay in step.
 */
package com.milavia.jodi365.CreateNewProfile.EducationAndCareerProfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.Data.PreferenceOptions;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SearchInListActivity;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PersonalIncomeFragment extends Fragment implements NumberPicker.OnValueChangeListener, View.OnClickListener, MyCallBack {
    private TextView defaultCurrencyId, incomeTV;
    private NumberPicker incomeRangeID;
    private SwitchCompat personalIncomeSwitchId;
    private Button next;
    View view;
    private SectionOneAPI sectionOneAPI;
    private int prevActivie = 0, currentActive = 0, prevActivie1 = 0, currentActive1 = 0;
    private List<String> range = new ArrayList<>();
    private ImageView helpIncomeIV;
    /**
     * Intent extra keys shared with SearchInListActivity: CURRENCY and TYPE go out with the
     * request, and NAME carries the chosen currency back.
     */
    public static final String CURRENCY = "currency";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    private boolean isFirstTime = true;
    /**
     * Used only to fetch the question text; loadData's progress threshold and the number passed to
     * saveData are separate values.
     */
    private static final int INCOME_QUESTION_NUMBER = 21;

    /**
     * Defaults for an unanswered question: rupees, per year, income hidden ("0"). selectedAns is
     * the range label alone, and finalAns is the full string that is saved and later parsed.
     */
    private String token = "", selectedAns = "No income", currency = "Indian Rupee (INR)", time = "year", revealIncome = "0", finalAns = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_personal_income, container, false);
        defineView(view);
        // loadData runs here rather than in onResume, after defineView has set the defaults it may
        // overwrite and before the listeners are attached.
        loadData();
        incomeRangeID.setOnValueChangedListener(this);
        defaultCurrencyId.setOnClickListener(this);
        next.setOnClickListener(this);
        helpIncomeIV.setOnClickListener(this);
        EventTracker.logEvent("Income visited");
        return view;

    }

    /**
     * Shows the first currency option as selected and fills the picker with the rupee lakh ranges
     * at index 0, which onClick treats as no selection. Next lives in the activity layout and
     * another screen may have hidden it, so it is made visible here.
     */
    private void defineView(View view) {
        incomeTV=view.findViewById(R.id.text_personal_income);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        incomeTV.setText(createQuestionHelper.getQuestion(INCOME_QUESTION_NUMBER));
        defaultCurrencyId = view.findViewById(R.id.defaultCurrencyId);
        incomeRangeID = view.findViewById(R.id.incomeRangeID);
        personalIncomeSwitchId = view.findViewById(R.id.personalIncomeSwitchId);
        setValue(defaultCurrencyId, PreferenceOptions.getCurrOptions().get(0));
        setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeLacs(), 0);

        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.VISIBLE);
        helpIncomeIV=getActivity().findViewById(R.id.helpeduandcareer);

        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    /**
     * Replaces the picker's labels with range and selects index i. Displayed values are cleared
     * first so that changing the maximum never reads the old, possibly shorter, label array. Any
     * exception is printed, and the picker keeps whatever state it had reached.
     */
    private void setValueIntoNumberPicker(List<String> range, int i) {
        try {
            String[] array = Arrays.copyOf(range.toArray(), range.size(), String[].class);
            incomeRangeID.setDisplayedValues(null);
            incomeRangeID.setMinValue(0);
            // Indexes run from 0 to length-1; with wrapping on, scrolling past the last label
            // returns to the first.
            incomeRangeID.setMaxValue(array.length - 1);
            incomeRangeID.setWrapSelectorWheel(true);
            incomeRangeID.setDisplayedValues(array);
            incomeRangeID.setValue(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the button with id currentActive white and, when event names a different nonzero id,
     * returns that button to the default radio text colour.
     */
    private void setValue(RadioGroup group, int currentActive, int event) {
        RadioButton radioButton1 = group.findViewById(currentActive);
        if (radioButton1 != null) {
            radioButton1.setTextColor(getResources().getColor(R.color.white));
        }
        if (event != 0 && currentActive != event) {
            RadioButton radioButton2 = group.findViewById(event);
            if (radioButton2 != null) {
                radioButton2.setTextColor(getResources().getColor(R.color.jodiRadioText));
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opens the currency search with the name currently shown; the answer comes back in
        // onActivityResult under request code 1.
        if (R.id.defaultCurrencyId == id) {
            Intent intent = new Intent(getActivity(), SearchInListActivity.class);
            intent.putExtra(CURRENCY, defaultCurrencyId.getText().toString());
            intent.putExtra(TYPE, CURRENCY);
            startActivityForResult(intent, 1);
        }else if (R.id.helpeduandcareer == id){
            ((AppController) getActivity().getApplicationContext()).onBordingValueFrom= CommonMethods.getOnboardingvaluefrom(getContext(),23);
            // The help icon records an onboarding value from CommonMethods and opens
            // ContactUsActivity with from=12.
            Intent intent=new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from",12);
            startActivity(intent);
        }
        else if (R.id.nextQues == id) {
            // Index 0 of every range list counts as no selection, so Next refuses it.
            if (incomeRangeID.getValue() == 0) {
                Toast.makeText(getContext(), "Select income range", Toast.LENGTH_SHORT).show();
            } else {
                revealIncome = (personalIncomeSwitchId.isChecked()) ? "1" : "0";
                if (incomeRangeID.getValue() == 1) {
                    // Index 1 is saved as the bare label with no period or currency, and loadData
                    // recognises it by its position 1 in getIncomeRange.
                    finalAns = PreferenceOptions.getIncomeRangeAboveINR().get(incomeRangeID.getValue());
                } else {
                    try {
                        // The code is the text inside the parentheses, so "Indian Rupee (INR)"
                        // gives "INR". A code found in neither group leaves selectedAns at its
                        // previous value. A name without parentheses throws, is printed, and keeps
                        // the previous finalAns, which is still saved below.
                        String currencyCode = currency.split("\\(")[1].split("\\)")[0];
                        if (PreferenceOptions.getCurrenciesCodeAboveINR().contains(currencyCode)) {
                            selectedAns = PreferenceOptions.getIncomeRangeAboveINR().get(incomeRangeID.getValue());
                        } else if (PreferenceOptions.getCurrenciesCodeAboveUSD().contains(currencyCode)) {
                            selectedAns = PreferenceOptions.getIncomeRangeAboveUSD().get(incomeRangeID.getValue());
                        }
                        finalAns = selectedAns + " per " + time + " - " + currency;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Sent as question 17 with the reveal flag; the result arrives in callback, and
                // nothing is written to secData until the save succeeds.
                sectionOneAPI.saveData(getActivity(), 17, finalAns, revealIncome, null, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
        ((EducationAndCareerActivity)getActivity()).setProgress(4,2);
    }

    /**
     * Styles the currency chip as selected, with white text, a tick drawable on the right and
     * pixel padding of 50 by 20, then shows value.
     */
    private void setValue(TextView tv, String value) {
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        tv.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        tv.setPadding(50, 20, 50, 20);
        tv.setText(value);
    }

    /**
     * Runs only after a successful save. It logs the answer as an analytics user property, copies
     * income and revealincome into the activity's secData for later restores, and replaces the
     * section container with SocioEconomicStatusFragment on the back stack.
     * commitAllowingStateLoss lets the transaction go through even if the save callback lands
     * after the activity has saved its state.
     */
    private void nextFragment() {
        isFirstTime = false;
        EventTracker.logEvent("Income saved");
        EventTracker.setUserProperty("income",finalAns);
        ((EducationAndCareerActivity)getActivity()).secData.put("income", finalAns);
        ((EducationAndCareerActivity)getActivity()).secData.put("revealincome", revealIncome);
        Fragment fragment = new SocioEconomicStatusFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.educationAndCareerSection, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean isSuccess) {
        // A response arriving after the fragment is detached is dropped.
        if (getActivity()==null){
            return;
        }
        if (isSuccess){
            nextFragment();
        }else {
            // On failure the screen stays as it is, and pressing Next again retries the save.
            Toast.makeText(getActivity(),"Error, try again",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restores a saved answer from secData. Below question 18 it needs a non-null income entry; at
     * 18 or above it restores without that check. Both branches then parse the answer the same
     * way.
     */
    private void loadData() {
        try {
            int queno = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, Object> secData= ((EducationAndCareerActivity)getActivity()).secData;
            if (queno < 18) {
                if (!secData.containsKey("income")) {
                    return;
                } else if (secData.get("income") == null) {
                    return;
                } else {
                    isFirstTime = false;
                    next.setVisibility(View.VISIBLE);
                    finalAns= "" + secData.get("income");
                    if (PreferenceOptions.getIncomeRange().indexOf(finalAns) == 1) {
                        // The bare index-1 answer has no period or currency to parse, so only the
                        // picker position is set.
                        incomeRangeID.setValue(1);
                    } else if (!finalAns.equals("")) {

                        // Stored answer format: "<range> per <time> - <currency name (CODE)>"
                        String[] curr1 = finalAns.split(" per ");
                        // Example: "R per year - Indian Rupee (INR)" yields the range R, time
                        // "year" and currency "Indian Rupee (INR)", whose code is INR.
                        selectedAns=curr1[0].trim();
                        String[] curr2 = curr1[1].split(" - ");
                        time = curr2[0];
                        currency = curr2[1];
                        String currencyCode = currency.split("\\(")[1].split("\\)")[0];
                        setValue(defaultCurrencyId, currency);
                        // For rupees the lakh labels are shown, but the index is looked up in the
                        // AboveINR list, so the two lists are relied on to line up by position.
                        if (currencyCode.equals("INR"))
                            setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeLacs(), PreferenceOptions.getIncomeRangeAboveINR().indexOf(selectedAns));
                        else if (PreferenceOptions.getCurrenciesCodeAboveINR().contains(currencyCode))
                            setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeAboveINR(), PreferenceOptions.getIncomeRangeAboveINR().indexOf(selectedAns));
                        else if (PreferenceOptions.getCurrenciesCodeAboveUSD().contains(currencyCode))
                            setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeAboveUSD(), PreferenceOptions.getIncomeRangeAboveUSD().indexOf(selectedAns));
                    }
                    // The reveal switch is changed only for a stored "1" or "0"; any other value
                    // leaves it as it is.
                    if (secData.containsKey("revealincome")) {
                        revealIncome = "" + secData.get("revealincome");
                    }
                    if (revealIncome.equals("1")) {
                        personalIncomeSwitchId.setChecked(true);
                    }
                    if (revealIncome.equals("0"))
                        personalIncomeSwitchId.setChecked(false);

                }

            } else {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                finalAns= "" + secData.get("income");
                if (PreferenceOptions.getIncomeRange().indexOf(finalAns) == 1) {
                    incomeRangeID.setValue(1);
                } else if (!finalAns.equals("")) {
                    String[] curr1 = finalAns.split(" per ");
                    selectedAns=curr1[0].trim();
                    String[] curr2 = curr1[1].split(" - ");
                    time = curr2[0];
                    currency = curr2[1];
                    String currencyCode = currency.split("\\(")[1].split("\\)")[0];
                    setValue(defaultCurrencyId, currency);
                    if (currencyCode.equals("INR"))
                        setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeLacs(), PreferenceOptions.getIncomeRangeAboveINR().indexOf(selectedAns));
                    else if (PreferenceOptions.getCurrenciesCodeAboveINR().contains(currencyCode))
                        setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeAboveINR(), PreferenceOptions.getIncomeRangeAboveINR().indexOf(selectedAns));
                    else if (PreferenceOptions.getCurrenciesCodeAboveUSD().contains(currencyCode))
                        setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeAboveUSD(), PreferenceOptions.getIncomeRangeAboveUSD().indexOf(selectedAns));

                }
                if (secData.containsKey("revealincome")) {
                    revealIncome = "" + secData.get("revealincome");
                }
                if (revealIncome.equals("1")) {
                    personalIncomeSwitchId.setChecked(true);
                }
                if (revealIncome.equals("0"))
                    personalIncomeSwitchId.setChecked(false);

            }
        }
        catch (NullPointerException e)
        {
            // Only a NullPointerException, such as from a missing secData map, is caught here, and
            // it leaves the defaults from defineView on screen.
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the currency search. A non-empty name replaces the currency and
        // reloads the picker with that group's labels at index 0, so a range has to be chosen
        // again. A cancelled search or an empty name changes nothing.
        if (requestCode == 1) {
            if (data != null) {
                if (data.hasExtra(NAME)) {
                    if (!data.getStringExtra(NAME).equals("")) {
                        currency = data.getStringExtra(NAME);
                        String currencyCode = currency.split("\\(")[1].split("\\)")[0];
                        setValue(defaultCurrencyId, currency);
                        if (currencyCode.equals("INR"))
                            setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeLacs(), 0);
                        else if (PreferenceOptions.getCurrenciesCodeAboveINR().contains(currencyCode))
                            setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeAboveINR(), 0);
                        else if (PreferenceOptions.getCurrenciesCodeAboveUSD().contains(currencyCode))
                            setValueIntoNumberPicker(PreferenceOptions.getIncomeRangeAboveUSD(), 0);
                        next.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
