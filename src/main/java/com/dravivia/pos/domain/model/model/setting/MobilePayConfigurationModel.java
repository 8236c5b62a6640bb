/*
 * Read-only holder for a shop's mobile payment setup, with no setters.
 */
package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

/**
 * 门店的手机支付方式 (EsShopSettings/getByShopId): 客显屏收款码方式 (-1 仅主扫, 没有设置时也是; 0 官方通道码; 1 商家收款码)、
 * 是否走第三方通道和商家的支付宝、微信收款码图片地址
 */
public class MobilePayConfigurationModel implements Serializable {

    /**
     * If this field is never assigned, the initializer's -1 stands, which still means scan-only;
     * only 0 and 1 switch to a QR code.
     */
    private int userScanCodeWay = -1;
    /**
     * Defaults to false when not assigned.
     */
    private boolean otherChannel;
    private String merchantAlipayQrCodeImageUrl;
    private String merchantWechantQrCodeImageUrl;

    public int getUserScanCodeWay() {
        return userScanCodeWay;
    }

    public boolean isOtherChannel() {
        return otherChannel;
    }

    public String getMerchantAlipayQrCodeImageUrl() {
        return merchantAlipayQrCodeImageUrl;
    }

    public String getMerchantWechantQrCodeImageUrl() {
        return merchantWechantQrCodeImageUrl;
    }
}
