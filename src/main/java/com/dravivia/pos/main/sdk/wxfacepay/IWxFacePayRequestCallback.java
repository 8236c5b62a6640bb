package com.dravivia.pos.main.sdk.wxfacepay;

/**
 * 刷脸支付结果回调: 支付结果, 以及向 SDK 同步支付结果的结果 (onSuccess / onError)
 */
public interface IWxFacePayRequestCallback extends IRequestCallback {

    void onPaySuccess();

    void onPayError(String errorCode, String errorMsg);

    void onUpdateResultError(String errorCode, String errorMsg);
}
