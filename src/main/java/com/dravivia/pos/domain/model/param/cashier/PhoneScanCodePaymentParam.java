/*
 * Carries a phone scan-code payment request as five strings: amt, authCode, trmNo, ordNo and
 * storeId. Each has a plain getter and setter.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class PhoneScanCodePaymentParam implements Serializable {

    /**
     * amt is text, not a number, so any amount must be formatted before it is set. Nothing here
     * parses or checks it.
     */
    private String amt;
    private String authCode;
    private String trmNo;
    private String ordNo;
    private String storeId;

    public String getAmt() {
        return amt;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getTrmNo() {
        return trmNo;
    }

    public String getOrdNo() {
        return ordNo;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setTrmNo(String trmNo) {
        this.trmNo = trmNo;
    }

    public void setOrdNo(String ordNo) {
        this.ordNo = ordNo;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
