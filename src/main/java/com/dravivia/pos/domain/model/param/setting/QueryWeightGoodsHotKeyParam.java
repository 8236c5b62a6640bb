/*
 * Holds a numeric shop id and a size for a hot key query. Both have getters and setters and read
 * as 0 until they are set.
 */
package com.dravivia.pos.domain.model.param.setting;

import java.io.Serializable;

public class QueryWeightGoodsHotKeyParam implements Serializable {

    private long shopId;
    private int size;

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
}
