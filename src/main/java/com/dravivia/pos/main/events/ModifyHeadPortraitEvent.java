/*
 * A subtype of BaseEvent that always takes both an id and data.
 */
package com.dravivia.pos.main.events;

public class ModifyHeadPortraitEvent extends BaseEvent {

    public ModifyHeadPortraitEvent(int eventId, Object data) {
        super(eventId, data);
    }
}
