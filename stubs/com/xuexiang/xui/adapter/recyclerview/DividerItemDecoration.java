// Stand-in for XUI (com.xuexiang.xui), which no registry serves.
package com.xuexiang.xui.adapter.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A dividerSpan px gap after each item of a list but the last (to its right when HORIZONTAL, below it when VERTICAL), painted in color. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerSpan;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int dividerSpan, int color) {
        this.orientation = orientation;
        this.dividerSpan = dividerSpan;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0 || position == state.getItemCount() - 1) return;
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.set(0, 0, dividerSpan, 0);
        else outRect.set(0, 0, 0, dividerSpan);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getAlpha() == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerSpan, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerSpan, paint);
            }
        }
    }
}
