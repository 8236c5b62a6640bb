/*
 * Holds a shop id and an order number, both strings with getters only.
 */
package com.dravivia.pos.domain.model.param.commodity;

import java.io.Serializable;

public class ConfirmStockParam implements Serializable {

    private String shopId;
    private String orderNumber;

    public String getShopId() {
        return shopId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
