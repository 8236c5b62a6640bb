/*
 * Read-only payment push payload pairing an order number with a status code string.
 */
package com.dravivia.pos.domain.model.model.push;

import java.io.Serializable;

public class PaymentStatusMessage implements Serializable {

    private String statusCode;
    private String orderNo;

    public String getStatusCode() {
        return statusCode;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
