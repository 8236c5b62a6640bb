package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class CheckGoodsAfterMemberLoginModel implements Serializable {

    private String commodityId;

    public String getCommodityId() {
        return commodityId;
    }
}
