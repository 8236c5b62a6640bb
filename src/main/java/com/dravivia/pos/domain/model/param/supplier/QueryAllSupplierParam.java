/*
 * Holds the parameters for a supplier list: a shop id string and an int page and size. Each has a
 * getter and a setter, and page and size read as 0 until they are set.
 */
package com.dravivia.pos.domain.model.param.supplier;

import java.io.Serializable;

public class QueryAllSupplierParam implements Serializable {

    private String shopId;
    private int page;
    private int size;

    public String getShopId() {
        return shopId;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
