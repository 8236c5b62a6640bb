/*
 * Spaces grid items so every gap between columns and between rows is space pixels, while the outer
 * edges of the first and last column get none.
 */
package com.dravivia.ai.self.cashier.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表项之间的等距间隔: 列之间与行之间各 space
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the adapter position alone, which assumes every item fills one
        // span; a layout manager that is not a grid is treated as one column.
        int column = position % spanCount;
        // Each cell gives up space in proportion to its column so adjacent right and left insets
        // add up to space: with 3 spans and space 30, columns get left/right 0/20, 10/10 and 20/0.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Only items past the first row get a top gap.
        if (position >= spanCount) outRect.top = space;
    }
}
