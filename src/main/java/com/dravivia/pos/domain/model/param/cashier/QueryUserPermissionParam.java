/*
 * Holds shop id, user id and type strings for a permission query. With getters only, each stays
 * null unless set by other means.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryUserPermissionParam implements Serializable {

    private String shopId;
    private String userId;
    private String type;

    public String getShopId() {
        return shopId;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }
}
