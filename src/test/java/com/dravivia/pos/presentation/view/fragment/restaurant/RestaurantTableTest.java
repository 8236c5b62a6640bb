/*
 * Runs the restaurant tab of the cashier against the back office. It covers area tabs, opening a
 * free desk, ordering dishes, placing the order, changing table, batch returns, a times-card
 * discount and pushed QR orders. Before each test a cashier of shop 1 logs in and a
 * LoopbackPrinter becomes the ticket printer. The ticket configuration is awaited, then the
 * restaurant tab is opened with its two desks listed; afterwards the cashier is closed, then the
 * listener. Views are looked up afresh each time through restaurant(), desks(), goods() and
 * bill(). Desk status and pre-orders are read back from the back office, and slips are recognised
 * by the headings they contain.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.view.activity.CashierRightContentActivity;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.dialog.member.MemberLoginDialog;
import com.dravivia.pos.presentation.view.fragment.restaurant.qrcodeorderfood.ScanCodeOrderHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.qrcodeorderfood.ScanCodeTablePreOrderHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The restaurant tables as the cashier uses them (open a free table, order, place the order), and QR orders. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: a test here can end (cashier closed, stand-in stopped) while the bill's
// promotion check is still out, and its end never runs; GoodsActivityCheckHandler's static "checking"
// flag then stays set and drops every later check, so the retail settle (which starts one) never opens.
@Config(instrumentedPackages = "com.dravivia.pos.presentation.view.fragment.restaurant")
public class RestaurantTableTest extends BackOfficeTestBase {

    private LoopbackPrinter printer;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openTables() throws Exception {
        CashierEntry.login(server, "cashier01", 1);
        listenAsPrinter();
        // The cashier is opened only once the ticket configuration is loaded and its query has
        // finished.
        await(() -> !TicketConfigureHelper.getInstance().getConfigure().isEmpty() && TicketConfigureHelper.getInstance().isQueryRequestFinish());
        controller = CashierEntry.open();
        activity = controller.get();
        activity.findViewById(R.id.tv_tab_restaurant).performClick();
        // The first view lists both desks, A1 and A2.
        await(() -> desks().getAdapter() != null && desks().getAdapter().getItemCount() == 2);
    }

    @After
    public void stop() throws Exception {
        CashierEntry.close(controller);
        printer.close();
    }

    @Test
    public void areaTabsShowTheirDesks() {
        RecyclerView areas = restaurant().findViewById(R.id.fl_table).findViewById(R.id.rcv_commodity_category_list);
        // The second area tab holds one desk, T1; layout() gives the list view holders that can be
        // read.
        tap(areas, 1);
        await(() -> desks().getAdapter().getItemCount() == 1);
        layout(desks());
        assertEquals("T1", ((TextView) desks().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_desk_name)).getText().toString());
    }

    @Test
    public void openFreeTableOrderAndPlaceOrder() throws Exception {
        openFirstDesk();
        // Opening puts desk 1 at status 2; placing the order later takes it to 3.
        assertEquals(2, deskStatus(1));
        orderDishes(0);
        assertEquals(2, bill().getAdapter().getItemCount());

        placeOrder();
        // The back office holds one live pre-order (isDelete 0) for table 1, with the single dish
        // ordered.
        JsonObject order = preOrders(1).get(0).getAsJsonObject();
        assertEquals(0, order.get("isDelete").getAsInt());
        assertEquals(1, order.getAsJsonArray("details").size());
        // The place-order slip reaches the listener.
        await(() -> slipPrinted("桌台下单"));
    }

    @Test
    public void backOnTheTableMapTheDesksShowTheirNewStatus() throws Exception {
        openFirstDesk();
        orderDishes(0);
        placeOrder();
        restaurant().findViewById(R.id.tv_back_table).performClick();
        // Back on the map, A1 shows the placed status and A2 is still shown as free.
        await(() -> desks().getAdapter().getItemCount() == 2 && "已下单".equals(deskStatusShown(0)));
        assertEquals("空闲", deskStatusShown(1));
    }

    @Test
    public void dishOnTheMembersTimesCardIsFreeAndItsPaidOrderTakesTheUse() throws Exception {
        openFirstDesk();
        CashierEntry.tap(activity, R.id.tv_menu_member);
        press(MemberLoginDialog.get(), "13800000001K");
        await(() -> MemberCache.getInstance().isLogin());
        // Li Lei's "10 x Car Wash" (7 uses left) covers Green Tea (3.50): only the Cola is charged
        orderDishes(0, 2);
        // Total 2.50: the card covers the tea's 3.50, so only the cola is charged.
        assertEquals("2.50", ((TextView) restaurant().findViewById(R.id.tv_total_price)).getText().toString());

        // Earlier started activities are dropped, so the peek below can only see the settle this
        // click starts.
        shadowOf(activity).clearNextStartedActivities();
        restaurant().findViewById(R.id.btn_restaurant_settle).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        payInCash(activity, "10");
        // Paying 10 in cash uses one of the card's 7 remaining uses, leaving 6.
        assertEquals(6, get("CommonTimesCard/list?shopId=1&userId=1&page=1&size=9").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("remainTimes").getAsInt());
    }

    @Test
    public void dishAddedToAPlacedTableMovesWithItToTheChosenTable() throws Exception {
        openFirstDesk();
        orderDishes(0);
        placeOrder();
        // A second dish is added after placing, so A1 holds both a placed order and an unplaced
        // dish.
        orderDishes(1);

        shadowOf(activity).clearNextStartedActivities();
        restaurant().findViewById(R.id.btn_change_table).performClick();
        // The array lets the lambda store the intent it finds. getNextStartedActivity removes the
        // intent it returns, so it is kept from the first non-null read.
        Intent[] selector = new Intent[1];
        await(() -> (selector[0] = shadowOf(activity).getNextStartedActivity()) != null);
        ActivityController<CashierRightContentActivity> tables = Robolectric.buildActivity(CashierRightContentActivity.class, selector[0]).setup();
        RecyclerView free = tables.get().findViewById(R.id.rcv_dialog_list);
        // Two free tables are offered, and the first one, A2, is chosen.
        await(() -> free.getAdapter().getItemCount() == 2);
        layout(free);
        free.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).performClick();
        tables.get().findViewById(R.id.tv_dialog_positive).performClick();
        // The selector finishes itself after the confirm, and only then is it torn down.
        await(() -> tables.get().isFinishing());
        tables.pause().stop().destroy();

        // Both the placed order and the added dish now belong to A2, which took A1's status.
        await(() -> deskStatus(2) == 3 && deskStatus(1) == 1);
        assertEquals(0, preOrders(1).size());
        // The dishes are summed over all of table 2's pre-orders, so the placed dish and the added
        // one give 2 however they are split.
        int dishes = 0;
        for (JsonElement order : preOrders(2)) dishes += order.getAsJsonObject().getAsJsonArray("details").size();
        assertEquals(2, dishes);
    }

    @Test
    public void batchReturnTakesTwoPlacedDishesOffTheBillAndPrintsTheSlip() throws Exception {
        openFirstDesk();
        // Two dishes are placed and the bill then shows 3 rows; rows 1 and 2 are picked for the
        // batch return.
        orderDishes(0, 1);
        placeOrder();
        await(() -> bill().getAdapter().getItemCount() == 3);

        restaurant().findViewById(R.id.btn_batch).performClick();
        tap(bill(), 1);
        tap(bill(), 2);
        restaurant().findViewById(R.id.btn_batch_return).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_dialog_input)).setText("served cold");
        reason.findViewById(R.id.tv_dialog_positive).performClick();

        await(() -> slipPrinted("桌台退单"));
        await(() -> bill().getAdapter().getItemCount() == 0);
        assertEquals("0.00", ((TextView) restaurant().findViewById(R.id.tv_total_price)).getText().toString());
        JsonObject preOrder = preOrders(1).get(0).getAsJsonObject();
        // The return slip must show the pre-order's id after the order-number label. The trailing
        // whitespace in the pattern keeps a longer id from matching.
        String slip = printer.tickets().stream().filter(t -> t.contains("桌台退单")).findFirst().get();
        assertTrue(slip, slip.matches("(?s).*订单号：\\s*" + preOrder.get("id").getAsLong() + "\\s.*"));
        JsonArray details = preOrder.getAsJsonArray("details");
        assertEquals(2, details.size());
        // Both returned lines stay on the pre-order, each marked with updateType 3.
        for (JsonElement d : details) assertEquals(3, d.getAsJsonObject().get("updateType").getAsInt());
    }

    @Test
    public void qrTableOrderIsFetchedAndPrintedOnlyForItsOwnId() throws Exception {
        long orderId = post("api/order-server/preOrder/save", "[{shopId:1,tableId:3,deskName:'T1',areaName:'Terrace',isDelete:0,"
                + "isFictitious:false,details:[{addMaterialId:'q1',commodityId:101,name:'Green Tea 500ml',count:2,price:3.5,type:1,commodityType:1}]}]")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong();

        // Pushes an id 100 past the saved one for table 3. Fifty rounds of idle plus 10 ms (about
        // half a second) give the cashier time to react, and no place-order slip may appear.
        new ScanCodeTablePreOrderHandler().receiptOrder(3L, orderId + 100, 1, Arrays.asList("q1"));
        for (int i = 0; i < 50; i++) idleFor(10);
        assertFalse(slipPrinted("桌台下单"));

        // The saved id itself is then fetched and its slip printed.
        new ScanCodeTablePreOrderHandler().receiptOrder(3L, orderId, 1, Arrays.asList("q1"));
        await(() -> slipPrinted("桌台下单"));
    }

    @Test
    public void qrFastFoodOrderIsFetchedAndPrintedOrItsErrorShown() throws Exception {
        JsonObject order = post("OrderOffline/save", "{shopId:1,payWay:1,paidAmount:7,totalPrice:7,collection:10,changes:3,"
                + "orderDetails:[{commodityId:101,name:'Green Tea 500ml',count:2,price:3.5,type:1}]}").getAsJsonObject("data");

        // Only the next OrderOffline/info call fails with 500. The first query therefore shows the
        // error toast and prints nothing, and the second succeeds and prints.
        server.store().failNext("OrderOffline/info", 500, "order service down");
        new ScanCodeOrderHandler().queryOrder(order.get("id").getAsLong(), 1);
        await(() -> ShadowToast.showedToast("order service down"));
        assertTrue(printer.tickets().isEmpty());

        new ScanCodeOrderHandler().queryOrder(order.get("id").getAsLong(), 1);
        await(() -> !printer.tickets().isEmpty());
    }

    /**
     * Any ticket that contains the heading counts, including tickets from earlier steps of the
     * same test.
     */
    private boolean slipPrinted(String type) {
        for (String t : printer.tickets()) {
            if (t.contains(type)) return true;
        }
        return false;
    }

    /** Taps the first desk (A1, free) and opens it. */
    private void openFirstDesk() {
        tap(desks(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        await(() -> restaurant().findViewById(R.id.ll_order_food).getVisibility() == View.VISIBLE);
        await(() -> goods().getAdapter() != null && goods().getAdapter().getItemCount() > 0);
    }

    /** Taps the dishes at these positions of the goods list; each joins the bill. */
    private void orderDishes(int... positions) {
        for (int position : positions) {
            // The row count is taken before each tap and must grow before the next tap, so no tap
            // is sent while the bill is still updating.
            int rows = bill().getAdapter().getItemCount();
            tap(goods(), position);
            await(() -> bill().getAdapter().getItemCount() > rows);
        }
    }

    /** Places the order of the open desk; the desk turns "order placed". */
    private void placeOrder() {
        restaurant().findViewById(R.id.btn_place_order).performClick();
        // All three must hold at once: one pre-order for table 1, desk 1 at status 3, and the
        // place-order button disabled.
        await(() -> preOrders(1).size() == 1 && deskStatus(1) == 3 && !restaurant().findViewById(R.id.btn_place_order).isEnabled());
    }

    private String deskStatusShown(int position) {
        // Laid out first, because view holders exist only after layout.
        layout(desks());
        return ((TextView) desks().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_desk_status)).getText().toString();
    }

    private JsonArray preOrders(long tableId) {
        // Checked exceptions from the request are rethrown as AssertionError, so callers, await
        // conditions included, need no throws clause.
        try {
            return get("api/order-server/preOrder/find?shopId=1&tableId=" + tableId + "&isFictitious=false").getAsJsonArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private int deskStatus(long deskId) {
        try {
            for (JsonElement d : get("api/es-server/desk/deskList?shopId=1&page=1&size=40").getAsJsonObject("data").getAsJsonArray("list")) {
                // The first page of up to 40 desks is searched by id.
                if (d.getAsJsonObject().get("id").getAsLong() == deskId) return d.getAsJsonObject().get("status").getAsInt();
            }
            // An AssertionError is an Error, so the catch below does not wrap it a second time.
            throw new AssertionError("no desk " + deskId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void idleFor(long millis) {
        // After idle(), real time passes for work that runs off the main thread.
        idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private View restaurant() {
        // Only one level below each top-level fragment is searched, which is where the restaurant
        // page must sit.
        for (Fragment root : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : root.getChildFragmentManager().getFragments()) {
                if (f instanceof RestaurantMainFragment) return f.getView();
            }
        }
        throw new AssertionError("no restaurant page");
    }

    private RecyclerView desks() {
        // Desks and goods both use the swipe_target id, so each is looked up inside its own
        // container.
        return restaurant().findViewById(R.id.fl_table).findViewById(R.id.swipe_target);
    }

    private RecyclerView goods() {
        return restaurant().findViewById(R.id.fl_restaurant_commodity_list).findViewById(R.id.swipe_target);
    }

    private RecyclerView bill() {
        return restaurant().findViewById(R.id.rcv_commodity_list);
    }

    /** A network ticket printer on this machine, configured for place-order slips. */
    private void listenAsPrinter() throws Exception {
        printer = new LoopbackPrinter();
        TicketPrintCountModel counts = new TicketPrintCountModel();
        // One copy each of the place-order, return-food and offline-order tickets, the three kinds
        // these tests print.
        counts.setPlaceOrderCount(1);
        counts.setReturnFoodCount(1);
        counts.setOfflineOrderCount(1);
        useTicketPrinter(printer.port(), counts);
    }
}
