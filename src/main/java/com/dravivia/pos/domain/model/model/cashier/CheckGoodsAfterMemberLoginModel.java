/*
 * Read-only member price and member fold for a commodity whose id is a String. Both numbers
 * default to 0 when absent.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class CheckGoodsAfterMemberLoginModel implements Serializable {

    private String commodityId;
    /** 会员价(7.58) */
    private double memberPrice;
    /** 会员折扣(75.8) */
    private double memberFold;

    public String getCommodityId() {
        return commodityId;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public double getMemberFold() {
        return memberFold;
    }
}
