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

/**
 * Month and year picker that passes the chosen month to the calling fragment as a label and a
 * millisecond timestamp. The month picker's values are 0-based month indexes, and the year
 * picker's values are the year numbers themselves.
 */
public class DialogNPV extends Dialog implements
        View.OnClickListener, NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener {
    private static final String TAG = "picker";
    private NumberPickerView mNumberPickerView;
    private NumberPickerView mNumberPickerView1;
    private Button mDialogSave, mDialogCancel,mButtonGetInfo;
    private int months, year;
    private Calendar cal;
    private String[] mMonths = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private String mCameFrom;
    private String[] mYear = new String[11]; // The current year and the next ten.

    private Context mContext;
    private Fragment mFragment;

    /**
     * mCameFrom picks the receiver. "EditProfile" needs a VisaValidEPFragment and "Onboarding"
     * needs a VisaValidUntilFragment.
     */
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
        mNumberPickerView = (NumberPickerView) findViewById(R.id.picker);
        mNumberPickerView.setOnScrollListener(this);
        mNumberPickerView.setOnValueChangedListener(this);
        mNumberPickerView1 = (NumberPickerView) findViewById(R.id.picker2);
        mNumberPickerView1.setOnScrollListener(this);
        mNumberPickerView1.setOnValueChangedListener(this);
        mNumberPickerView.refreshByNewDisplayedValues(mMonths);
        // Years stop at the first and last entry instead of wrapping round.
        mNumberPickerView1.setWrapSelectorWheel(false);

        Typeface typeface = null;
        // Resources.getFont needs API 26, so on older devices the pickers get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeface = getContext().getResources().getFont(R.font.opensans_light);
        }
        mNumberPickerView.setContentTextTypeface(typeface);
        mNumberPickerView1.setContentTextTypeface(typeface);
        mDialogCancel.setOnClickListener(this);
        mDialogSave.setOnClickListener(this);
        cal = Calendar.getInstance();
         year = cal.get(Calendar.YEAR);
         months = cal.get(Calendar.MONTH);
        mNumberPickerView.setMinValue(0);
        mNumberPickerView.setMaxValue(11);
        mNumberPickerView.setValue(months);

        for (int i = 0; i < mYear.length; i++) {
            mYear[i] = ""+(year+i);
        }
        mNumberPickerView1.refreshByNewDisplayedValues(mYear);
        // The range covers eleven values, one per mYear entry. The current year maps to the first
        // label, so getValue returns the year itself.
        mNumberPickerView1.setMinValue(cal.get(Calendar.YEAR));
        mNumberPickerView1.setMaxValue(cal.get(Calendar.YEAR)+10);
    }
    /**
     * Call this only after onCreate has run, because the pickers are created there. month is 0-11,
     * and year is a real year from the current one to ten after it.
     */
    public void initNPV(int month,int year){
        mNumberPickerView.setValue(month);
        mNumberPickerView1.setValue(year);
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
                    // The month index is 0-based like Calendar.MONTH. The day is fixed to 1, and
                    // the time of day stays at the current time.
                    calc.set(mNumberPickerView1.getValue(), mNumberPickerView.getValue(), 1);
                    // Any other mCameFrom value sends nothing, but the dialog still closes.
                    if (mCameFrom.equals("EditProfile")) {
                        ((VisaValidEPFragment) mFragment).selectedVisaValidity(mMonths[mNumberPickerView.getValue()] + " " + mNumberPickerView1.getValue(), calc.getTimeInMillis());
                    }else if(mCameFrom.equals("Onboarding")){
                        ((VisaValidUntilFragment) mFragment).selectedVisaValidity(mMonths[mNumberPickerView.getValue()] + " " + mNumberPickerView1.getValue(), calc.getTimeInMillis());

                    }
                    Log.e("Monts",calc.getTime()+" "+calc.getTimeInMillis());
                }catch (ClassCastException e){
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

                if(oldVal > newVal) {// Up Scroll
                    if (picker == mNumberPickerView && year == mNumberPickerView1.getValue()) {
                        mNumberPickerView1.setValue(year + 1);
                    }
                }
                // Only the year picker can produce this value, since month values stay within
                // 0-11.
                if(newVal==year){
                     mNumberPickerView.setValue(months);
                }

            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }
}
