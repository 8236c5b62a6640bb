/*
 * Holds one numeric order id, which reads as 0 until setOrderId is called.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryOrderDetailParam implements Serializable {

    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
