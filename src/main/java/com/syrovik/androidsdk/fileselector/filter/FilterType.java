/*
 * Each sort order carries a label string, an icon and a reversed flag. FilterBottomSheet reads the
 * label and icon for its buttons.
 */
package com.syrovik.androidsdk.fileselector.filter;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.syrovik.androidsdk.R;

/**
 * The sort orders of the file selector. Not reversed means newest, largest or Z-A first.
 */
public enum FilterType {
    RECENT(R.string.fs_filter_recent, R.drawable.ic_filter_recent, false),
    /**
     * NAME is the only reversed order, so it sorts A-Z, while the other two start from the newest
     * or largest.
     */
    NAME(R.string.fs_filter_name, R.drawable.ic_filter_name, true),
    SIZE(R.string.fs_filter_size, R.drawable.ic_filter_size, false);

    @StringRes
    private final int nameRes;
    @DrawableRes
    private final int iconRes;
    private final boolean reversed;

    FilterType(@StringRes int nameRes, @DrawableRes int iconRes, boolean reversed) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.reversed = reversed;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isReversed() {
        return reversed;
    }
}
