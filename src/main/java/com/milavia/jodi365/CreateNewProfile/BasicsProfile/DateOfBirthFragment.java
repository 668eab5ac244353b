/*
 * Asks for the date of birth through a dialog whose DatePicker only allows dates at least 18 years
 * back. On continue it shows the computed age and sun sign and keeps the date as epoch seconds in
 * selectedAns. The activity's next button saves the date, sun sign and reveal flag through
 * SectionOneAPI. A successful callback logs the age and replaces this fragment with
 * MaritalStatusFragment. When the profile already has a birth date, loadData fills in the stored
 * date, age, sun sign and switch, and builds the dialog without showing it.
 */
package com.milavia.jodi365.CreateNewProfile.BasicsProfile;

import android.app.Dialog;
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
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;


public class DateOfBirthFragment extends Fragment implements View.OnClickListener, MyCallBack {

    private TextView dobTV;
    private TextView dobDateId, ageCalculateID, sunSignCalculateID;
    private LinearLayout sunSignLayout, helpTextLayout, ageSunSignLayout;
    private DatePicker picker;
    private Button next;
    private View view;
    private boolean isFirstTime = true;
    private Dialog dialog;
    private TextView ageHintTV, sunSignTV;
    /**
     * selectedAns is the birth date in epoch seconds as a string, with "0" meaning none chosen;
     * revealSunSign is "1" or "0" from the switch.
     */
    private String selectedAns = "0", revealSunSign = "0";
    private static final int DOB_QUESTION_NUMBER = 8;
    private SwitchCompat revealSunSignSwitch;
    private SectionOneAPI sectionOneAPI;
    /**
     * Age is kept as a string because it is sent that way to the event log and user property.
     */
    private String token = "", sunsign = "", age = "";
    private ImageView helpDateofbirthIV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_date_of_birth, container, false);
        defineView(view);
        loadData();
        dobDateId.setOnClickListener(this);
        revealSunSignSwitch.setOnClickListener(this);
        next.setOnClickListener(this);
        helpDateofbirthIV.setOnClickListener(this);
        EventTracker.logEvent("Birth date visited");
        return view;
    }

    private void defineView(View view) {
        dobTV = view.findViewById(R.id.text_view_dob);
        CreateQuestionHelper questionHelper = new CreateQuestionHelper();
        dobTV.setText(questionHelper.getQuestion(DOB_QUESTION_NUMBER));
        ageSunSignLayout = view.findViewById(R.id.ageSunSignLayout);
        dobDateId = view.findViewById(R.id.dobDateId);
        sunSignLayout = view.findViewById(R.id.sunSignLayout);
        revealSunSignSwitch = view.findViewById(R.id.visaSwitchId);
        ageCalculateID = view.findViewById(R.id.ageCalculateID);
        sunSignCalculateID = view.findViewById(R.id.sunSignCalculateID);
        ageHintTV = view.findViewById(R.id.text_age);
        sunSignTV = view.findViewById(R.id.text_sun_sign);
        helpTextLayout = view.findViewById(R.id.editAccountLayout);
        helpTextLayout.setVisibility(View.GONE);
        sunSignLayout.setVisibility(View.GONE);
        ageHintTV.setVisibility(View.GONE);
        sunSignTV.setVisibility(View.GONE);
        ageCalculateID.setVisibility(View.GONE);
        sunSignCalculateID.setVisibility(View.GONE);
        // next and the help button come from the activity layout; next stays invisible until a
        // date is chosen in the dialog or restored by loadData.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.INVISIBLE);
        helpDateofbirthIV = getActivity().findViewById(R.id.helpBasic);

        token = ((AppController) getActivity().getApplicationContext()).getToken();

        sectionOneAPI  = new SectionOneAPI(this, token);

    }


    @Override
    public void onClick(View view) {

        // One listener serves the switch, the date field, the shared next button and the help
        // button, dispatching on the clicked view's id.
        switch (view.getId()) {
            case R.id.visaSwitchId:
                readRevealSunSign();
                break;
            case R.id.dobDateId:
                calenderMethod(true);
                break;
            case R.id.nextQues:
                saveData();
                break;

            case R.id.helpBasic:
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(),10);
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                intent.putExtra("from", 12);
                startActivity(intent);
                break;
        }
    }

    private void readRevealSunSign() {
        // Read on each tap, so the flag follows the switch state after the last tap; loadData sets
        // both the flag and the switch from the stored profile.
        revealSunSign = revealSunSignSwitch.isChecked() ? "1" : "0";
    }


    /**
     * Builds a new dialog on each call and replaces the dialog field, so onDestroy can only
     * dismiss the latest one; with open false the picker is prepared but nothing is shown.
     */
    private void calenderMethod(boolean open) {


        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_box_calander);
        if (open)
            dialog.show();
        picker = (DatePicker) dialog.findViewById(R.id.datePickerId);
        Button cancelBtn = dialog.findViewById(R.id.dialogCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);  // Choosing 18 years before current date.
        calendar.add(Calendar.DATE, 0);
        // The latest selectable date is today minus 18 years, so the youngest age that can be
        // picked is 18.
        picker.setMaxDate(calendar.getTimeInMillis()
        );
        //Earliest selectable date is about 70 years before the maximum date
        picker.setMinDate(calendar.getTimeInMillis()
                - Long.parseLong("2208986640000")
        );
        picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        //Array for month
        String[] MONTH = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        // A stored answer presets the picker; seconds are multiplied by 1000 because Calendar
        // works in milliseconds, e.g. "946684800" becomes 946684800000.
        if (!selectedAns.equals("0")) {
            long epochSeconds = Long.parseLong(selectedAns);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(epochSeconds * 1000);
            Log.e("Calender get", calendar1.get(Calendar.MONTH) + "  year " + calendar1.get(Calendar.YEAR));
            picker.updateDate(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));

            Log.e("picker defaulr", picker.getMonth() + "  year " + picker.getYear());
        }

        ageSunSignLayout.setVisibility(View.VISIBLE);
        Button continueBtn = dialog.findViewById(R.id.dialogSave);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ageSunSignLayout.setVisibility(View.VISIBLE);
                Calendar calendar=Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                Calendar selectedDate = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

                next.setVisibility(View.VISIBLE);
                ageHintTV.setVisibility(View.VISIBLE);
                sunSignTV.setVisibility(View.VISIBLE);
                helpTextLayout.setVisibility(View.VISIBLE);
                sunSignLayout.setVisibility(View.VISIBLE);
                ageCalculateID.setVisibility(View.VISIBLE);
                sunSignCalculateID.setVisibility(View.VISIBLE);
                // The picker's month is 0-based, so it indexes MONTH directly, e.g. month 2 gives
                // "Mar" for sunSignCalc.
                sunsign = sunSignCalc(MONTH[picker.getMonth()], picker.getDayOfMonth());
                // The age field starts as a plain year difference and is replaced by finalAge,
                // computed below, before nextFragment reports it.
                age = String.valueOf(calendar.get(Calendar.YEAR)-picker.getYear());
                sunSignCalculateID.setText(sunsign);
                // The chosen day is set to local midnight before dividing milliseconds by 1000, so
                // the stored seconds depend only on the picked date, e.g. 946684800000 becomes
                // "946684800".
                selectedDate.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                selectedDate.set(Calendar.HOUR_OF_DAY,00);
                selectedDate.set(Calendar.MINUTE,00);
                selectedDate.set(Calendar.SECOND,00);
                selectedDate.set(Calendar.MILLISECOND,00);
                selectedAns = selectedDate.getTimeInMillis() / 1000 + "";
                // The date is formatted, parsed back and reformatted as yyyyMMdd; a ParseException
                // leaves sourceDate null, and formatting it then throws.
                String date = sdf.format(selectedDate.getTime());
                dobDateId.setTextColor(getResources().getColor(R.color.white));
                dobDateId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
                Date sourceDate=null;
                try {
                    sourceDate = sdf.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date currentDate = new Date();
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                String targetDateStr = sdf2.format(sourceDate);
                int birthDateNumber = Integer.parseInt(targetDateStr);
                String currentDateStr = sdf2.format(currentDate);
                int todayNumber = Integer.parseInt(currentDateStr);
                // The yyyyMMdd numbers differ by 10000 per year, and the month-day part lowers the
                // difference when this year's birthday is still ahead. With a year gap of 24 and
                // the birthday one day away, the difference is 239999, and integer division gives
                // 23.
                int finalAge=(todayNumber-birthDateNumber)/10000;
                ageCalculateID.setText(String.valueOf(finalAge));
                DateOfBirthFragment.this.age = String.valueOf(finalAge);
                // The same selected look is applied by loadData when a stored date is restored.
                dobDateId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
                dobDateId.setPadding(50, 0, 50, 0);
                dobDateId.setGravity(Gravity.CENTER_VERTICAL);
                dobDateId.setText(date);
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume",  " Resume function");
        isFirstTime = true;
        ((BasicsProfileActivity) getActivity()).setProgress(6, 4);

    }

    /**
     * Maps a three-letter English month, as in MONTH, and a day to a sign using inclusive day
     * ranges, e.g. ("Mar", 20) gives Pisces and ("Mar", 21) gives Aries; a month string outside
     * that list returns "".
     */
    public static String sunSignCalc(String MONTH, int day) {

        Log.e("TOG", MONTH + " " + day);
        if( (MONTH.equals("Mar") && (day >= 21)) || (MONTH.equals("Apr") && (day <= 19))) {
            return "Aries";
        }
        else if( (MONTH.equals("Apr") && (day >= 20)) || (MONTH.equals("May") && (day <= 20))) {
            return "Taurus";

        }
        else if( (MONTH.equals("May") && (day >= 21)) || (MONTH.equals("Jun") && (day <= 20))) {
            return "Gemini";
        }
        else if( (MONTH.equals("Jun") && (day >= 21)) || (MONTH.equals("Jul") && (day <= 22))) {
            return "Cancer";
        }
        else if( (MONTH.equals("Jul") && (day >= 23)) || (MONTH.equals("Aug") && (day <= 22))) {
            return "Leo";
        }
        else if( (MONTH.equals("Aug") && (day >= 23)) || (MONTH.equals("Sep") && (day <= 22))) {
            return "Virgo";
        }
        else if( (MONTH.equals("Sep") && (day >= 23)) || (MONTH.equals("Oct") && (day <= 22))) {
            return "Libra";
        }
        else if( (MONTH.equals("Oct") && (day >= 23)) || (MONTH.equals("Nov") && (day <= 21))) {
            return "Scorpio";
        }
        else if( (MONTH.equals("Nov") && (day >= 22)) || (MONTH.equals("Dec") && (day <= 21))) {
            return "Sagittarius";
        }
        else if( (MONTH.equals("Dec") && (day >= 22)) || (MONTH.equals("Jan") && (day <= 19))) {
            return "Capricorn";
        }
        else if( (MONTH.equals("Jan") && (day >= 20)) || (MONTH.equals("Feb") && (day <= 18))) {
            return "Aquarius";
        }
        else if( (MONTH.equals("Feb") && (day >= 19)) || (MONTH.equals("Mar") && (day <= 20))) {
            return "Pisces";
        }
        else{
            return "";
        }
    }

    public void loadData() {

        try {
            int currentQuestion = Integer.parseInt(ProfileData.currentquestionnumber);
            // Restores when the profile's current question is at or past this one, or when a birth
            // date is already stored.
            if (currentQuestion >= DOB_QUESTION_NUMBER || !ProfileData.dob.equals("0")) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                selectedAns = ProfileData.dob;
                ageHintTV.setVisibility(View.VISIBLE);
                sunSignTV.setVisibility(View.VISIBLE);
                helpTextLayout.setVisibility(View.VISIBLE);
                sunSignLayout.setVisibility(View.VISIBLE);
                ageCalculateID.setVisibility(View.VISIBLE);
                sunSignCalculateID.setVisibility(View.VISIBLE);
                ageCalculateID.setText(ProfileData.age);
                sunSignCalculateID.setText(ProfileData.sunsign);
                revealSunSign=ProfileData.revealsunsign;
                sunsign = ProfileData.sunsign;
                age = ProfileData.age;

                // Any stored value other than "0" turns the switch on.
                if(revealSunSign.equals("0")){
                    revealSunSignSwitch.setChecked(false);
                }else {
                    revealSunSignSwitch.setChecked(true);
                }

                // ProfileData.dob is read as epoch seconds, the same unit saveData sends.
                long epochSeconds = Long.parseLong(selectedAns);
                ageSunSignLayout.setVisibility(View.VISIBLE);

                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(epochSeconds * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                // Builds the dialog without showing it, presetting the picker from the selectedAns
                // just loaded.
                calenderMethod(false);
                String date = sdf.format(calendar1.getTime());
                Log.e("response",  date + " date");

                dobDateId.setText(date);
                dobDateId.setTextColor(getResources().getColor(R.color.white));
                dobDateId.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
                dobDateId.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
                dobDateId.setPadding(50, 0, 50, 0);
                dobDateId.setGravity(Gravity.CENTER_VERTICAL);
            }

        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Logs the age as an event value and a user property, pushes MaritalStatusFragment onto the
     * back stack and marks "dob" as visited; any of the caught exceptions is only logged and stops
     * the steps after it.
     */
    public void nextFragment() {

        try {
            JSONObject values = new JSONObject();
            values.put("age", age);
            EventTracker.logEvent("Birth date saved", values);
            EventTracker.setUserProperty("age", age);

            MaritalStatusFragment fragment = new MaritalStatusFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.basicsSection, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
            ((BasicsProfileActivity) getActivity()).visitedFragment.add("dob");
        }
        catch (NullPointerException | IllegalStateException | JSONException e){
            e.printStackTrace();
        }
    }

    public void saveData() {
        // Sends the epoch-second date, sun sign and reveal flag; the outcome comes back through
        // callback.
        sectionOneAPI.saveDataTwo(getContext(), 7, null, selectedAns, sunsign, revealSunSign);

    }

    @Override
    public void callback(boolean result) {

        // The save result can arrive after the fragment has been detached; returning keeps
        // nextFragment from using a null activity.
        if(getActivity() == null)
            return;

        if(result) {
            // Profile is updated
            nextFragment();
        }
        // else User profile couldn't be updated

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the latest dialog if it is still showing, since Android reports a leaked
        // window when an activity goes away with a dialog open.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
