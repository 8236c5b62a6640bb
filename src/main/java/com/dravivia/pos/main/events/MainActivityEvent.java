/*
 * A subtype of BaseEvent that carries an id, with or without data.
 */
package com.dravivia.pos.main.events;

public class MainActivityEvent extends BaseEvent {

    public MainActivityEvent(int eventId) {
        super(eventId);
    }

    public MainActivityEvent(int eventId, Object data) {
        super(eventId, data);
    }
}
