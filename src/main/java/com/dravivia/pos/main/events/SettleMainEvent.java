/*
 * A subtype of BaseEvent that carries only an id; its data is always null.
 */
package com.dravivia.pos.main.events;

public class SettleMainEvent extends BaseEvent {

    public SettleMainEvent(int eventId) {
        super(eventId);
    }
}
