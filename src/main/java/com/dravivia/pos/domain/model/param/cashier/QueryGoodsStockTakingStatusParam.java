/*
 * Holds a shop id and a list of commodity ids, both with setters only. The list reference is
 * stored exactly as passed in.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;
import java.util.List;

public class QueryGoodsStockTakingStatusParam implements Serializable {

    private long shopId;
    private List<Long> commodityIds;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setCommodityIds(List<Long> commodityIds) {
        this.commodityIds = commodityIds;
    }
}
