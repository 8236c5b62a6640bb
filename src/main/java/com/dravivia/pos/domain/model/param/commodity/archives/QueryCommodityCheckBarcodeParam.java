/*
 * Holds a shop id and a bar code for a bar-code check, both strings read through getters only.
 */
package com.dravivia.pos.domain.model.param.commodity.archives;

import java.io.Serializable;

public class QueryCommodityCheckBarcodeParam implements Serializable {

    private String shopId;
    private String barcode;

    public String getShopId() {
        return shopId;
    }

    public String getBarcode() {
        return barcode;
    }
}
