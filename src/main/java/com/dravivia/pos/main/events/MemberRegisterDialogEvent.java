/*
 * A subtype of BaseEvent that always takes both an id and data.
 */
package com.dravivia.pos.main.events;

public class MemberRegisterDialogEvent extends BaseEvent {

    public MemberRegisterDialogEvent(int eventId, Object data) {
        super(eventId, data);
    }
}
