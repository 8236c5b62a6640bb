/*
 * Builds and carries the data for a printer test page: an order number, a settle time, commodity
 * lines and an order amount, with make() producing a ready-made sample instance. The accessors are
 * plain get and set pairs. make() fills the shop name through the inherited setter, derives both
 * time texts from the same instant, and adds one fixed sample line whose total equals the order
 * amount.
 */
package com.dravivia.printer.universal.ticket.param;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 打印机测试页参数
 */
public class TestTicketParam extends BaseTicketParam {

    private String orderNo;
    private String settleDate;
    /**
     * Held by reference; after make() it is an immutable singleton list, so calling add or remove
     * on the list returned by getCommodities() throws UnsupportedOperationException.
     */
    private List<Commodity> commodities;
    private String orderAmount;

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

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * 测试页: 固定的示例商品，单号和时间取当前时间
     */
    public static TestTicketParam make() {
        // Both formatted texts come from this one Date, so the order number and the settle time
        // agree to the second.
        Date now = new Date();
        TestTicketParam param = new TestTicketParam();
        param.setShopName("打印测试");
        // The pattern yields 14 digits (4 for the year and 2 each for month, day, hour, minute and
        // second) in the default time zone. Two make() calls within the same second therefore give
        // the same order number.
        param.setOrderNo(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now));
        // Each call creates its own SimpleDateFormat instances, so no formatter is shared between
        // calls.
        param.setSettleDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
        Commodity commodity = new Commodity();
        commodity.setName("测试商品");
        // The sample line is self-consistent: price 1.00 times count 1 gives the total 1.00, and
        // the order amount set below is the same 1.00, because the list has only this one line.
        commodity.setPrice("1.00");
        commodity.setCount("1");
        commodity.setTotalPrice("1.00");
        // Collections.singletonList makes a fixed one-element list.
        param.setCommodities(Collections.singletonList(commodity));
        param.setOrderAmount("1.00");
        return param;
    }
}
