/*
 * Detects repeated clicks by comparing each call's time with the previous one.
 */
package com.dravivia.common.android.common.utils;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public class FastClickUtil {

    private long lastClickTime;

    public static FastClickUtil get() {
        // Returns a new instance each time, so the caller must keep it to compare clicks.
        return new FastClickUtil();
    }

    /**
     * @return 距上次点击不足 intervalMillis 毫秒
     */
    public boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < intervalMillis;
        // Every call, fast or not, becomes the new reference; with 500 ms, a first call then calls
        // 300 ms and 600 ms later give false, true, false.
        lastClickTime = now;
        return fast;
    }
}
