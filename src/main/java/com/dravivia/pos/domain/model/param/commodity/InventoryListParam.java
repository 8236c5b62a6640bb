/*
 * Holds a time value, shop id, type, status, paging values and a start and end time for an
 * inventory list query. Only time is an int and the rest are strings. Every field has only a
 * getter, so unset values read as 0 or null.
 */
package com.dravivia.pos.domain.model.param.commodity;

import java.io.Serializable;

public class InventoryListParam implements Serializable {

    private int time;
    private String shopId;
    private String type;
    private String status;
    private String page;
    private String size;
    private String startTime;
    private String endTime;

    public int getTime() {
        return time;
    }

    public String getShopId() {
        return shopId;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getPage() {
        return page;
    }

    public String getSize() {
        return size;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
