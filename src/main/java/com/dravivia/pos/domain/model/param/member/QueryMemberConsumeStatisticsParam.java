/*
 * Holds the filters for consume statistics: an int key, plus shop id, page and a begin and end
 * time as strings. Each is read through a getter.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class QueryMemberConsumeStatisticsParam implements Serializable {

    private int key;
    private String shopId;
    private String page;
    private String beginTime;
    private String endTime;

    public int getKey() {
        return key;
    }

    public String getShopId() {
        return shopId;
    }

    public String getPage() {
        return page;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
