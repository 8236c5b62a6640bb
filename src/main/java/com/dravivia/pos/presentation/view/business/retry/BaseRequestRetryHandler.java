/*
 * Schedules onRequestRetry on the main thread, either at once or after a growing delay. Subclasses
 * call the setup methods after a failure and onRetryTaskStop when retrying should end.
 */
package com.dravivia.pos.presentation.view.business.retry;

import android.os.Handler;
import android.os.Looper;

/**
 * 请求失败后的重试: 立即重试或延时重试 (延时随次数增加, 最多 MAX_DELAY_RETRY 次), 在主线程调用 onRequestRetry
 */
public abstract class BaseRequestRetryHandler {

    private static final int MAX_DELAY_RETRY = 5;
    private static final long BASE_DELAY_MILLIS = 10_000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The same Runnable is posted and removed each time, so removeCallbacks finds any pending
     * retry.
     */
    private final Runnable mRetryTask = this::onRequestRetry;
    private int mDelayRetryCount;

    public abstract void onRequestRetry();

    protected void setupImmediatelyRetry() {
        // Dropping a pending retry first keeps at most one queued; the delay count starts over.
        mHandler.removeCallbacks(mRetryTask);
        mDelayRetryCount = 0;
        mHandler.post(mRetryTask);
    }

    protected void setupDelayRetry() {
        mHandler.removeCallbacks(mRetryTask);
        // After five delayed retries nothing more is scheduled until an immediate retry or a stop
        // resets the count.
        if (mDelayRetryCount >= MAX_DELAY_RETRY) {
            return;
        }
        mDelayRetryCount++;
        // Delays grow linearly: 10 s, 20 s, 30 s, 40 s and then 50 s.
        mHandler.postDelayed(mRetryTask, BASE_DELAY_MILLIS * mDelayRetryCount);
    }

    protected void onRetryTaskStop() {
        mHandler.removeCallbacks(mRetryTask);
        mDelayRetryCount = 0;
    }
}
