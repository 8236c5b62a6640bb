package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class CheckGoodsStockTakingStatusModel implements Serializable {

    private Boolean isStocking;
    private String stockinggommodityIds;

    public Boolean getIsStocking() {
        return isStocking;
    }

    public String getStockinggommodityIds() {
        return stockinggommodityIds;
    }
}
