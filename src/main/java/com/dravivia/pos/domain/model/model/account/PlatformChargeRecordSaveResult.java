/*
 * Read-only id and number of a saved charge order, both strings, and null unless set reflectively.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class PlatformChargeRecordSaveResult implements Serializable {

    private String orderId;
    private String orderNo;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
