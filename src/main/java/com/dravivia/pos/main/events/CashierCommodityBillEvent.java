/*
 * A subtype of BaseEvent that carries an id, with or without data, for the commodity bill.
 */
package com.dravivia.pos.main.events;

public class CashierCommodityBillEvent extends BaseEvent {

    public CashierCommodityBillEvent(int eventId) {
        super(eventId);
    }

    public CashierCommodityBillEvent(int eventId, Object data) {
        super(eventId, data);
    }
}
