/*
 * Holds one ticket template attribute (type, status, id). Its static convert turns a list of
 * attributes into TicketConfigItem entries, each keyed by id with an enabled flag.
 */
package com.dravivia.pos.domain.model.model.cashier;

import com.dravivia.printer.universal.ticket.param.TicketConfigItem;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    /** The attributes as ticket configuration items: printed when the status is 1. */
    public static List<TicketConfigItem> convert(List<TicketTemplateAttrModel> attrs) {
        List<TicketConfigItem> items = new ArrayList<>();
        // A null list yields an empty, non-null list.
        if (attrs != null) {
            for (TicketTemplateAttrModel attr : attrs) {
                // Status 1 maps to true; any other value, such as 0 or 2, maps to false.
                items.add(new TicketConfigItem(attr.id, attr.status == 1));
            }
        }
        return items;
    }
}
