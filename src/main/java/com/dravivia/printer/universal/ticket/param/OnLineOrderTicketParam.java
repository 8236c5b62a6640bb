/*
 * Holds what an online-order ticket needs: order number and time, the payment description and
 * amount, the goods lines, the due and reduced amounts, and the recipient's name, phone, address
 * and note. It is a plain holder with no logic; each field is set and read back unchanged through
 * its accessor pair. Amounts are strings, and the class does not check that the reduced amount and
 * the paid amount add up to the due amount, so a caller must keep these consistent.
 */
package com.dravivia.printer.universal.ticket.param;

import java.util.List;

/**
 * 网络订单小票参数
 */
public class OnLineOrderTicketParam extends BaseTicketParam {

    private String orderNo;
    private String orderTime;
    private String payTypeDesc;
    private String payMoney;
    /**
     * The goods list is held by reference, not copied, so adding to the list returned by the
     * getter changes this object; it may be null if never set.
     */
    private List<Commodity> goodsInfo;
    /**
     * The due, reduced and paid amounts are separate texts. To add two of them, use
     * ArithmeticUtils.add, which treats null or empty as zero.
     */
    private String shouldReceive;
    private String reduceMoney;
    /**
     * The recipient fields are stored verbatim; no phone or address format is checked.
     */
    private String receiveName;
    private String receivePhone;
    private String receiveAddress;
    private String markForReceiver;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public List<Commodity> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<Commodity> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getShouldReceive() {
        return shouldReceive;
    }

    public void setShouldReceive(String shouldReceive) {
        this.shouldReceive = shouldReceive;
    }

    public String getReduceMoney() {
        return reduceMoney;
    }

    public void setReduceMoney(String reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getMarkForReceiver() {
        return markForReceiver;
    }

    public void setMarkForReceiver(String markForReceiver) {
        this.markForReceiver = markForReceiver;
    }
}
