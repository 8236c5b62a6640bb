/*
 * Holds the login flag, member level, numeric id, shop id and bar code for a scanned-code lookup.
 * It has getters only, so each field keeps its default (false, 0 or null) unless set by other
 * means.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryCommodityByScanBarCodeParam implements Serializable {

    private boolean login;
    private String memberLevelId;
    private long id;
    private String shopId;
    private String barCode;

    public boolean isLogin() {
        return login;
    }

    public String getMemberLevelId() {
        return memberLevelId;
    }

    public long getId() {
        return id;
    }

    public String getShopId() {
        return shopId;
    }

    public String getBarCode() {
        return barCode;
    }
}
