/*
 * Answers whether a template item should be printed by looking its id up in a list of
 * TicketConfigItem entries. A lookup finds nothing when the list was never set or holds no entry
 * with that id, and in either case the answer is false.
 */
package com.dravivia.printer.universal.ticket.param;

import java.util.List;

/**
 * 小票模板配置: 只打印模板中开启的项
 */
public class TicketConfigureParm {

    /**
     * Held by reference, not copied; null until setTicketConfigItems is called.
     */
    private List<TicketConfigItem> ticketConfigItems;

    public void setTicketConfigItems(List<TicketConfigItem> ticketConfigItems) {
        this.ticketConfigItems = ticketConfigItems;
    }

    /**
     * A linear scan in which the first entry with a matching id decides the answer. For entries
     * [(4,true),(4,false)], isPrint(4) returns true. An id missing from the list returns false, so
     * an item is printed only when it is switched on explicitly.
     */
    public boolean isPrint(int type) {
        if (ticketConfigItems == null) {
            return false;
        }
        for (TicketConfigItem item : ticketConfigItems) {
            if (item.getId() == type) {
                return item.isPrint();
            }
        }
        return false;
    }
}
