/*
 * Edits the month until which the user's visa is valid and whether that date is revealed, as one
 * step of the edit profile flow. loadData fills the views from the host activity's basicData map,
 * and the date label opens a DialogNPV month picker that is given this fragment.
 * selectedVisaValidity shows a chosen date and keeps it in seconds in visauntil. Saving writes the
 * values back into basicData and replaces this fragment with ResidentPermanentlyETFragment,
 * passing the residency fields it received as arguments.
 */
package com.milavia.jodi365.edit_profile_new.basics;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.edit_profile_new.CommanForEditProfileActivity;
import com.milavia.jodi365.helper.DialogNPV;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class VisaValidEPFragment extends Fragment implements View.OnClickListener, MyCallBack {

    private View view;
    private TextView visaValidDate, lockId, hideVisaID;
    private SwitchCompat visaSwitchId;
    private ConstraintLayout constraintLayout;
    private Button next;
    private DatePicker picker;
    private boolean isFirstTime = true;
    private String resident = "";
    /**
     * Unix time in seconds as a string; "0" means no date has been chosen, and nextFragment
     * refuses to continue while it is "0".
     */
    private String visauntil = "0";
    private String revealvisa = "";
    private String token = "";
    private String dateString = "";
    /**
     * Holds seconds after selectedVisaValidity, but calenderMethod rewrites it in place to
     * milliseconds.
     */
    private long timestamp;
    private DialogNPV mDialogNPV;
    private SectionOneAPI sectionOneAPI;
    private String citizenCountry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_visa_valid_until, container, false);

        // loadData needs the views, the save button and the arguments from defineView, so the
        // order of these two calls matters.
        defineView(view);
        loadData();
        visaValidDate.setOnClickListener(this);
        visaSwitchId.setOnClickListener(this);
        next.setOnClickListener(this);
        EventTracker.logEvent("Visa validity edit visited");
        return view;
    }

    private void defineView(View view) {
        visaValidDate = view.findViewById(R.id.visaValidDate);
        lockId = view.findViewById(R.id.lockId);
        hideVisaID = view.findViewById(R.id.hideVisaID);
        visaSwitchId = view.findViewById(R.id.visaSwitchId);
        constraintLayout = view.findViewById(R.id.basicLayout);
        next = getActivity().findViewById(R.id.save_details);

        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(VisaValidEPFragment.this, token);


        Bundle bundle = getArguments();

        // getArguments() must not be null here. An empty or missing "permanentresident" leaves
        // citizenCountry null, and that null is forwarded.
        if (!bundle.getString("residencystatus", "").equals(""))
            resident = bundle.getString("residencystatus");
        if (!bundle.getString("permanentresident", "").equals(""))
            citizenCountry = bundle.getString("permanentresident");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.visaValidDate:
                calenderMethod(true);
                break;
            case R.id.visaSwitchId:
                switchMethod();
                break;
            case R.id.save_details:
                // Reading the switch again on save makes revealvisa follow its current state even
                // if it was never tapped.
                switchMethod();
                nextFragment();
                break;
        }
    }

    private void switchMethod() {
        revealvisa = visaSwitchId.isChecked() ? "1" : "0";
    }

    //If we want to show the calender,then we can pass the boolean value as true.
    private void calenderMethod(boolean isShow) {
        // The dialog is built once and reused, so a second tap on the date while it is showing
        // dismisses it instead of opening a new one.
        if (mDialogNPV == null)
            mDialogNPV = new DialogNPV(getActivity(), this, "EditProfile");
        if (mDialogNPV.isShowing())
            mDialogNPV.dismiss();
        else {
            mDialogNPV.setCancelable(true);
            mDialogNPV.setCanceledOnTouchOutside(true);
            if (isShow) {
                mDialogNPV.show();
                if (!dateString.equals("")) {
                    Calendar calendar = Calendar.getInstance();
                    // Values between 1000 and 9,999,999,999 are taken as seconds: 1,600,000,000
                    // becomes 1,600,000,000,000 ms. Once converted, the value exceeds that bound,
                    // so opening the picker again does not scale it twice.
                    if (timestamp < 9999999999L && timestamp > 1000)
                        timestamp = 1000 * timestamp;
                    calendar.setTimeInMillis(timestamp);
                    // Date.getMonth() is zero-based (0 to 11) and getYear() counts from 1900, so
                    // the picker receives a zero-based month and a full year.
                    mDialogNPV.initNPV(calendar.getTime().getMonth(), calendar.getTime().getYear() + 1900);
                }
            }
        }
    }

    /**
     * Expects the timestamp in milliseconds; dividing by 1000 stores seconds in both timestamp and
     * visauntil, and showing the save button lets the user continue.
     */
    public void selectedVisaValidity(String date, long timeStamp) {
        visaValidDate.setTextColor(getResources().getColor(R.color.white));
        visaValidDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        visaValidDate.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        visaValidDate.setPadding(50, 0, 50, 0);
        visaValidDate.setGravity(Gravity.CENTER_VERTICAL);
        visaValidDate.setText(date);
        timestamp = timeStamp / 1000;
        Log.e("ThisTimestamp", timestamp + "");
        visauntil = timestamp + "";
        next.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    public void loadData() {
        try {

            // A null or non-numeric question number throws NumberFormatException, and a null
            // basicData a NullPointerException; both are caught below and leave the defaults in
            // place.
            int setpNo = Integer.parseInt(ProfileData.currentquestionnumber);

            Map basicData = ((CommanForEditProfileActivity) getActivity()).basicData;
            // Prefilling happens once the user is at question 6 or later, or once a due date
            // exists in basicData.
            if (setpNo >= 6 || basicData.containsKey("residencyduedate")) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                if (basicData.get("residencyduedate") != null)
                    visauntil = basicData.get("residencyduedate") + "";
                Log.e("Date", visauntil + "");

                if (basicData.containsKey("revealresidentdate"))
                    revealvisa = basicData.get("revealresidentdate") + "";

                // Only the exact string "0" leaves the switch off; a missing key leaves revealvisa
                // empty, which turns it on.
                if (revealvisa.equals("0"))
                    visaSwitchId.setChecked(false);
                else
                    visaSwitchId.setChecked(true);

                if (!visauntil.equals("0")) {
                    next.setVisibility(View.VISIBLE);
                    long timeStamp = Long.parseLong(visauntil);
                    Calendar calendar = Calendar.getInstance();
                    // The stored value is usually in seconds, so it is scaled to milliseconds
                    // before formatting as "MMM yyyy"; selectedVisaValidity then divides it back,
                    // so visauntil keeps its seconds value.
                    if (timeStamp < 9999999999L && timeStamp > 1000)
                        timeStamp = 1000 * timeStamp;
                    calendar.setTimeInMillis(timeStamp);
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");

                    // With false the dialog is only created and made cancelable, not shown, so a
                    // later tap on the date reuses it.
                    calenderMethod(false);

                    dateString = sdf.format(calendar.getTime());
                    selectedVisaValidity(dateString, timeStamp);
                }
            }
            Log.e("visaValidity", visauntil + "," + revealvisa);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void nextFragment() {
        Log.e("visaValidity", "Next Fragment");
        // With no date chosen an error toast appears and the flow stays on this step.
        if (visauntil.equals("0")) {
            Toast.makeText(getContext(), getResources().getString(R.string.errorMsg), Toast.LENGTH_SHORT).show();
        } else {
            Log.e("NEXT FREA", "NExt fregmnet called");
            EventTracker.logEvent("Visa validity edit saved");
            Bundle bundle = new Bundle();
            bundle.putString("residencystatus", resident);
            bundle.putString("residencyduedate", visauntil);
            bundle.putString("revealresidentdate", revealvisa);
            bundle.putString("permanentresident", citizenCountry);
            ((CommanForEditProfileActivity) getActivity()).basicData.put("residencyduedate", visauntil);
            ((CommanForEditProfileActivity) getActivity()).basicData.put("revealresidentdate", revealvisa);
            // The next step receives the residency status and country it was given plus the new
            // date and reveal flag; basicData keeps the same two values for when this step is
            // loaded again.
            ResidentPermanentlyETFragment permanentlyFragment = new ResidentPermanentlyETFragment();
            permanentlyFragment.setArguments(bundle);


            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.frame_edit_profile, permanentlyFragment);
            // Adding to the back stack lets Back return to this step.
            ft.addToBackStack(permanentlyFragment.getClass().getName());
            ft.commit();
        }
    }


    @Override
    public void callback(boolean isResponsePositive) {
        // Only a positive response has an effect: it marks the profile as edited and shows a
        // toast, and a detached fragment does nothing.
        if (getActivity() != null) {
            if (isResponsePositive) {
                ((AppController) getActivity().getApplicationContext()).setEditProfile(true);
                Toast.makeText(getContext(), "Successfull", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
