/*
 * A subtype of BaseEvent that carries only an id; its data is always null.
 */
package com.dravivia.pos.main.events;

public class SmallTicketSetEvent extends BaseEvent {

    public SmallTicketSetEvent(int eventId) {
        super(eventId);
    }
}
