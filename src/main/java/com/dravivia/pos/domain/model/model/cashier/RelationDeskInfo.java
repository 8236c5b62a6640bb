/*
 * Mutable pair of a relation flag and a desk count, both primitives that default to false and 0.
 * Nothing here ties the count to the flag.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class RelationDeskInfo implements Serializable {

    private boolean relationDeskCommodity;
    private int deskCount;

    public boolean isRelationDeskCommodity() {
        return relationDeskCommodity;
    }

    public void setRelationDeskCommodity(boolean relationDeskCommodity) {
        this.relationDeskCommodity = relationDeskCommodity;
    }

    public int getDeskCount() {
        return deskCount;
    }

    public void setDeskCount(int deskCount) {
        this.deskCount = deskCount;
    }
}
