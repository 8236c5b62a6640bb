package com.dravivia.pos.presentation.view.fragment.retail.left.handler;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 零售收银的当前账单. The retail bill that fills it is not in the build yet, so the bill stays
 * empty (point deduction then asks for goods first).
 */
public class CommodityBillHelper {
    private static final CommodityBillHelper INSTANCE = new CommodityBillHelper();
    private final List<CashierCommodityModel> commodities = new ArrayList<>();

    public static CommodityBillHelper getInstance() {
        return INSTANCE;
    }

    public int getCommoditySize() {
        return commodities.size();
    }
}
