package com.milavia.jodi365.helper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the main landing screen: the swipe-lockable CustomViewPager, switched on and off
 * with setEnableSwipe (swiping stays off while there are no cards to swipe through).
 */
public class MainViewPager extends CustomViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSwipe(boolean enable) {
        disableScroll(!enable);
    }
}
