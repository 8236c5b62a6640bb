/*
 * Holds a take-out order message: the order number, a boxed shop id that may be null, and an int
 * receipt type. Values are set and read through plain accessors with no checks.
 */
package com.dravivia.pos.domain.model.model.takeout;

import java.io.Serializable;

public class TakeOutOrderMessageModel implements Serializable {

    private String orderNo;
    private Long shopId;
    private int receiptType;

    public String getOrderNo() {
        return orderNo;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }
}
