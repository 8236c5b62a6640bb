package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryRelationGoodsParam implements Serializable {

    private String memberLevel;
    private String id;

    public String getMemberLevel() {
        return memberLevel;
    }

    public String getId() {
        return id;
    }
}
