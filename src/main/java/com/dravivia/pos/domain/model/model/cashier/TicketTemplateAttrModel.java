package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * The ids of the ticket attributes to print (status 1): the items the ticket configuration
     * checks a ticket part against.
     */
    public static List<Integer> convert(List<TicketTemplateAttrModel> attrs) {
        List<Integer> printed = new ArrayList<>();
        if (attrs != null) {
            for (TicketTemplateAttrModel attr : attrs) {
                if (attr.status == 1) {
                    printed.add(attr.id);
                }
            }
        }
        return printed;
    }
}
