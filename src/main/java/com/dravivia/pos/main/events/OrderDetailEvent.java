/*
 * A subtype of BaseEvent that always takes both an id and data.
 */
package com.dravivia.pos.main.events;

public class OrderDetailEvent extends BaseEvent {

    public OrderDetailEvent(int eventId, Object data) {
        super(eventId, data);
    }
}
