package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class PhoneScanCodePaymentParam implements Serializable {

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
}
