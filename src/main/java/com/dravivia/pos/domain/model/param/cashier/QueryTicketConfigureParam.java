/*
 * Holds an integer type and a numeric shop id for a ticket-configuration query. Both are
 * primitives, so each reads as 0 until set.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryTicketConfigureParam implements Serializable {

    private int type;
    private long shopId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
