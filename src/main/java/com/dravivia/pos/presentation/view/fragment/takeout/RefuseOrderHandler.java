package com.dravivia.pos.presentation.view.fragment.takeout;

import android.content.Context;

/**
 * Refuses a take-out order that waits for the shop (status 2); the customer gets the paid amount back.
 */
public class RefuseOrderHandler extends TakeOutOrderActionHandler {

    public RefuseOrderHandler() {
        super("RefuseOrderHandler", "外卖订单拒单");
    }

    public void refuse(Context context, String orderNo) {
        onShowProgress();
        presenter.acceptOrRefuseOrder(orderNo, false);
    }
}
