package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class TicketTemplateAttrModel implements Serializable {

    private int type;
    private int status;
    private int id;

    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }
}
