/*
 * Holds the shop id and an integer system type for a category query, each with a getter and
 * setter. SystemType reads as 0 when never set.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryCommodityCategoryParam implements Serializable {

    private String shopId;
    private int systemType;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }
}
