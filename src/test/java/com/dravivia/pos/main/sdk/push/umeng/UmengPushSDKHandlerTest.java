/*
 * Feeds JSON push payloads to UmengPushSDKHandler.onCustomMessage and checks the records it stores
 * through LitePal and the events it posts on EventBus. Each payload is dispatched by its
 * pushMsgType. Before each test the current shop is set to 7 and a listener is registered. The
 * listener is unregistered afterwards, so it does not pick up events from other tests.
 */
package com.dravivia.pos.main.sdk.push.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravivia.common.service.param.MsgCenterParam;
import com.dravivia.pos.data.disk.db.dao.MsgCenterDao;
import com.dravivia.pos.data.disk.db.entity.TakeOutNewOrderMessageEntity;
import com.dravivia.pos.data.disk.db.entity.MsgCenterEntity;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.MainActivityEvent;
import com.dravivia.pos.main.events.PhonePayEvent;

import de.greenrobot.event.EventBus;

import org.litepal.crud.DataSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A push payload delivered as the SDK hands it over, through the app's dispatch. */
@RunWith(RobolectricTestRunner.class)
public class UmengPushSDKHandlerTest {

    /**
     * Collects posted events in arrival order; EventBus finds the handlers by the
     * onEventMainThread name and the parameter type.
     */
    public static class Listener {
        final List<Object> events = new ArrayList<>();

        public void onEventMainThread(MainActivityEvent e) {
            events.add(e);
        }

        public void onEventMainThread(PhonePayEvent e) {
            events.add(e);
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void register() {
        // Shop 7 is the shop in use, which the take-out test compares payload shop ids against.
        WtContext.getInstance().setShopId(7);
        EventBus.getDefault().register(listener);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void messageCentrePushIsStoredAndAnnounced() {
        UmengPushSDKHandler.onCustomMessage("{\"pushMsgType\":\"MESSAGE_CENTER_PUSH\",\"data\":{\"messageType\":1,"
                + "\"messageNumber\":\"DB20261216\",\"messageName\":\"Stock transfer\",\"description\":\"2 boxes\","
                + "\"createTime\":\"2026-12-16 09:30:00\",\"shopId\":7}}");

        // The message is stored under the shop id given in the payload and counted as unread.
        List<MsgCenterEntity> stored = MsgCenterDao.querMsgByShopId(7);
        assertEquals(1, stored.size());
        assertEquals(1, MsgCenterDao.unReadMsgCount(7));
        MainActivityEvent event = (MainActivityEvent) listener.events.get(0);
        // One main-activity event with id 4 carries the parsed message, matched here by its
        // message number.
        assertEquals(4, event.getEventId());
        assertEquals("DB20261216", ((MsgCenterParam) event.getData()).getMessageNumber());
    }

    @Test
    public void paymentPushAnnouncesOnlyAPaidOrder() {
        UmengPushSDKHandler.onCustomMessage("{\"pushMsgType\":\"PAYMENT_PUSH\",\"data\":{\"statusCode\":\"1\",\"orderNo\":\"A1\"}}");
        // Three payment pushes: status "1", no data, and status "0"; only the last yields an
        // event.
        UmengPushSDKHandler.onCustomMessage("{\"pushMsgType\":\"PAYMENT_PUSH\",\"data\":null}");
        UmengPushSDKHandler.onCustomMessage("{\"pushMsgType\":\"PAYMENT_PUSH\",\"data\":{\"statusCode\":\"0\",\"orderNo\":\"A2\"}}");

        assertEquals(1, listener.events.size());
        PhonePayEvent paid = (PhonePayEvent) listener.events.get(0);
        // The payment event has id 4 and carries the order number as its data.
        assertTrue(paid.getEventId() == 4 && "A2".equals(paid.getData()));
    }

    @Test
    public void newTakeOutOrderIsKeptOnlyForTheShopInUse() {
        UmengPushSDKHandler.onCustomMessage("{\"pushMsgType\":\"NEW_TAKE_OUT_FOOD_ORDER\",\"data\":{\"orderNo\":\"HW8200001\",\"shopId\":7,\"statusCode\":\"true\"}}");
        UmengPushSDKHandler.onCustomMessage("{\"pushMsgType\":\"NEW_TAKE_OUT_FOOD_ORDER\",\"data\":{\"orderNo\":\"HW8200002\",\"shopId\":8,\"statusCode\":\"0\"}}");
        UmengPushSDKHandler.onCustomMessage("{\"pushMsgType\":\"NEW_TAKE_OUT_FOOD_ORDER\",\"data\":{\"orderNo\":\"QR0000003\",\"shopId\":7}}");

        // Of the three orders only HW8200001 of shop 7 is stored; the one for shop 8 and the one
        // without a status code are not.
        assertEquals(1, DataSupport.where("shopId in (?, ?)", "7", "8").count(TakeOutNewOrderMessageEntity.class));
        assertEquals(1, DataSupport.where("orderNo = ? and shopId = ?", "HW8200001", "7").count(TakeOutNewOrderMessageEntity.class));
        // Two events are posted in all; the second is a main-activity event with id 8.
        assertEquals(2, listener.events.size());
        assertEquals(8, ((MainActivityEvent) listener.events.get(1)).getEventId());
    }
}
