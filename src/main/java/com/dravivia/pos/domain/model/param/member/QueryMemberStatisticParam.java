/*
 * Holds a single shop id string for a member statistic query.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class QueryMemberStatisticParam implements Serializable {

    private String shopId;

    public String getShopId() {
        return shopId;
    }
}
