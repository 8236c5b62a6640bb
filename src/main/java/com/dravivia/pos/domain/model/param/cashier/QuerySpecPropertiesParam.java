package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QuerySpecPropertiesParam implements Serializable {

    private String memberLevel;
    private String id;
    private String barcode;

    public String getMemberLevel() {
        return memberLevel;
    }

    public String getId() {
        return id;
    }

    public String getBarcode() {
        return barcode;
    }
}
