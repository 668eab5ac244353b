/*
 * Stops a ViewPager from reacting to touch while a flag is set. Both touch entry points return
 * false before the pager sees the event, so it neither takes gestures away from its children nor
 * drags pages itself.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; the pages can still be changed with
 * setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Starts false, so a new pager swipes normally until disableScroll(true) is called.
     */
    private boolean scrollDisabled = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableScroll(boolean disable) {
        scrollDisabled = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollDisabled) {
            // Returning false here leaves the whole gesture to the child views.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollDisabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
