/*
 * Holds one integer ticket type, which reads as 0 until setType is called.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryTicketAttrParam implements Serializable {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
