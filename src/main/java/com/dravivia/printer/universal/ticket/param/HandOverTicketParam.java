/*
 * Carries the values for a shift hand-over ticket as plain text fields: order and refund counts
 * and totals, recharge figures, the amount per payment channel, shift times and a closing text.
 * Each field is filled through its setter and read through its getter where one is declared. There
 * is no logic, validation or derived value, so what is set is exactly what is read back. The
 * hand-over template item ids that decide which lines print are in TypeHandOverTicketConfigure and
 * are checked through TicketConfigureParm.isPrint, separately from this object.
 */
package com.dravivia.printer.universal.ticket.param;

/**
 * 交接班小票参数
 */
public class HandOverTicketParam extends BaseTicketParam {

    /**
     * Every field is a String, so counts and amounts are kept as text exactly as the caller
     * formatted them; nothing here parses, rounds or totals them, and a field that was never set
     * stays null. StringUtil.toSafeString can turn such a null into an empty string.
     */
    private String orderNumber;
    /**
     * Amount texts like this one can be summed with ArithmeticUtils.add, which counts null or
     * empty as zero but throws NumberFormatException for text that is not a decimal number, for
     * example "1.00元" or "  ".
     */
    private String orderTotalAmount;
    private String preferentialAmount;
    private String realReceiveAmount;
    /**
     * Counts are text as well, for example "3", and get no integer check; a value such as "3.5" or
     * "abc" is stored unchanged.
     */
    private String rechargeCount;
    private String rechargeTotalAmount;
    private String rechargeAmount;
    private String rechargePreferentialAmount;
    private String rechargeGiveAmount;
    /**
     * A standalone amount held as text; nothing in this class ties it to any other field or total.
     */
    private String reserveAmount;
    /**
     * The payment-channel amounts below are separate fields that are never added up here. A ticket
     * total that should equal their sum must be computed and set by the caller.
     */
    private String cashPayAmount;
    private String cashSaleAmount;
    private String rechargeCaseAmount;
    private String mobilePayAmount;
    private String mobileSaleAmount;
    private String rechargePhoneAmount;
    private String mobilePayPersonalAmount;
    private String mobilePayOfficialAmount;
    private String storedValuePayAmount;
    private String signBillPayAmount;
    private String cardPayAmount;
    /**
     * The WeChat and Alipay amounts come in two pairs, phone and face, each pair with its own
     * getter and setter.
     */
    private String phoneWeChatPayAmount;
    private String phoneAliPayAmount;
    private String faceWeChatPayAmount;
    private String faceAliPayAmount;
    private String takeOutPaidAmount;
    /**
     * The refund count and refund total are independent texts; nothing here checks that a count of
     * "0" comes with a zero total.
     */
    private String returnOrderNumber;
    private String returnOrderTotalAmount;
    /**
     * Both shift times are preformatted strings. No date type, pattern or ordering is enforced, so
     * the hand-over time is not checked to be later than the start time.
     */
    private String goToWorkTime;
    private String handOverTime;
    /**
     * Free closing text, stored as given.
     */
    private String thanksText;
    /**
     * The four times-card values form their own group and are, like the rest, unrelated text
     * fields.
     */
    private String timesCardBuyAmount;
    private String timesCardNumber;
    private String timesCardPreferentialAmount;
    private String timesCardPaidAmount;

    /**
     * Accessors only assign and return the reference. There is no defaulting or copying, so a
     * getter returns null until its setter has run, and setting the same field again replaces the
     * earlier value.
     */
    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getPreferentialAmount() {
        return preferentialAmount;
    }

