package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QuerySpecPropertiesParam implements Serializable {

    private long memberLevel;
    private String id;
    private String barcode;

    public long getMemberLevel() {
        return memberLevel;
    }

    public String getId() {
        return id;
    }

    public String getBarcode() {
        return barcode;
    }
}
