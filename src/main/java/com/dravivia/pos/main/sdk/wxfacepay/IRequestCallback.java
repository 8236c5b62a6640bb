/*
 * Result callback for each face-pay step: success, or an error code with a message.
 */
package com.dravivia.pos.main.sdk.wxfacepay;

/**
 * 刷脸支付各步骤的结果回调
 */
public interface IRequestCallback {

    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
