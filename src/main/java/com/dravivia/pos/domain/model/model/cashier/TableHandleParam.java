package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class TableHandleParam implements Serializable {

    private DeskModel from;

    public void setFrom(DeskModel from) {
        this.from = from;
    }
}
