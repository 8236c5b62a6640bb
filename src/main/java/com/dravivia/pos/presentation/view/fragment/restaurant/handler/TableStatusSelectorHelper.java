/*
 * Colours the row of status filters above the table map so the chosen one is highlighted, and
 * reports taps as the filter index. The position in IDS is the index passed to onSelect, so the
 * array order must match the status order. setSelectDefault only recolours to the first filter,
 * without calling the callback.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dravivia.pos.R;

/**
 * 桌台图上方的状态筛选: 全部(0)、空闲(1)、未下单(2)、已下单(3)、已结账(4)
 */
public class TableStatusSelectorHelper {

    private static final int[] IDS = {R.id.tv_status_all, R.id.tv_status_free, R.id.tv_status_open,
            R.id.tv_status_ordered, R.id.tv_status_checked_out};
    private final View mRootView;
    private OnSelectorCallback mCallback;

    public TableStatusSelectorHelper(Context context, View rootView) {
        mRootView = rootView;
        for (int i = 0; i < IDS.length; i++) {
            // Copy of i captured by the click listener.
            final int status = i;
            rootView.findViewById(IDS[i]).setOnClickListener(v -> {
                select(status);
                if (mCallback != null) {
                    mCallback.onSelect(status);
                }
            });
        }
    }

    public void setSelectDefault() {
        select(0);
    }

    private void select(int status) {
        // Every filter is redrawn, so only the chosen one is blue.
        for (int i = 0; i < IDS.length; i++) {
            ((TextView) mRootView.findViewById(IDS[i])).setTextColor(i == status ? Color.BLUE : Color.DKGRAY);
        }
    }

    public void setOnSelectorCallback(OnSelectorCallback callback) {
        mCallback = callback;
    }

    public interface OnSelectorCallback {
        void onSelect(int statusIndex);
    }
}
