/*
 * Holds a shop id and an employee id and renders them as a query string for a delete request.
 */
package com.dravivia.pos.domain.model.param.setting;

import java.io.Serializable;

public class DeleteEmployeeParam implements Serializable {

    private long shopId;
    private long employeeId;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    /** The query string without its "?", e.g. "shopId=5&employeeId=9". */
    public String toQueryUrl() {
        // Both values are longs, so no URL escaping is needed.
        return "shopId=" + shopId + "&employeeId=" + employeeId;
    }
}
