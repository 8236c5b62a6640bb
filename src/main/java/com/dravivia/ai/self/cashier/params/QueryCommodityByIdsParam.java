/*
 * Carries a shop, the member state and a list of commodity ids for a member-price lookup; it has
 * setters only and no checks.
 */
package com.dravivia.ai.self.cashier.params;

import java.util.List;

/**
 * 按商品 id 查询会员价
 */
public class QueryCommodityByIdsParam {
    private String shopId;
    private boolean login;
    private long memberLevelId;
    private int systemType;
    private List<String> commodityIds;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setMemberLevelId(long memberLevelId) {
        this.memberLevelId = memberLevelId;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public void setCommodityIds(List<String> commodityIds) {
        // Keeps the caller's list object itself, so edits made to it after this call are seen
        // here.
        this.commodityIds = commodityIds;
    }
}
