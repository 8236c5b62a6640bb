/*
 * Holds a single shop id string for a request, read back through getShopId.
 */
package com.dravivia.pos.domain.model.param.commodity.archives;

import java.io.Serializable;

public class QueryWarnningInfoParam implements Serializable {

    private String shopId;

    public String getShopId() {
        return shopId;
    }
}
