/*
 * Holds a member id and paging values for a point detail query, all as strings. Each is read
 * through its getter.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class QueryMemberPointDetailParam implements Serializable {

    private String membetId;
    private String queryPageIndex;
    private String pageSize;

    public String getMembetId() {
        return membetId;
    }

    public String getQueryPageIndex() {
        return queryPageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }
}
