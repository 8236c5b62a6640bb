/*
 * An immutable event that carries an int id and optional data of any type. Subclasses mark which
 * kind of event it is.
 */
package com.dravivia.pos.main.events;

/**
 * EventBus 事件基类: 事件 id 与附带数据
 */
public class BaseEvent {

    private final int eventId;
    private final Object data;

    public BaseEvent(int eventId) {
        // Delegates to the two-argument constructor, so data stays null.
        this(eventId, null);
    }

    public BaseEvent(int eventId, Object data) {
        this.eventId = eventId;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    public Object getData() {
        return data;
    }
}
