/*
 * Shift hand-over totals parsed with Gson. Each field holds one total from the server's reply, and
 * @SerializedName binds a field to a JSON key that differs from its Java name. The fields split
 * totals by channel (cash, mobile, card, credit, balance, face pay, take-out, times card) and by
 * order kind (sale, refund, recharge). Nothing in the class writes the fields, so a key missing
 * from the reply leaves 0.0 or null.
 */
package com.dravivia.pos.domain.model.model.cashier;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 交接班信息 (EsHandover/find 的返回, 与 QueryHandOverInfoModel 同一份数据, 字段名按服务端)
 */
public class HandOverModel implements Serializable {

    /**
     * The JSON key is refundCount, not the field name. Renaming the Java field is harmless, but
     * changing the annotation string stops the refund count from being read. The sale and refund
     * counts are kept as String, not as numbers.
     */
    @SerializedName("refundCount")
    private String refundOrderCount;
    @SerializedName("refundAmount")
    private double refundOrderAmount;
    @SerializedName("orderCount")
    private String saleOrderCount;
    @SerializedName("orderTotalAmount")
    private double saleOrderTotalAmount;
    @SerializedName("orderPaidAmount")
    private double saleOrderPaidAmount;
    @SerializedName("salesPreferential")
    private double saleOrderPreferentialAmount;
    private double cashPayAmount;
    private double cashSaleAmount;
    /**
     * The server key rechargeCaseAmount feeds the cash recharge total, and rechargePhoneAmount
     * below feeds the mobile one.
     */
    @SerializedName("rechargeCaseAmount")
    private double cashRechargeAmount;
    private double mobilePayAmount;
    private double mobileSaleAmount;
    @SerializedName("rechargePhoneAmount")
    private double mobileRechargeAmount;
    @SerializedName("personalAmount")
    private double mobilePayPersonalAmount;
    @SerializedName("officialAmount")
    private double mobilePayOfficialAmount;
    private double cardPayAmount;
    @SerializedName("creditPayAmount")
    private double signbillPayAmount;
    private double balancePayAmount;
    /**
     * Unlike the sale and refund counts, which are Strings, the recharge count is parsed into a
     * double, so display code has to format it as a count.
     */
    @SerializedName("rechargeCount")
    private double rechargeOrderCount;
    @SerializedName("rechargeTotalAmount")
    private double rechargeOrderTotalAmount;
    /**
     * rechargeAmount feeds the paid field and rechargeTotalAmount the total field; swapping the
     * two keys would swap the totals. The preferential field below is unannotated and reads its
     * own name as its key.
     */
    @SerializedName("rechargeAmount")
    private double rechargeOrderPaidAmount;
    private double rechargeOrderPreferentialAmount;
    @SerializedName("givenBalance")
    private double rechargeGiveAmount;
    /**
     * Kept as the server's raw text; no date parsing or time zone handling happens here.
     */
    @SerializedName("signinTime")
    private String signInTime;
    private double pettyCash;
    private double phoneWeChatPayAmount;
    private double phoneAliPayAmount;
    /**
     * Only the WeChat face-pay field is bound to the generic key facePayAmount; faceAliPayAmount
     * is read under its own name.
     */
    @SerializedName("facePayAmount")
    private double faceWeChatPayAmount;
    private double faceAliPayAmount;
    private double takeOutPaidAmount;
    @SerializedName("saleTimesAmount")
    private double timesCardBuyAmount;
    @SerializedName("timesCardCount")
    private double timesCardNumber;
    @SerializedName("timesPreAmount")
    private double timesCardPreferentialAmount;
    @SerializedName("timesPayAmount")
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
