/*
 * Radio button built in code, passing no attributes and R.style.RadioButtonStyle as the third
 * constructor argument.
 */
package com.milavia.jodi365.helper;

import android.content.Context;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.milavia.jodi365.R;

public class RadioButtonLayout extends AppCompatRadioButton {

    public RadioButtonLayout(Context context) {
        super(context, null, R.style.RadioButtonStyle);
    }

}
