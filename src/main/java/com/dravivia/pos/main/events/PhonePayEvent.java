/*
 * A subtype of BaseEvent that carries an id, with or without data.
 */
package com.dravivia.pos.main.events;

public class PhonePayEvent extends BaseEvent {

    public PhonePayEvent(int eventId) {
        super(eventId);
    }

    public PhonePayEvent(int eventId, Object data) {
        super(eventId, data);
    }
}
