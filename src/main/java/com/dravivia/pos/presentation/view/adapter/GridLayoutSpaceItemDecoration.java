/*
 * Splits each column gap so that every item loses the same width:
 * horizontalSpace*(spanCount-1)/spanCount in total per item. Only items after the first row get a
 * top gap.
 */
package com.dravivia.pos.presentation.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距: 列与列之间 horizontalSpace, 行与行之间 verticalSpace, 外沿不留
 */
public class GridLayoutSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private final int horizontalSpace;
    private final int verticalSpace;

    public GridLayoutSpaceItemDecoration(int spanCount, int horizontalSpace, int verticalSpace) {
        this.spanCount = spanCount;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    /** The column count changed with the grid's (e.g. 3 ↔ 4 columns). */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with 3 columns and 30 px: the columns get left/right 0/20, 10/10 and 20/0, so
        // each gap is 30 and each item loses 20. spanCount must be positive, because 0 makes the
        // modulo throw.
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        outRect.top = position >= spanCount ? verticalSpace : 0;
    }
}
