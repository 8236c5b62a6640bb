package com.dravivia.pos.main.events;

public class OrderBillEvent extends BaseEvent {

    public OrderBillEvent(int eventId) {
        super(eventId);
    }

    public OrderBillEvent(int eventId, Object data) {
        super(eventId, data);
    }
}
