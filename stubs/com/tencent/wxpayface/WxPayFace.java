package com.tencent.wxpayface;

import android.content.Context;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WeChat face pay SDK (a vendor SDK with its face device, not served). There is
 * no face payment device here: start-up and the face data requests answer "ERROR" (no device),
 * a face pay request answers "USER_CANCEL", and a payment is never reported as made.
 */
public class WxPayFace {

    private static final WxPayFace INSTANCE = new WxPayFace();

    public static WxPayFace getInstance() {
        return INSTANCE;
    }

    public void initWxpayface(Context context, Map params, IWxPayfaceCallback callback) {
        answer(callback, "ERROR", "no face payment device");
    }

    public void getWxpayfaceRawdata(IWxPayfaceCallback callback) {
        answer(callback, "ERROR", "no face payment device");
    }

    public void getWxpayfaceCode(Map params, IWxPayfaceCallback callback) {
        answer(callback, "USER_CANCEL", "user cancelled");
    }

    public void updateWxpayfacePayResult(Map params, IWxPayfaceCallback callback) {
        answer(callback, "ERROR", "no face payment device");
    }

    public void releaseWxpayface(Context context) {
    }

    private static void answer(IWxPayfaceCallback callback, String code, String msg) {
        Map<String, String> info = new HashMap<>();
        info.put("return_code", code);
        info.put("return_msg", msg);
        try {
            callback.response(info);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
