/*
 * Carries a paged commodity query filtered by shop, type and parent id, plus flags for stop state,
 * stock-taking status, login and member level. Page, size and systemType are primitives that
 * default to 0. ParentId, stop and queryStockTakingStatus are boxed, so null can mean not set.
 * Type has a setter but no getter.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryCommodityByCategoryParam implements Serializable {

    private int page;
    /**
     * Read through isCallbackOnSubThread but has no setter here, so it stays false unless set by
     * other means.
     */
    private boolean callbackOnSubThread;
    private String shopId;
    private String type;
    private Long parentId;
    private int systemType;
    private int size;
    private Boolean stop;
    private Boolean queryStockTakingStatus;
    private boolean login;
    private String memberLevelId;

    public int getPage() {
        return page;
    }

    public boolean isCallbackOnSubThread() {
        return callbackOnSubThread;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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

    public boolean isLogin() {
        return login;
    }

    public String getMemberLevelId() {
        return memberLevelId;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** 0 (no member level) sends none. */
    public void setMemberLevelId(long memberLevelId) {
        // A level of 0 becomes null rather than the text "0". Any other value is turned into its
        // digits, e.g. 7 gives "7" and -2 gives "-2".
        this.memberLevelId = memberLevelId == 0 ? null : String.valueOf(memberLevelId);
    }
}
