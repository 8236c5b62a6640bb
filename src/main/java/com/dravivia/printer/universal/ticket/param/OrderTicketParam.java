/*
 * Holds a sales ticket's data: order and settlement details, table or take-meal identifiers,
 * commodity lines, the money breakdown, member points and stored-value balances, a remark and an
 * extra free field. Through kitchenOrderTicketParam it can also hold a nested kitchen ticket of
 * type DeskMakeOrderTicketParam, so one object may describe both tickets. All values are stored as
 * given, with no derivation, validation or defaulting, and every field starts as null. Which lines
 * get printed is decided by the item ids in TypeSaleTicketConfigure, checked through
 * TicketConfigureParm.isPrint.
 */
package com.dravivia.printer.universal.ticket.param;

import java.util.List;

/**
 * 销售小票参数，可带后厨小票参数
 */
public class OrderTicketParam extends BaseTicketParam {

    /**
     * Strings are kept as the caller formatted them; an unset field reads null.
     */
    private String orderNo;
    private String settleDate;
    private String settleType;
    private String signBillPerson;
    private String deskNumber;
    /**
     * An Integer, so null when unset and distinct from 0; code that compares it to an int must
     * handle null before unboxing.
     */
    private Integer dinnerType;
    private String number;
    private String takeMealsNumber;
    private String orderType;
    /**
     * Set-only in this class; the value is stored but no getter is declared here.
     */
    private String packAmount;
    /**
     * Held by reference, not copied; may be null or empty.
     */
    private List<Commodity> commodities;
    /**
     * The due, discount, actual, received and change amounts are independent texts. Nothing here
     * derives one from the others, so for example the change amount is not computed from the
     * received and actual amounts; the caller supplies each one.
     */
    private String shouldReceiveAmount;
    private String preferentialAmount;
    private String actualReceiveAmount;
    /**
     * The field and accessor names are spelled this way, and callers must use these exact names.
     */
    private String recevieAmount;
    private String changeAmount;
    /**
     * The member fields are free text with no format checks; points are strings, not numbers.
     */
    private String memberPhone;
    private String memberGetPoint;
    private String memberDeductionPoint;
    private String memberPointBalance;
    private String memberStoreValueBalance;
    private String orderRemark;
    /**
     * A free-form extra value that is stored and returned unchanged.
     */
    private String otherField;
    /**
     * The nested kitchen-ticket parameter is null by default, and its getter returns that null
     * until the setter is called.
     */
    private DeskMakeOrderTicketParam kitchenOrderTicketParam;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public String getSettleType() {
        return settleType;
    }

    public void setSettleType(String settleType) {
        this.settleType = settleType;
    }

    public String getSignBillPerson() {
        return signBillPerson;
    }

    public void setSignBillPerson(String signBillPerson) {
        this.signBillPerson = signBillPerson;
    }

    public String getDeskNumber() {
        return deskNumber;
    }

    public void setDeskNumber(String deskNumber) {
        this.deskNumber = deskNumber;
    }

    public Integer getDinnerType() {
        return dinnerType;
    }

    public void setDinnerType(Integer dinnerType) {
        this.dinnerType = dinnerType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTakeMealsNumber() {
        return takeMealsNumber;
    }

    public void setTakeMealsNumber(String takeMealsNumber) {
        this.takeMealsNumber = takeMealsNumber;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPackAmount(String packAmount) {
        this.packAmount = packAmount;
    }

    public List<Commodity> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<Commodity> commodities) {
        this.commodities = commodities;
    }

    public String getShouldReceiveAmount() {
        return shouldReceiveAmount;
    }

    public void setShouldReceiveAmount(String shouldReceiveAmount) {
        this.shouldReceiveAmount = shouldReceiveAmount;
    }

    public String getPreferentialAmount() {
        return preferentialAmount;
    }

    public void setPreferentialAmount(String preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public String getActualReceiveAmount() {
        return actualReceiveAmount;
    }

    public void setActualReceiveAmount(String actualReceiveAmount) {
        this.actualReceiveAmount = actualReceiveAmount;
    }

    public String getRecevieAmount() {
        return recevieAmount;
    }

    public void setRecevieAmount(String recevieAmount) {
        this.recevieAmount = recevieAmount;
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getMemberGetPoint() {
        return memberGetPoint;
    }

    public void setMemberGetPoint(String memberGetPoint) {
        this.memberGetPoint = memberGetPoint;
    }

    public String getMemberDeductionPoint() {
        return memberDeductionPoint;
    }

    public void setMemberDeductionPoint(String memberDeductionPoint) {
        this.memberDeductionPoint = memberDeductionPoint;
    }

    public String getMemberPointBalance() {
        return memberPointBalance;
    }

    public void setMemberPointBalance(String memberPointBalance) {
        this.memberPointBalance = memberPointBalance;
    }

    public String getMemberStoreValueBalance() {
        return memberStoreValueBalance;
    }

    public void setMemberStoreValueBalance(String memberStoreValueBalance) {
        this.memberStoreValueBalance = memberStoreValueBalance;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getOtherField() {
        return otherField;
    }

    public void setOtherField(String otherField) {
        this.otherField = otherField;
    }

    public DeskMakeOrderTicketParam getKitchenOrderTicketParam() {
        return kitchenOrderTicketParam;
    }

    public void setKitchenOrderTicketParam(DeskMakeOrderTicketParam kitchenOrderTicketParam) {
        this.kitchenOrderTicketParam = kitchenOrderTicketParam;
    }
}
