/*
 * Holds an order id and a point value, both strings read through getters only.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class UpdatePhonePayOrderStatusParam implements Serializable {

    private String orderId;
    private String point;

    public String getOrderId() {
        return orderId;
    }

    public String getPoint() {
        return point;
    }
}
