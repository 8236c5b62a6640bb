/*
 * A subtype of BaseEvent that always takes both an id and data.
 */
package com.dravivia.pos.main.events;

public class PictureUploadNotifyEvent extends BaseEvent {

    public PictureUploadNotifyEvent(int eventId, Object data) {
        super(eventId, data);
    }
}
