/*
 * Describes one detail line of an inventory record: bar code, name, id, quantity, buy and sell
 * price, total price, specification and unit. It has setters only. Quantity and both prices are
 * doubles, while totalPrice is a string, so the class never computes the total from qty and price;
 * e.g. qty 2 at 3.5 does not set totalPrice to 7.
 */
package com.dravivia.pos.domain.model.param.commodity.archives;

import java.io.Serializable;

public class InventoryRecordDetailModelParam implements Serializable {

    private String barcode;
    private String commodityName;
    private String id;
    private double qty;
    private double buyPrice;
    private double sellPrice;
    private String totalPrice;
    private String specification;
    private String unit;

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
