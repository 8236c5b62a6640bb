/*
 * Declares the adapter contract used for refreshing a list and loading more items into it.
 */
package com.dravivia.pos.main.helper;

import java.util.List;

/**
 * ZrcListView 的刷新与加载
 */
public class ZrcListViewRefreshViewHelper {

    /**
     * 列表适配器: 刷新时替换数据，加载更多时追加数据
     */
    public interface RefreshLoadAdapter {
        void setNewData(List mList);

        void addData(List mList);
    }
}
