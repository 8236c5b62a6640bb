/*
 * Carries the current order for the customer display as a Serializable bean with setters only, so
 * its fields travel only in serialized form.
 */
package com.dravivia.common.android.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推送到客显屏的当前单据: 商品与合计, 会员, 桌号, 服务员; 字段都未设置时清空客显
 */
public class CashierOrderModel implements Serializable {

    private String memberPhone;
    private double point;
    private String cardNumber;
    private String deskNumber;
    private String waiterName;
    /**
     * Line totals and totalAmount are set separately and not checked against each other here.
     */
    private List<Commodity> commodities;
    /**
     * Unset numbers stay 0, and unset texts and the list stay null.
     */
    private double totalAmount;

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setDeskNumber(String deskNumber) {
        this.deskNumber = deskNumber;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public void setCommodities(List<Commodity> commodities) {
        this.commodities = commodities;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
