package com.dravivia.pos.presentation.view.fragment.settle;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleDataModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.driver.net.NetPrinter;
import com.dravivia.stub.backoffice.BackOfficeServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.param.cashier.QueryUserPermissionParam;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The back-office stand-in with cashier 13 logged in to shop 3, a network ticket printer on a
 * loopback listener, and a settle page opened the way the cashier pages open it.
 */
public abstract class SettleTestBase {

    protected BackOfficeServer server;
    protected TicketPrinter printer;
    /** Pages opened by the test; destroyed after it so none is left listening for events. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void loginAndConfigurePrinter() throws Exception {
        server = BackOfficeServer.start();
        System.setProperty("pos.baseUrl", server.baseUrl());
        // Shop 3's receipt template prints the order, goods and amount lines.
        WtContext.getInstance().setShopId(3);
        WtContext.getInstance().setTotalShopId(1);
        WtContext.getInstance().setCashierId(13);
        WtContext.getInstance().setShopName("Demo Store West");
        WtContext.getInstance().setCashierName("Cashier Three");
        JsonObject login = get("login?username=cashier03&password=123456&shopId=3");
        WtContext.getInstance().setAccessToken(login.get("token").getAsString());
        // The cashier's permissions are saved as the login saves them.
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), UserPermissionManager.getInstance())
                .queryUserPermission(new Gson().fromJson("{shopId:'3',userId:'13',type:'2'}", QueryUserPermissionParam.class));
        await(() -> !UserPermissionManager.getInstance().isNoAuthorized(UserPermission.ORDER_SETTLE_USE_TICKET_PRINT));
        // ... and the shop's receipt template.
        TicketConfigureHelper.getInstance().queryConfigure();
        await(() -> TicketConfigureHelper.getInstance().isQueryRequestFinish());

        printer = new TicketPrinter();
        NetPrinter.get().setPort(printer.port());
        DevConnFeature feature = new DevConnFeature();
        feature.setId(1);
        feature.setType(3);
        feature.setFeatrue("127.0.0.1");
        TicketPrintCountModel counts = new TicketPrintCountModel();
        counts.setId(1);
        counts.setOfflineOrderCount(1);
        counts.setReturnOrderCount(1);
        TicketPrinterCfgModel config = new TicketPrinterCfgModel();
        config.setCfgId(1);
        config.setDevConnFeature(feature);
        config.setPrintCountModel(counts);
        config.setTicketPointType(0);
        // The saved printer list outlives a test in the preferences cache: replace it, don't add to it.
        if (PrinterConfigDao.findAll().isEmpty()) {
            PrinterConfigDao.insert(config);
        } else {
            PrinterConfigDao.update(config);
        }
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        MemberCache.getInstance().signOut();
        TicketConfigureHelper.getInstance().clean();
        printer.close();
        server.stop();
    }

    /** A GET on the stand-in; the reply's whole envelope. */
    protected JsonObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        String token = WtContext.getInstance().getAccessToken();
        if (token != null && !token.isEmpty()) {
            c.setRequestProperty("Authorization", token);
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A cart line of a goods item of the stand-in's shop 1. */
    protected static CashierCommodityModel line(long id, String name, double price, double count) {
        CashierCommodityModel model = new CashierCommodityModel();
        model.setCommodityId(String.valueOf(id));
        model.setCommodityName(name);
        model.setCommodityOrignalSalesPrice(price);
        model.setCommoditySalesPrice(price);
        model.setCommodityNumber(count);
        model.setCommodityType(1);
        return model;
    }

    /** The SETTLE_DATA the cashier pages build for a sale of these lines. */
    protected static SettleModel sale(int orderType, double total, CashierCommodityModel... lines) {
        CashierSettleDataModel data = new CashierSettleDataModel();
        data.setBeforeDiscountToatalAmount(total);
        data.setAfterDiscountToatalAmount(total);
        data.setSettleOrderAmount(total);
        SettleModel model = new SettleModel();
        model.setCashierSettleDataModel(data);
        List<CashierCommodityModel> details = new ArrayList<>();
        for (CashierCommodityModel line : lines) {
            details.add(line);
        }
        model.setOrderDetails(details);
        model.setOrderType(orderType);
        return model;
    }

    /** Logs the member with this phone in at the cashier, as the member login does. */
    protected JsonObject loginMember(String phone) throws Exception {
        JsonObject member = get("EsMember/findByPhone/3/" + phone).getAsJsonObject("data");
        MemberCache.getInstance().login(new Gson().fromJson(member, MemberInfoModel.class));
        return member;
    }

    /** Taps the pay-method tab: 0 phone, 1 cash, 2 stored value, 3 card. */
    protected static void tapPayTab(CashierSettlementActivity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.tabview_pay_way)).getChildAt(position).performClick();
        idle();
    }

    protected static CashierSettlementActivity open(SettleModel model) {
        Intent intent = new Intent();
        intent.putExtra(CashierSettlementActivity.SETTLE_DATA, model);
        return launch(CashierSettlementActivity.class, intent);
    }

    protected static <A extends android.app.Activity> A launch(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** The page (settle fragment) of the pay-method tab at this position: 0 phone, 1 cash, 2 stored value. */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> rootType) {
        for (Fragment root : activity.getSupportFragmentManager().getFragments()) {
            if (rootType.isInstance(root)) {
                List<Fragment> children = root.getChildFragmentManager().getFragments();
                return children.get(children.size() - 1).getView();
            }
        }
        throw new AssertionError("no " + rootType.getSimpleName());
    }

    protected static void tapSettle(View page) {
        page.findViewById(R.id.tv_keyboard_ok).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    protected static void await(BooleanSupplier done) {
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

    /** The shop's orders on the stand-in, newest first. */
    protected List<JsonObject> orders() throws Exception {
        List<JsonObject> orders = new ArrayList<>();
        JsonObject data = get("OrderOffline/appList?shopId=3&page=1&size=50").getAsJsonObject("data");
        String key = data.has("list") ? "list" : "content";
        data.getAsJsonArray(key).forEach(e -> orders.add(e.getAsJsonObject()));
        return orders;
    }
}
