/*
 * LitePal row for one category chosen in a kitchen print config; queries find it by cfgId, shopId
 * and categoryId, and categoryName is stored alongside the ids.
 */
package com.dravivia.pos.data.disk.db.entity;

import org.litepal.crud.DataSupport;

/**
 * 厨房打印方案 (cfgId) 选中的商品分类
 */
public class KitchenCommodityCategoryEntity extends DataSupport {

    /**
     * Row id that LitePal assigns on save; no accessor exposes it here.
     */
    private long id;
    private long cfgId;
    private long shopId;
    private long categoryId;
    private String categoryName;

    public long getCfgId() {
        return cfgId;
    }

    public void setCfgId(long cfgId) {
        this.cfgId = cfgId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
