/*
 * Holds a take-out order's int status, order number and primitive long id through plain getters
 * and setters. The status and the id stay 0 until they are set.
 */
package com.dravivia.pos.domain.model.model.takeout;

import java.io.Serializable;

public class TakeOutOrderModel implements Serializable {

    private int status;
    private String orderNo;
    private long id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
