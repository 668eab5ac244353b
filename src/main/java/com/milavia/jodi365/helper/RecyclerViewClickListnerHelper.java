package com.milavia.jodi365.helper;

import android.view.View;

/**
 * Callbacks for taps on a whole row and on individual views inside a row.
 */
public interface RecyclerViewClickListnerHelper {

    /**
     * 'onViewClicked' called when a row's child view is tapped.
     *
     * @param v        View that the user clicked.
     * @param position The position inside of the adapter that the user clicked.
     */
    void onViewClicked(View v, int position);

    /**
     * 'onRowClicked' called when a user clicks on a row.
     *
     * @param position The position inside of the adapter that the user clicked.
     */
    void onRowClicked(int position);

}
