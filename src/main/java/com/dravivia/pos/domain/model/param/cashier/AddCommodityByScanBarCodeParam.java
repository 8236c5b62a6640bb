/*
 * Carries a commodity to add after a barcode scan: shop id and barcode as strings, plus a name and
 * a double sell price. All four fields are write-only through setters.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class AddCommodityByScanBarCodeParam implements Serializable {

    private String shopId;
    private String barcode;
    private String name;
    private double sellPrice;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }
}
