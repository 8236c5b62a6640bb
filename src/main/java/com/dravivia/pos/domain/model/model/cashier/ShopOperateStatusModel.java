package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class ShopOperateStatusModel implements Serializable {

    private String operateStatus;

    public String getOperateStatus() {
        return operateStatus;
    }
}
