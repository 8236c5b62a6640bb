/*
 * Holds a shop id, paging values and a status for a shop's times-card query. Shop id, size and
 * page are primitives defaulting to 0. Status has only a getter, so it stays null unless set by
 * other means.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryShopTimesCardsParam implements Serializable {

    private long shopId;
    private int size;
    private String status;
    private int page;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
