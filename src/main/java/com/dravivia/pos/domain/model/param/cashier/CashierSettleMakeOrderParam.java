package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;
import java.util.List;

public class CashierSettleMakeOrderParam implements Serializable {

    private String number;
    private long creditId;
    private String customerPhone;
    private int payWay;
    private long shopId;
    private int orderType;
    private long userId;
    private String macNo;
    private double totalPrice;
    private double paidAmount;
    private Long memberId;
    private List<OrderDetailsEntity> orderDetails;

    /** One sold line of the order. */
    public static class OrderDetailsEntity implements Serializable {
        private long commodityId;
        private String name;
        private double count;
        private double price;
        private double totalPrice;
    }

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

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
