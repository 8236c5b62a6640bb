/*
 * A subtype of BaseEvent that carries only an id; its data is always null.
 */
package com.dravivia.pos.main.events;

public class SettingElectronicBalanceEvent extends BaseEvent {

    public SettingElectronicBalanceEvent(int eventId) {
        super(eventId);
    }
}
