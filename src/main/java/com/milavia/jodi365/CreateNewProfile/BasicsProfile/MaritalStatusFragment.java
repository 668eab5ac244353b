/*
 * Shows the basics-profile marital-status question, question 9, as a radio group. Any answer other
 * than never married also needs a month-and-year "since" field, which is filled through a
 * DialogNPVDivorced picker. Once the screen has resumed, picking never married saves it at once
 * through SectionOneAPI, and the callback then ends the section in IntermediateScreenActivity.
 * Other answers wait for a date and then go on to CurrentlyChildrenFragment through the host's
 * shared next button. The answer and the date, kept as epoch seconds in maritalSinceS, are written
 * into the host BasicsProfileActivity's basicData, which loadData reads back to rebuild the
 * screen. isFirstTime is false during that rebuild and true again after onResume, and it decides
 * whether a check change saves and resets the date field or only restyles.
 */
package com.milavia.jodi365.CreateNewProfile.BasicsProfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.CreateNewProfile.intermediate_pages.IntermediateScreenActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.CreateQuestionHelper;
import com.milavia.jodi365.helper.DialogNPVDivorced;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.RadioButtonStatus;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * Serves as its own listener for the radio group and clicks, and as the MyCallBack that
 * SectionOneAPI reports save results to.
 */
public class MaritalStatusFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener, MyCallBack {

