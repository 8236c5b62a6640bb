package com.dravivia.pos.presentation.view.fragment.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.qrcodeorderfood.ScanCodeOrderHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.qrcodeorderfood.ScanCodeTablePreOrderHandler;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.driver.net.NetPrinter;
import com.dravivia.stub.backoffice.BackOfficeServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The restaurant tables as the cashier uses them (open a free table, order, place the order), and QR orders. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the shop's ticket template is loaded into TicketConfigureHelper's cache,
// which other tests expect to find empty.
@Config(instrumentedPackages = "com.dravivia.pos.presentation.view.fragment.restaurant")
public class RestaurantTableTest {

    private BackOfficeServer server;
    private ServerSocket printer;
    private final List<String> tickets = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openTables() throws Exception {
        server = BackOfficeServer.start();
        System.setProperty("pos.baseUrl", server.baseUrl());
        WtContext.getInstance().setShopId(1);
        WtContext.getInstance().setTotalShopId(1);
        WtContext.getInstance().setCashierId(11);
        WtContext.getInstance().setAccessToken(get("login?username=cashier01&password=123456&shopId=1").get("token").getAsString());
        listenAsPrinter();
        TicketConfigureHelper.getInstance().queryConfigure();
        await(() -> !TicketConfigureHelper.getInstance().getConfigure().isEmpty() && TicketConfigureHelper.getInstance().isQueryRequestFinish());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tv_tab_restaurant).performClick();
        await(() -> desks().getAdapter() != null && desks().getAdapter().getItemCount() == 2);
    }

    @After
    public void stop() throws Exception {
        controller.pause().stop().destroy();
        printer.close();
        server.stop();
    }

    @Test
    public void areaTabsShowTheirDesks() {
        RecyclerView areas = restaurant().findViewById(R.id.fl_table).findViewById(R.id.rcv_commodity_category_list);
        tap(areas, 1);
        await(() -> desks().getAdapter().getItemCount() == 1);
        layout(desks());
        assertEquals("T1", ((TextView) desks().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_desk_name)).getText().toString());
    }

    @Test
    public void openFreeTableOrderAndPlaceOrder() throws Exception {
        tap(desks(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        await(() -> restaurant().findViewById(R.id.ll_order_food).getVisibility() == View.VISIBLE);
        assertEquals(2, get("api/es-server/desk/deskList?shopId=1&areaId=1&page=1&size=40")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("status").getAsInt());

        await(() -> goods().getAdapter() != null && goods().getAdapter().getItemCount() > 0);
        tap(goods(), 0);
        RecyclerView bill = restaurant().findViewById(R.id.rcv_commodity_list);
        await(() -> bill.getAdapter().getItemCount() == 2);

        restaurant().findViewById(R.id.btn_place_order).performClick();
        await(() -> preOrders().size() == 1);
        JsonObject order = preOrders().get(0).getAsJsonObject();
        assertEquals(0, order.get("isDelete").getAsInt());
        assertEquals(1, order.getAsJsonArray("details").size());
        await(this::placeOrderSlipPrinted);
        await(() -> deskStatus() == 3);
    }

    @Test
    public void qrTableOrderIsFetchedAndPrintedOnlyForItsOwnId() throws Exception {
        long orderId = post("api/order-server/preOrder/save", "[{shopId:1,tableId:3,deskName:'T1',areaName:'Terrace',isDelete:0,"
                + "isFictitious:false,details:[{addMaterialId:'q1',commodityId:101,name:'Green Tea 500ml',count:2,price:3.5,type:1,commodityType:1}]}]")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong();

        new ScanCodeTablePreOrderHandler().receiptOrder(3L, orderId + 100, 1, Arrays.asList("q1"));
        for (int i = 0; i < 50; i++) idleFor(10);
        assertFalse(placeOrderSlipPrinted());

        new ScanCodeTablePreOrderHandler().receiptOrder(3L, orderId, 1, Arrays.asList("q1"));
        await(this::placeOrderSlipPrinted);
    }

    @Test
    public void qrFastFoodOrderIsFetchedAndPrintedOrItsErrorShown() throws Exception {
        JsonObject order = post("OrderOffline/save", "{shopId:1,payWay:1,paidAmount:7,totalPrice:7,collection:10,changes:3,"
                + "orderDetails:[{commodityId:101,name:'Green Tea 500ml',count:2,price:3.5,type:1}]}").getAsJsonObject("data");

        server.store().failNext("OrderOffline/info", 500, "order service down");
        new ScanCodeOrderHandler().queryOrder(order.get("id").getAsLong(), 1);
        await(() -> ShadowToast.showedToast("order service down"));
        assertTrue(tickets.isEmpty());

        new ScanCodeOrderHandler().queryOrder(order.get("id").getAsLong(), 1);
        await(() -> !tickets.isEmpty());
    }

    private boolean placeOrderSlipPrinted() {
        for (String t : tickets) {
            if (t.contains("桌台下单")) return true;
        }
        return false;
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", WtContext.getInstance().getAccessToken());
        c.getOutputStream().write(JsonParser.parseString(json).toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void idleFor(long millis) {
        idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private JsonArray preOrders() {
        try {
            return get("api/order-server/preOrder/find?shopId=1&tableId=1&isFictitious=false").getAsJsonArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private int deskStatus() {
        try {
            return get("api/es-server/desk/deskList?shopId=1&areaId=1&page=1&size=40")
                    .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("status").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private View restaurant() {
        for (Fragment root : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : root.getChildFragmentManager().getFragments()) {
                if (f instanceof RestaurantMainFragment) return f.getView();
            }
        }
        throw new AssertionError("no restaurant page");
    }

    private RecyclerView desks() {
        return restaurant().findViewById(R.id.fl_table).findViewById(R.id.swipe_target);
    }

    private RecyclerView goods() {
        return restaurant().findViewById(R.id.fl_restaurant_commodity_list).findViewById(R.id.swipe_target);
    }

    private JsonObject get(String path) throws Exception {
        URLConnection c = new URL(server.baseUrl() + path).openConnection();
        if (WtContext.getInstance().getAccessToken() != null) {
            c.setRequestProperty("Authorization", WtContext.getInstance().getAccessToken());
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A network ticket printer on this machine, configured for place-order slips. */
    private void listenAsPrinter() throws Exception {
        printer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Each whole ticket (ending in the cut command) is kept as GBK text.
        Thread thread = new Thread(() -> {
            while (!printer.isClosed()) {
                try (Socket socket = printer.accept(); InputStream in = socket.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (int b; (b = in.read()) != -1; ) {
                        out.write(b);
                        byte[] d = out.toByteArray();
                        int n = d.length;
                        if (n >= 4 && d[n - 4] == 0x1D && d[n - 3] == 0x56 && d[n - 2] == 0x42 && d[n - 1] == 0) {
                            tickets.add(new String(d, Charset.forName("GBK")));
                            out.reset();
                        }
                    }
                } catch (Exception e) {
                    // closed at the end of the test, or a connection dropped half-way
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        NetPrinter.get().setPort(printer.getLocalPort());
        DevConnFeature feature = new DevConnFeature();
        feature.setId(1);
        feature.setType(3);
        feature.setFeatrue("127.0.0.1");
        TicketPrintCountModel counts = new TicketPrintCountModel();
        counts.setId(1);
        counts.setPlaceOrderCount(1);
        counts.setOfflineOrderCount(1);
        TicketPrinterCfgModel config = new TicketPrinterCfgModel();
        config.setCfgId(1);
        config.setDevConnFeature(feature);
        config.setPrintCountModel(counts);
        config.setTicketPointType(0);
        PrinterConfigDao.insert(config);
    }

    private static void tap(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            idleFor(5);
        }
    }
}
