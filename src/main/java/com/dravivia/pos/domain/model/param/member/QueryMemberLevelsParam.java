/*
 * Holds a shop id, a page and a size as strings for a member level query.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class QueryMemberLevelsParam implements Serializable {

    private String shopId;
    private String page;
    private String size;

    public String getShopId() {
        return shopId;
    }

    public String getPage() {
        return page;
    }

    public String getSize() {
        return size;
    }
}
