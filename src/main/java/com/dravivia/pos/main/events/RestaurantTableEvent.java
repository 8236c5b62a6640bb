/*
 * A subtype of BaseEvent that carries only an id; its data is always null.
 */
package com.dravivia.pos.main.events;

public class RestaurantTableEvent extends BaseEvent {

    public RestaurantTableEvent(int eventId) {
        super(eventId);
    }
}
