/*
 * Loads one order's details by id. It builds the query parameter and runs it through a new
 * CashierDeskPreseterImpl over the network repository, and the presenter reports the result to the
 * given view callback.
 */
package com.dravivia.pos.presentation.view.fragment.order;

import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.param.cashier.QueryOrderDetailParam;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

/**
 * 查询订单详情
 */
public class OrderQueryHandler {

    public void queryOrderDetail(long orderId, CashierDeskPreseter.QueryOrderDetailsView view) {
        QueryOrderDetailParam param = new QueryOrderDetailParam();
        param.setOrderId(orderId);
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), view)
                .queryOrderDetails(param);
    }
}
