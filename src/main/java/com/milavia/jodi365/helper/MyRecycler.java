/*
 * RecyclerView whose vertical scrolling can be switched off. While the flag is false, it reports a
 * vertical scroll range of 0 and never intercepts touch events, which leaves gestures to its
 * children.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecycler extends RecyclerView {

    /**
     * Starts true, so the view behaves as a plain RecyclerView until enableVersticleScroll(false)
     * is called.
     */
    private boolean verticleScrollingEnabled = true;

    public MyRecycler(Context context) {
        super(context);
    }

    public MyRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableVersticleScroll(boolean enableScroll) {
        this.verticleScrollingEnabled = enableScroll;
    }

    public boolean isVerticleScrollingEnabled() {
        return verticleScrollingEnabled;
    }

    @Override
    public int computeVerticalScrollRange() {
        if (isVerticleScrollingEnabled()) {
            return super.computeVerticalScrollRange();
        }
        return 0;
    }

    /**
     * Returning false keeps the RecyclerView from taking a gesture away from a child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (isVerticleScrollingEnabled()) {
            return super.onInterceptTouchEvent(e);
        }
        return false;
    }
}
