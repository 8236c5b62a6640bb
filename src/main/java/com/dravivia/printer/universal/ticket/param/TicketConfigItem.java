/*
 * One immutable template entry that pairs an item id, from TypeSaleTicketConfigure or
 * TypeHandOverTicketConfigure, with a print on/off flag. TicketConfigureParm.isPrint looks up
 * entries by id and returns the flag of the first one that matches.
 */
package com.dravivia.printer.universal.ticket.param;

/**
 * 小票模板的一个配置项: id为TypeSaleTicketConfigure/TypeHandOverTicketConfigure中的类型，print为是否打印
 */
public class TicketConfigItem {

    /**
     * Both fields are final and set only in the constructor, so an entry never changes once it is
     * built.
     */
    private final int id;
    private final boolean print;

    public TicketConfigItem(int id, boolean print) {
        this.id = id;
        this.print = print;
    }

    public int getId() {
        return id;
    }

    public boolean isPrint() {
        return print;
    }
}
