package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class HandOverModel implements Serializable {

    private String refundOrderCount;
    private double refundOrderAmount;
    private String saleOrderCount;
    private double saleOrderTotalAmount;
    private double saleOrderPaidAmount;
    private double saleOrderPreferentialAmount;
    private double cashPayAmount;
    private double cashSaleAmount;
    private double cashRechargeAmount;
    private double mobilePayAmount;
    private double mobileSaleAmount;
    private double mobileRechargeAmount;
    private double mobilePayPersonalAmount;
    private double mobilePayOfficialAmount;
    private double cardPayAmount;
    private double signbillPayAmount;
    private double balancePayAmount;
    private double rechargeOrderCount;
    private double rechargeOrderTotalAmount;
    private double rechargeOrderPaidAmount;
    private double rechargeOrderPreferentialAmount;
    private double rechargeGiveAmount;
    private String signInTime;
    private double pettyCash;
    private double phoneWeChatPayAmount;
    private double phoneAliPayAmount;
    private double faceWeChatPayAmount;
    private double faceAliPayAmount;
    private double takeOutPaidAmount;
    private double timesCardBuyAmount;
    private double timesCardNumber;
    private double timesCardPreferentialAmount;
    private double timesCardPaidAmount;

    public String getRefundOrderCount() {
        return refundOrderCount;
    }

    public double getRefundOrderAmount() {
        return refundOrderAmount;
    }

    public String getSaleOrderCount() {
        return saleOrderCount;
    }

    public double getSaleOrderTotalAmount() {
        return saleOrderTotalAmount;
    }

    public double getSaleOrderPaidAmount() {
        return saleOrderPaidAmount;
    }

    public double getSaleOrderPreferentialAmount() {
        return saleOrderPreferentialAmount;
    }

    public double getCashPayAmount() {
        return cashPayAmount;
    }

    public double getCashSaleAmount() {
        return cashSaleAmount;
    }

    public double getCashRechargeAmount() {
        return cashRechargeAmount;
    }

    public double getMobilePayAmount() {
        return mobilePayAmount;
    }

    public double getMobileSaleAmount() {
        return mobileSaleAmount;
    }

    public double getMobileRechargeAmount() {
        return mobileRechargeAmount;
    }

    public double getMobilePayPersonalAmount() {
        return mobilePayPersonalAmount;
    }

    public double getMobilePayOfficialAmount() {
        return mobilePayOfficialAmount;
    }

    public double getCardPayAmount() {
        return cardPayAmount;
    }

    public double getSignbillPayAmount() {
        return signbillPayAmount;
    }

    public double getBalancePayAmount() {
        return balancePayAmount;
    }

    public double getRechargeOrderCount() {
        return rechargeOrderCount;
    }

    public double getRechargeOrderTotalAmount() {
        return rechargeOrderTotalAmount;
    }

    public double getRechargeOrderPaidAmount() {
        return rechargeOrderPaidAmount;
    }

    public double getRechargeOrderPreferentialAmount() {
        return rechargeOrderPreferentialAmount;
    }

    public double getRechargeGiveAmount() {
        return rechargeGiveAmount;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public double getPettyCash() {
        return pettyCash;
    }

    public double getPhoneWeChatPayAmount() {
        return phoneWeChatPayAmount;
    }

    public double getPhoneAliPayAmount() {
        return phoneAliPayAmount;
    }

    public double getFaceWeChatPayAmount() {
        return faceWeChatPayAmount;
    }

    public double getFaceAliPayAmount() {
        return faceAliPayAmount;
    }

    public double getTakeOutPaidAmount() {
        return takeOutPaidAmount;
    }

    public double getTimesCardBuyAmount() {
        return timesCardBuyAmount;
    }

    public double getTimesCardNumber() {
        return timesCardNumber;
    }

    public double getTimesCardPreferentialAmount() {
        return timesCardPreferentialAmount;
    }

    public double getTimesCardPaidAmount() {
        return timesCardPaidAmount;
    }
}
