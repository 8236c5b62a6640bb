/*
 * Holds one record for a clerk (userId) in a shop (shopId) between a sign-in and a sign-out time.
 * It carries counts of orders, recharges and refunds, and amounts split by payment channel. Each
 * field is a primitive or a string set through its own setter; no method computes a total,
 * converts a time or checks one value against another. toString prints all fields, so it serves as
 * a full dump of the record.
 */
package com.dravivia.pos.domain.model.model.cashier;

/**
 * Not Serializable, unlike OrderDetailModel. Counts and amounts start at 0 and the two time
 * strings start null, so an unfilled record reads as all zeros rather than as missing.
 */
public class QueryHandOverInfoModel {
    /**
     * 记录id
     */
    private long id;

    /**
     * Primitive long with no null state; an unset shop id reads 0, just like id and userId.
     */
    private long shopId;
    /**
     * 销售单数
     */
    private int convenientOrderCount;
    /**
     * 订单数
     */
    private int orderCount;
    /**
     * 储值单数
     */
    private int creditCount;
    /**
     * 店员id
     */
    private long userId;
    /**
     * 服务单数
     */
    private int offlineOrderCount;
    /**
     * 线上单数
     */
    private int onlineOrderCount;

    /**
     * orderTotalAmount, orderPaidAmount and salesPreferential are filled separately. Nothing here
     * computes paid from total minus preferential, so a caller that sets total 100 and
     * preferential 10 must also set paid itself.
     */
    private double orderTotalAmount;
    private double orderPaidAmount;
    private double salesPreferential;

    /**
     * Both times are kept as raw strings. They are not parsed, and nothing checks that sign-out
     * follows sign-in or that sign-out is set at all.
     */
    private String signinTime;
    private String signOutTime;
    /**
     * cashPayAmount and the other per-channel amounts are independent doubles; their sum is not
     * computed here and is not tied to orderPaidAmount.
     */
    private double cashPayAmount;
    /**
     * rechargeAmount, rechargeTotalAmount, rechargeCaseAmount, rechargePhoneAmount and
     * givenBalance are five separate values. Setting one never adjusts the others.
     */
    private double rechargeAmount;
    /**
     * 储值总额
     */
    private double rechargeTotalAmount;
    private double givenBalance;
    private double rechargeCaseAmount;
    private double rechargePhoneAmount;
    /**
     * rechargeCount is counted on its own, not derived from the recharge amounts. Counts are ints
     * holding whole numbers up to 2,147,483,647, while amounts are doubles and can carry
     * fractions.
     */
    private int rechargeCount;
    /**
     * refundAmount and refundCount are separate, so a record can show a refund amount with a count
     * of 0 if only the amount was set.
     */
    private double refundAmount;
    private int refundCount;
    private double mobilePayAmount;
    private double balancePayAmount;
    private double creditPayAmount;
    /**
     * 微信（公众号）
     */
    private double officialAmount;
    /**
     * personalAmount is stored, returned and printed like the other channel amounts; this class
     * gives it no further role.
     */
    private double personalAmount;
    /**
     * 微信（手机端）
     */
    private double phoneWeChatPayAmount;
    private double phoneAliPayAmount;
    /**
     * pettyCash is only stored, like the channel amounts around it; it is not added to or
     * subtracted from any other field here.
     */
    private double pettyCash;
    /**
     * cardPayAmount, facePayAmount and faceAliPayAmount follow the same rule as the other channel
     * amounts: they are independent and default to 0.0.
     */
    private double cardPayAmount;
    private double facePayAmount;
    private double faceAliPayAmount;
    /**
     * 次卡销售金额
     */
    private double saleTimesAmount;
    /**
     * 次卡退单数
     */
    private int timesCardCount;
    /**
     * 次卡退预收金额
     */
    private double timesPreAmount;
    /**
     * 次卡退应收金额
     */
    private double timesPayAmount;

    public int getConvenientOrderCount() {
        return convenientOrderCount;
    }

