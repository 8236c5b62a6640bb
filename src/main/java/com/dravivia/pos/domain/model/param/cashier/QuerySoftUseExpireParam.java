/*
 * Holds a user name and a shop id. With getters only, both stay null unless set by other means.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QuerySoftUseExpireParam implements Serializable {

    private String userName;
    private String shopId;

    public String getUserName() {
        return userName;
    }

    public String getShopId() {
        return shopId;
    }
}
