/*
 * Turns a list of strings into a single-choice column of text rows inside a container taken from
 * the given layout, and tracks the chosen index. setItems rebuilds the rows and preselects the
 * only item when there is exactly one. Clicks go through select, which marks and tints only the
 * chosen row. getSelectedPosition returns -1 when nothing is chosen.
 */
package com.dravivia.pos.presentation.view.fragment.settle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 结算页上的单选列表(刷卡银行, 签单人): 每项一行文字, 点击选中
 */
public class SettleChoiceListHelper {

    private final LinearLayout container;
    private int selected = -1;
    private List<String> items;

    public SettleChoiceListHelper(View layout, TextView title, String titleText) {
        layout.setVisibility(View.VISIBLE);
        title.setText(titleText);
        // The layout must be a ViewGroup whose second child is a LinearLayout, or the casts fail.
        container = (LinearLayout) ((ViewGroup) layout).getChildAt(1);
    }

    public void setItems(List<String> items) {
        this.items = items;
        // One item gives 0, so a single bank is chosen at once; zero or several give -1, and any
        // earlier choice is dropped.
        selected = items.size() == 1 ? 0 : -1;
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(container.getContext());
            item.setText(items.get(i));
            item.setPadding(16, 12, 16, 12);
            item.setSelected(i == selected);
            // The chosen row gets a light tint and the others stay transparent; select applies the
            // same two colors.
            item.setBackgroundColor(i == selected ? 0xFFE8EBFF : 0x00000000);
            item.setOnClickListener(v -> select(position));
            container.addView(item);
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == position);
            container.getChildAt(i).setBackgroundColor(i == position ? 0xFFE8EBFF : 0x00000000);
        }
    }

    public int getSelectedPosition() {
        return selected;
    }

    /** The chosen item, or null when none is chosen. */
    public String getSelectedName() {
        // Before setItems, items is null but selected is -1, so this returns null without touching
        // the list.
        return selected < 0 ? null : items.get(selected);
    }
}
