/*
 * Holds a shop id, a start and end time, an order-number-or-phone search text and paging values,
 * all as strings. It offers getters only, so every field stays null unless set by other means.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryOfflineOrderListParam implements Serializable {

    private String shopId;
    private String startTime;
    private String endTime;
    private String orderNoOrMemberPhone;
    private String page;
    private String size;

    public String getShopId() {
        return shopId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOrderNoOrMemberPhone() {
        return orderNoOrMemberPhone;
    }

    public String getPage() {
        return page;
    }

    public String getSize() {
        return size;
    }
}
