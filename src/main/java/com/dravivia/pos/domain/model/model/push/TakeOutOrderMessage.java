/*
 * Read-only take-out order push payload naming an order number, its shop and a status code string;
 * the boxed shopId can be null.
 */
package com.dravivia.pos.domain.model.model.push;

import java.io.Serializable;

public class TakeOutOrderMessage implements Serializable {

    private String orderNo;
    private Long shopId;
    private String statusCode;

    public String getOrderNo() {
        return orderNo;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
