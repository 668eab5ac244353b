/*
 * Checkbox created from code that passes R.style.DefaultCheckBox to AppCompatCheckBox as its
 * default style.
 */
package com.milavia.jodi365.helper;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.milavia.jodi365.R;

public class CheckBoxLayout extends AppCompatCheckBox {
    public CheckBoxLayout(Context context) {
        super(context, null, R.style.DefaultCheckBox);
    }
}
