/*
 * Counts taps that each arrive within 500 ms of the previous one and calls onMultiClick once the
 * run reaches count, then starts a new run. uptimeMillis is not moved by wall-clock changes.
 */
package com.dravivia.ai.self.cashier.common;

import android.os.SystemClock;
import android.view.View;

/**
 * 连续快速点击 count 次 (相邻两次不超过 500 毫秒) 才触发 onMultiClick, 防止误触
 */
public abstract class MultiClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private final int count;
    private int clicks;
    private long lastClick;

    public MultiClickListener(int count) {
        this.count = count;
    }

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // A gap longer than INTERVAL restarts the run at 1. With count 3, taps at t, t+400 and
        // t+800 fire on the third tap, while taps at t, t+400 and t+1000 restart the run at the
        // third tap.
        clicks = now - lastClick <= INTERVAL ? clicks + 1 : 1;
        lastClick = now;
        if (clicks >= count) {
            // The run is reset before the callback, so the next tap starts fresh.
            clicks = 0;
            onMultiClick(v);
        }
    }
}
