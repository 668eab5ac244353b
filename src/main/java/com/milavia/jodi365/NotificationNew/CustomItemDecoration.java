package com.milavia.jodi365.NotificationNew;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    private int margin;
    private final int columns;

    public CustomItemDecoration(int margin, int columns) {
        this.margin = margin;
        this.columns = columns;
    }

    /**
     * columns must be positive, since position % 0 throws. With columns 2, positions 0 and 1 get a
     * top margin and positions 0, 2 and 4 a left margin.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // Every item gets a right and bottom margin.
        outRect.right = margin;
        outRect.bottom = margin;

        // Items in the first row also get a top margin.
        if (position < columns) {
            outRect.top = margin;
        }

        // Items in the first column also get a left margin.
        if (position % columns == 0) {
            outRect.left = margin;
        }
    }
}
