package com.dravivia.pos.presentation.view.fragment.settle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleDataModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The back-office stand-in with cashier 13 logged in to shop 3, a network ticket printer on a
 * loopback listener, and a settle page opened the way the cashier pages open it.
 */
public abstract class SettleTestBase extends BackOfficeTestBase {

    protected LoopbackPrinter printer;
    /** Pages opened by the test; destroyed after it so none is left listening for events. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void loginAndConfigurePrinter() throws Exception {
        // Shop 3's receipt template (loaded by the login) prints the order, goods and amount lines.
        CashierEntry.login(server, "cashier03", 3);
        await(() -> TicketConfigureHelper.getInstance().isQueryRequestFinish());

        printer = new LoopbackPrinter();
        TicketPrintCountModel counts = new TicketPrintCountModel();
        counts.setOfflineOrderCount(1);
        counts.setReturnOrderCount(1);
        useTicketPrinter(printer.port(), counts);
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        MemberCache.getInstance().signOut();
        CashierEntry.close(null);
        printer.close();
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

    /** The shop's orders on the stand-in, newest first. */
    protected List<JsonObject> orders() throws Exception {
        List<JsonObject> orders = new ArrayList<>();
        JsonObject data = get("OrderOffline/appList?shopId=3&page=1&size=50").getAsJsonObject("data");
        String key = data.has("list") ? "list" : "content";
        data.getAsJsonArray(key).forEach(e -> orders.add(e.getAsJsonObject()));
        return orders;
    }
}
