/*
 * Paging parameters for an employee list: a shop id, a page and a size. These are set through
 * setters and read only as a query string.
 */
package com.dravivia.pos.domain.model.param.setting;

import java.io.Serializable;

public class GetEmployeeListParam implements Serializable {

    private long shopId;
    private int page;
    private int size;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /** The query string without its "?", e.g. "shopId=5&page=1&size=20". */
    public String toQueryString() {
        // Every value is numeric, so no escaping is needed; a field that was never set prints as
        // 0.
        return "shopId=" + shopId + "&page=" + page + "&size=" + size;
    }
}
