/*
 * Carries a paged commodity query by shop, optional type, parent id and keyword, with a system
 * type and a member-login flag. Type and parentId are boxed so they can be null when not chosen.
 * Page, size and systemType are primitives defaulting to 0.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryCommodityParam implements Serializable {

    private int page;
    private String shopId;
    /**
     * This is a boxed Integer, so null and 0 are different states here, unlike the primitive
     * systemType.
     */
    private Integer type;
    private Long parentId;
    private String keyword;
    private int systemType;
    private int size;
    /**
     * Written by setMemberLogin but not read through any getter in this class.
     */
    private boolean memberLogin;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    public void setMemberLogin(boolean memberLogin) {
        this.memberLogin = memberLogin;
    }
}
