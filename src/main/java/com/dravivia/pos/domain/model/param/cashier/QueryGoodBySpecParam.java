/*
 * Holds a member level, a spec string and a bar code for a goods lookup by spec, each with a
 * getter and setter. The member level is a primitive long, so an unset level reads as 0.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryGoodBySpecParam implements Serializable {

    private long memberLevel;
    private String spec;
    private String barcode;

    public long getMemberLevel() {
        return memberLevel;
    }

    public String getSpec() {
        return spec;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setMemberLevel(long memberLevel) {
        this.memberLevel = memberLevel;
    }
}
