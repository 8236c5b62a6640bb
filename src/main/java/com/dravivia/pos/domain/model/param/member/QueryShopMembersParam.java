/*
 * Holds the parameters for a shop member search: a numeric shop id, a page size, the search text
 * keys and a page number. Each has a getter and a setter.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class QueryShopMembersParam implements Serializable {

    private long shopId;
    /**
     * An int, 0 until it is set. The same holds for queryPage, and shopId starts at 0 as well.
     */
    private int pageSzie;
    private String keys;
    private int queryPage;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public int getPageSzie() {
        return pageSzie;
    }

    public void setPageSzie(int pageSzie) {
        this.pageSzie = pageSzie;
    }

    public String getKeys() {
        return keys;
    }

    /**
     * Stored as given; a search that is never set leaves keys null.
     */
    public void setKeys(String keys) {
        this.keys = keys;
    }

    public int getQueryPage() {
        return queryPage;
    }

    public void setQueryPage(int queryPage) {
        this.queryPage = queryPage;
    }
}
