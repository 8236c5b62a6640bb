/*
 * A subtype of BaseEvent that carries only an id; its data is always null.
 */
package com.dravivia.pos.main.events;

public class SettingMenuEvent extends BaseEvent {

    public SettingMenuEvent(int eventId) {
        super(eventId);
    }
}
