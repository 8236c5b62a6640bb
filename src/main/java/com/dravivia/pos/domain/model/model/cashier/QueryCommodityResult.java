package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.List;

public class QueryCommodityResult implements Serializable {

    private String count;
    private List<CashierCommodityModel> commodities;

    public String getCount() {
        return count;
    }

    public List<CashierCommodityModel> getCommodities() {
        return commodities;
    }
}
