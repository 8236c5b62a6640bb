package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

public class TicketPrintTypeModel implements Serializable {

    private String count;
    private int id;

    public String getCount() {
        return count;
    }

    public int getId() {
        return id;
    }
}
