/*
 * Shows a month-and-year picker dialog whose years run from the current one to ten years ahead,
 * and reports the chosen month to a hosting fragment. onCreate builds both NumberPickerViews and
 * starts the month on the current month. onValueChange keeps the two pickers in step while the
 * user scrolls. Save builds a label such as "Mar" plus the year, along with the millisecond time
 * of the first of that month, and hands both to the fragment that mCameFrom selects; Cancel and
 * Save both dismiss the dialog.
 */
package com.milavia.jodi365.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.milavia.jodi365.CreateNewProfile.BasicsProfile.VisaValidUntilFragment;
import com.milavia.jodi365.R;
import com.milavia.jodi365.edit_profile_new.basics.VisaValidEPFragment;

import java.util.Calendar;
import java.util.Date;

public class DialogNPV extends Dialog implements
        View.OnClickListener, NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener {
    private static final String TAG = "picker";
    private NumberPickerView mMonthPicker;
    private NumberPickerView mYearPicker;
    private Button mDialogSave, mDialogCancel,mButtonGetInfo;
    private int currentMonth, currentYear;
    private Calendar cal;
    private String[] mMonths = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Chooses the receiver in onClick: "EditProfile" casts mFragment to VisaValidEPFragment and
     * "Onboarding" casts it to VisaValidUntilFragment; any other value sends nothing but still
     * dismisses.
     */
    private String mCameFrom;
    private String[] mYear = new String[11]; // The current year and the next ten.

    private Context mContext;
    private Fragment mFragment;

    public DialogNPV(Context context, Fragment fragment,String mCameFrom) {
        super(context, R.style.dialog);
        mContext = context;
        mFragment = fragment;
        this.mCameFrom=mCameFrom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_month_year_calender);
        mDialogSave=findViewById(R.id.dialogSave);
        mDialogCancel=findViewById(R.id.dialogCancel);
        mMonthPicker = (NumberPickerView) findViewById(R.id.picker);
        mMonthPicker.setOnScrollListener(this);
        mMonthPicker.setOnValueChangedListener(this);
        mYearPicker = (NumberPickerView) findViewById(R.id.picker2);
        mYearPicker.setOnScrollListener(this);
        mYearPicker.setOnValueChangedListener(this);
        // Together with min 0 and max 11 set below, this makes the month picker's value an index
        // into mMonths.
        mMonthPicker.refreshByNewDisplayedValues(mMonths);
        // Without wrapping, scrolling past the last year stops there instead of jumping back to
        // the current year.
        mYearPicker.setWrapSelectorWheel(false);

        Typeface typeface = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeface = getContext().getResources().getFont(R.font.opensans_light);
        }
        mMonthPicker.setContentTextTypeface(typeface);
        mYearPicker.setContentTextTypeface(typeface);
        mDialogCancel.setOnClickListener(this);
        mDialogSave.setOnClickListener(this);
        cal = Calendar.getInstance();
         currentYear = cal.get(Calendar.YEAR);
         currentMonth = cal.get(Calendar.MONTH);
        mMonthPicker.setMinValue(0);
        mMonthPicker.setMaxValue(11);
        mMonthPicker.setValue(currentMonth);

        for (int i = 0; i < mYear.length; i++) {
            mYear[i] = ""+(currentYear+i);
        }
        // Min and max are the real years rather than 0 and 10, so getValue returns a year such as
        // currentYear + 3 directly, and the eleven labels line up one-to-one with that range.
        mYearPicker.refreshByNewDisplayedValues(mYear);
        mYearPicker.setMinValue(cal.get(Calendar.YEAR));
        mYearPicker.setMaxValue(cal.get(Calendar.YEAR)+10);
    }
    /**
     * Works only after onCreate has run, since the pickers are assigned there. month is 0 to 11
     * and year is an actual year inside the eleven-year range.
     */
    public void initNPV(int month,int year){
        mMonthPicker.setValue(month);
        mYearPicker.setValue(year);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialogCancel:
                    dismiss();
                    break;
            case R.id.dialogSave:

                try {
                    Calendar calc = Calendar.getInstance();
                    Date date = new Date();
                    // Calendar.set changes only year, month and day, so the time of day from
                    // getInstance stays in the millisecond value.
                    calc.set(mYearPicker.getValue(), mMonthPicker.getValue(), 1);
                    if (mCameFrom.equals("EditProfile")) {
                        ((VisaValidEPFragment) mFragment).selectedVisaValidity(mMonths[mMonthPicker.getValue()] + " " + mYearPicker.getValue(), calc.getTimeInMillis());
                    }else if(mCameFrom.equals("Onboarding")){
                        ((VisaValidUntilFragment) mFragment).selectedVisaValidity(mMonths[mMonthPicker.getValue()] + " " + mYearPicker.getValue(), calc.getTimeInMillis());

                    }
                    Log.e("Monts",calc.getTime()+" "+calc.getTimeInMillis());
                }catch (ClassCastException e){
                    // A fragment of the wrong class for the mCameFrom value lands here; the dialog
                    // still closes below.
                    e.printStackTrace();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {
        Log.d(TAG, "onScrollStateChange : " + scrollState);
    }


    /**
     * Both pickers report here. Lowering the month picker while the year shows the current year moves
     * the year to the next one. The year picker landing on the current year puts the month back to
     * the current month.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

        if (picker.getDisplayedValues() != null) {
            try {
                Log.e("Old", String.valueOf(oldVal));
                Log.e("New", String.valueOf(newVal));

                // Example: with the year picker on the current year, moving the month from index 5
                // to 4 sets the year to the current year plus one, while raising the month leaves
                // the year as it is.
                if(oldVal > newVal) {// Up Scroll
                    if (picker == mMonthPicker && currentYear == mYearPicker.getValue()) {
                        mYearPicker.setValue(currentYear + 1);
                    }
                }
                // This runs for both pickers, but month values stay within 0 to 11 and never equal
                // a year, so only a year-picker change can match.
                if(newVal==currentYear){
                     mMonthPicker.setValue(currentMonth);
                }

            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }
}
