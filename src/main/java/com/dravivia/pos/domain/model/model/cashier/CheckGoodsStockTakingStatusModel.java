package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class CheckGoodsStockTakingStatusModel implements Serializable {

    private String isStocking;
    private String stockinggommodityIds;

    public String getIsStocking() {
        return isStocking;
    }

    public String getStockinggommodityIds() {
        return stockinggommodityIds;
    }
}
