/*
 * Holds the two resource ids the screen-recording notification reads.
 */
package com.syrovik.androidsdk;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * The screen recorder notification's title and small icon; 0 keeps the SDK's own.
 */
public class ScreenRecordServiceNotificationConfig {
    @StringRes
    private final int titleRes;
    @DrawableRes
    private final int smallIconRes;

    /**
     * Both ids are set only here, so changing them needs a new config object.
     */
    public ScreenRecordServiceNotificationConfig(@StringRes int titleRes, @DrawableRes int smallIconRes) {
        this.titleRes = titleRes;
        this.smallIconRes = smallIconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getSmallIconRes() {
        return smallIconRes;
    }
}
