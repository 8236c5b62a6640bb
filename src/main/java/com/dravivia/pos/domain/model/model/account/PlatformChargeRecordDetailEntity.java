package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class PlatformChargeRecordDetailEntity implements Serializable {

    private String orderAmount;
    private String orderTime;
    private int orderType;
    private String payAmount;

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
