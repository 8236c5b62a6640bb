/*
 * Drives the cashier's take-out order screens end to end under Robolectric. A push message opens
 * an order's detail page, then each test taps the accept, refuse, pickup and refund controls by
 * view id and checks the status text on the detail page. Where a ticket printer is set up, it also
 * checks the ticket a loopback printer receives. Before each test, cashier01 logs into shop 1 and
 * the main activity opens; afterwards it is closed. The refund screen is a separate fragment found
 * by its class-name tag, and its dialogs and popups are reached through Robolectric's
 * latest-dialog and latest-popup shadows.
 */
package com.dravivia.pos.presentation.view.fragment.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.blankj.utilcode.util.SPUtils;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.main.sdk.push.umeng.UmengPushSDKHandler;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.pos.presentation.view.fragment.settle.cash.SettleCashRootFragment;
import com.dravivia.printer.universal.WtPrinterSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The take-out detail and refund screens, opened by a new-order push at the cashier, on the back-office stand-in's orders (refunds the original way or in cash). */
@RunWith(RobolectricTestRunner.class)
public class TakeOutOrderScreensTest extends BackOfficeTestBase {

    /**
     * Owns the main activity's lifecycle; closeCashier hands it back to CashierEntry.close.
     */
    private ActivityController<MainActivity> cashier;
    /**
     * The running main activity; every fragment lookup goes through its fragment manager.
     */
    private MainActivity host;

    @Before
    public void openCashier() throws Exception {
        // Login comes before open, as cashier01 on shop 1, the shop every pushed order names.
        CashierEntry.login(server, "cashier01", 1);
        cashier = CashierEntry.open();
        host = cashier.get();
    }

    @After
    public void closeCashier() {
        CashierEntry.close(cashier);
    }

    /** The order of shop 1 pushed as a new take-out order: its detail, once it shows this status. */
    private View open(String orderNo, String status) {
        // Hands the message straight to the push handler's custom-message entry; the order number
        // is spliced into the JSON text as given.
        UmengPushSDKHandler.onCustomMessage("{pushMsgType:'NEW_TAKE_OUT_FOOD_ORDER',data:{orderNo:'" + orderNo + "',shopId:1,statusCode:'true'}}");
        // The detail fragment is tagged with its class name; waiting for it first keeps the next
        // line from reading a page that is not there yet.
        await(() -> host.getSupportFragmentManager().findFragmentByTag(TakeOutOrderDetailFragment.class.getName()) != null);
        View root = CashierEntry.page(host, TakeOutOrderDetailFragment.class).getView();
        // Waiting on both number and status matters when one test opens several orders, since the
        // page found by tag may still show the previous order.
        await(() -> orderNo.equals(text(root, R.id.tv_order_no)) && status.equals(text(root, R.id.tv_order_status)));
        return root;
    }

