package com.syrovik.androidsdk.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating button that stays hidden while it is disabled: show() has no effect until it is
 * enabled, and disabling it hides it.
 */
public class EnablingFab extends FloatingActionButton {

    public EnablingFab(Context context) {
        super(context);
    }

    public EnablingFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            super.hide();
        }
    }

    @Override
    public void show() {
        if (isEnabled()) {
            super.show();
        }
    }
}
