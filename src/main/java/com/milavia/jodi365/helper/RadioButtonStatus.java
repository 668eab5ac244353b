/*
 * Restyles a RadioGroup after a selection change when setCheckedRadioButtonStyle is called. The
 * button with checkedId gets white text and a tick on its right. The previously active button goes
 * back to jodiRadioText color and the unchecked circle icon. An id not found in the group is
 * skipped.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.milavia.jodi365.R;

public class RadioButtonStatus {
    RadioGroup group;
    int checkedId, prevActivie;
    Context context;

    public RadioButtonStatus(RadioGroup group, int checkedId, int prevActivie, Context context) {
        this.group = group;
        this.checkedId = checkedId;
        this.context = context;
        this.prevActivie = prevActivie;
    }

    public void setCheckedRadioButtonStyle() {
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        if (rb != null) {
            rb.setTextColor(context.getResources().getColor(R.color.white));
            rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_icon, 0);
        }

        // Zero means there was no earlier selection, and the same id would undo the styling just
        // applied.
        if (prevActivie != 0 && prevActivie != checkedId){
            RadioButton prevRb = (RadioButton) group.findViewById(prevActivie);
            if(prevRb != null) {
                prevRb.setTextColor(context.getResources().getColor(R.color.jodiRadioText));
                prevRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_radio_button_unchecked_black_24dp, 0);
            }
        }
    }
}
