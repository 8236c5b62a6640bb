/*
 * Pairs a ticket kind with its copy count. Both are fixed at construction, since the class has no
 * setters.
 */
package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

public class TicketPrintTypeModel implements Serializable {

    private int count;
    private int id;

    /**
     * @param id    小票类型，TicketType 的序号
     * @param count 打印份数
     */
    public TicketPrintTypeModel(int id, int count) {
        this.id = id;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }
}
