/*
 * Grid layout manager that measures itself to its full content height and never scrolls
 * vertically, leaving vertical scrolling to whatever holds it.
 */
package com.dravivia.pos.presentation.view.component;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 高度随内容的网格布局 (放在可滚动的父布局中时整列展开)
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {
    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
