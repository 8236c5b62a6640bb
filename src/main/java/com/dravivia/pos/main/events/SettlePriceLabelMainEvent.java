/*
 * A subtype of BaseEvent that carries an id, with or without data.
 */
package com.dravivia.pos.main.events;

public class SettlePriceLabelMainEvent extends BaseEvent {

    public SettlePriceLabelMainEvent(int eventId) {
        super(eventId);
    }

    public SettlePriceLabelMainEvent(int eventId, Object data) {
        super(eventId, data);
    }
}
