/*
 * Holds one shop id string for a waiter query, through its getter and setter.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryWaiterParam implements Serializable {

    private String shopId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
