/*
 * Mutable result of a commodity query. The count and the list are set independently, and nothing
 * here keeps the count equal to the list's size. The list is stored and returned by reference.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.List;

public class QueryCommodityResult implements Serializable {

    private int count;
    private List<CashierCommodityModel> commodities;

    public int getCount() {
        return count;
    }

    public List<CashierCommodityModel> getCommodities() {
        return commodities;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCommodities(List<CashierCommodityModel> commodities) {
        this.commodities = commodities;
    }
}
