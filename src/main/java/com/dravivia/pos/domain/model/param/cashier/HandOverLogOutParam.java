/*
 * Carries the user id, shop id and mac number for a hand-over logout. The ids are primitive longs
 * that stay 0 if unset, and each field has a plain getter and setter.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class HandOverLogOutParam implements Serializable {

    private long userId;
    private long shopId;
    private String macNo;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getMacNo() {
        return macNo;
    }

    public void setMacNo(String macNo) {
        this.macNo = macNo;
    }
}
