/*
 * Holds the numeric shop id for a desk-category query. It reads as 0 until setShopId is called.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryDeskCategoryParam implements Serializable {

    private long shopId;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
