/*
 * Records one goods item in a kitchen printer's goods selection. It holds the printer config it
 * belongs to (cfgId), the shop, and the goods' id, name, barcode, specification and category, plus
 * whether it is selected. All id fields are primitive longs, so an id that was never set reads as
 * 0 rather than null.
 */
package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

public class KitchenTicketPrintGoodModel implements Serializable {

    /**
     * Marks whether this goods item is chosen in the selection; defaults to false.
     */
    private boolean select;
    private String barcode;
    private String commodityName;
    private String categoryName;
    private String specification;
    private long commodityId;
    /**
     * Ties the row to a printer configuration's cfgId rather than to the row's own id.
     */
    private long cfgId;
    private long shopId;
    private long categoryId;
    private long id;
    /**
     * Has a setter but no getter, so it is written here but cannot be read back through this
     * class.
     */
    private long updateTime;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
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

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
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

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
