/*
 * Holds one order number string, read and written through its getter and setter.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryMemberInfoAfterSettleParam implements Serializable {

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
