package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class CouponMatchResult implements Serializable {

    private CouponModel couponModel;
    private double discountAmount;

    public CouponModel getCouponModel() {
        return couponModel;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
