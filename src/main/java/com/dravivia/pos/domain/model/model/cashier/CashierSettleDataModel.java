/*
 * Mutable holder of the figures for settling an order: point deduction, recharge gift, totals
 * before and after discount, settle amount, discount, mMolingAmount, mReduceAmount, the member
 * info and a member-login flag. Every amount is a double that starts at 0. No method derives one
 * amount from another, so callers must keep them consistent with each other themselves.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class CashierSettleDataModel implements Serializable {

    /**
     * Doubles hold binary fractions, so 0.1 + 0.2 gives 0.30000000000000004. Round before showing
     * or comparing amounts.
     */
    private double deductionPointAmount;
    /**
     * Null until setMemberInfoModel is called. The object is stored by reference, not copied.
     */
    private MemberInfoModel memberInfoModel;
    private double memberRechrageGiveAmount;
    /**
     * memberLogin has a setter but no getter, so it is read back only through serialisation or
     * reflection.
     */
    private boolean memberLogin;
    private double beforeDiscountToatalAmount;
    private double afterDiscountToatalAmount;
    private double settleOrderAmount;
    private double discountAmount;
    private double mMolingAmount;
    /**
     * Like the other amounts, 0 here can mean either a zero amount or one that was never set.
     */
    private double mReduceAmount;

    public double getDeductionPointAmount() {
        return deductionPointAmount;
    }

    public void setDeductionPointAmount(double deductionPointAmount) {
        this.deductionPointAmount = deductionPointAmount;
    }

    public MemberInfoModel getMemberInfoModel() {
        return memberInfoModel;
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
    }

    public double getMemberRechrageGiveAmount() {
        return memberRechrageGiveAmount;
    }

    public void setMemberRechrageGiveAmount(double memberRechrageGiveAmount) {
        this.memberRechrageGiveAmount = memberRechrageGiveAmount;
    }

    public void setMemberLogin(boolean memberLogin) {
        this.memberLogin = memberLogin;
    }

    public double getBeforeDiscountToatalAmount() {
        return beforeDiscountToatalAmount;
    }

    public void setBeforeDiscountToatalAmount(double beforeDiscountToatalAmount) {
        this.beforeDiscountToatalAmount = beforeDiscountToatalAmount;
    }

    public double getAfterDiscountToatalAmount() {
        return afterDiscountToatalAmount;
    }

    public void setAfterDiscountToatalAmount(double afterDiscountToatalAmount) {
        this.afterDiscountToatalAmount = afterDiscountToatalAmount;
    }

    public double getSettleOrderAmount() {
        return settleOrderAmount;
    }

    public void setSettleOrderAmount(double settleOrderAmount) {
        this.settleOrderAmount = settleOrderAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getmMolingAmount() {
        return mMolingAmount;
    }

    public void setmMolingAmount(double mMolingAmount) {
        this.mMolingAmount = mMolingAmount;
    }

    public double getmReduceAmount() {
        return mReduceAmount;
    }

    public void setmReduceAmount(double mReduceAmount) {
        this.mReduceAmount = mReduceAmount;
    }
}
