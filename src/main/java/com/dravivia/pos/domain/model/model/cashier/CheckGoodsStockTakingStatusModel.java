/*
 * Read-only holder of a stock-taking check reply: a nullable Boolean flag and a list of commodity
 * ids; no code in this class assigns either field.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.List;

public class CheckGoodsStockTakingStatusModel implements Serializable {

    private Boolean isStocking;
    private List<Long> stockinggommodityIds;

    public Boolean getIsStocking() {
        return isStocking;
    }

    public List<Long> getStockinggommodityIds() {
        return stockinggommodityIds;
    }
}