    public void setConvenientOrderCount(int convenientOrderCount) {
        this.convenientOrderCount = convenientOrderCount;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public double getMobilePayAmount() {
        return mobilePayAmount;
    }

    public void setMobilePayAmount(double mobilePayAmount) {
        this.mobilePayAmount = mobilePayAmount;
    }

    public int getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(int creditCount) {
        this.creditCount = creditCount;
    }

    public double getCreditPayAmount() {
        return creditPayAmount;
    }

    public void setCreditPayAmount(double creditPayAmount) {
        this.creditPayAmount = creditPayAmount;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getOfflineOrderCount() {
        return offlineOrderCount;
    }

    public void setOfflineOrderCount(int offlineOrderCount) {
        this.offlineOrderCount = offlineOrderCount;
    }

    public double getBalancePayAmount() {
        return balancePayAmount;
    }

    public void setBalancePayAmount(double balancePayAmount) {
        this.balancePayAmount = balancePayAmount;
    }

    /**
     * The accessor is spelled getSigninTime, so the JavaBeans property is signinTime, while
     * toString labels the same value signInTime. Tools keyed on the property name see the
     * lowercase i.
     */
    public String getSigninTime() {
        return signinTime;
    }

    public void setSigninTime(String signinTime) {
        this.signinTime = signinTime;
    }

    public int getOnlineOrderCount() {
        return onlineOrderCount;
    }

    public void setOnlineOrderCount(int onlineOrderCount) {
        this.onlineOrderCount = onlineOrderCount;
    }

    public double getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(double orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    /**
     * Returns the record id; shopId and userId have their own accessors and are not derived from
     * it.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public double getOrderPaidAmount() {
        return orderPaidAmount;
    }

    public void setOrderPaidAmount(double orderPaidAmount) {
        this.orderPaidAmount = orderPaidAmount;
    }

    public String getSignOutTime() {
        return signOutTime;
    }

    public void setSignOutTime(String signOutTime) {
        this.signOutTime = signOutTime;
    }

    public double getCashPayAmount() {
        return cashPayAmount;
    }

    public void setCashPayAmount(double cashPayAmount) {
        this.cashPayAmount = cashPayAmount;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public double getSalesPreferential() {
        return salesPreferential;
    }

    public void setSalesPreferential(double salesPreferential) {
        this.salesPreferential = salesPreferential;
    }

    public int getRechargeCount() {
        return rechargeCount;
    }

    public void setRechargeCount(int rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    public double getRechargeTotalAmount() {
        return rechargeTotalAmount;
    }

    public void setRechargeTotalAmount(double rechargeTotalAmount) {
        this.rechargeTotalAmount = rechargeTotalAmount;
    }

    public double getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(double rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public double getRechargeCaseAmount() {
        return rechargeCaseAmount;
    }

    public void setRechargeCaseAmount(double rechargeCaseAmount) {
        this.rechargeCaseAmount = rechargeCaseAmount;
    }

    public double getRechargePhoneAmount() {
        return rechargePhoneAmount;
    }

    public void setRechargePhoneAmount(double rechargePhoneAmount) {
        this.rechargePhoneAmount = rechargePhoneAmount;
    }

    public double getGivenBalance() {
        return givenBalance;
    }

    public void setGivenBalance(double givenBalance) {
        this.givenBalance = givenBalance;
    }


    public double getOfficialAmount() {
        return officialAmount;
    }

    public void setOfficialAmount(double officialAmount) {
        this.officialAmount = officialAmount;
    }

    public double getPersonalAmount() {
        return personalAmount;
    }

    public void setPersonalAmount(double personalAmount) {
        this.personalAmount = personalAmount;
    }

    public double getPettyCash() {
        return pettyCash;
    }

    public void setPettyCash(double pettyCash) {
        this.pettyCash = pettyCash;
    }

    public double getCardPayAmount() {
        return cardPayAmount;
    }

    public void setCardPayAmount(double cardPayAmount) {
        this.cardPayAmount = cardPayAmount;
    }

    public double getPhoneWeChatPayAmount() {
        return phoneWeChatPayAmount;
    }

    public void setPhoneWeChatPayAmount(double phoneWeChatPayAmount) {
        this.phoneWeChatPayAmount = phoneWeChatPayAmount;
    }

    public double getPhoneAliPayAmount() {
        return phoneAliPayAmount;
    }

    public void setPhoneAliPayAmount(double phoneAliPayAmount) {
        this.phoneAliPayAmount = phoneAliPayAmount;
    }

    public double getFacePayAmount() {
        return facePayAmount;
    }

    public void setFacePayAmount(double facePayAmount) {
        this.facePayAmount = facePayAmount;
    }

    public double getFaceAliPayAmount() {
        return faceAliPayAmount;
    }

    public void setFaceAliPayAmount(double faceAliPayAmount) {
        this.faceAliPayAmount = faceAliPayAmount;
    }

    /**
     * saleTimesAmount, timesCardCount, timesPreAmount and timesPayAmount are four separate values;
     * nothing here relates the count to the amounts.
     */
    public double getSaleTimesAmount() {
        return saleTimesAmount;
    }

    public void setSaleTimesAmount(double saleTimesAmount) {
        this.saleTimesAmount = saleTimesAmount;
    }

    public int getTimesCardCount() {
        return timesCardCount;
    }

    public void setTimesCardCount(int timesCardCount) {
        this.timesCardCount = timesCardCount;
    }

    public double getTimesPreAmount() {
        return timesPreAmount;
    }

    public void setTimesPreAmount(double timesPreAmount) {
        this.timesPreAmount = timesPreAmount;
    }

    public double getTimesPayAmount() {
        return timesPayAmount;
    }

    public void setTimesPayAmount(double timesPayAmount) {
        this.timesPayAmount = timesPayAmount;
    }

    /**
     * Prints all fields of the record, in an order that differs from their declaration order, and
     * quotes only the two time strings. Doubles use Java's default text form, so 0 prints as 0.0
     * and 12.5 as 12.5.
     */
    @Override
    public String toString() {
        return "QueryHandOverInfoModel{" +
                "id=" + id +
                ", shopId=" + shopId +
                ", convenientOrderCount=" + convenientOrderCount +
                ", orderCount=" + orderCount +
                ", creditCount=" + creditCount +
                ", userId=" + userId +
                ", offlineOrderCount=" + offlineOrderCount +
                ", onlineOrderCount=" + onlineOrderCount +
                ", orderTotalAmount=" + orderTotalAmount +
                ", orderPaidAmount=" + orderPaidAmount +
                ", salesPreferential=" + salesPreferential +
                ", signInTime='" + signinTime + '\'' +
                ", signOutTime='" + signOutTime + '\'' +
                ", cashPayAmount=" + cashPayAmount +
                ", mobilePayAmount=" + mobilePayAmount +
                ", balancePayAmount=" + balancePayAmount +
                ", creditPayAmount=" + creditPayAmount +
                ", refundCount=" + refundCount +
                ", refundAmount=" + refundAmount +
                ", rechargeCount=" + rechargeCount +
                ", rechargeTotalAmount=" + rechargeTotalAmount +
                ", rechargeAmount=" + rechargeAmount +
                ", rechargeCaseAmount=" + rechargeCaseAmount +
                ", rechargePhoneAmount=" + rechargePhoneAmount +
                ", givenBalance=" + givenBalance +
                ", officialAmount=" + officialAmount +
                ", phoneWeChatPayAmount=" + phoneWeChatPayAmount +
                ", phoneAliPayAmount=" + phoneAliPayAmount +
                ", personalAmount=" + personalAmount +
                ", pettyCash=" + pettyCash +
                ", cardPayAmount=" + cardPayAmount +
                ", facePayAmount=" + facePayAmount +
                ", faceAliPayAmount=" + faceAliPayAmount +
                ", saleTimesAmount=" + saleTimesAmount +
                ", timesCardCount=" + timesCardCount +
                ", timesPreAmount=" + timesPreAmount +
                ", timesPayAmount=" + timesPayAmount +
                '}';
    }
}
