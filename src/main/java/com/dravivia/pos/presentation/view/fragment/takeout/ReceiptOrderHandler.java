package com.dravivia.pos.presentation.view.fragment.takeout;

/**
 * Accepts a take-out order that waits for the shop (status 2).
 */
public class ReceiptOrderHandler extends TakeOutOrderActionHandler {

    public ReceiptOrderHandler() {
        super("ReceiptOrderHandler", "外卖订单接单");
    }

    public void receipt(String orderNo) {
        onShowProgress();
        presenter.acceptOrRefuseOrder(orderNo, true);
    }
}
