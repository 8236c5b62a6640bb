/*
 * Read-only url and order number as strings, both null unless something outside the class sets
 * them.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class QueryRenewFeeScanQRCodeResult implements Serializable {

    private String url;
    private String orderNo;

    public String getUrl() {
        return url;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
