/*
 * Collects the body, trade number, order id, total fee, face code, open id and client IP for a
 * face payment, all as strings. It has setters only and no getters. The fee is text, and its unit
 * is not fixed by this class.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class WxFacePayParam implements Serializable {

    private String body;
    private String outTradeNo;
    private String orderId;
    private String totalFee;
    private String faceCode;
    private String openId;
    private String spbillCreateIp;

    public void setBody(String body) {
        this.body = body;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setFaceCode(String faceCode) {
        this.faceCode = faceCode;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSpbillCreateIp(String spbillCreateIp) {
        this.spbillCreateIp = spbillCreateIp;
    }
}
