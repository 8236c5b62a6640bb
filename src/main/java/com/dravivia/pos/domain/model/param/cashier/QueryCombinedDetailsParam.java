/*
 * Holds one commodity id as a string, a serializable request value read and written through its
 * getter and setter.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryCombinedDetailsParam implements Serializable {

    private String commodityId;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }
}
