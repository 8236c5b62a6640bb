package com.dravivia.pos.presentation.view.adapter;

import android.view.View;

/**
 * 列表项内某个操作 View 被点击: 操作的 View 与该项数据
 */
public interface OnItemActionClick {
    void onItemActionClick(View view, Object action);
}
