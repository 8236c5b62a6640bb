/*
 * Carries a table id, a shop id and a fictitious flag for fetching a desk order. The ids default
 * to 0 and the flag to false when not set, and each is read back through a plain getter.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class GetDeskOrderParam implements Serializable {

    private long tableId;
    private long shopId;
    private boolean fictitious;

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public boolean isFictitious() {
        return fictitious;
    }

    public void setFictitious(boolean fictitious) {
        this.fictitious = fictitious;
    }
}
