/*
 * Holds the face-pay merchant fields as public mutable statics that other code fills in and reads;
 * only the sub-merchant id decides the mode below.
 */
package com.dravivia.pos.presentation.view.business.common;

import android.text.TextUtils;

/**
 * 微信刷脸支付的商户信息 (由后台下发的商户信息填入)
 */
public class WxFacePayConfiguration {

    public static String wxFacePayAppId;
    public static String wxFacePayMchId;
    public static String wxFacePaySubAppId;
    public static String wxFacePaySubMchId;
    public static String wxFacePayApiKey;

    /**
     * 服务商模式: 有子商户号时以服务商身份为子商户收款
     */
    public static boolean isServiceProviderMode() {
        // TextUtils.isEmpty treats null and "" alike, so an unset sub-merchant id means this mode
        // is off.
        return !TextUtils.isEmpty(wxFacePaySubMchId);
    }
}
