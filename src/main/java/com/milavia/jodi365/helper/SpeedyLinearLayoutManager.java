/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed 50 ms per inch of screen, and whose
 * vertical scrolling can be switched off with setScrollEnabled.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Time per inch of scrolling; the time per pixel is this divided by the screen's densityDpi.
     */
    private static final float MILLISECONDS_PER_INCH = 50f;
    private boolean isScrollEnabled = true;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return super.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        // For example, at densityDpi 320 this gives 50/320 ≈ 0.156 ms per pixel,
                        // so a 1000-pixel scroll takes about 156 ms.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };

        // The target must be set before the scroller starts, so it can aim for that adapter
        // position.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * Affects only canScrollVertically; horizontal scrolling is not gated.
     */
    public void setScrollEnabled(boolean enable) {
        isScrollEnabled = enable;
    }

    /**
     * When disabled, RecyclerView treats the list as unable to scroll vertically, so vertical
     * drags and flings do nothing.
     */
    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return isScrollEnabled && super.canScrollVertically();
    }
}
