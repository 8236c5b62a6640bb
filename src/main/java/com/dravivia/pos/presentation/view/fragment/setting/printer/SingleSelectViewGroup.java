package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.view.View;

/**
 * 三个视图组成的单选组: 点击一个即选中它，其余取消
 */
public class SingleSelectViewGroup {

    private View[] itemViews = new View[0];
    private int curSelectIndex;

    public void setItemView(View... views) {
        itemViews = views;
        for (int i = 0; i < views.length; i++) {
            final int index = i;
            views[i].setOnClickListener(v -> setSelect(index));
        }
    }

    public void setSelect(int index) {
        curSelectIndex = index;
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].setSelected(i == index);
        }
    }

    public int getCurSelectIndex() {
        return curSelectIndex;
    }
}
