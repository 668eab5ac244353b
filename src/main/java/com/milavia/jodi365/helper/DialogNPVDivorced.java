/*
 * Shows a month-and-year picker limited to the span from the month the user turned 18 up to the
 * current month, and hands the choice to MaritalStatusFragment. onCreate derives the year range
 * from ProfileData.dob and fills data with the month labels each year allows. The month picker
 * always shows the list for the selected year index, and showMonthsOfYear rebuilds it whenever the
 * year picker moves. Save maps the selected labels back to a calendar month and year, then passes
 * a label plus the millisecond time of that month's first day.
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

import com.milavia.jodi365.CreateNewProfile.BasicsProfile.MaritalStatusFragment;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogNPVDivorced extends Dialog implements
        View.OnClickListener, NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener {
    private static final String TAG = "picker";
    private NumberPickerView mMonthPicker;
    private NumberPickerView mYearPicker;
    private Button mDialogSave, mDialogCancel,mButtonGetInfo;
    private int currentMonth,currentYear;
    private Calendar cal;
    private String[] mMonths = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
     /**
      * Maps a year-picker index to the month labels valid in that year. It is filled once in
      * onCreate and read by onClick, initNPV and showMonthsOfYear, so none of them works before
      * onCreate.
      */
     private Map<Integer, List<String>> data = new HashMap<>();
    /**
     * This is sized when the dialog is constructed, so ProfileData.age must already hold an
     * integer. onCreate sizes it again from ProfileData.dob: one entry per year from the year the
     * user turned 18 up to the current one.
     */
    private String[] mYear = new String[Integer.parseInt(ProfileData.age)-17]; // One entry per year since the user turned 18.

    private Context mContext;
    private Fragment mFragment;

    public DialogNPVDivorced(Context context, Fragment fragment) {
        super(context, R.style.dialog);
        mContext = context;
        mFragment = fragment;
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

        // Year in which the user turned 18
        Calendar dobCal = Calendar.getInstance();
        // ProfileData.dob holds seconds, hence the conversion to milliseconds; a non-numeric value
        // throws NumberFormatException here.
        dobCal.setTimeInMillis(Long.parseLong(ProfileData.dob) * 1000);
        int startYear= dobCal.get(Calendar.YEAR)+18;
        // Example: born in year Y with the current year Y+20 gives startYear Y+18 and three
        // entries. If the user turns 18 after the current year, the size is negative and the array
        // cannot be built.
        mYear = new String[currentYear-startYear+1];

        for (int i = 0; i < mYear.length; i++) {
            mYear[i]=""+(startYear+i);
            Log.e("Year",mYear[i]);
        }
        mYearPicker.refreshByNewDisplayedValues(mYear);
        // The year picker's value is an index into mYear, not a year, so it must go through mYear
        // before use. It starts on the last entry, the current year.
        mYearPicker.setMinValue(0);
        mYearPicker.setMaxValue(mYear.length-1);
        Log.e("YearLength",""+(mYear.length-1));
        mYearPicker.setValue(mYear.length-1);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(ProfileData.dob) * 1000);
        // dobMonth is 1-based while currentMonth is 0-based, which is why the loop below adds 1 to
        // currentMonth.
        int dobMonth = c.get(Calendar.MONTH)+1;

        Log.e("abc",c.get(Calendar.MONTH)+"dob"+currentMonth+" months"+ProfileData.dob);

        // One month list per mYear entry, keyed by the same index. Example with birth month May,
        // current month March and age 19: index 0 holds May-Dec, index 1 all twelve, and index 2
        // Jan-Mar.
        int yearCount=mYear.length;
            for (int i = 0; i < yearCount; i++) {
                // First year starts at the birth month, the last one ends at the current month
                List<String> mList=new ArrayList<>();
                int startMonth = 1;
                int endMonth = 12;
                if(i == 0){
                    startMonth=dobMonth;
                    // With a single year, the same list starts at the birth month and ends at the
                    // current month; for example, birth month May and current month August give
                    // May to Aug.
                    if(yearCount==1){
                        endMonth=currentMonth+1;
                    }
                }else if(i == (yearCount-1)){
                    startMonth=1;
                    endMonth=currentMonth+1;
                }else {
                    startMonth=1;
                    endMonth=12;
                }

            // j is 1-based, so j-1 indexes mMonths.
            for (int j = startMonth; j <= endMonth; j++) {
                mList.add(mMonths[j-1]);
                if (j == (12)){
                    break;
                }
            }
            data.put(i, mList);
        }

            // Months of the current year
            List<String> mMonthList=data.get(mYear.length-1);
            String[] mSetMonth = Arrays.copyOf(mMonthList.toArray(), mMonthList.size(), String[].class);
            mMonthPicker.refreshByNewDisplayedValues(mSetMonth);
            mMonthPicker.setMinValue(0);
            mMonthPicker.setMaxValue(mMonthList.size()-1);
            // The current year's list ends at the current month, so this selects it.
            mMonthPicker.setValue(mMonthList.size()-1);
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
                    List<String> mMonth=data.get(mYearPicker.getValue());
                    // The month picker's value indexes the selected year's list, not mMonths, so
                    // the label is fetched and mapped to a 0-based month. Example: year index 0
                    // with list May-Dec and month value 2 picks "Jul", which maps to 6. The time
                    // of day from getInstance stays in the result.
                    calc.set(Integer.parseInt(mYear[mYearPicker.getValue()]), calendarMonthOf(mMonth,mMonth.get(mMonthPicker.getValue())), 1); // set Date.
                    ((MaritalStatusFragment) mFragment).onMaritalSinceChosen(mMonths[calendarMonthOf(mMonth,mMonth.get(mMonthPicker.getValue()))] + " " + Integer.parseInt(mYear[mYearPicker.getValue()]), calc.getTimeInMillis());

                    Log.e("Monts",calc.getTime()+" "+calc.getTimeInMillis());
                }catch (ClassCastException e){
                    // A mFragment that is not a MaritalStatusFragment lands here; the dialog still
                    // closes below.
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

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (picker.getDisplayedValues() != null) {
            try {
                Log.e("Old", String.valueOf(oldVal));
                Log.e("New", String.valueOf(newVal));
                  try {
                      // Only a real change on the year picker rebuilds the months; changes on the
                      // month picker have no effect here.
                      if (oldVal != newVal) {
                          if (picker == mYearPicker) {
                              showMonthsOfYear( mMonthPicker,mYearPicker.getValue());
                          }
                      }
                  }catch (NumberFormatException e1){
                      e1.printStackTrace();
                  }

            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Shows the months of the given year index and selects the last one.
     * */

    public void showMonthsOfYear(NumberPickerView picker, int yearIndex) {
        // An unknown index gives null and an empty list is skipped; either way the month picker
        // keeps its current list.
        List<String> mList = data.get(yearIndex);
        if (mList != null) {
            if (!mList.isEmpty()) {
                String[] mSetMonth = Arrays.copyOf(mList.toArray(), mList.size(), String[].class);
                picker.refreshByNewDisplayedValues(mSetMonth);
                mMonthPicker.setMinValue(0);
                mMonthPicker.setMaxValue(mList.size()-1);
                mMonthPicker.setValue(mList.size()-1);
            }
        }

    }
    public void initNPV(int month,int year){ // Selects the given month and year.
         // Counts back from the last entry: with three entries and year currentYear-1, the index
         // is 3-1-1 = 1. month is 0-based and is found by label in that year's list.
         int yearIndex=mYear.length-(this.currentYear-year)-1;
        // The month list must be swapped in first, because the month picker's value is an index
        // into the selected year's list.
        showMonthsOfYear( mMonthPicker,yearIndex);
        List<String> mMonth=data.get(yearIndex);
        mMonthPicker.setValue(getIndex(mMonth,mMonths[month]));
        mYearPicker.setValue(yearIndex);
    }
    /**
     * Returns the label's position in mList, or mList.size() when the label is absent.
     */
    public int getIndex(List<String> mList,String month){
        int j=0;
        while (j < mList.size()){
            if(mList.get(j).equals(month)){
                break;
            }
            j++;
        }
        return j;
    }
    /**
     * Searches mMonths only, not mList, and returns the 0-based calendar month, or 12 when no
     * label matches.
     */
    public int calendarMonthOf(List<String> mList,String month){
        int j=0;
        while (j < mMonths.length){
            if(mMonths[j].equals(month)){
                break;
            }
            j++;
        }
        return j;
    }
}
