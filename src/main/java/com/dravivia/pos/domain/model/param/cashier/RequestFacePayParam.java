/*
 * Holds the order number, total fee, order id and commodity name for a face-pay request, all as
 * strings with getters only. The fee is text, so its format is left to whoever fills it.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class RequestFacePayParam implements Serializable {

    private String orderNo;
    private String payTotalFee;
    private String orderId;
    private String commodityName;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayTotalFee() {
        return payTotalFee;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCommodityName() {
        return commodityName;
    }
}
