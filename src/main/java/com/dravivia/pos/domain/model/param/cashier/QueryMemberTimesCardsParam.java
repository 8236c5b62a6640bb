/*
 * Holds shop, user, status and paging values for a member's times-card query, all as strings.
 * Because page and size are strings, a caller passes e.g. "1" and "20" rather than numbers. Status
 * has a getter but no setter, so it stays null unless set by other means.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryMemberTimesCardsParam implements Serializable {

    private String shopId;
    private String userId;
    private String status;
    private String page;
    private String size;

    public String getShopId() {
        return shopId;
    }

    public String getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }

    public String getPage() {
        return page;
    }

    public String getSize() {
        return size;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
