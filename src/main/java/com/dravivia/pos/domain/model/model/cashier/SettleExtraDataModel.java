package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class SettleExtraDataModel implements Serializable {

    private String orderSourceType;

    public String getOrderSourceType() {
        return orderSourceType;
    }
}
