/*
 * Holds a commodity id and a shop id, both strings read through getters only.
 */
package com.dravivia.pos.domain.model.param.commodity.archives;

import java.io.Serializable;

public class DeleteArchivesCommodityParam implements Serializable {

    private String id;
    private String shopId;

    public String getId() {
        return id;
    }

    public String getShopId() {
        return shopId;
    }
}
