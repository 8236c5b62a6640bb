package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

public class KitchenTicketPrintGoodModel implements Serializable {

    private boolean select;
    private String barcode;
    private String commodityName;
    private String categoryName;
    private String specification;
    private String commodityId;
    private String cfgId;
    private String shopId;
    private String categoryId;
    private String id;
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

    public String getCommodityName() {
        return commodityName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSpecification() {
        return specification;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public String getCfgId() {
        return cfgId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getId() {
        return id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
