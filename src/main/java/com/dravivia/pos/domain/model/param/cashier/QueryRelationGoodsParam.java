/*
 * Holds a member level and a string id for a related-goods lookup, each with a getter and setter.
 * An unset level reads as 0.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryRelationGoodsParam implements Serializable {

    private long memberLevel;
    private String id;

    public long getMemberLevel() {
        return memberLevel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberLevel(long memberLevel) {
        this.memberLevel = memberLevel;
    }
}
