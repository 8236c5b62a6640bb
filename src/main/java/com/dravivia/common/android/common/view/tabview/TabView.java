/*
 * Builds one TextView per TabViewChild in a horizontal row and tracks the selected index; clicks
 * pass through the optional listener, which can veto a change, and refresh repaints each tab's
 * selected flag and top icon from the children list.
 */
package com.dravivia.common.android.common.view.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 横排的选项卡: 图标在上文字在下, 点击切换选中项
 */
public class TabView extends LinearLayout {

    private int selectedPosition;
    private List<TabViewChild> children;
    private OnTabChildClickListener listener;

    public interface OnTabChildClickListener {
        /**
         * @return true 拦截这次点击(选中项不变)
         */
        boolean onTabChildClick(int position);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabViewDefaultPosition(int position) {
        // Only stores the index without repainting, so call it before setTabViewChild, or the
        // change shows only after the next click.
        selectedPosition = position;
    }

    public void setTabViewChild(List<TabViewChild> children) {
        this.children = children;
        removeAllViews();
        for (int i = 0; i < children.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(children.get(i).text);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> {
                // A listener returning true leaves the selection as it was; with no listener every
                // click selects.
                if (listener == null || !listener.onTabChildClick(position)) {
                    selectedPosition = position;
                    refresh();
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refresh();
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Child views are matched to list entries by index, which holds because
            // setTabViewChild removes all views before adding one per entry.
            TabViewChild child = children.get(i);
            tab.setSelected(i == selectedPosition);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, i == selectedPosition ? child.selectedIcon : child.normalIcon, 0, 0);
        }
    }
}
