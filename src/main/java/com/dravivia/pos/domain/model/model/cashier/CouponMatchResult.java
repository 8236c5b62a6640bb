/*
 * Immutable pairing of a coupon with the discount amount it gives. Both fields are set once by the
 * constructor and have no setters.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class CouponMatchResult implements Serializable {

    private CouponModel couponModel;
    private double discountAmount;

    public CouponMatchResult(CouponModel couponModel, double discountAmount) {
        this.couponModel = couponModel;
        this.discountAmount = discountAmount;
    }

    public CouponModel getCouponModel() {
        return couponModel;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
