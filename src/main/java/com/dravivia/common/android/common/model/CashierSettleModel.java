/*
 * Holds the settlement figures and pay-code image links pushed to the customer display, as a
 * Serializable bean with setters only. Nothing here computes one amount from another, so the
 * caller must keep totalAmount, paidAmount, preferential, collection and change consistent. Field
 * names are part of the serialized form, so renaming one changes what the receiver gets.
 */
package com.dravivia.common.android.common.model;

import java.io.Serializable;

/**
 * 推送给客显屏的结算信息: 支付方式、金额、找零、会员积分和手机支付收款码
 */
public class CashierSettleModel implements Serializable {

    /**
     * payType and mobilePayType are plain ints with no constants defined here; unset they are 0.
     */
    private int payType;
    private double totalAmount;
    private double paidAmount;
    private double preferential;
    private double collection;
    private double change;
    private String memberPhone;
    private double point;
    private int mobilePayType;
    /**
     * Three separate image links; each stays null unless set, with nothing here tying them to
     * mobilePayType.
     */
    private String wtPayCodeImageUrl;
    private String merchantWechatPayCodeImageUrl;
    private String merchantAliPayCodeImageUrl;
    /** 客显屏是否显示结算界面(false 时收起收款码) */
    private boolean adShowSettleView;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPreferential(double preferential) {
        this.preferential = preferential;
    }

    public void setCollection(double collection) {
        this.collection = collection;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public void setMobilePayType(int mobilePayType) {
        this.mobilePayType = mobilePayType;
    }

    public void setWtPayCodeImageUrl(String wtPayCodeImageUrl) {
        this.wtPayCodeImageUrl = wtPayCodeImageUrl;
    }

    public void setMerchantWechatPayCodeImageUrl(String merchantWechatPayCodeImageUrl) {
        this.merchantWechatPayCodeImageUrl = merchantWechatPayCodeImageUrl;
    }

    public void setMerchantAliPayCodeImageUrl(String merchantAliPayCodeImageUrl) {
        this.merchantAliPayCodeImageUrl = merchantAliPayCodeImageUrl;
    }

    public void setAdShowSettleView(boolean adShowSettleView) {
        // A new model holds false until this is called, so a push built without it keeps the
        // settle view hidden.
        this.adShowSettleView = adShowSettleView;
    }
}
