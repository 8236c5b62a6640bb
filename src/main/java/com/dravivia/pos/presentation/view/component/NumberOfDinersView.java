/*
 * Popup picker for a diner count: show() lays twelve numbered text buttons side by side under the
 * anchor and draws the current count in blue. Subclasses override the empty hooks: onShow runs
 * after the popup appears, onHide whenever it is dismissed, onResult with the picked number, and
 * getWidth to size the popup.
 */
package com.dravivia.pos.presentation.view.component;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;

/**
 * 就餐人数选择: 弹出 1~12 人的按钮, 选中后回调 onResult
 */
public class NumberOfDinersView {

    private static final int MAX_DINERS = 12;
    private final BaseMainFragment<?> mFragment;
    /**
     * Last chosen count, set by setCount or by a tap; 0 leaves every button gray, since the
     * buttons start at 1.
     */
    private int mCount;
    private PopupWindow mPopupWindow;

    public NumberOfDinersView(BaseMainFragment<?> fragment) {
        mFragment = fragment;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void onResult(int nums) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void show(View anchor) {
        LinearLayout content = new LinearLayout(mFragment.getContext());
        content.setBackgroundColor(Color.WHITE);
        for (int i = 1; i <= MAX_DINERS; i++) {
            final int nums = i;
            TextView tv = new TextView(mFragment.getContext());
            tv.setText(String.valueOf(i));
            tv.setPadding(16, 16, 16, 16);
            tv.setTextColor(i == mCount ? Color.BLUE : Color.DKGRAY);
            tv.setOnClickListener(v -> {
                // Stores the count so the next show() highlights it, closes the popup, then
                // reports the number.
                mCount = nums;
                mPopupWindow.dismiss();
                onResult(nums);
            });
            content.addView(tv);
        }
        int width = getWidth();
        // Any width of 0 or less, including MATCH_PARENT (-1), becomes WRAP_CONTENT; only positive
        // pixel widths are kept.
        mPopupWindow = new PopupWindow(content, width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOnDismissListener(this::onHide);
        mPopupWindow.showAsDropDown(anchor);
        onShow();
    }
}
