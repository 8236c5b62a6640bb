/*
 * Holds the order number, amount, head-office and shop ids, order type, sn and a channel flag for
 * a phone-pay code query. HqId, orderType and otherPayChannel have setters but no getters.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryPhonePayWtPayCodeParm implements Serializable {

    private String orderNo;
    /**
     * The amount is kept as a double, so a value such as 0.1 is held in binary floating point and
     * may not be exact.
     */
    private double amount;
    private long hqId;
    private long shopId;
    private String orderType;
    private String sn;
    private boolean otherPayChannel;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setHqId(long hqId) {
        this.hqId = hqId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setOtherPayChannel(boolean otherPayChannel) {
        this.otherPayChannel = otherPayChannel;
    }
}
