package com.dravivia.pos.presentation.view.fragment.takeout;

/**
 * Confirms that the customer picked up a store pick-up order (status 10).
 */
public class UserDeliveryHandler extends TakeOutOrderActionHandler {

    public UserDeliveryHandler() {
        super("UserDeliveryHandler", "外卖订单确认提货");
    }

    public void confirmDelivery(String orderNo) {
        onShowProgress();
        presenter.confirmDelivery(orderNo);
    }
}
