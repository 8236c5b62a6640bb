/*
 * Write-only detail row of a charge record: the amounts and time are strings, the order type is an
 * int, and the shop id, shop name and type name complete it. With no getters, these private values
 * can leave the object only through serialisation or reflection.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class PlatformChargeRecordDetailEntity implements Serializable {

    /**
     * Amounts are strings, so no rounding or parsing happens here and the given text is kept
     * exactly.
     */
    private String orderAmount;
    private String orderTime;
    private int orderType;
    private String payAmount;
    private long shopId;
    private String shopName;
    private String typeName;

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
