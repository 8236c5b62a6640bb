package com.dravivia.pos.main.events;

public class OrderBillEvent extends BaseEvent {
    /** The settled order was a member recharge (the settle page posts it as the data). */
    public boolean isMemberRecharge;

    public OrderBillEvent(int eventId) {
        super(eventId);
    }

    public OrderBillEvent(int eventId, Object data) {
        super(eventId, data);
        isMemberRecharge = Boolean.TRUE.equals(data);
    }
}
