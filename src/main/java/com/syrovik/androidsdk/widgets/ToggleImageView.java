/*
 * Keeps a checked flag that each click inverts and exposes it as the platform state_checked
 * drawable state, so a state-list drawable or tint can show the on and off looks without extra
 * code.
 */
package com.syrovik.androidsdk.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button with an on/off state; each click flips it.
 */
public class ToggleImageView extends AppCompatImageView {
    private static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    private boolean checked;

    public ToggleImageView(Context context) {
        super(context);
    }

    public ToggleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // Flipping before super.performClick means click listeners already see the new state.
        setChecked(!checked);
        return super.performClick();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Only a real change refreshes the drawable state, so setting the same value costs
        // nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes state_checked into the
        // array's free space.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, STATE_CHECKED);
        }
        return state;
    }
}
