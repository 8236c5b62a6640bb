/*
 * Keeps any number of views as one single-choice group. A click marks only that view selected
 * through setSelect and then calls the optional callback.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.view.View;

/**
 * 三个视图的单选组: 点击选中并回调；可以一个都不选
 */
public class SingleSelectorGroup {

    private View[] itemViews = new View[0];
    private OnClickCallback onClickCallback;

    public interface OnClickCallback {
        void onClick(View view);
    }

    public void setItemView(View... views) {
        // Replaces the earlier views; listeners set on views from an earlier call stay in place.
        itemViews = views;
        for (int i = 0; i < views.length; i++) {
            // Each listener captures its own index, so a click selects the view it belongs to.
            final int index = i;
            views[i].setOnClickListener(v -> {
                setSelect(index);
                if (onClickCallback != null) {
                    onClickCallback.onClick(v);
                }
            });
        }
    }

    public void setSelectNone() {
        setSelect(-1);
    }

    /**
     * An index outside 0..length-1, such as -1, leaves every view unselected.
     */
    public void setSelect(int index) {
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].setSelected(i == index);
        }
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }
}
