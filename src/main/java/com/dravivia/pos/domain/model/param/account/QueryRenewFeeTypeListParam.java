/*
 * Builds a paged renew-fee type query with order type, status and type name filters, each
 * write-only. The int fields stay 0 and the name stays null when not set.
 */
package com.dravivia.pos.domain.model.param.account;

import java.io.Serializable;

public class QueryRenewFeeTypeListParam implements Serializable {

    private int page;
    private String typeName;
    private int size;
    private int orderType;
    private int status;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
