/*
 * Holds the data for a kitchen ticket: the commodity lines, the numeric action type listed in the
 * class comment, the table and order identifiers, a dine-in or take-out flag, a take-meal number,
 * a refund reason and a settle time. It is a plain holder with setters and getters and no checks.
 * The commodity list is kept by reference, so later changes to the caller's list show up here.
 */
package com.dravivia.printer.universal.ticket.param;

import java.util.List;

/**
 * 后厨小票参数 type: 1 点单 2 加单 3 退单 4 撤单 5 转台 6 结账单 7 改单
 */
public class KitchenTicketParam extends BaseTicketParam {

    /**
     * The list is stored as given; it may be null or empty, and nothing here copies it or checks
     * its contents.
     */
    private List<Commodity> commodities;
    private String printerName;
    /**
     * Because type is a primitive int, an object whose type was never set reads 0, which is none
     * of the codes in the class comment.
     */
    private int type;
    private String deskNumber;
    private String orderNo;
    private String orderType;
    private String number;
    private String orderRemark;
    /**
     * As an Integer this can be null when unset, which is distinct from 0; any comparison with a
     * plain int unboxes it and then needs a non-null value.
     */
    private Integer dinnerType;// 0 堂食 其他 打包
    private String takeMealsNumber;
    /**
     * Free text with no link to type; it is stored even when type is not a refund code.
     */
    private String refundReason;
    /**
     * Preformatted time text with no date parsing.
     */
    private String settleDate;

    public List<Commodity> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<Commodity> commodities) {
        this.commodities = commodities;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeskNumber() {
        return deskNumber;
    }

    public void setDeskNumber(String deskNumber) {
        this.deskNumber = deskNumber;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public Integer getDinnerType() {
        return dinnerType;
    }

    public void setDinnerType(Integer dinnerType) {
        this.dinnerType = dinnerType;
    }

    public String getTakeMealsNumber() {
        return takeMealsNumber;
    }

    public void setTakeMealsNumber(String takeMealsNumber) {
        this.takeMealsNumber = takeMealsNumber;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }
}
