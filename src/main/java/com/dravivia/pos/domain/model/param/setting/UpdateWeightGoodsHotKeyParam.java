/*
 * Collects a shop id, a hot key string and a commodity id through setters. The class declares no
 * getters, so the values are meant to be read when the object is serialized.
 */
package com.dravivia.pos.domain.model.param.setting;

import java.io.Serializable;

public class UpdateWeightGoodsHotKeyParam implements Serializable {

    private long shopId;
    private String hotKey;
    private long commodityId;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setHotKey(String hotKey) {
        this.hotKey = hotKey;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }
}
