package com.syrovik.androidsdk.fileselector.filter;

/**
 * Told which sort order the user picked in the filter sheet.
 */
public interface OnFilterSelectedListener {
    void onFilterSelected(FilterType filter);
}
