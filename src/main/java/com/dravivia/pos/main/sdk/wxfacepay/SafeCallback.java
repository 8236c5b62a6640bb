/*
 * Null-tolerant helpers that forward success or error to an IRequestCallback and do nothing when
 * the callback is null.
 */
package com.dravivia.pos.main.sdk.wxfacepay;

/**
 * 回调可为空: 为空时不回调
 */
public class SafeCallback {

    public static void safeCallbackOnSuccess(IRequestCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void safeCallbackOnError(IRequestCallback callback, String errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }
}
