package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

/** One permission of a cashier in a shop, as the back office lists it. */
public class AccountPermissionModel implements Serializable {

    private long shopId;
    private long userId;
    private String permissionCode;
    private String name;

    public long getShopId() {
        return shopId;
    }

    public long getUserId() {
        return userId;
    }

    public String getPermissionCode() {
        return permissionCode;
    }

    public String getName() {
        return name;
    }
}
