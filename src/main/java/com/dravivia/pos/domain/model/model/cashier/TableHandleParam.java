/*
 * Carries the parameters of a table operation: the handle type, taken from TableSelectFragment's
 * Type enum, and the desk it starts from.
 */
package com.dravivia.pos.domain.model.model.cashier;

import com.dravivia.pos.presentation.view.fragment.restaurant.TableSelectFragment;

import java.io.Serializable;

public class TableHandleParam implements Serializable {

    private TableSelectFragment.Type handleType;
    /**
     * Source desk of the operation; stays null until setFrom is called.
     */
    private DeskModel from;

    public TableSelectFragment.Type getHandleType() {
        return handleType;
    }

    public void setHandleType(TableSelectFragment.Type handleType) {
        this.handleType = handleType;
    }

    public DeskModel getFrom() {
        return from;
    }

    public void setFrom(DeskModel from) {
        this.from = from;
    }
}
