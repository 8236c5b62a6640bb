package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.pos.domain.model.model.BaseSelectObject;

/** How a kitchen printer splits tickets: 0 whole order, 1 per goods. */
public class TicketKitchenPrintTypeModel extends BaseSelectObject {

    public TicketKitchenPrintTypeModel(int id, String showName) {
        super(id, showName);
    }
}
