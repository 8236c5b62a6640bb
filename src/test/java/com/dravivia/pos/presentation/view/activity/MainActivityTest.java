/*
 * Opens the cashier's main activity against the back office and follows what it does. It sends the
 * user to the account login when no shop is in the context, lists saved orders by date and shows
 * the tapped one, and runs the member dialogs up to a cash recharge. It also lays goods out by the
 * shop's setting and reacts to pushed messages. Each test logs a cashier in through CashierEntry
 * and keeps the opened activity's controller in one field, which the @After method closes after
 * clearing the member state. Orders, pre-orders and members are created by posting JSON to the
 * back office, and tickets are checked as GBK text caught by a LoopbackPrinter.
 */
package com.dravivia.pos.presentation.view.activity;

import static com.dravivia.pos.presentation.view.activity.CashierEntry.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.ai.self.cashier.ui.page.AccountLoginPage;
import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.sdk.push.umeng.UmengPushSDKHandler;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.view.dialog.member.MemberDetailDialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberListDialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberLoginDialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberRechargeDialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberRegistDialog;
import com.dravivia.pos.presentation.view.dialog.member.TimesCardPurchaseDialog;
import com.dravivia.pos.presentation.view.fragment.main.MainRootFragment;
import com.dravivia.pos.presentation.view.fragment.order.OrderDetailRootFragment;
import com.dravivia.pos.presentation.view.fragment.order.OrderMainFragment;
import com.dravivia.pos.presentation.view.fragment.retail.left.RetailCommodityBillFragment;
import com.dravivia.pos.presentation.view.fragment.retail.right.CommodityListFragment;
import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.pos.presentation.view.fragment.takeout.TakeOutOrderDetailFragment;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.driver.net.NetPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The cashier's launcher entry: the session it needs, its orders menu, and push orders reaching their screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackOfficeTestBase {

    private ActivityController<MainActivity> cashier;

    /**
     * Runs after every test, pass or fail. The login dialog is reached through a static get() and
     * the member cache through getInstance(), so both are cleared here to let the next test start
     * with no dialog and no member logged in.
     */
    @After
    public void closeCashier() {
        if (MemberLoginDialog.get() != null) {
            MemberLoginDialog.get().onDestory();
        }
        MemberCache.getInstance().signOut();
        CashierEntry.close(cashier);
    }

    /**
     * Full alpha (255) on the page's ColorDrawable background shows the page covers what is under
     * it. A background of any other drawable type fails the cast instead.
     */
    private static void assertOpaque(View page) {
        assertEquals(255, ((ColorDrawable) page.getBackground()).getAlpha());
    }

    @Test
    public void withNoShopEnteredTheLoginPageOpensInstead() {
        // With the context cleared no shop is entered, so opening the cashier starts the account
        // login page and the cashier finishes itself.
        WtContext.getInstance().clear();
        cashier = CashierEntry.open();
        // The started activity is not launched; its intent is only read back to check which class
        // it names.
        Intent next = shadowOf(cashier.get()).getNextStartedActivity();
        assertEquals(AccountLoginPage.class.getName(), next.getComponent().getClassName());
        assertTrue(cashier.get().isFinishing());
    }

    @Test
    public void ordersMenuListsTheChosenDaysAndShowsTheTappedOrder() throws Exception {
        CashierEntry.login(server, "cashier01", 1);
        // Saves an order of two Green Tea at 3.50 for shop 1: total and paid 7, with 10 collected
        // and 3 given back. Its orderNo is kept so the detail page can be matched later.
        String orderNo = post("OrderOffline/save", "{shopId:1,orderType:1,payWay:1,paidAmount:7,totalPrice:7,collection:10,changes:3,"
                + "orderDetails:[{commodityId:101,name:'Green Tea 500ml',count:2,price:3.5,type:1}]}").getAsJsonObject("data").get("orderNo").getAsString();
        cashier = CashierEntry.open();
        CashierEntry.tap(cashier.get(), R.id.tv_menu_order);
        View orders = page(cashier.get(), OrderMainFragment.class).getView();
        assertOpaque(orders);
        RecyclerView list = orders.findViewById(R.id.swipe_target);
        // The order list starts on a range that holds the order just saved, so it has exactly one
        // row.
        await(() -> list.getAdapter().getItemCount() == 1);

        // yesterday only (the sixth of the seven days): no order
        CashierEntry.tap(cashier.get(), R.id.ll_date);
        // Dialogs are picked up as the latest one shown, so the date dialog is read right after
        // the tap that opens it.
        Dialog dates = ShadowDialog.getLatestDialog();
        dates.findViewById(R.id.rl_6).performClick();
        dates.findViewById(R.id.tv_select_date_ok).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
        // today: the order again
        CashierEntry.tap(cashier.get(), R.id.ll_date);
        dates = ShadowDialog.getLatestDialog();
        dates.findViewById(R.id.rl_7).performClick();
        dates.findViewById(R.id.tv_select_date_ok).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);

        // A RecyclerView has no child views before it is measured and laid out. These two calls
        // give it a 600 x 800 area, so getChildAt(0) returns the order's row.
        list.measure(0, 0);
        list.layout(0, 0, 600, 800);
        list.getChildAt(0).performClick();
        View detail = page(cashier.get(), OrderDetailRootFragment.class).getView();
        // The order number is polled until it equals the saved one, since the detail text is
        // filled after the fragment exists.
        await(() -> orderNo.equals(((TextView) detail.findViewById(R.id.tv_order_no)).getText().toString()));
    }

    @Test
    public void memberMenuRunsTheMemberScreensAndTheBillShowsTheMemberLoggedIn() throws Exception {
        CashierEntry.login(server, "cashier01", 1);
        cashier = CashierEntry.open();
        MainActivity host = cashier.get();
        // The bill's member label is looked up once and reused, since the same fragment view must
        // show each of the logins below.
        TextView billMember = page(host, RetailCommodityBillFragment.class).getView().findViewById(R.id.tv_member_phone);
        // a login on the keypad: the retail bill shows the member
        CashierEntry.tap(host, R.id.tv_menu_member);
        assertTrue(MemberLoginDialog.get().isShowing());
        press(MemberLoginDialog.get(), "13800000001K");
        await(() -> billMember.isShown() && "13800000001".equals(billMember.getText().toString()));

        // the archives: the list, its register, a member's detail
        CashierEntry.tap(host, R.id.tv_menu_member);
        MemberLoginDialog.get().findViewById(R.id.tv_member_archives).performClick();
        MemberListDialog list = shown(MemberListDialog.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.swipe_target);
        await(() -> rows.getAdapter().getItemCount() == 2);
        list.findViewById(R.id.tv_member_register).performClick();
        shown(MemberRegistDialog.class).dismiss();
        // Han Mei's detail (newest member first, balance 10.00): a recharge of 20, paid in cash
        tap(rows, 0);
        MemberDetailDialog detail = shown(MemberDetailDialog.class);
        TextView balance = (TextView) detail.findViewById(R.id.tv_member_balance);
        // The balance is polled because the detail reads the member from the back office after it
        // opens.
        await(() -> "10.00".equals(balance.getText().toString()));
        detail.findViewById(R.id.tv_member_recharge).performClick();
        MemberRechargeDialog recharge = shown(MemberRechargeDialog.class);
        // The keypad writes into the focused field, so the amount field is focused before the keys
        // are pressed.
        recharge.findViewById(R.id.et_recharge_amount).requestFocus();
        press(recharge, "20K");
        // One copy of the member-recharge ticket is asked for; the other counts keep their
        // defaults.
        TicketPrintCountModel counts = new TicketPrintCountModel();
        counts.setMemberRechargeCount(1);
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            useTicketPrinter(printer.port(), counts);
            // Paying 20 in cash completes the recharge: 10.00 before plus 20 gives the 30.00 the
            // ticket must show as its stored-value total.
            payInCash(host, "20");
            String ticket = printer.receivedGbk();
            assertTrue(ticket, ticket.matches("(?s).*储值总额：\\s*30\\.00.*"));
        }
        // the detail reads her again from the back office
        await(() -> "30.00".equals(balance.getText().toString()));
        // The back office agrees: member 13800000002 of shop 1 now holds 30.0, within 0.001.
        assertEquals(30.0, get("EsMember/findByPhone/1/13800000002").getAsJsonObject("data").get("memberBalance").getAsDouble(), 0.001);
        detail.findViewById(R.id.tv_member_buy_times_card).performClick();
        shown(TimesCardPurchaseDialog.class).dismiss();

        // logged in from her detail: the member screens close and the bill shows her
        detail.findViewById(R.id.tv_member_login).performClick();
        await(() -> "13800000002".equals(billMember.getText().toString()));
        // The login dialog can still be reached through get(), but it is no longer showing.
        assertFalse(MemberLoginDialog.get().isShowing());
    }

    @Test
    public void theShopsCashierSettingLaysTheGoodsOutInThreeColumns() throws Exception {
        // shop 3 shows big goods pictures: its cashier setting TYPE_IMAGE_SHOW is 1
        CashierEntry.login(server, "cashier03", 3);
        cashier = CashierEntry.open();
        RecyclerView grid = page(cashier.get(), CommodityListFragment.class).getView().findViewById(R.id.swipe_target);
        // The span count is polled until it reaches 3, the column count shop 3's setting gives.
        await(() -> ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() == 3);
    }

    @Test
    public void takeOutPushOfThisShopOpensTheOrderOverTheCashier() throws Exception {
        CashierEntry.login(server, "cashier01", 1);
        cashier = CashierEntry.open();
        // The push for shop 2 comes first, yet the detail below is expected to show HW8100001, the
        // order of shop 1 where the cashier is logged in.
        UmengPushSDKHandler.onCustomMessage("{pushMsgType:'NEW_TAKE_OUT_FOOD_ORDER',data:{orderNo:'HW8100002',shopId:2,statusCode:'true'}}");
        UmengPushSDKHandler.onCustomMessage("{pushMsgType:'NEW_TAKE_OUT_FOOD_ORDER',data:{orderNo:'HW8100001',shopId:1,statusCode:'true'}}");
        // The detail fragment is found by its class name used as its tag.
        await(() -> cashier.get().getSupportFragmentManager().findFragmentByTag(TakeOutOrderDetailFragment.class.getName()) != null);
        View detail = page(cashier.get(), TakeOutOrderDetailFragment.class).getView();
        await(() -> "待接单".equals(((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString()));
        assertEquals("HW8100001", ((TextView) detail.findViewById(R.id.tv_order_no)).getText().toString());
        assertOpaque(detail);
        // the cashier stays under it
        assertTrue(page(cashier.get(), MainRootFragment.class).isVisible());
    }

    @Test
    public void qrCodePushOrdersArePrinted() throws Exception {
        // shop 3: its receipt template prints the order number and the goods
        CashierEntry.login(server, "cashier03", 3);
        cashier = CashierEntry.open();
        // Stores printer configuration 1 in the local database. Its connection holds only the
        // host; each listener's port is given through NetPrinter below.
        PrinterConfigDao.insert(printer(1));
        long fastFood = post("OrderOffline/save", "{shopId:3,payWay:1,paidAmount:7,totalPrice:7,collection:10,changes:3,"
                + "orderDetails:[{commodityId:101,name:'Green Tea 500ml',count:2,price:3.5,type:1}]}").getAsJsonObject("data").get("id").getAsLong();
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            // Each listener has its own port, so NetPrinter's port is set again before each push.
            NetPrinter.get().setPort(printer.port());
            // The fast-food push carries the id of the order just saved; the cashier is expected
            // to fetch and print it, which printer::hasReceived waits for.
            UmengPushSDKHandler.onCustomMessage("{pushMsgType:'SCAN_CODE_PRE_ORDER',data:{fastFood:true,orderId:" + fastFood + ",status:1}}");
            await(printer::hasReceived);
            String ticket = printer.receivedGbk();
            assertTrue(ticket, ticket.contains("Green Tea 500ml"));
        }
        // Saves a table pre-order for table 3 whose detail carries addMaterialId q1; the push
        // below names that same id in orderCommodityIds.
        long tableOrder = post("api/order-server/preOrder/save", "[{shopId:3,tableId:3,deskName:'T1',areaName:'Terrace',isDelete:0,isFictitious:false,"
                + "details:[{addMaterialId:'q1',commodityId:102,name:'Orange Juice 1L',count:1,price:8,type:1,commodityType:1}]}]")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong();
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            NetPrinter.get().setPort(printer.port());
            UmengPushSDKHandler.onCustomMessage("{pushMsgType:'SCAN_CODE_PRE_ORDER',data:{tableId:3,orderId:" + tableOrder
                    + ",orderHandleType:1,orderCommodityIds:['q1']}}");
            await(printer::hasReceived);
            String slip = printer.receivedGbk();
            // The slip must carry both the table place-order heading and the juice's name.
            assertTrue(slip, slip.contains("桌台下单") && slip.contains("Orange Juice 1L"));
        }
    }

    /** A network ticket printer at the cashier for sale tickets and place-order slips. */
    private static TicketPrinterCfgModel printer(int id) {
        DevConnFeature network = new DevConnFeature();
        network.setId(id);
        network.setType(3);
        // Only the host is set here; the tests supply the listener's port through
        // NetPrinter.get().setPort.
        network.setFeatrue("127.0.0.1");
        TicketPrintCountModel counts = new TicketPrintCountModel();
        counts.setId(id);
        // One copy each of the offline-order ticket and the place-order slip, one for each push in
        // qrCodePushOrdersArePrinted.
        counts.setOfflineOrderCount(1);
        counts.setPlaceOrderCount(1);
        TicketPrinterCfgModel printer = new TicketPrinterCfgModel();
        // The same id serves as configuration, connection and count id.
        printer.setCfgId(id);
        printer.setDevConnFeature(network);
        printer.setPrintCountModel(counts);
        return printer;
    }
}
