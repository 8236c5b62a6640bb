/*
 * Holds an order number and a shop id, both strings read through getters only.
 */
package com.dravivia.pos.domain.model.param.commodity;

import java.io.Serializable;

public class InventoryDeleteParam implements Serializable {

    private String orderNumber;
    private String shopId;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getShopId() {
        return shopId;
    }
}
