/*
 * Spaces the items of a horizontal RecyclerView by setting only the left and right offsets.
 */
package com.dravivia.pos.presentation.view.adapter.setting;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的间距: 每项之间 space, 首项前 left, 末项后 right (px)
 */
public class HorizantolRecyclerViewSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int left;
    private final int right;

    public HorizantolRecyclerViewSpaceItemDecoration(int space, int left, int right) {
        this.space = space;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? left : space;
        // For example, three items with space 8, left 16 and right 12 get left offsets 16, 8, 8
        // and right offsets 0, 0, 12, and a single item gets both left and right.
        outRect.right = position == count - 1 ? right : 0;
    }
}
