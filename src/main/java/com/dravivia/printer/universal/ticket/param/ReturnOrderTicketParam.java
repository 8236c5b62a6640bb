/*
 * Holds a return (refund) ticket's data: order number, settle time, the returned commodity lines,
 * the refund amount, the return type text, a send amount and a take-out flag. It is a plain holder
 * with no logic. All values are stored exactly as set; the commodity list is kept by reference.
 */
package com.dravivia.printer.universal.ticket.param;

import java.util.List;

/**
 * 退货小票参数
 */
public class ReturnOrderTicketParam extends BaseTicketParam {

    private String orderNo;
    private String settleDate;
    /**
     * May be null or empty, and is not copied, so later edits to the caller's list are visible
     * here.
     */
    private List<Commodity> commodities;
    /**
     * An amount as text; it is not checked against the commodity lines' totals.
     */
    private String backAmount;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String returnType;
    private String sendAmount;
    /**
     * A primitive boolean, so it reads false until setTakeOutOrder(true) is called.
     */
    private boolean takeOutOrder;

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

    public List<Commodity> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<Commodity> commodities) {
        this.commodities = commodities;
    }

    public String getBackAmount() {
        return backAmount;
    }

    public void setBackAmount(String backAmount) {
        this.backAmount = backAmount;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public void setSendAmount(String sendAmount) {
        this.sendAmount = sendAmount;
    }

    public void setTakeOutOrder(boolean takeOutOrder) {
        this.takeOutOrder = takeOutOrder;
    }
}
