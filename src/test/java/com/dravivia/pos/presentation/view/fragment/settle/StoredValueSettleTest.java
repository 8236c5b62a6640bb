package com.dravivia.pos.presentation.view.fragment.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.storedvalue.SettleStoredValuePayRootFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoredValueSettleTest extends SettleTestBase {

    @Test
    public void storedValueTakesTheMembersBalance() throws Exception {
        // The member is logged in to MemberCache before the page opens, so the stored-value tab
        // has a member to charge.
        loginMember("13800000001");
        CashierSettlementActivity activity = open(sale(OrderType.TYPE_CASHIER, 15.0, line(102, "Orange Juice 1L", 8.0, 1), line(101, "Green Tea 500ml", 3.5, 2)));
        tapPayTab(activity, 2);
        tapSettle(page(activity, SettleStoredValuePayRootFragment.class));
        await(activity::isFinishing);

        List<JsonObject> orders = orders();
        assertEquals(1, orders.size());
        assertEquals(5, orders.get(0).get("payWay").getAsInt());
        assertEquals(1, orders.get(0).get("memberId").getAsInt());
        assertEquals(185.0, get("EsMember/findByPhone/3/13800000001").getAsJsonObject("data").get("memberBalance").getAsDouble(), 0.001);
        String ticket = printer.ticket();
        assertTrue(ticket, ticket.contains("储值支付"));
    }

    @Test
    public void storedValueIsRefusedWhenTheBalanceIsShort() throws Exception {
        loginMember("13800000002");
        CashierSettlementActivity activity = open(sale(OrderType.TYPE_CASHIER, 15.0, line(102, "Orange Juice 1L", 8.0, 1), line(101, "Green Tea 500ml", 3.5, 2)));
        tapPayTab(activity, 2);
        View storedValue = page(activity, SettleStoredValuePayRootFragment.class);
        tapSettle(storedValue);

        assertEquals("储值余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());
        assertFalse(activity.isFinishing());
        // 10.0 is the balance before and after, short of the 15.0 total.
        assertEquals(10.0, get("EsMember/findByPhone/3/13800000002").getAsJsonObject("data").get("memberBalance").getAsDouble(), 0.001);
    }
}
