package com.dravivia.pos.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.BaseView;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.fragment.settle.cash.SettleCashRootFragment;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.driver.net.NetPrinter;
import com.dravivia.stub.backoffice.BackOfficeServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Starts the back-office stand-in for each test, points the app at it (shop 1, cashier 11) and
 * records what presenters report to their views.
 */
public abstract class BackOfficeTestBase {

    protected BackOfficeServer server;

    @Before
    public void startBackOffice() {
        server = BackOfficeServer.start();
        System.setProperty("pos.baseUrl", server.baseUrl());
        System.setProperty("pos.macauUrl", server.baseUrl().replaceAll("/$", ""));
        WtContext.getInstance().setShopId(1);
        WtContext.getInstance().setCashierId(11);
    }

    @After
    public void stopBackOffice() {
        server.stop();
    }

    /** Logs the cashier in to the shop on the stand-in, as the login page does, and keeps the token. */
    protected void loginCashier(String username, String password, long shopId) throws Exception {
        WtContext.getInstance().setAccessToken(get("login?username=" + username + "&password=" + password + "&shopId=" + shopId).get("token").getAsString());
    }

    /** A GET on the stand-in with the cashier's token; the reply's whole envelope. */
    protected JsonObject get(String path) throws Exception {
        return call(path, null);
    }

    /** A POST of this JSON on the stand-in with the cashier's token; the reply's whole envelope. */
    protected JsonObject post(String path, String json) throws Exception {
        return call(path, JsonParser.parseString(json).toString());
    }

    private JsonObject call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        String token = WtContext.getInstance().getAccessToken();
        if (token != null && !token.isEmpty()) {
            c.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The network ticket printer (printer configuration 1) on this machine's port, printing these counts. */
    protected static void useTicketPrinter(int port, TicketPrintCountModel counts) {
        NetPrinter.get().setPort(port);
        DevConnFeature feature = new DevConnFeature();
        feature.setId(1);
        feature.setType(3);
        feature.setFeatrue("127.0.0.1");
        counts.setId(1);
        TicketPrinterCfgModel config = new TicketPrinterCfgModel();
        config.setCfgId(1);
        config.setDevConnFeature(feature);
        config.setPrintCountModel(counts);
        config.setTicketPointType(0);
        // The saved printer list outlives a test in the preferences cache: replace it, don't add to it.
        SPUtils.getInstance("printer_config").clear(true);
        PrinterConfigDao.insert(config);
    }

    /** A param filled from JSON the way the screens fill it with setters. */
    protected static <T> T param(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the view out 1000 x 1000, as a screen would, so its list rows exist. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    /** Taps the row at this position of the list. */
    protected static void tap(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The last shown dialog of this type that is still showing. */
    protected static <D extends Dialog> D shown(Class<D> type) {
        idle();
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Presses these keys of the dialog's keypad (K: the OK key). */
    protected static void press(Dialog dialog, String keys) {
        for (char key : keys.toCharArray()) {
            String name = key == 'K' ? "ok" : String.valueOf(key);
            int id = dialog.getContext().getResources().getIdentifier("tv_keyboard_" + name, "id", "com.dravivia.pos");
            dialog.findViewById(id).performClick();
        }
    }

    /** Pays the checkout the host (through one of its dialogs) opened in cash on the settlement page. */
    protected static void payInCash(Activity host, String amount) {
        Intent checkout = shadowOf(host).getNextStartedActivity();
        assertEquals(CashierSettlementActivity.class.getName(), checkout.getComponent().getClassName());
        ActivityController<CashierSettlementActivity> controller = Robolectric.buildActivity(CashierSettlementActivity.class, checkout).setup();
        CashierSettlementActivity settle = controller.get();
        idle();
        View cash = null;
        for (Fragment root : settle.getSupportFragmentManager().getFragments()) {
            if (root instanceof SettleCashRootFragment) {
                List<Fragment> children = root.getChildFragmentManager().getFragments();
                cash = children.get(children.size() - 1).getView();
            }
        }
        ((EditText) cash.findViewById(R.id.et_collection_amount)).setText(amount);
        cash.findViewById(R.id.tv_keyboard_ok).performClick();
        await(settle::isFinishing);
        controller.pause().stop().destroy();
    }

    /** A view implementing the given View interfaces that keeps the last arguments of each callback. */
    protected static final class Views {
        final Map<String, Object[]> calls = new ConcurrentHashMap<>();
        public final BaseView view;

        public Views(Class<?>... views) {
            view = (BaseView) Proxy.newProxyInstance(views[0].getClassLoader(), views, (p, m, a) -> {
                if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "view";
                calls.put(m.getName(), a == null ? new Object[0] : a);
                return null;
            });
        }

        /** The data of {@code <name>Success}, failing on {@code <name>Fail}. */
        @SuppressWarnings("unchecked")
        public <T> T ok(String name) {
            await(() -> calls.containsKey(name + "Success") || calls.containsKey(name + "Fail"));
            Object[] failure = calls.remove(name + "Fail");
            assertNull(name + " failed: " + (failure == null ? "" : Arrays.toString(failure)), failure);
            return (T) calls.remove(name + "Success")[0];
        }

        /** The (code, message) of {@code <name>Fail}, failing on success. */
        public Object[] fail(String name) {
            await(() -> calls.containsKey(name + "Success") || calls.containsKey(name + "Fail"));
            Object[] ok = calls.remove(name + "Success");
            if (ok != null) throw new AssertionError(name + " succeeded: " + Arrays.toString(ok));
            return calls.remove(name + "Fail");
        }
    }
}
