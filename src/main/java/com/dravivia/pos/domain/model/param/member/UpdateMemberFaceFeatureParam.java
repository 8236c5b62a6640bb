/*
 * Holds a shop id, a long date and paging values as strings. Each is read through its getter.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class UpdateMemberFaceFeatureParam implements Serializable {

    private String shopId;
    private long date;
    private String pageSize;
    private String queryPageIndex;

    public String getShopId() {
        return shopId;
    }

    public long getDate() {
        return date;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getQueryPageIndex() {
        return queryPageIndex;
    }
}