    public void setPreferentialAmount(String preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public String getRealReceiveAmount() {
        return realReceiveAmount;
    }

    public void setRealReceiveAmount(String realReceiveAmount) {
        this.realReceiveAmount = realReceiveAmount;
    }

    public String getRechargeCount() {
        return rechargeCount;
    }

    public void setRechargeCount(String rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    public String getRechargeTotalAmount() {
        return rechargeTotalAmount;
    }

    public void setRechargeTotalAmount(String rechargeTotalAmount) {
        this.rechargeTotalAmount = rechargeTotalAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargePreferentialAmount(String rechargePreferentialAmount) {
        this.rechargePreferentialAmount = rechargePreferentialAmount;
    }

    public String getRechargeGiveAmount() {
        return rechargeGiveAmount;
    }

    public void setRechargeGiveAmount(String rechargeGiveAmount) {
        this.rechargeGiveAmount = rechargeGiveAmount;
    }

    public String getReserveAmount() {
        return reserveAmount;
    }

    public void setReserveAmount(String reserveAmount) {
        this.reserveAmount = reserveAmount;
    }

    public String getCashPayAmount() {
        return cashPayAmount;
    }

    public void setCashPayAmount(String cashPayAmount) {
        this.cashPayAmount = cashPayAmount;
    }

    public void setCashSaleAmount(String cashSaleAmount) {
        this.cashSaleAmount = cashSaleAmount;
    }

    public void setRechargeCaseAmount(String rechargeCaseAmount) {
        this.rechargeCaseAmount = rechargeCaseAmount;
    }

    public void setMobilePayAmount(String mobilePayAmount) {
        this.mobilePayAmount = mobilePayAmount;
    }

    public void setMobileSaleAmount(String mobileSaleAmount) {
        this.mobileSaleAmount = mobileSaleAmount;
    }

    public void setRechargePhoneAmount(String rechargePhoneAmount) {
        this.rechargePhoneAmount = rechargePhoneAmount;
    }

    public String getMobilePayPersonalAmount() {
        return mobilePayPersonalAmount;
    }

    public void setMobilePayPersonalAmount(String mobilePayPersonalAmount) {
        this.mobilePayPersonalAmount = mobilePayPersonalAmount;
    }

    public void setMobilePayOfficialAmount(String mobilePayOfficialAmount) {
        this.mobilePayOfficialAmount = mobilePayOfficialAmount;
    }

    public String getStoredValuePayAmount() {
        return storedValuePayAmount;
    }

    public void setStoredValuePayAmount(String storedValuePayAmount) {
        this.storedValuePayAmount = storedValuePayAmount;
    }

    public String getSignBillPayAmount() {
        return signBillPayAmount;
    }

    public void setSignBillPayAmount(String signBillPayAmount) {
        this.signBillPayAmount = signBillPayAmount;
    }

    public String getCardPayAmount() {
        return cardPayAmount;
    }

    public void setCardPayAmount(String cardPayAmount) {
        this.cardPayAmount = cardPayAmount;
    }

    public String getPhoneWeChatPayAmount() {
        return phoneWeChatPayAmount;
    }

    public void setPhoneWeChatPayAmount(String phoneWeChatPayAmount) {
        this.phoneWeChatPayAmount = phoneWeChatPayAmount;
    }

    public String getPhoneAliPayAmount() {
        return phoneAliPayAmount;
    }

    public void setPhoneAliPayAmount(String phoneAliPayAmount) {
        this.phoneAliPayAmount = phoneAliPayAmount;
    }

    public String getFaceWeChatPayAmount() {
        return faceWeChatPayAmount;
    }

    public void setFaceWeChatPayAmount(String faceWeChatPayAmount) {
        this.faceWeChatPayAmount = faceWeChatPayAmount;
    }

    public String getFaceAliPayAmount() {
        return faceAliPayAmount;
    }

    public void setFaceAliPayAmount(String faceAliPayAmount) {
        this.faceAliPayAmount = faceAliPayAmount;
    }

    public String getTakeOutPaidAmount() {
        return takeOutPaidAmount;
    }

    public void setTakeOutPaidAmount(String takeOutPaidAmount) {
        this.takeOutPaidAmount = takeOutPaidAmount;
    }

    public String getReturnOrderNumber() {
        return returnOrderNumber;
    }

    public void setReturnOrderNumber(String returnOrderNumber) {
        this.returnOrderNumber = returnOrderNumber;
    }

    public String getReturnOrderTotalAmount() {
        return returnOrderTotalAmount;
    }

    public void setReturnOrderTotalAmount(String returnOrderTotalAmount) {
        this.returnOrderTotalAmount = returnOrderTotalAmount;
    }

    public String getGoToWorkTime() {
        return goToWorkTime;
    }

    public void setGoToWorkTime(String goToWorkTime) {
        this.goToWorkTime = goToWorkTime;
    }

    public String getHandOverTime() {
        return handOverTime;
    }

    public void setHandOverTime(String handOverTime) {
        this.handOverTime = handOverTime;
    }

    public String getThanksText() {
        return thanksText;
    }

    public void setThanksText(String thanksText) {
        this.thanksText = thanksText;
    }

    public void setTimesCardBuyAmount(String timesCardBuyAmount) {
        this.timesCardBuyAmount = timesCardBuyAmount;
    }

    public void setTimesCardNumber(String timesCardNumber) {
        this.timesCardNumber = timesCardNumber;
    }

    public void setTimesCardPreferentialAmount(String timesCardPreferentialAmount) {
        this.timesCardPreferentialAmount = timesCardPreferentialAmount;
    }

    public void setTimesCardPaidAmount(String timesCardPaidAmount) {
        this.timesCardPaidAmount = timesCardPaidAmount;
    }
}
