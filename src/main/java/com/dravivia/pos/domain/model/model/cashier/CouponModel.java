/*
 * Read-only coupon description: id, activity name, the bill threshold and the discount amount.
 * This class does not compare any bill against fullAmount, so the threshold is applied elsewhere.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class CouponModel implements Serializable {

    private String activityName;
    private String couponId;
    /** 满减门槛: 账单满该金额可用 */
    private double fullAmount;
    /** 优惠金额 */
    private double discountAmount;

    public String getActivityName() {
        return activityName;
    }

    public String getCouponId() {
        return couponId;
    }

    public double getFullAmount() {
        return fullAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
