/*
 * Carries a table id, held in the field tabelId, and a shop id for deleting a desk order. Both are
 * primitive longs that default to 0.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class DeleteDeskOrderParam implements Serializable {

    private long tabelId;
    private long shopId;

    public long getTabelId() {
        return tabelId;
    }

    public void setTabelId(long tabelId) {
        this.tabelId = tabelId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
