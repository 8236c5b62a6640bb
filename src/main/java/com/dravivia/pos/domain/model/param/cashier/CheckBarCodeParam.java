/*
 * Carries a shop id and a barcode, both strings, for a barcode check. Each has a plain getter and
 * setter with no validation.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class CheckBarCodeParam implements Serializable {

    private String shopId;
    private String barcode;

    public String getShopId() {
        return shopId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
