/*
 * Snaps a linear list so that the item nearest its start edge lines up with the list's padded
 * start, not with the centre as LinearSnapHelper does by default. findSnapView picks the view to
 * align, and calculateDistanceToFinalSnap turns that view into an x/y scroll offset. Both go
 * through one OrientationHelper per axis, built from the first layout manager passed in and then
 * reused. Returning null from the snap view lookup means no snap happens, which is how the end of
 * the list is left alone.
 */
package com.milavia.jodi365.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends LinearSnapHelper {

   @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Delegates unchanged; the superclass throws IllegalStateException if the RecyclerView
        // already has another OnFlingListener.
        super.attachToRecyclerView(recyclerView);
    }

    private OrientationHelper mVerticalHelper;

    private OrientationHelper mHorizontalHelper;

    @NonNull
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // out[0] is the x distance and out[1] the y distance, and an axis the layout manager
        // cannot scroll gets 0. For example, a horizontal list whose target has a decorated left
        // of 120 and 16 px of start padding yields {104, 0}, so the list scrolls 104 px forward.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, get start
        // snapping; any other manager falls back to LinearSnapHelper's centre snapping.
        if(layoutManager instanceof LinearLayoutManager){
            if (layoutManager.canScrollHorizontally()) {
                return getStartView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return  getStartView(layoutManager, getVerticalHelper(layoutManager));
            }
        }else {
            return super.findSnapView(layoutManager);
        }

    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Positive when the view starts after the padded start edge and negative when it is partly
        // scrolled off; a decorated start of -30 with no padding gives -30, a scroll back of 30
        // px.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private View getStartView(RecyclerView.LayoutManager layoutManager,
                              OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
            // No snap happens when nothing is laid out or when the last item is already completely
            // visible, so a list scrolled to its end is not pulled back to align its first item.
            int firstChildPos = linearLayoutManager.findFirstVisibleItemPosition();
            boolean endChildInVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                == layoutManager.getItemCount() - 1;

            if(firstChildPos == RecyclerView.NO_POSITION || endChildInVisible){
                return null;
            }
            View firstChild = layoutManager.findViewByPosition(firstChildPos);
            // The first visible child is kept if at least half of it still shows. For a 200 px
            // child, a decorated end of 120 passes (120 >= 100) and that child is snapped, while
            // an end of 80 fails and the next position is chosen instead.
            if (helper.getDecoratedEnd(firstChild) >= helper.getDecoratedMeasurement(firstChild) / 2
                    && helper.getDecoratedEnd(firstChild) > 0) {
                return firstChild;
            } else {
                if (linearLayoutManager
                        .findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount()-1){
                    return null;
                }else {
                        return layoutManager.findViewByPosition(firstChildPos + 1);
                }
            }
        }
        return super.findSnapView(layoutManager);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Created on first request and cached; later calls return this helper even if a different
        // layout manager is passed.
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
