package com.dravivia.common.android.common.utils.button;

import android.view.View;

/**
 * 防重复点击
 */
public class ClickUtils {

    /** Clicks on {@code view} within {@code duration} ms of the last accepted one are dropped. */
    public static void applySingleDebouncing(View view, final long duration, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick = -duration;

            @Override
            public void onClick(View v) {
                long now = android.os.SystemClock.uptimeMillis();
                if (now - lastClick < duration) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
    }
}
