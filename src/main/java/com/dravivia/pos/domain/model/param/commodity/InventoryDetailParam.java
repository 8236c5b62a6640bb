/*
 * Holds a status, an order number and a shop id for an inventory-detail query, all strings with
 * getters only.
 */
package com.dravivia.pos.domain.model.param.commodity;

import java.io.Serializable;

public class InventoryDetailParam implements Serializable {

    private String status;
    private String orderNumber;
    private String shopId;

    public String getStatus() {
        return status;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getShopId() {
        return shopId;
    }
}
