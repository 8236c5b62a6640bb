package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class CashierSettleMakeOrderParam implements Serializable {

    private String number;
    private long creditId;
    private String customerPhone;
    private int payWay;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCreditId(long creditId) {
        this.creditId = creditId;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }
}
