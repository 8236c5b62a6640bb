/*
 * Carries a table order ticket: order and table identifiers, amounts as strings, a numeric ticket
 * type, and the ordered lines either as a flat list or grouped in a map. convert builds a
 * KitchenTicketParam from it. It copies the shop, cashier, configuration and order fields, and
 * flattens the lines into a new list.
 */
package com.dravivia.printer.universal.ticket.param;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 桌台小票参数 type: 1 下单 2 加单 3 退单 4 撤单 5 转台 6 推拉单 7 改单 8 预结账
 */
public class DeskMakeOrderTicketParam extends BaseTicketParam {

    private String orderNo;
    private String settleDate;
    private String deskNumber;
    private String cardNumber;
    private String orderRemark;
    /**
     * Boxed, so null means unset; convert passes it on as it is, null included.
     */
    private Integer dinnerType;
    /**
     * The three amounts are independent strings; nothing checks that actual equals should minus
     * preferential, for example 100 - 20 = 80.
     */
    private String shouldReceiveAmount;
    private String preferentialAmount;
    private String actualReceiveAmount;
    /**
     * convert copies this code unchanged into the kitchen ticket.
     */
    private int type;
    private String orderType;
    private String refundReason;
    /**
     * convert does not copy this field, the three amounts, or the base copy count, print flags,
     * ads or images, so the kitchen ticket keeps whatever KitchenTicketParam starts with for
     * those.
     */
    private boolean needPrint;
    private String takeMealsNumber;
    private List<Commodity> commodities;
    private Map<String, List<Commodity>> commoditiesMap;// 按分组的商品，商品列表为空时使用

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

    public String getDeskNumber() {
        return deskNumber;
    }

    public void setDeskNumber(String deskNumber) {
        this.deskNumber = deskNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public boolean isNeedPrint() {
        return needPrint;
    }

    public void setNeedPrint(boolean needPrint) {
        this.needPrint = needPrint;
    }

    public String getTakeMealsNumber() {
        return takeMealsNumber;
    }

    public void setTakeMealsNumber(String takeMealsNumber) {
        this.takeMealsNumber = takeMealsNumber;
    }

    public List<Commodity> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<Commodity> commodities) {
        this.commodities = commodities;
    }

    public Map<String, List<Commodity>> getCommoditiesMap() {
        return commoditiesMap;
    }

    /**
     * 转换成后厨小票参数: 号码牌取卡号，商品列表为空时取分组商品
     */
    public static KitchenTicketParam convert(DeskMakeOrderTicketParam param) {
        // A null input gives null rather than an empty kitchen ticket.
        if (param == null) {
            return null;
        }
        KitchenTicketParam kitchen = new KitchenTicketParam();
        kitchen.setShopName(param.getShopName());
        kitchen.setCashierName(param.getCashierName());
        kitchen.setConfigureParam(param.getConfigureParam());
        kitchen.setType(param.getType());
        kitchen.setDeskNumber(param.getDeskNumber());
        kitchen.setOrderNo(param.getOrderNo());
        kitchen.setOrderType(param.getOrderType());
        // cardNumber becomes the kitchen number, while takeMealsNumber is copied separately, so
        // both reach the kitchen ticket.
        kitchen.setNumber(param.getCardNumber());
        kitchen.setOrderRemark(param.getOrderRemark());
        kitchen.setDinnerType(param.getDinnerType());
        kitchen.setTakeMealsNumber(param.getTakeMealsNumber());
        kitchen.setRefundReason(param.getRefundReason());
        kitchen.setSettleDate(param.getSettleDate());
        // A new list is built, so the source list itself is not handed over, but the Commodity
        // objects in it are the same instances, not clones.
        List<Commodity> commodities = new ArrayList<>();
        // A non-empty flat list wins and the map is ignored; for example, one line in commodities
        // and ten in the map gives one kitchen line.
        if (param.getCommodities() != null && !param.getCommodities().isEmpty()) {
            commodities.addAll(param.getCommodities());
        } else if (param.getCommoditiesMap() != null) {
            // Groups are joined in the map's iteration order and their keys are dropped; a null
            // group value makes addAll throw NullPointerException.
            for (List<Commodity> group : param.getCommoditiesMap().values()) {
                commodities.addAll(group);
            }
        }
        // When neither source has lines, the kitchen ticket gets an empty list, never null.
        kitchen.setCommodities(commodities);
        return kitchen;
    }
}
