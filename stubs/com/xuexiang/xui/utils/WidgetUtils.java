// Stand-in for XUI (com.xuexiang.xui), which no registry serves.
package com.xuexiang.xui.utils;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.adapter.recyclerview.GridDividerItemDecoration;

public final class WidgetUtils {
    private WidgetUtils() {
    }

    /** A grid of spanCount columns with dividerWidth px of clear space between cells. */
    public static void initGridRecyclerView(RecyclerView recyclerView, int spanCount, int dividerWidth) {
        initGridRecyclerView(recyclerView, spanCount, dividerWidth, Color.TRANSPARENT);
    }

    public static void initGridRecyclerView(RecyclerView recyclerView, int spanCount, int dividerWidth, int dividerColor) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(recyclerView.getContext(), spanCount, dividerWidth, dividerColor));
    }
}
