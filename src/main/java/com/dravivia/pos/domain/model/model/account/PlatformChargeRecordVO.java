/*
 * Holds the order's id, number and pay amount. payAmount is a boxed Double, so getPayAmount
 * returns null when unset, and unboxing that null to double throws.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

/** A renewal order waiting to be paid. */
public class PlatformChargeRecordVO implements Serializable {

    private String id;
    private String orderNo;
    private Double payAmount;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Double getPayAmount() {
        return payAmount;
    }
}
