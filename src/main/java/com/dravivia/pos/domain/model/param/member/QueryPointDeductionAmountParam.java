/*
 * Holds a points value and a shop id, both as strings. Each is read through its getter.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class QueryPointDeductionAmountParam implements Serializable {

    private String pointsValue;
    private String shopId;

    public String getPointsValue() {
        return pointsValue;
    }

    public String getShopId() {
        return shopId;
    }
}
