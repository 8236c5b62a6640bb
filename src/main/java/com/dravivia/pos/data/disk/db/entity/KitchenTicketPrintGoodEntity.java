/*
 * LitePal row for one product chosen in a kitchen print config of a shop. It holds the product's
 * id, name, barcode, category and specification together with an update time. Fields are set one
 * by one through setters and read back through getters.
 */
package com.dravivia.pos.data.disk.db.entity;

import org.litepal.crud.DataSupport;

/**
 * 厨房打印方案 (cfgId) 选中的商品
 */
public class KitchenTicketPrintGoodEntity extends DataSupport {

    /**
     * Assigned by LitePal when the row is saved; it can only be read here, since there is no
     * setter.
     */
    private long id;
    private long cfgId;
    private long shopId;
    private long commodityId;
    private String commodityName;
    private String barcode;
    /**
     * The category id and name are copied onto each product row, so a row carries its category
     * without a lookup.
     */
    private long categoryId;
    private String categoryName;
    private String specification;
    /**
     * Set by callers; this class attaches no unit to the value.
     */
    private long updateTime;

    public long getId() {
        return id;
    }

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

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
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

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
