package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class KitchenCommodityModel implements Serializable {

    private boolean select;
    private String barcode;
    private String commodityName;
    private String categoryName;
    private String unit;
    private String spec;
    private double buyPrice;
    private double salePrice;
    private double stock;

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

    public String getUnit() {
        return unit;
    }

    public String getSpec() {
        return spec;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public double getStock() {
        return stock;
    }
}
