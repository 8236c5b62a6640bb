/*
 * An event type that only passes an event id, and optionally data, up to BaseEvent.
 */
package com.dravivia.pos.main.events;

public class BackStageEvent extends BaseEvent {

    public BackStageEvent(int eventId) {
        super(eventId);
    }

    public BackStageEvent(int eventId, Object data) {
        super(eventId, data);
    }
}
