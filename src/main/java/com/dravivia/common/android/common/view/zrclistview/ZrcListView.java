/*
 * Adds nothing to ListView; its only constructor takes a Context and an AttributeSet, as layout
 * inflation passes.
 */
package com.dravivia.common.android.common.view.zrclistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表 (下拉刷新、上拉加载的列表，这里只用作普通列表)
 */
public class ZrcListView extends ListView {

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
