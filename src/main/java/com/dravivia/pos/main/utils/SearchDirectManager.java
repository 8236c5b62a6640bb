/*
 * Process-wide holder of the stock-out and stock-in document being edited: goods on each side, the
 * chosen supplier, the totals and the goods whose supplier does not match. Its fields are public
 * and changed directly by callers.
 */
package com.dravivia.pos.main.utils;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 出入库单的编辑状态: 出库/入库商品, 所选供货商, 合计金额, 供货商不一致的商品
 */
public class SearchDirectManager {

    private static final SearchDirectManager INSTANCE = new SearchDirectManager();

    /**
     * Shared mutable lists with no synchronization; callers edit them in place.
     */
    public List<CashierCommodityModel> modelsOut = new ArrayList<>();
    public List<CashierCommodityModel> modelsIn = new ArrayList<>();
    public String supplierId;
    public double OutTotalPrice;
    public double InTotalPrice;
    private List<CashierCommodityModel> errorIn = new ArrayList<>();
    private List<CashierCommodityModel> errorOut = new ArrayList<>();

    public static SearchDirectManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the given list reference, not a copy, so the caller's later changes to that list show
     * here.
     */
    public void setErrorIn(List<CashierCommodityModel> errorIn) {
        this.errorIn = errorIn;
    }

    public void setErrorOut(List<CashierCommodityModel> errorOut) {
        this.errorOut = errorOut;
    }
}
