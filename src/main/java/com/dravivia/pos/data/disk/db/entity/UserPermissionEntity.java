/*
 * A LitePal row linking one user in one shop to a permission code and its display name. Callers
 * fill it through the setters and store it via DataSupport.
 */
package com.dravivia.pos.data.disk.db.entity;

import org.litepal.crud.DataSupport;

/**
 * 当前收银员在店铺内的一项权限
 */
public class UserPermissionEntity extends DataSupport {

    private long id;
    private long shopId;
    private long userId;
    private String permissionCode;
    private String name;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * The permission code is the only field with a getter.
     */
    public String getPermissionCode() {
        return permissionCode;
    }

    public void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
