/*
 * Carries the figures for a member recharge ticket, including times, phone, amounts, payment
 * method, points and balance, all as unparsed strings. As a BaseTicketParam subclass it also
 * supplies the copy count that BaseTicket.print() reads. No value is parsed, checked or combined
 * here, so formatting such as phone masking is left to the code that prints it.
 */
package com.dravivia.printer.universal.ticket.param;

public class MemberRechargeTicketParam extends BaseTicketParam {

    private String settleDate;// 结算时间
    private String memberPhone;// 用户手机号
    private String rechargeAmount;// 充值金额
    private String giveAmount;// 赠送金额
    /**
     * Set independently of rechargeAmount and giveAmount; no sum is computed here.
     */
    private String storedValueTatalAmount;// 会员储值总额
    private String payTpye;// 支付方式
    private String memberPoint;// 会员积分
    private String memberBalance;// 会员余额

    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getGiveAmount() {
        return giveAmount;
    }

    public void setGiveAmount(String giveAmount) {
        this.giveAmount = giveAmount;
    }

    public String getStoredValueTatalAmount() {
        return storedValueTatalAmount;
    }

    public void setStoredValueTatalAmount(String storedValueTatalAmount) {
        this.storedValueTatalAmount = storedValueTatalAmount;
    }

    public String getPayTpye() {
        return payTpye;
    }

    public void setPayTpye(String payTpye) {
        this.payTpye = payTpye;
    }

    public void setMemberBalance(String memberBalance) {
        this.memberBalance = memberBalance;
    }

    public String getMemberPoint() {
        return memberPoint;
    }

    public String getMemberBalance() {
        return memberBalance;
    }

    public void setMemberPoint(String memberPoint) {
        this.memberPoint = memberPoint;
    }

    /**
     * Reports the six fields from settleDate to payTpye; memberPoint and memberBalance are not
     * part of this string.
     */
    @Override
    public String toString() {
        return "MemberRechargeTicketParam{" +
                "settleDate='" + settleDate + '\'' +
                ", memberPhone='" + memberPhone + '\'' +
                ", rechargeAmount='" + rechargeAmount + '\'' +
                ", giveAmount='" + giveAmount + '\'' +
                ", storedValueTatalAmount='" + storedValueTatalAmount + '\'' +
                ", payTpye='" + payTpye + '\'' +
                '}';
    }
}
