/*
 * Stores one mutable flag saying whether to show the number of diners; it defaults to false until
 * setShowNumberOfDiners is called.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class TableExtraModel implements Serializable {

    private boolean showNumberOfDiners;

    public boolean isShowNumberOfDiners() {
        return showNumberOfDiners;
    }

    public void setShowNumberOfDiners(boolean showNumberOfDiners) {
        this.showNumberOfDiners = showNumberOfDiners;
    }
}
