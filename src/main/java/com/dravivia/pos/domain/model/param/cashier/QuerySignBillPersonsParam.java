/*
 * Holds a shop id and paging values for a sign-bill person query, each with a getter and setter.
 * All are strings, so page numbers travel as text such as "1".
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QuerySignBillPersonsParam implements Serializable {

    private String shopId;
    private String page;
    private String size;

    public String getShopId() {
        return shopId;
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

    public void setPage(String page) {
        this.page = page;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
