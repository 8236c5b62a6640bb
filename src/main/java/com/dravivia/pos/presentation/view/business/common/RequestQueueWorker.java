/*
 * Counts finished requests against a set total and reports once when the count reaches it. Set the
 * number and callback, call start, then report each request through onSuccess or onError.
 */
package com.dravivia.pos.presentation.view.business.common;

/**
 * 并行请求计数: 设定请求个数, 每个请求结束时报告成功或失败, 全部结束后回调 onFinish(是否全部成功)
 */
public class RequestQueueWorker {
    private int requestNumber;
    private int finished;
    private int failed;
    private Callback callback;

    /**
     * Must equal the number of reports that will come; with 0, onFinish never fires.
     */
    public void setRequestNumber(int requestNumber) {
        this.requestNumber = requestNumber;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts a new round: no request has reported yet. */
    public void start() {
        // Only the counters reset; the request number and callback carry over to the new round.
        finished = 0;
        failed = 0;
    }

    public void onSuccess() {
        finish();
    }

    public void onError(int code, String message) {
        failed++;
        if (callback != null) {
            callback.onError(message);
        }
        finish();
    }

    private void finish() {
        finished++;
        // The check is for equality, so extra reports past the total don't fire again; e.g. 3
        // requests with one failure give one onError, then onFinish(false) on the third report.
        if (finished == requestNumber && callback != null) {
            callback.onFinish(failed == 0);
        }
    }

    public interface Callback {
        void onFinish(boolean isAllSuccess);

        void onError(String errMsg);
    }
}
