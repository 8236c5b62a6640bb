package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.pos.domain.model.model.BaseSelectObject;

/** Where a printer prints: 0 at the cashier, 1 in the kitchen. */
public class TicketPointTypeModel extends BaseSelectObject {

    public TicketPointTypeModel(int id, String showName) {
        super(id, showName);
    }
}
