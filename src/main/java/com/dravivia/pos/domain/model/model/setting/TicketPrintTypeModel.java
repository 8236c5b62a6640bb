package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

public class TicketPrintTypeModel implements Serializable {

    private int count;
    private int id;

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }
}
