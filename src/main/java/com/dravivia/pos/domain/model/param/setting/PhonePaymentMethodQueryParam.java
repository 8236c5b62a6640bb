/*
 * Holds a shop id string, with both a getter and a setter, for a payment method query.
 */
package com.dravivia.pos.domain.model.param.setting;

import java.io.Serializable;

public class PhonePaymentMethodQueryParam implements Serializable {

    private String shopId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
