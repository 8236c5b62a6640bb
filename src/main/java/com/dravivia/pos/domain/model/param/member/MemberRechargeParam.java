/*
 * Holds the values for a member recharge as strings: shop id, member id, momey, payWay and user
 * id. Each is read through its getter.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class MemberRechargeParam implements Serializable {

    private String shopId;
    private String memberId;
    /**
     * A string, so the class does no numeric parsing or range checking.
     */
    private String momey;
    private String payWay;
    private String userId;

    public String getShopId() {
        return shopId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMomey() {
        return momey;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getUserId() {
        return userId;
    }
}
