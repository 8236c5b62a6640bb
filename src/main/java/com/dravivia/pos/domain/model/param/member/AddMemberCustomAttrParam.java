/*
 * Holds a shop id, a name and a type, all as strings, and exposes each through a getter.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class AddMemberCustomAttrParam implements Serializable {

    private String shopId;
    private String name;
    private String type;

    public String getShopId() {
        return shopId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
