/*
 * Adds a fixed left inset before every item except the first, giving even gaps between items in a
 * horizontal list.
 */
package com.dravivia.ai.self.cashier.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表项之间的间距 (第一项前不加)
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and an unknown position (-1) both get no inset.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = space;
    }
}
