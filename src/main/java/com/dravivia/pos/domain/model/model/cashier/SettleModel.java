/*
 * Settlement state carried through checkout: cart lines, optional coupon, desk and waiter, member
 * and payment details, the original order's number and type, and the industry mode. Most fields
 * have a getter and a setter. extraData, givenBalance, balanceDeduction, enableNumberPlate and
 * numberPlateType have getters only, and aiImgs is a public field. Because the class is
 * Serializable, Java serialization of an instance requires every referenced non-null object to be
 * serializable too.
 */
package com.dravivia.pos.domain.model.model.cashier;

import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import java.io.Serializable;
import java.util.List;

public class SettleModel implements Serializable {

    /**
     * The coupon and couponDiscountAmount are set separately. Nothing here derives the discount
     * from the coupon, so the two stay consistent only if the caller sets both.
     */
    private CouponModel couponModel;
    private DeskModel deskModel;
    /**
     * Wrapper Double, so null means "not set", which is distinct from 0.0. Unboxing a null return
     * into a double throws NullPointerException; the same holds for couponDiscountAmount,
     * givenBalance and balanceDeduction.
     */
    private Double sendAmount;
    private double originalAmount;
    /**
     * paySoft and memberId are nullable wrappers. orderType, orignalOrderType and payWay are
     * primitives that read 0 when never set, so 0 cannot be told apart from unset.
     */
    private Integer paySoft;
    private Long memberId;
    private String mobilePayCode;
    private String cardNumber;
    private int orderType;
    private CashierSettleDataModel cashierSettleDataModel;
    private List<CashierCommodityModel> orderDetails;
    /**
     * The original order's number and type are independent fields; nothing here checks that both
     * are set together.
     */
    private String orignalOrderNo;
    private int orignalOrderType;
    private WaiterModel waiterModel;
    private String orderRefundMemberPhone;
    private Double couponDiscountAmount;
    private int payWay;
    private IndustryMode industryMode;
    private SettleExtraDataModel extraData;
    private boolean originalRefund;
    /**
     * givenBalance and balanceDeduction have no setters, so within this class they stay null until
     * filled from outside, and each getter result needs a null check before unboxing.
     */
    private Double givenBalance;
    private Double balanceDeduction;
    /**
     * Boolean wrapper with three states: true, false, or null when never set. Using it directly in
     * an if throws on null.
     */
    private Boolean takeOutOrder;
    /**
     * enableNumberPlate and numberPlateType have no setters here, and default to false and 0.
     */
    private boolean enableNumberPlate;
    private int numberPlateType;

    public CouponModel getCouponModel() {
        return couponModel;
    }

    public void setCouponModel(CouponModel couponModel) {
        this.couponModel = couponModel;
    }

    public DeskModel getDeskModel() {
        return deskModel;
    }

    public void setDeskModel(DeskModel deskModel) {
        this.deskModel = deskModel;
    }

    public Double getSendAmount() {
        return sendAmount;
    }

    public void setSendAmount(Double sendAmount) {
        this.sendAmount = sendAmount;
    }

    public double getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public Integer getPaySoft() {
        return paySoft;
    }

    public void setPaySoft(Integer paySoft) {
        this.paySoft = paySoft;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getMobilePayCode() {
        return mobilePayCode;
    }

    public void setMobilePayCode(String mobilePayCode) {
        this.mobilePayCode = mobilePayCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public CashierSettleDataModel getCashierSettleDataModel() {
        return cashierSettleDataModel;
    }

    public void setCashierSettleDataModel(CashierSettleDataModel cashierSettleDataModel) {
        this.cashierSettleDataModel = cashierSettleDataModel;
    }

    public List<CashierCommodityModel> getOrderDetails() {
        return orderDetails;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show in this model and in
     * getOrderDetails.
     */
    public void setOrderDetails(List<CashierCommodityModel> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public String getOrignalOrderNo() {
        return orignalOrderNo;
    }

    public void setOrignalOrderNo(String orignalOrderNo) {
        this.orignalOrderNo = orignalOrderNo;
    }

    public int getOrignalOrderType() {
        return orignalOrderType;
    }

    public void setOrignalOrderType(int orignalOrderType) {
        this.orignalOrderType = orignalOrderType;
    }

    public WaiterModel getWaiterModel() {
        return waiterModel;
    }

    public void setWaiterModel(WaiterModel waiterModel) {
        this.waiterModel = waiterModel;
    }

    public String getOrderRefundMemberPhone() {
        return orderRefundMemberPhone;
    }

    public void setOrderRefundMemberPhone(String orderRefundMemberPhone) {
        this.orderRefundMemberPhone = orderRefundMemberPhone;
    }

    public Double getCouponDiscountAmount() {
        return couponDiscountAmount;
    }

    public void setCouponDiscountAmount(Double couponDiscountAmount) {
        this.couponDiscountAmount = couponDiscountAmount;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public int getPayWay() {
        return payWay;
    }

    public IndustryMode getIndustryMode() {
        return industryMode;
    }

    public void setIndustryMode(IndustryMode industryMode) {
        this.industryMode = industryMode;
    }

    public SettleExtraDataModel getExtraData() {
        return extraData;
    }

    public boolean getOriginalRefund() {
        return originalRefund;
    }

    public void setOriginalRefund(boolean originalRefund) {
        this.originalRefund = originalRefund;
    }

    public Double getGivenBalance() {
        return givenBalance;
    }

    public Double getBalanceDeduction() {
        return balanceDeduction;
    }

    public Boolean getTakeOutOrder() {
        return takeOutOrder;
    }

    public void setTakeOutOrder(Boolean takeOutOrder) {
        this.takeOutOrder = takeOutOrder;
    }

    public boolean isEnableNumberPlate() {
        return enableNumberPlate;
    }

    public int getNumberPlateType() {
        return numberPlateType;
    }

    /** The AI recognition images of the order, joined by commas. */
    public String aiImgs;
}
