/*
 * Carries a commodity search by a key together with shop, paging and filter values, with the
 * paging values kept as strings. Only key, shopId, size, page and onlySearchWeight have setters.
 * The remaining fields are read through getters and keep their Java defaults (null or false)
 * unless set by other means.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryCommodityByBarCodeOrNameParam implements Serializable {

    private String key;
    private String shopId;
    private String size;
    private String page;
    private String stop;
    private String queryStockTakingStatus;
    private boolean login;
    private String memberLevelId;
    /**
     * These are two separate flags rather than one choice, so both can be true or both false at
     * once. Only onlySearchWeight can be set here.
     */
    private boolean onlySearchWeight;
    private boolean onlySearchNormal;

    public String getKey() {
        return key;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSize() {
        return size;
    }

    public String getPage() {
        return page;
    }

    public String getStop() {
        return stop;
    }

    public String getQueryStockTakingStatus() {
        return queryStockTakingStatus;
    }

    public boolean isLogin() {
        return login;
    }

    public String getMemberLevelId() {
        return memberLevelId;
    }

    public boolean isOnlySearchWeight() {
        return onlySearchWeight;
    }

    public boolean isOnlySearchNormal() {
        return onlySearchNormal;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setOnlySearchWeight(boolean onlySearchWeight) {
        this.onlySearchWeight = onlySearchWeight;
    }
}
