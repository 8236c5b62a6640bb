package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class CouponModel implements Serializable {

    private String activityName;
    private String couponId;

    public String getActivityName() {
        return activityName;
    }

    public String getCouponId() {
        return couponId;
    }
}
