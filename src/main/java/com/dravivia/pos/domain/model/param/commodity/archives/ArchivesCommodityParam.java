/*
 * Holds one shop id string, read through its getter only.
 */
package com.dravivia.pos.domain.model.param.commodity.archives;

import java.io.Serializable;

public class ArchivesCommodityParam implements Serializable {

    private String shopId;

    public String getShopId() {
        return shopId;
    }
}
