/*
 * Carries the order id and order number, both strings, for a renew-fee scan QR code query; both
 * fields have setters only.
 */
package com.dravivia.pos.domain.model.param.account;

import java.io.Serializable;

public class QueryRenewFeeScanQRCodeParam implements Serializable {

    private String orderId;
    private String orderNo;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
