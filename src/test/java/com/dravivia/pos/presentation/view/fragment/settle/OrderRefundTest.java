package com.dravivia.pos.presentation.view.fragment.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.fragment.order.OrderBillFragment;
import com.dravivia.pos.presentation.view.fragment.order.OrderDetailRootFragment;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.cash.SettleCashRootFragment;
import com.dravivia.printer.universal.driver.net.NetPrinter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderRefundTest extends SettleTestBase {

    /** The order management screen: the order list beside the detail pane. */
    public static class OrdersActivity extends SupportActivity {
        final OrderBillFragment bill = OrderBillFragment.newInstance();
        final OrderDetailRootFragment detail = OrderDetailRootFragment.newInstance();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            FrameLayout list = new FrameLayout(this);
            FrameLayout pane = new FrameLayout(this);
            list.setId(View.generateViewId());
            pane.setId(View.generateViewId());
            root.addView(list, new LinearLayout.LayoutParams(0, -1, 1));
            root.addView(pane, new LinearLayout.LayoutParams(0, -1, 1));
            setContentView(root);
            bill.setDetailFragment(detail);
            loadMultipleRootFragment(list.getId(), 0, bill);
            loadMultipleRootFragment(pane.getId(), 0, detail);
        }
    }

    @Test
    public void anOrderIsListedShownReprintedAndRefundedInCash() throws Exception {
        CashierSettlementActivity sale = open(sale(OrderType.TYPE_CASHIER, 15.0, line(101, "Green Tea 500ml", 3.5, 2), line(102, "Orange Juice 1L", 8.0, 1)));
        tapPayTab(sale, 1);
        tapSettle(page(sale, SettleCashRootFragment.class));
        await(sale::isFinishing);
        String orderNo = orders().get(0).get("orderNo").getAsString();
        printer.ticket();

        OrdersActivity orders = launch(OrdersActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 600, 800);
        assertEquals(orderNo, ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_order_no)).getText().toString());

        list.getChildAt(0).performClick();
        View detail = orders.detail.getChildFragmentManager().getFragments().get(0).getView();
        await(() -> orderNo.equals(((TextView) detail.findViewById(R.id.tv_order_no)).getText().toString()));
        assertEquals("现金", ((TextView) detail.findViewById(R.id.tv_order_pay_type)).getText().toString());

        // Reprint from the detail pane.
        TicketPrinter reprint = new TicketPrinter();
        NetPrinter.get().setPort(reprint.port());
        detail.findViewById(R.id.tv_print).performClick();
        String copy = reprint.ticket();
        assertTrue(copy, copy.contains(orderNo) && copy.contains("Orange Juice 1L"));
        reprint.close();

        // Refund the whole order: the refund page sends it to the settle page, which pays it back in cash.
        detail.findViewById(R.id.tv_refund).performClick();
        idle();
        List<androidx.fragment.app.Fragment> pages = orders.detail.getChildFragmentManager().getFragments();
        pages.get(pages.size() - 1).getView().findViewById(R.id.tv_refund_confirm).performClick();
        Intent settle = shadowOf(orders).getNextStartedActivity();
        TicketPrinter returnTicket = new TicketPrinter();
        NetPrinter.get().setPort(returnTicket.port());
        CashierSettlementActivity refund = launch(CashierSettlementActivity.class, settle);
        tapSettle(page(refund, SettleCashRootFragment.class));
        await(refund::isFinishing);

        JsonObject refundOrder = orders().get(0);
        assertEquals(orderNo, refundOrder.get("originalOrderNo").getAsString());
        assertEquals(15.0, refundOrder.get("refundAmount").getAsDouble(), 0.001);
        String ticket = returnTicket.ticket();
        assertTrue(ticket, ticket.contains(refundOrder.get("orderNo").getAsString()));
        assertTrue(ticket, ticket.matches("(?s).*退款方式：\\s+现金.*"));
        await(() -> orders.detail.getChildFragmentManager().getFragments().size() == 1);
        returnTicket.close();
    }
}
