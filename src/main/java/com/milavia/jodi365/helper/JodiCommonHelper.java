/*
 * Replaces a button's background with the btncontinue drawable resource, loaded through the given
 * context.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.widget.Button;

import com.milavia.jodi365.R;

public class JodiCommonHelper {

    public static void setRippleEffect(Button button, Context context) {
        button.setBackground(context.getResources().getDrawable(R.drawable.btncontinue));
    }
}
