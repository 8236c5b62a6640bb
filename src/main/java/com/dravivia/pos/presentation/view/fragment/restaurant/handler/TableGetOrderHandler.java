/*
 * Fetches the pre-orders of one table for the current shop. getTableOrder builds the request and a
 * fresh presenter sends it; the result comes back to this object's getDeskOrderSuccess or
 * getDeskOrderFail, which are empty so a subclass can handle them.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.param.cashier.GetDeskOrderParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

import java.util.List;

/**
 * 取桌台的预订单
 */
public class TableGetOrderHandler implements CashierDeskPreseter.GetDeskOrderView {

    @Override
    public void getDeskOrderSuccess(List<DeskOrderModel> result) {
    }

    @Override
    public void getDeskOrderFail(int code, String msg) {
    }

    public void getTableOrder(DeskModel desk) {
        // The desk overload asks only for confirmed pre-orders (fictitious false).
        getTableOrder(desk.getId(), false);
    }

    /**
     * @param fictitious true 取扫码点餐未确认的预订单
     */
    public void getTableOrder(long tableId, boolean fictitious) {
        GetDeskOrderParam param = new GetDeskOrderParam();
        param.setShopId(WtContext.getInstance().getShopId());
        param.setTableId(tableId);
        param.setFictitious(fictitious);
        // No presenter is kept; every call's result arrives at the same two callbacks.
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this)
                .getDeskOrder(param);
    }
}
