/*
 * A subtype of BaseEvent that carries an id, with or without data, for the commodity and category
 * list.
 */
package com.dravivia.pos.main.events;

public class CashierCommodityAndCategoryListEvent extends BaseEvent {

    public CashierCommodityAndCategoryListEvent(int eventId) {
        super(eventId);
    }

    public CashierCommodityAndCategoryListEvent(int eventId, Object data) {
        super(eventId, data);
    }
}
