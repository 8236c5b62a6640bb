/*
 * Exposes a user id, shop id and mac number as strings for a hand-over record, with only getters
 * declared here.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class CreateHandOverRecordParam implements Serializable {

    private String userId;
    private String shopId;
    private String macNo;

    public String getUserId() {
        return userId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getMacNo() {
        return macNo;
    }
}
