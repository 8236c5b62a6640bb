/*
 * Recharge record for a member. Member id and shop id are write-only, while the recharge and gift
 * amounts can be both set and read.
 */
package com.dravivia.pos.domain.model.model.member;

import java.io.Serializable;

public class MemberRechargeResult implements Serializable {

    /**
     * Boxed Long, so an unset member id stays null, whereas shopId defaults to 0.
     */
    private Long memberId;
    private double rechargeAmount;
    private double giveAmount;
    private long shopId;

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public double getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public double getGiveAmount() {
        return giveAmount;
    }

    public void setGiveAmount(double giveAmount) {
        this.giveAmount = giveAmount;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }
}
