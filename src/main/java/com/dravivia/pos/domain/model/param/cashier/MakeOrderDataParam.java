/*
 * Holds the data for making an order: order type, member and recharge data, the money amounts, a
 * SettleModel and SettlePayType, the cart lines, the coupon, the bank name and the industry mode.
 * It does no arithmetic; each value is stored as given and read back through a matching getter.
 * Keeping the amounts consistent with each other is left to the code that fills it.
 */
package com.dravivia.pos.domain.model.param.cashier;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CouponModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;
import java.io.Serializable;
import java.util.List;

public class MakeOrderDataParam implements Serializable {

    /**
     * orderType is an int and memberRecharge a boolean, so when unset they read 0 and false.
     */
    private int orderType;
    private boolean memberRecharge;
    /**
     * memberInfoModel stays null until it is set, so readers must check it before use.
     */
    private MemberInfoModel memberInfoModel;
    private double memberRechargeGiveAmount;
    /**
     * The amount fields are primitive doubles kept exactly as set, with no rounding or sign
     * checks, and unset ones read 0.0.
     */
    private double orderOrignalTotalAmount;
    private double shouldReceivedAmount;
    private double actualReceivedAmount;
    private double reduceAmount;
    /**
     * zhaolingAmount and molingAmount are stored separately from reduceAmount and discountAmount,
     * and nothing here derives one from another.
     */
    private double zhaolingAmount;
    private double discountAmount;
    private double molingAmount;
    private SettleModel settleModel;
    /**
     * orderDetails keeps the caller's list reference itself, so later changes to that list show
     * through getOrderDetails.
     */
    private List<CashierCommodityModel> orderDetails;
    private CouponModel couponModel;
    /**
     * couponDiscountAmount is a boxed Double and, unlike the other amounts, can be null. Unboxing
     * a null into a double throws NullPointerException.
     */
    private Double couponDiscountAmount;
    private String bankName;
    /**
     * industryMode and settleType are object references that stay null until they are set.
     */
    private IndustryMode industryMode;
    private SettlePayType settleType;

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setMemberRecharge(boolean memberRecharge) {
        this.memberRecharge = memberRecharge;
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
    }

    public void setMemberRechargeGiveAmount(double memberRechargeGiveAmount) {
        this.memberRechargeGiveAmount = memberRechargeGiveAmount;
    }

    public void setOrderOrignalTotalAmount(double orderOrignalTotalAmount) {
        this.orderOrignalTotalAmount = orderOrignalTotalAmount;
    }

    public void setShouldReceivedAmount(double shouldReceivedAmount) {
        this.shouldReceivedAmount = shouldReceivedAmount;
    }

    public void setActualReceivedAmount(double actualReceivedAmount) {
        this.actualReceivedAmount = actualReceivedAmount;
    }

    public void setReduceAmount(double reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public void setZhaolingAmount(double zhaolingAmount) {
        this.zhaolingAmount = zhaolingAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setMolingAmount(double molingAmount) {
        this.molingAmount = molingAmount;
    }

    public void setSettleModel(SettleModel settleModel) {
        this.settleModel = settleModel;
    }

    public void setOrderDetails(List<CashierCommodityModel> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setCouponModel(CouponModel couponModel) {
        this.couponModel = couponModel;
    }

    public void setCouponDiscountAmount(Double couponDiscountAmount) {
        this.couponDiscountAmount = couponDiscountAmount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIndustryMode(IndustryMode industryMode) {
        this.industryMode = industryMode;
    }

    /** The AI recognition images of the order, joined by commas. */
    public String aiImgs;

    /**
     * Getters return the stored values unchanged, and the object getters return null when the
     * matching setter was never called.
     */
    public int getOrderType() {
        return orderType;
    }

    public boolean isMemberRecharge() {
        return memberRecharge;
    }

    public MemberInfoModel getMemberInfoModel() {
        return memberInfoModel;
    }

    public double getMemberRechargeGiveAmount() {
        return memberRechargeGiveAmount;
    }

    public double getOrderOrignalTotalAmount() {
        return orderOrignalTotalAmount;
    }

    public double getShouldReceivedAmount() {
        return shouldReceivedAmount;
    }

    public double getActualReceivedAmount() {
        return actualReceivedAmount;
    }

    public double getReduceAmount() {
        return reduceAmount;
    }

    public double getZhaolingAmount() {
        return zhaolingAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getMolingAmount() {
        return molingAmount;
    }

    public SettleModel getSettleModel() {
        return settleModel;
    }

    public List<CashierCommodityModel> getOrderDetails() {
        return orderDetails;
    }

    public CouponModel getCouponModel() {
        return couponModel;
    }

    /**
     * This may return null, so a caller that needs a double must check it before unboxing.
     */
    public Double getCouponDiscountAmount() {
        return couponDiscountAmount;
    }

    public String getBankName() {
        return bankName;
    }

    public IndustryMode getIndustryMode() {
        return industryMode;
    }

    public SettlePayType getSettleType() {
        return settleType;
    }

    public void setSettleType(SettlePayType settleType) {
        this.settleType = settleType;
    }
}
