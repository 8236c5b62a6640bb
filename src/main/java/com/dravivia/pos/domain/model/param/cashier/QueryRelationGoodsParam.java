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
}
