/*
 * A subtype of BaseEvent that carries only an id; its data is always null.
 */
package com.dravivia.pos.main.events;

public class MemberDialogEvent extends BaseEvent {

    public MemberDialogEvent(int eventId) {
        super(eventId);
    }
}
