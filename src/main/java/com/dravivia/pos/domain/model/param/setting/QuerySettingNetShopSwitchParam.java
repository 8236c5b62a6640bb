/*
 * Holds a single shop id string, read back through getShopId.
 */
package com.dravivia.pos.domain.model.param.setting;

import java.io.Serializable;

public class QuerySettingNetShopSwitchParam implements Serializable {

    private String shopId;

    public String getShopId() {
        return shopId;
    }
}
