/*
 * A subtype of BaseEvent that carries only an id; its data is always null.
 */
package com.dravivia.pos.main.events;

public class TimesCardPurchaseEvent extends BaseEvent {

    public TimesCardPurchaseEvent(int eventId) {
        super(eventId);
    }
}
