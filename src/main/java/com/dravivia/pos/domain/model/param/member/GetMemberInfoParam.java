/*
 * Holds the keys for a member lookup: the shop id and member id as longs, a phone string and an
 * nfcCardNo flag. The shop id, member id and phone have getters and setters.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class GetMemberInfoParam implements Serializable {

    private long shopId;
    private long memberId;
    private String memberPhone;
    /**
     * Read through isNfcCardNo; it is false unless some other path sets it.
     */
    private boolean nfcCardNo;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public boolean isNfcCardNo() {
        return nfcCardNo;
    }
}
