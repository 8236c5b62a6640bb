/*
 * Holds the filters and paging for a commodity list query. Each field sits behind a getter and
 * setter with no checking, so any value, including a zero or negative page or size, is kept as
 * given.
 */
package com.dravivia.ai.self.cashier.params;

/**
 * 商品列表查询条件 (拼入 CommSpCommodity/appList 的查询串)
 */
public class QueryCommodityByCategoryParam {
    private String shopId;
    /**
     * This field is boxed, so it is null until set, unlike the primitive fields, which start at 0
     * or false.
     */
    private Integer type;
    private Long parentId;
    /**
     * login and memberLevelId are set separately; nothing here ties a member level to a logged-in
     * state.
     */
    private boolean login;
    private long memberLevelId;
    private int systemType;
    /**
     * size and page are 0 when never set.
     */
    private int size;
    private int page;
    /**
     * stop and queryStockTakingStatus are three-state: null (never set), true or false.
     */
    private Boolean stop;
    private Boolean queryStockTakingStatus;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public long getMemberLevelId() {
        return memberLevelId;
    }

    public void setMemberLevelId(long memberLevelId) {
        this.memberLevelId = memberLevelId;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Boolean getStop() {
        return stop;
    }

    public void setStop(Boolean stop) {
        this.stop = stop;
    }

    public Boolean getQueryStockTakingStatus() {
        return queryStockTakingStatus;
    }

    public void setQueryStockTakingStatus(Boolean queryStockTakingStatus) {
        this.queryStockTakingStatus = queryStockTakingStatus;
    }
}
