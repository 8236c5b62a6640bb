/*
 * Holds the lookup values for a member login: a phone number, a numeric shop id and an nfcCardNo
 * flag. Each value has a getter and a setter.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class CashierMemberLoginParam implements Serializable {

    private String phoneNumber;
    private long shopId;
    /**
     * This is a boolean read through isNfcCardNo. It stays false until setNfcCardNo is called.
     */
    private boolean nfcCardNo;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public boolean isNfcCardNo() {
        return nfcCardNo;
    }

    public void setNfcCardNo(boolean nfcCardNo) {
        this.nfcCardNo = nfcCardNo;
    }
}