    private View refundScreen() {
        // Runs the transaction the refund click committed, so the refund fragment can be found by
        // its tag at once.
        host.getSupportFragmentManager().executePendingTransactions();
        View root = host.getSupportFragmentManager().findFragmentByTag(TakeOutOrderRefundFragment.class.getName()).getView();
        // Drains the main looper so work the new fragment posted is done before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not lay views out by itself; a fixed 1280 by 800 layout gives the
        // RecyclerView its item views, without which findViewHolderForAdapterPosition returns
        // null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        return root;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // not under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** A network ticket printer at the cashier for order and return tickets. */
    private static void cashierPrinter(int port) {
        // The SDK is initialised with the application before the ticket counts are set and the
        // printer registered.
        WtPrinterSdk.getDefault().initialise(RuntimeEnvironment.getApplication());
        TicketPrintCountModel counts = new TicketPrintCountModel();
        // One copy each of return and network-order tickets, the two kinds these tests print; port
        // and counts go to the base class's useTicketPrinter.
        counts.setReturnOrderCount(1);
        counts.setNetworkOrderCount(1);
        useTicketPrinter(port, counts);
    }

    @Test
    public void orderAcceptedThenRefundedTheOriginalWayWithAReturnTicket() throws Exception {
        // Order HW8100001 arrives awaiting acceptance (待接单).
        View root = open("HW8100001", "待接单");
        await(() -> text(root, R.id.tv_receipt_order).startsWith("接单("));   // the time-out countdown runs
        // Accepting moves it to 已接单, accepted.
        click(root, R.id.tv_receipt_order);
        await(() -> "已接单".equals(text(root, R.id.tv_order_status)));

        click(root, R.id.tv_refund);
        View refund = refundScreen();
        assertEquals("19.00", text(refund, R.id.tv_order_total_amount));   // 2 x 8.00 and the 3.00 delivery
        // Only the refund inside this block prints; the loopback printer is closed before the
        // refunded amount is read from the detail page.
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            cashierPrinter(printer.port());
            click(refund, R.id.tv_order_refund);
            // The refund button opens a dialog asking how to pay back; tv_original_way picks the
            // order's own payment method.
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_original_way);
            // The status changes on the detail page, not the refund screen, to 退款成功, refund
            // succeeded.
            await(() -> "退款成功".equals(text(root, R.id.tv_order_status)));
            // the return ticket: the amount and the order's pay way (Alipay) as the refund way
            String ticket = printer.receivedGbk();
            assertTrue(ticket, ticket.contains("19.00") && ticket.contains("支付宝"));
        }
        // Afterwards the detail page shows the whole 19.00 as refunded.
        assertEquals("19.00", text(root, R.id.tv_order_refund_amount));
    }

    @Test
    public void pickUpRefusalPrintedTicketAndFailedRefundChangedToCash() throws Exception {
        // HW8100002 is a pickup order: accepting it leads to 待自提, awaiting pickup, rather than
        // straight to accepted.
        View pickUp = open("HW8100002", "待接单");
        click(pickUp, R.id.tv_receipt_order);
        await(() -> "待自提".equals(text(pickUp, R.id.tv_order_status)));
        // Confirming the pickup asks again in a dialog; its positive button moves the order to
        // accepted.
        click(pickUp, R.id.tv_confirm_delivery);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm_positive);
        await(() -> "已接单".equals(text(pickUp, R.id.tv_order_status)));
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            cashierPrinter(printer.port());
            // The print button opens a popup menu, in which btnTicket prints the order ticket.
            click(pickUp, R.id.tv_print);
            click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.btnTicket);
            // the order's ticket on shop 1's template: its number, goods and amount
            String ticket = printer.receivedGbk();
            assertTrue(ticket, ticket.contains("HW8100002") && ticket.contains("Green Tea 500ml") && ticket.contains("7.00"));
            // Empties the preferences file named printer_config with a blocking commit while the
            // loopback printer is still open, so later steps find nothing saved under that name.
            SPUtils.getInstance("printer_config").clear(true);
        }

        // HW8100001 is opened again; open waits for its number and 待接单, so the previous order's
        // page is not mistaken for it.
        View refused = open("HW8100001", "待接单");
        // Refusing leads to 已拒单, refused.
        click(refused, R.id.tv_refuse_order);
        await(() -> "已拒单".equals(text(refused, R.id.tv_order_status)));

        // HW8100003 opens already in 退款失败, refund failed, where the refund button reads 改为现金退款,
        // change to cash refund.
        View failed = open("HW8100003", "退款失败");
        assertEquals("改为现金退款", text(failed, R.id.tv_refund));
        click(failed, R.id.tv_refund);
        View refund = refundScreen();
        // The first goods line's count field, reachable only because refundScreen laid the list
        // out.
        TextView number = ((RecyclerView) refund.findViewById(R.id.rcv_commodity_list))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_number);
        number.performClick();   // the number keyboard: "1", then OK
        ViewGroup keys = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        keys.getChildAt(0).performClick();
        keys.getChildAt(keys.getChildCount() - 1).performClick();
        assertEquals("1", number.getText().toString());
        click(refund, R.id.tv_order_refund);
        // The cash refund is confirmed with tv_ok.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_ok);
        await(() -> "退款成功".equals(text(failed, R.id.tv_order_status)));
    }

    @Test
    public void acceptedOrderRefundedInCashThroughTheSettlePage() {
        View root = open("HW8100001", "待接单");
        click(root, R.id.tv_receipt_order);
        await(() -> "已接单".equals(text(root, R.id.tv_order_status)));
        click(root, R.id.tv_refund);
        View refund = refundScreen();
        click(refund, R.id.tv_order_refund);
        // Choosing cash starts CashierSettlementActivity instead of refunding in place;
        // Robolectric records the start without running it, so the test builds the page from that
        // intent and sets it up through create, start and resume.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_cash);
        // the settle page opened with the selected lines pays them back in cash
        ActivityController<CashierSettlementActivity> controller = Robolectric.buildActivity(CashierSettlementActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        CashierSettlementActivity settle = controller.get();
        // Drains the main looper so the settle page's fragments are attached before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : settle.getSupportFragmentManager().getFragments()) {
            if (page instanceof SettleCashRootFragment) {
                List<Fragment> children = page.getChildFragmentManager().getFragments();
                // The cash page's last child fragment holds the keyboard; its OK confirms the
                // amount as shown.
                click(children.get(children.size() - 1).getView(), R.id.tv_keyboard_ok);
            }
        }
        // The settle page finishing marks the cash step as done; its controller then runs the rest
        // of the lifecycle.
        await(settle::isFinishing);
        controller.pause().stop().destroy();
        await(() -> "退款成功".equals(text(root, R.id.tv_order_status)));
    }
}
