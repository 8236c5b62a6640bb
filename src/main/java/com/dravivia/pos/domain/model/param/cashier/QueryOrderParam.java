/*
 * Carries a paged order query by order number, a search time range, shop id and order type, with a
 * getter and setter for every field. The time bounds and orderTypeList are plain strings, so their
 * format is set by the caller and not checked here. Shop id, size and page are primitives
 * defaulting to 0, while orderType and order are boxed and may be null.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryOrderParam implements Serializable {

    private String orderNo;
    private String searchStartTime;
    private String searchEndTime;
    private long shopId;
    /**
     * This list is kept as one string next to the single boxed orderType. The class sets no rule
     * on which of the two is filled.
     */
    private String orderTypeList;
    private Integer orderType;
    private Boolean order;
    private int size;
    private int page;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSearchStartTime() {
        return searchStartTime;
    }

    public void setSearchStartTime(String searchStartTime) {
        this.searchStartTime = searchStartTime;
    }

    public String getSearchEndTime() {
        return searchEndTime;
    }

    public void setSearchEndTime(String searchEndTime) {
        this.searchEndTime = searchEndTime;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getOrderTypeList() {
        return orderTypeList;
    }

    public void setOrderTypeList(String orderTypeList) {
        this.orderTypeList = orderTypeList;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Boolean getOrder() {
        return order;
    }

    public void setOrder(Boolean order) {
        this.order = order;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
