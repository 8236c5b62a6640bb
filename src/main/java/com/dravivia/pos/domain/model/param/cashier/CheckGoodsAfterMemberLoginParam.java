package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class CheckGoodsAfterMemberLoginParam implements Serializable {

    private long shopId;
    private long hqId;
    private Long memberLevel;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setHqId(long hqId) {
        this.hqId = hqId;
    }

    public void setMemberLevel(Long memberLevel) {
        this.memberLevel = memberLevel;
    }
}
