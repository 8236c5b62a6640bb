/*
 * Mutable holder of a mobile payment type and three payment-code image URLs: the wt code, and the
 * merchant's WeChat and Alipay codes. All four fields have plain getters and setters with no
 * validation, so mobilePayType accepts any int and each URL may be null.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class MobilePayModel implements Serializable {

    private int mobilePayType;
    private String wtPayCodeImageUrl;
    private String merchantWechatPayCodeImageUrl;
    private String merchantAliPayCodeImageUrl;

    public int getMobilePayType() {
        return mobilePayType;
    }

    public void setMobilePayType(int mobilePayType) {
        this.mobilePayType = mobilePayType;
    }

    public String getWtPayCodeImageUrl() {
        return wtPayCodeImageUrl;
    }

    public void setWtPayCodeImageUrl(String wtPayCodeImageUrl) {
        this.wtPayCodeImageUrl = wtPayCodeImageUrl;
    }

    public String getMerchantWechatPayCodeImageUrl() {
        return merchantWechatPayCodeImageUrl;
    }

    public void setMerchantWechatPayCodeImageUrl(String merchantWechatPayCodeImageUrl) {
        this.merchantWechatPayCodeImageUrl = merchantWechatPayCodeImageUrl;
    }

    public String getMerchantAliPayCodeImageUrl() {
        return merchantAliPayCodeImageUrl;
    }

    public void setMerchantAliPayCodeImageUrl(String merchantAliPayCodeImageUrl) {
        this.merchantAliPayCodeImageUrl = merchantAliPayCodeImageUrl;
    }
}
