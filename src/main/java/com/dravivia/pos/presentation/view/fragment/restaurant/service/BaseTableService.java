/*
 * Base for the restaurant table services, holding the state they work on; subclasses read the
 * fields directly. The setters store the given references as they are, so changes a subclass makes
 * to these lists are seen by every other holder of the same list, and the setters must run before
 * a subclass uses the fields.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;

import java.util.List;

/**
 * 桌台业务服务的共同数据: 当前桌台、服务员、清单和桌台预订单(与点餐页共用同一组对象)
 */
public class BaseTableService {

    protected List<DeskModel> mCurDesks;
    protected WaiterModel mCurWaiter;
    protected List<CashierCommodityModel> mCashierCommodityModels;
    protected List<DeskOrderModel> mTableOrders;

    public void setMCurDesks(List<DeskModel> curDesks) {
        mCurDesks = curDesks;
    }

    public void setMCurWaiter(WaiterModel curWaiter) {
        mCurWaiter = curWaiter;
    }

    public void setMCashierCommodityModels(List<CashierCommodityModel> models) {
        mCashierCommodityModels = models;
    }

    public void setMTableOrders(List<DeskOrderModel> tableOrders) {
        mTableOrders = tableOrders;
    }
}
