package com.dravivia.pos.presentation.view.fragment.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.OrderModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.adapter.cashier.CategoryCommodityListAdapter;
import com.dravivia.pos.presentation.view.adapter.cashier.OrderBillAdapter;
import com.dravivia.pos.presentation.view.fragment.order.OrderDetailRootFragment;
import com.dravivia.pos.presentation.view.fragment.order.OrderMainFragment;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CommodityBillHelper;
import com.dravivia.pos.presentation.view.fragment.retail.right.CommodityListFragment;
import com.dravivia.pos.presentation.view.fragment.retail.root.RetailCashierMainFragment;
import com.dravivia.pos.presentation.view.fragment.settle.cash.SettleCashRootFragment;
import com.dravivia.printer.universal.driver.net.NetPrinter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A sale made at the cashier, listed in its orders menu, shown, reprinted and refunded in cash. */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundTest extends SettleTestBase {

    /**
     * Main activity opened by the test, kept in a field so closeCashier can shut it even when an
     * assertion fails partway through.
     */
    private ActivityController<MainActivity> cashier;

    @After
    public void closeCashier() {
        // Runs after every test, pass or fail; the field is still null if the test failed before
        // it opened the cashier.
        CashierEntry.close(cashier);
    }

    @Test
    public void aSaleAtTheCashierIsListedShownReprintedAndRefundedInCash() throws Exception {
        // The sale, made at the cashier: two dishes of shop 3's goods grid, paid in cash.
        cashier = CashierEntry.open();
        MainActivity orders = cashier.get();
        RecyclerView grid = CashierEntry.page(orders, CommodityListFragment.class).getView().findViewById(R.id.swipe_target);
        // The goods grid is filled asynchronously and holds three items here; tapping before the
        // adapter is set would find no rows.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        List<CashierCommodityModel> goods = ((CategoryCommodityListAdapter) grid.getAdapter()).getDatas();
        for (int i = 0; i < goods.size(); i++) {
            // Taps every item but Fried Rice, so two of the three go on the bill; their sum is the
            // 34.00 asserted on the order row.
            if (!"Fried Rice".equals(goods.get(i).getCommodityName())) tap(grid, i);
        }
        CashierEntry.page(orders, RetailCashierMainFragment.class).getView().findViewById(R.id.btn_settle).performClick();
        // The started activity is read only once CommodityBillHelper no longer reports
        // isActivityChecking after the settle click.
        await(() -> !CommodityBillHelper.getInstance().isActivityChecking());
        // Robolectric does not start activities itself: the intent MainActivity fired is taken
        // from its shadow and launched through the base class, which records it for teardown.
        CashierSettlementActivity sale = launch(CashierSettlementActivity.class, shadowOf(orders).getNextStartedActivity());
        tapPayTab(sale, 1);
        tapSettle(page(sale, SettleCashRootFragment.class));
        // A finishing settle page means the sale is saved; orders() lists newest first, so index 0
        // is this sale.
        await(sale::isFinishing);
        String orderNo = orders().get(0).get("orderNo").getAsString();
        // The sale's own receipt arrives at the base class's printer; it is read here but not
        // asserted on.
        printer.ticket();

        // Only the sale exists yet, so the list is awaited at exactly one row.
        RecyclerView list = orderList(orders, 1);
        OrderDetailRootFragment detailPane = CashierEntry.page(orders, OrderDetailRootFragment.class);
        assertEquals(orderNo, ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_order_no)).getText().toString());
        // listed as a sale: its amount, and the cashier's sale type
        assertEquals("34.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_order_amount)).getText().toString());
        // The type cell joins the sale type and the pay method with two spaces.
        assertEquals("收银  现金", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_order_type)).getText().toString());

        list.getChildAt(0).performClick();
        // The detail pane holds its pages as child fragments; the first is the order detail, and
        // every later detail check reads this same view.
        View detail = detailPane.getChildFragmentManager().getFragments().get(0).getView();
        // The detail loads after the click, so the order number is polled instead of read once.
        await(() -> orderNo.equals(((TextView) detail.findViewById(R.id.tv_order_no)).getText().toString()));
        assertEquals("现金", ((TextView) detail.findViewById(R.id.tv_order_pay_type)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_refund).getVisibility());

        // Reprint from the detail pane.
        LoopbackPrinter reprint = new LoopbackPrinter();
        // A new listener keeps the reprint apart from the sale's first receipt.
        NetPrinter.get().setPort(reprint.port());
        detail.findViewById(R.id.tv_print).performClick();
        String copy = reprint.ticket();
        // the sale ticket again: its number and goods, no refund lines
        assertTrue(copy, copy.contains(orderNo) && copy.contains("Beef Noodles") && !copy.contains("退款方式"));
        reprint.close();

        // Refund the whole order: the refund page sends it to the settle page, which pays it back in cash.
        detail.findViewById(R.id.tv_refund).performClick();
        // Lets the refund page be added to the pane's child fragments before they are listed.
        idle();
        List<androidx.fragment.app.Fragment> pages = detailPane.getChildFragmentManager().getFragments();
        // The refund page is the newest child, so the last fragment is taken; its confirm button
        // fires the settlement intent read next.
        pages.get(pages.size() - 1).getView().findViewById(R.id.tv_refund_confirm).performClick();
        Intent settle = shadowOf(orders).getNextStartedActivity();
        // The return-ticket listener is in place before the refund settle page starts, so the
        // refund's print reaches it.
        LoopbackPrinter returnTicket = new LoopbackPrinter();
        NetPrinter.get().setPort(returnTicket.port());
        CashierSettlementActivity refund = launch(CashierSettlementActivity.class, settle);
        // No tab is tapped: the refund is settled through the page's cash page.
        tapSettle(page(refund, SettleCashRootFragment.class));
        await(refund::isFinishing);

        // The refund is saved as a new, newest order that points back at the sale through
        // originalOrderNo.
        JsonObject refundOrder = orders().get(0);
        assertEquals(orderNo, refundOrder.get("originalOrderNo").getAsString());
        // A whole-order refund: 34.0, the sale's amount, compared within 0.001 as a double.
        assertEquals(34.0, refundOrder.get("refundAmount").getAsDouble(), 0.001);
        String ticket = returnTicket.ticket();
        assertTrue(ticket, ticket.contains(refundOrder.get("orderNo").getAsString()));
        // (?s) lets .* span the ticket's line breaks, and \\s+ allows any spacing between the
        // refund-method label and the cash label.
        assertTrue(ticket, ticket.matches("(?s).*退款方式：\\s+现金.*"));
        // After the refund the pane is back to its single detail page, which the later click on
        // the refund row uses.
        await(() -> detailPane.getChildFragmentManager().getFragments().size() == 1);
        returnTicket.close();

        // A reprint of the refund gives one return ticket, also where the refund itself prints none.
        TicketPrinterCfgModel config = PrinterConfigDao.findAll().get(0);
        // With the return-order count at 0, printing the refund would give no ticket; the reprint
        // below must still give one.
        config.getPrintCountModel().setReturnOrderCount(0);
        PrinterConfigDao.update(config);
        // The list now holds the refund and the sale; laying it out again gives the new row a
        // child view.
        await(() -> list.getAdapter().getItemCount() == 2);
        list.layout(0, 0, 600, 800);
        // The refund sits at the top with the sale's 34.00 negated.
        assertEquals("-34.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_order_amount)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_item_order_type)).getText().toString().startsWith("收银退款"));
        list.getChildAt(0).performClick();
        // The detail view captured for the sale is polled until it shows the refund's order
        // number.
        await(() -> refundOrder.get("orderNo").getAsString().equals(((TextView) detail.findViewById(R.id.tv_order_no)).getText().toString()));
        LoopbackPrinter refundCopy = new LoopbackPrinter();
        NetPrinter.get().setPort(refundCopy.port());
        detail.findViewById(R.id.tv_print).performClick();
        String again = refundCopy.ticket();
        assertTrue(again, again.contains(refundOrder.get("orderNo").getAsString()));
        refundCopy.close();
    }

    @Test
    public void theNextPageOfAnOrderNumberSearchHoldsOnlyOrdersItFinds() throws Exception {
        // 21 sales numbered T..., and 5 others of the same day
        for (int i = 1; i <= 26; i++) {
            // Orders 1 to 21 are numbered T1001 to T1021 and orders 22 to 26 X1022 to X1026; all
            // are shop 3 sales of the same 8.0 juice, so only the number sets them apart.
            post("OrderOffline/save", "{\"shopId\":3,\"orderType\":1,\"payWay\":1,\"paidAmount\":8,\"orderNo\":\"" + (i <= 21 ? "T" : "X") + (1000 + i)
                    + "\",\"orderDetails\":[{\"commodityName\":\"Orange Juice 1L\",\"count\":1,\"price\":8}]}");
        }
        cashier = CashierEntry.open();
        MainActivity orders = cashier.get();
        // Of the 26 orders the list first shows 20, and the wait is for that first page.
        RecyclerView list = orderList(orders, 20);
        View page = CashierEntry.page(orders, OrderMainFragment.class).getView();

        ((TextView) page.findViewById(R.id.et_input_content)).setText("T");
        page.findViewById(R.id.tv_search_btn).performClick();
        // Polls until every row starts with T, meaning the search result has replaced the
        // unfiltered list.
        await(() -> ((OrderBillAdapter) list.getAdapter()).getAdapterDates().stream().allMatch(o -> ((OrderModel) o).getOrderNo().startsWith("T")));
        // scrolled to the bottom: the next page of the search
        ((SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        await(() -> list.getAdapter().getItemCount() > 20);
        assertTrue(((OrderBillAdapter) list.getAdapter()).getAdapterDates().stream().allMatch(o -> ((OrderModel) o).getOrderNo().startsWith("T")));
        // 21 T orders are 20 on the first page and 1 on the second; an X order on the second page
        // would fail the allMatch above and push the count past 21.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void aMemberRechargeIsReprintedAsOneRechargeTicket() throws Exception {
        // Han Mei's recharge of 35 (5 given), paid in cash; the recharge itself prints no copy
        post("OrderOffline/save", "{\"shopId\":3,\"orderType\":2,\"payWay\":1,\"memberId\":2,\"paidAmount\":35,\"totalPrice\":35,"
                + "\"givenBalance\":5,\"orderDetails\":[{\"commodityName\":\"会员充值\",\"count\":1,\"price\":35}]}");
        String orderNo = orders().get(0).get("orderNo").getAsString();
        TicketPrinterCfgModel config = PrinterConfigDao.findAll().get(0);
        // A member recharge count of 0 means the recharge itself prints no copy, so any ticket
        // caught below comes from the reprint.
        config.getPrintCountModel().setMemberRechargeCount(0);
        PrinterConfigDao.update(config);

        cashier = CashierEntry.open();
        MainActivity orders = cashier.get();
        RecyclerView list = orderList(orders, 1);
        OrderDetailRootFragment detailPane = CashierEntry.page(orders, OrderDetailRootFragment.class);
        list.getChildAt(0).performClick();
        View detail = detailPane.getChildFragmentManager().getFragments().get(0).getView();
        await(() -> orderNo.equals(((TextView) detail.findViewById(R.id.tv_order_no)).getText().toString()));

        // try-with-resources closes the listener even when the assertion fails.
        try (LoopbackPrinter reprint = new LoopbackPrinter()) {
            NetPrinter.get().setPort(reprint.port());
            detail.findViewById(R.id.tv_print).performClick();
            String copy = reprint.ticket();
            // The copy is recognised as a recharge ticket by its stored-value total label.
            assertTrue(copy, copy.contains("储值总额"));
        }
    }

    /** Opens the cashier's orders menu; its list, once it shows {@code count} orders, laid out. */
    private static RecyclerView orderList(MainActivity orders, int count) {
        CashierEntry.tap(orders, R.id.tv_menu_order);
        RecyclerView list = CashierEntry.page(orders, OrderMainFragment.class).getView().findViewById(R.id.swipe_target);
        // Waiting for the exact count keeps a list still filling, or one left from an earlier
        // step, from passing.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Robolectric lays out nothing on its own; measure and a 600 by 800 layout create the row
        // views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 600, 800);
        return list;
    }
}
