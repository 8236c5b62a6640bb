/*
 * Holds a member level, a string id and a bar code for a spec-properties lookup, each with a
 * getter and setter. The level is a primitive long, so an unset level reads as 0.
 */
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

    public void setId(String id) {
        this.id = id;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setMemberLevel(long memberLevel) {
        this.memberLevel = memberLevel;
    }
}
