/*
 * Holds a numeric shop id, a type, a page and a size for a weighed goods query. Each has a getter
 * and a setter and reads as 0 until it is set.
 */
package com.dravivia.pos.domain.model.param.setting;

import java.io.Serializable;

public class QueryWeightGoodsParam implements Serializable {

    private long shopId;
    private int type;
    private int page;
    private int size;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
