/*
 * Holds a label id, name and shop id, all strings read through getters only.
 */
package com.dravivia.pos.domain.model.param.commodity.archives;

import java.io.Serializable;

public class CommodityLabelUpdateParam implements Serializable {

    private String id;
    private String name;
    private String shopId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShopId() {
        return shopId;
    }
}