    private View view;
    private TextView maritalTV, maritalSince;
    private RadioGroup group;
    private RadioButton neverMarriedId, awaitingDivorceId, divorcedId, marriageAnnulledId, widowedId;
    private Button next;
    /**
     * IDs of the previously and currently checked buttons; 0 on both means nothing has been
     * checked yet in this instance.
     */
    private int prevActivie = 0, currentActive = 0;
    /**
     * isFirstTime being true lets a check change save or reset the date field; loadData and
     * nextFragment clear it and onResume sets it again.
     */
    private boolean isFirstTime = true, visibility = false;
    private static final int MARITAL_STATUS_QUESTION_NUMBER = 9;
    private String token = "";
    private String selectedAns = "";
    private ImageView helpMaritalStatusIV;
    private DialogNPVDivorced mDialogNPV;
    /**
     * Marital-since date as epoch seconds in string form; "0" means no date has been chosen, and
     * nextFragment then leaves it out of basicData.
     */
    private String maritalSinceS = "0";
    private LinearLayout marriedSinglelayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragments_marital_status, container, false);

        defineView(view);
        // loadData runs before the listener below is set, but it attaches the listener itself
        // before checking the restored button, so the restore passes through onCheckedChanged with
        // isFirstTime already false.
        loadData();
        group.setOnCheckedChangeListener(this);
        maritalSince.setOnClickListener(this);
        next.setOnClickListener(this);
        helpMaritalStatusIV.setOnClickListener(this);
        EventTracker.logEvent("Marital status visited");
        return view;
    }

    private void defineView(View v) {
        maritalTV = (TextView) v.findViewById(R.id.text_marital_status);
        CreateQuestionHelper createQuestionHelper = new CreateQuestionHelper();
        maritalTV.setText(createQuestionHelper.getQuestion(MARITAL_STATUS_QUESTION_NUMBER));
        group = (RadioGroup) v.findViewById(R.id.maritaStatusRadioBox);
        neverMarriedId = (RadioButton) v.findViewById(R.id.neverMarriedId);
        awaitingDivorceId = (RadioButton) v.findViewById(R.id.awaitingDivorceId);
        divorcedId = (RadioButton) v.findViewById(R.id.divorcedId);
        marriageAnnulledId = (RadioButton) v.findViewById(R.id.marriageAnnulledId);
        widowedId = (RadioButton) v.findViewById(R.id.widowedId);
        maritalSince = (TextView) v.findViewById(R.id.marriedSingleId);
        marriedSinglelayout = (LinearLayout) v.findViewById(R.id.marriedSinglelayout);
        // The next button and help icon are in the host activity's layout, not this fragment's,
        // and RelocateToPartnerFragment uses the same two views, so they are hidden and given
        // listeners again on each creation.
        next = (Button) getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        helpMaritalStatusIV = (ImageView) getActivity().findViewById(R.id.helpBasic);

        final AppController appController = (AppController) getActivity().getApplicationContext();
        token = appController.getToken();
        // Save results come back through callback on this fragment.
        sectionOneAPI = new SectionOneAPI(this, token);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {

        // Example: the first check of A sets both IDs to A; a later check of B makes prevActivie A
        // and currentActive B, so RadioButtonStatus receives A as the previous button.
        if ((prevActivie == 0) && (currentActive == 0)) {
            prevActivie = id;
            currentActive = id;
        } else {
            prevActivie = currentActive;
            currentActive = id;
        }
        RadioButtonStatus radioButtonStatus = new RadioButtonStatus(group, id, prevActivie, getContext());
        radioButtonStatus.setCheckedRadioButtonStyle();
        RadioButton radioButton = (RadioButton) group.findViewById(id);
        selectedAns = radioButton.getText().toString();

        // Never married needs no date, so the date field is hidden and the answer is saved at once
        // with "Not applicable" as the date; callback then moves on.
        if((id == R.id.neverMarriedId) && isFirstTime){
            maritalSinceS = "0";
            marriedSinglelayout.setVisibility(View.GONE);
            visibility = false;
            sectionOneAPI.saveDataTwo(getActivity(), 8, neverMarriedId.getText().toString(), "", "Not applicable", null);
        }else if(isFirstTime){
            visibility = true;
            marriedSinglelayout.setVisibility(View.VISIBLE);
            maritalSince.setText("");
            maritalSince.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,  0);
            maritalSince.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.round_default_radio_button));
            maritalSince.setPadding(50, 10, 50, 10);
            maritalSince.setGravity(Gravity.CENTER_VERTICAL);
            next.setVisibility(View.GONE);
            Log.e("Marital since",maritalSinceS+"  ans");
            Log.e("abc",maritalSinceS+"");
        }


    }

    @Override
    public void onClick(View v) {
        if (R.id.helpBasic == v.getId()) {
            final AppController appController = (AppController) getActivity().getApplicationContext();
            appController.onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 11);
            Intent intent = new Intent(getActivity(), ContactUsActivity.class);
            intent.putExtra("from", 12);
            startActivity(intent);
        } else if (R.id.nextQues == v.getId()) {
            // Never married saves again through the API and navigates from callback, while other
            // answers navigate straight away without an API call.
            if ((group != null) && (group.getCheckedRadioButtonId() != -1)) {
                    if(group.getCheckedRadioButtonId() == R.id.neverMarriedId){
                        sectionOneAPI.saveDataTwo(getActivity(), 8, neverMarriedId.getText().toString(), "", "Not applicable", null);
                    }else {
                        nextFragment();
                    }
            }
        }else if(R.id.marriedSingleId == v.getId()) {
            calendarMethod(true);

        }
    }

    private void calendarMethod(boolean show) {
            // Created once on first use and reused after that.
            if (mDialogNPV == null) {
                mDialogNPV = new DialogNPVDivorced(getActivity(), this);
            }

            // Works as a toggle: a showing dialog is dismissed. With show false nothing is
            // displayed, so the calls from loadData only create the dialog or close one that is
            // open.
            if (mDialogNPV.isShowing()) {
                mDialogNPV.dismiss();
            } else {
                mDialogNPV.setCancelable(true);
                mDialogNPV.setCanceledOnTouchOutside(true);
                if (show) {
                    mDialogNPV.show();
                    // Seeds the picker with the saved date only when one exists and ProfileData's
                    // birth date still equals the activity's old_dob. Date.getMonth is 0-based and
                    // getYear counts from 1900, so a date in March 2015 passes 2 and 2015.
                    if (!maritalSinceS.equals("0") && ProfileData.dob.equals(((BasicsProfileActivity) getActivity()).old_dob)){
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(timestamp * 1000L);
                        mDialogNPV.initNPV(calendar.getTime().getMonth(), (calendar.getTime().getYear() + 1900));
                    }
                }
            }
    }

    private long timestamp;

    /**
     * Receives the date in milliseconds and stores it in seconds, so 1,600,000,000,000 ms becomes
     * 1,600,000,000, both in timestamp and as the string in maritalSinceS. loadData also calls
     * this to show a restored date.
     */
    public void onMaritalSinceChosen(String monthLabel, long timeMillis){
        maritalSince.setTextColor(getResources().getColor(R.color.white));
        maritalSince.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.ic_tick_icon, 0);
        maritalSince.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        maritalSince.setPadding(50, 0, 50, 0);
        maritalSince.setGravity(Gravity.CENTER_VERTICAL);
        maritalSince.setText(monthLabel);
        this.timestamp = timeMillis/1000L;
        Log.e("ThisTimestamp", this.timestamp+"");
        maritalSinceS = this.timestamp+"";
        // A date completes any answer other than never married, so next becomes available.
        next.setVisibility(View.VISIBLE);


    }


    /**
     * Parses maritalSinceS as epoch seconds, so it must run after onMaritalSinceChosen has turned
     * it back from the "MMM yyyy" label into seconds. With no restored date it is still "0" and
     * shows the month of epoch zero. A non-numeric value is caught and nothing is applied.
     */
    private void setValue(){
        try {
            marriedSinglelayout.setVisibility(View.VISIBLE);
            long epoch = 0;
            epoch = Long.parseLong(maritalSinceS);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(epoch * 1000L);
            // The label uses the device's default locale and time zone.
            String sinceLabel = new SimpleDateFormat("MMM yyyy").format(calendar.getTime());

            if (null != picker){
                // Calendar.MONTH is 0-based, which is the form DatePicker.updateDate expects.
                picker.updateDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            }

            maritalSince.setTextColor(getResources().getColor(R.color.white));
            maritalSince.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.ic_tick_icon, 0);
            maritalSince.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
            maritalSince.setPadding(50, 0, 50, 0);
            maritalSince.setGravity(Gravity.CENTER_VERTICAL);
            maritalSince.setText(sinceLabel);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Commits the answer without an API call. It writes maritalstatus, and maritalsince when a
     * date exists, into both the new fragment's arguments and basicData, then swaps in
     * CurrentlyChildrenFragment on the back stack.
     */
    private void nextFragment() {
        Log.e("abc",selectedAns +"++++"+maritalSinceS);
        // Cleared so that check changes before the next onResume only restyle.
        isFirstTime = false;
        EventTracker.logEvent("Marital status saved");
        Bundle bundle = new Bundle();
        bundle.putString("maritalstatus", selectedAns);
        ((BasicsProfileActivity) getActivity()).basicData.put("maritalstatus", selectedAns);
        if (!maritalSinceS.equals("0")) {
            bundle.putString("maritalsince", maritalSinceS);
            ((BasicsProfileActivity) getActivity()).basicData.put("maritalsince", maritalSinceS);
        }

        CurrentlyChildrenFragment currentlyChildrenFragment = new CurrentlyChildrenFragment();
        currentlyChildrenFragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.basicsSection, currentlyChildrenFragment);
        ft.addToBackStack(currentlyChildrenFragment.getClass().getName());
        ft.commitAllowingStateLoss();
        ((BasicsProfileActivity)getActivity()).visitedFragment.add("maritalstatus");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        // Set again on each resume so the user's next pick saves or resets the date field.
        isFirstTime = true;
        // Restores the next button: never married needs nothing more, while any other answer also
        // needs a date shown in maritalSince.
        if ((group != null) && (group.getCheckedRadioButtonId() != -1)) {
            if(group.getCheckedRadioButtonId() != R.id.neverMarriedId){
                marriedSinglelayout.setVisibility(View.VISIBLE);
                if(!(maritalSince.getText().toString().isEmpty())){
                    next.setVisibility(View.VISIBLE);
                }
            }else {
                next.setVisibility(View.VISIBLE);
            }

        }

        BasicsProfileActivity basicsProfileActivity = (BasicsProfileActivity) getActivity();
        // The second argument is 5 here and 6 in nextFragmentSkip; RelocateToPartnerFragment
        // passes 3.
        basicsProfileActivity.setProgress(6,5);


    }

    /**
     * sectionOneAPI is created in defineView and is used by both onCheckedChanged and onClick.
     */
    private SectionOneAPI sectionOneAPI; DatePicker picker;

    @Override
    public void callback(boolean isTrue) {
        // A result can arrive after the fragment is detached; in that case nothing is done.
        if (getActivity() == null){
            return;
        }
        if(isTrue){
            if ((group != null) && (group.getCheckedRadioButtonId() != -1)) {
                // Routes by the answer that is still checked: never married ends the section, and
                // every other answer goes to the children question.
                if(group.getCheckedRadioButtonId() == R.id.neverMarriedId){
                    nextFragmentSkip();
                }else {
                    nextFragment();
                }
            }

        }else
            Toast.makeText(getActivity(), "Error, try again", Toast.LENGTH_SHORT).show();
    }

    // Restores a previously saved answer and date
    private void loadData() {
        try {
            // Restores nothing while the saved progress is before question 9 and basicData has no
            // answer; otherwise the screen is rebuilt from basicData.
            int currentQuest = Integer.parseInt(ProfileData.currentquestionnumber);
            Map<String, ?> data = ((BasicsProfileActivity) getActivity()).basicData;
            if (currentQuest < MARITAL_STATUS_QUESTION_NUMBER && (!data.containsKey("maritalstatus"))) {
                return;
            } else {
                // Cleared first so that group.check below only restyles and does not save again.
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                // A missing key turns into the text "null", which matches no case in the switch
                // and falls back to never married.
                selectedAns = data.get("maritalstatus") + "";
                Log.e("Response", selectedAns + " whom");


                // The date is stored as epoch seconds; it is multiplied by 1000 both for Calendar
                // and for onMaritalSinceChosen, which divides it back.
                if(data.containsKey("maritalsince")) {
                    calendarMethod(false);
                    maritalSinceS = data.get("maritalsince")+"";
                    try {
                        if (!maritalSinceS.equals("")) {
                            long epoch = Long.parseLong(maritalSinceS);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(epoch * 1000L);
                            String sinceLabel = new SimpleDateFormat("MMM yyyy").format(calendar.getTime());
                            // For a moment this holds the display label, which does not parse as a
                            // number. The onMaritalSinceChosen call below replaces it with the
                            // seconds value, which setValue depends on.
                            maritalSinceS = sinceLabel;
                            calendarMethod(false);
                            onMaritalSinceChosen(sinceLabel, epoch*1000L);
                        }
                    } catch (NumberFormatException exp) {
                        exp.printStackTrace();
                    }
                }

                // This default is used when the saved text matches no case.
                int checkedId = R.id.neverMarriedId;
                switch (selectedAns) {
                    case "Never Married":
                        checkedId = R.id.neverMarriedId;
                        break;
                    case "Awaiting Divorce":
                        checkedId = R.id.awaitingDivorceId;
                        // Answers that carry a date also show the restored date through setValue.
                        setValue();
                        calendarMethod(false);
                        break;
                    case "Divorced":
                        checkedId = R.id.divorcedId;
                        setValue();
                        calendarMethod(false);
                        break;
                    case "Marriage Annulled":
                        checkedId = R.id.marriageAnnulledId;
                        setValue();
                        calendarMethod(false);
                        break;
                    case "Widowed":
                        checkedId = R.id.widowedId;
                        setValue();
                        calendarMethod(false);
                        break;
                }

                // The listener is attached before check so that onCheckedChanged styles the
                // restored button and sets selectedAns; with isFirstTime false it neither saves
                // nor resets the date.
                group.setOnCheckedChangeListener(null);
                group.setOnCheckedChangeListener(this);
                group.check(checkedId);
            }
        } catch (NullPointerException exp) {
            exp.printStackTrace();
        }

    }



    /**
     * Ends the basics section for never married. It stores the answer, drops any earlier
     * maritalsince from basicData, and opens IntermediateScreenActivity with LastSection set to
     * BasicSection instead of another fragment.
     */
    public void nextFragmentSkip(){
        EventTracker.logEvent("Marital status saved");
        Bundle bundle = new Bundle();
        bundle.putString("maritalstatus", selectedAns);
        ((BasicsProfileActivity) getActivity()).basicData.put("maritalstatus", selectedAns);
        ((BasicsProfileActivity) getActivity()).basicData.remove("maritalsince");

        Intent intent = new Intent(getContext(), IntermediateScreenActivity.class);
        intent.putExtra("LastSection","BasicSection");
        startActivity(intent);
        BasicsProfileActivity basicsProfileActivity = (BasicsProfileActivity) getActivity();
        basicsProfileActivity.setProgress(6,6);
    }

}
