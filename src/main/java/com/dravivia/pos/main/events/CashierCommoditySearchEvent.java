/*
 * A subtype of BaseEvent that carries only an id; its data is always null.
 */
package com.dravivia.pos.main.events;

public class CashierCommoditySearchEvent extends BaseEvent {

    public CashierCommoditySearchEvent(int eventId) {
        super(eventId);
    }
}
