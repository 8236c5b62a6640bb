/*
 * Reports the outcome of placing a quick-settle order: either an error or the created order.
 */
package com.dravivia.pos.presentation.view.fragment.settle.quick;

import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;

/**
 * 快速结算下单回调
 */
public interface Callback {

    void onError();

    void onCreateOrderSuccess(CashierSettleOrderModel model);
}
