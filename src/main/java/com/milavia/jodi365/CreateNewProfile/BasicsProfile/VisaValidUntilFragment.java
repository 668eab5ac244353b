/*
 * Asks until when the user's visa is valid and whether that date may be shown on the profile. The
 * chosen month and year come in through selectedVisaValidity as a display label plus a millisecond
 * timestamp. That method keeps the value as an epoch-seconds string in visauntil and reveals the
 * activity's shared Next button. loadData restores an earlier answer from the hosting
 * BasicsProfileActivity's basicData map. Next writes the answer back to that map and passes it on,
 * together with the residency values this screen received, to ResidePermanentlyFragment.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milavia.jodi365.AppController;
import com.milavia.jodi365.CreateNewProfile.ContactUsActivity;
import com.milavia.jodi365.EventTracker;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.helper.CommonMethods;
import com.milavia.jodi365.helper.DialogNPV;
import com.milavia.jodi365.helper.MyCallBack;
import com.milavia.jodi365.helper.SectionOneAPI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class VisaValidUntilFragment extends Fragment implements View.OnClickListener, MyCallBack {
    private TextView visaValidDate;
    private View view;
    private Button next;
    private boolean isFirstTime = true;
    private DatePicker picker;
    private SectionOneAPI sectionOneAPI;
    /**
     * visauntil holds epoch seconds as text, and "0" means no date has been chosen; nextFragment
     * refuses to continue while it is "0".
     */
    private String resident = "", visauntil = "0", revealvisa = "", token = "";
    private String dateString = "";
    private String citizenCountry = "";
    /**
     * Seconds, not milliseconds; calenderMethod multiplies by 1000 before handing the value to
     * Calendar.
     */
    private long timestamp;
    private ImageView helpVisaIV;
    private SwitchCompat visaSwitchId;
    private TextView hideVisaID, lockId;
    private ConstraintLayout constraintLayout;
    private DialogNPV mDialogNPV;
    private int monthSelected, yearSelected;

    public VisaValidUntilFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_visa_valid_until, container, false);
        // defineView must run before loadData, because loadData uses next and visaSwitchId and may
        // re-show the Next button that defineView has just hidden.
        defineView(view);
        loadData();
        visaValidDate.setOnClickListener(this);
        visaSwitchId.setOnClickListener(this);
        next.setOnClickListener(this);
        helpVisaIV.setOnClickListener(this);
        EventTracker.logEvent("Visa validity visited");
        return view;
    }

    private void defineView(View v) {
        visaValidDate = v.findViewById(R.id.visaValidDate);
        lockId = v.findViewById(R.id.lockId);
        hideVisaID = v.findViewById(R.id.hideVisaID);
        visaSwitchId = v.findViewById(R.id.visaSwitchId);
        constraintLayout = v.findViewById(R.id.basicLayout);
        // The Next button and the help icon live in the activity layout, not in this fragment's
        // view, so every screen of the flow shares them and re-registers its own listener on them.
        next = getActivity().findViewById(R.id.nextQues);
        next.setVisibility(View.GONE);
        token = ((AppController) getActivity().getApplicationContext()).getToken();
        sectionOneAPI = new SectionOneAPI(this, token);
        helpVisaIV = getActivity().findViewById(R.id.helpBasic);
        Bundle bundle = getArguments();
        // Expects the previous screen to have set arguments; an empty string keeps the field's
        // default of "".
        if (!bundle.getString("residencystatus", "").equals("")) {
            resident = bundle.getString("residencystatus");
        }
        if (!bundle.getString("permanentresident", "").equals("")) {
            citizenCountry = bundle.getString("permanentresident");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.helpBasic:
                 /* Set Onboarding data for contact us */
                ((AppController) getActivity().getApplicationContext()).onBordingValueFrom = CommonMethods.getOnboardingvaluefrom(getContext(), 6);
                Intent intentHelp = new Intent(getActivity(), ContactUsActivity.class);
                intentHelp.putExtra("from", 12);
                startActivity(intentHelp);
                break;
            case R.id.visaValidDate:
                calenderMethod(true);
                break;
            case R.id.visaSwitchId:
                switchMethod();
                break;
            // Re-reads the switch before saving, so revealvisa reflects what is on screen even
            // after a restore that left it as "".
            case R.id.nextQues:
                switchMethod();
                nextFragment();
                break;
        }
    }

    private void switchMethod() {
        if (visaSwitchId.isChecked()) {
            revealvisa = "1";
        } else {
            revealvisa = "0";
        }
    }

    /**
     * With isVisible true, each call toggles the picker: it is dismissed if showing, otherwise
     * shown. With false, as loadData passes, the dialog is only created and configured, never
     * shown. The dialog is built once and reused.
     */
    private void calenderMethod(boolean isVisible) {
        if (mDialogNPV == null) {
            mDialogNPV = new DialogNPV(getActivity(), this, "Onboarding");
        }
        if (mDialogNPV.isShowing()) {
            mDialogNPV.dismiss();
        } else {
            mDialogNPV.setCancelable(true);
            mDialogNPV.setCanceledOnTouchOutside(true);
            if (isVisible) {
                mDialogNPV.show();
                // dateString is only set by loadData, so the picker preselects a month and year
                // only for a restored answer.
                if (!dateString.equals("")) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(timestamp * 1000L);
                    // Date.getMonth is zero-based and Date.getYear counts from 1900, so adding
                    // 1900 gives the full year that initNPV expects.
                    mDialogNPV.initNPV(cal.getTime().getMonth(), cal.getTime().getYear() + 1900);
                }
            }
        }
    }

    /**
     * Styles the field as answered and stores the choice. For example, ts 1700000000500 ms becomes
     * timestamp 1700000000 by integer division, and visauntil becomes "1700000000".
     */
    public void selectedVisaValidity(String s, long ts) {
        visaValidDate.setTextColor(getResources().getColor(R.color.white));
        visaValidDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        visaValidDate.setBackground(getResources().getDrawable(R.drawable.round_selected_radio_button));
        visaValidDate.setPadding(50, 0, 50, 0);
        visaValidDate.setGravity(Gravity.CENTER_VERTICAL);
        visaValidDate.setText(s);
        timestamp = ts / 1000L;
        Log.e("ThisTimestamp", timestamp + "");
        visauntil = "" + timestamp;
        next.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", " Resume function");
        isFirstTime = true;
    }

    //Restores the previously saved answer from the activity's data
    public void loadData() {
        // The parsed number is discarded; the call only serves as a check, because a null or
        // non-numeric question number throws NumberFormatException and skips the restore.
        try {
            Integer.parseInt(ProfileData.currentquestionnumber);
            Map importantFragmentData = ((BasicsProfileActivity) getActivity()).basicData;
            if (importantFragmentData.containsKey("residencyduedate")) {
                isFirstTime = false;
                next.setVisibility(View.VISIBLE);
                visauntil = "" + importantFragmentData.get("residencyduedate");
                Log.e("Date", "" + visauntil);
                // If the key is missing, revealvisa stays "". That is not "0", so the switch ends
                // up checked.
                if (importantFragmentData.containsKey("revealresidentdate"))
                    revealvisa = "" + importantFragmentData.get("revealresidentdate");
                if (revealvisa.equals("0")) {
                    visaSwitchId.setChecked(false);
                } else {
                    visaSwitchId.setChecked(true);
                }

                // A stored null turns into the text "null" here; Long.parseLong then throws, which
                // the NumberFormatException catch absorbs.
                if (!visauntil.equals("0")) {
                    next.setVisibility(View.VISIBLE);
                    long epochSeconds = Long.parseLong(visauntil);
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(epochSeconds * 1000L);
                    // "MMM yyyy" gives an abbreviated month name and a four-digit year in the
                    // default locale, the same kind of label the picker supplies.
                    SimpleDateFormat df = new SimpleDateFormat("MMM yyyy");
                    calenderMethod(false);
                    dateString = df.format(cal.getTime());
                    // Passes milliseconds because selectedVisaValidity divides by 1000 again.
                    selectedVisaValidity(dateString, epochSeconds * 1000L);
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
        EventTracker.logEvent("Visa validity saved");
        if (visauntil.equals("0")) {
            Toast.makeText(getContext(), getResources().getString(R.string.errorMsg), Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e("NEXT FREA", "NExt fregmnet called");
        Bundle bundle = new Bundle();
        bundle.putString("residencystatus", resident);
        bundle.putString("residencyduedate", visauntil);
        bundle.putString("revealresidentdate", revealvisa);
        bundle.putString("permanentresident", citizenCountry);
        ((BasicsProfileActivity) getActivity()).basicData.put("residencyduedate", visauntil);
        ((BasicsProfileActivity) getActivity()).basicData.put("revealresidentdate", revealvisa);
        Fragment fragment = new ResidePermanentlyFragment();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.basicsSection, fragment);
        // Adding to the back stack makes Back return here. commitAllowingStateLoss lets the
        // transaction go through even after the activity has saved its state.
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void callback(boolean response) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open picker so it does not outlive the fragment.
        if (mDialogNPV != null && mDialogNPV.isShowing()) {
            mDialogNPV.dismiss();
        }

    }

}
