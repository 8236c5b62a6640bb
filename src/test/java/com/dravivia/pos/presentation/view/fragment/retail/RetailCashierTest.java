package com.dravivia.pos.presentation.view.fragment.retail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.adapter.cashier.CategoryCommodityListAdapter;
import com.dravivia.pos.presentation.view.fragment.retail.left.RetailCommodityBillFragment;
import com.dravivia.pos.presentation.view.fragment.retail.root.RetailCashierMainFragment;
import com.dravivia.pos.presentation.view.fragment.retail.right.CommodityListFragment;
import com.dravivia.stub.backoffice.BackOfficeServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The retail cashier as the cashier uses it: goods grid, scan box, cart, totals. */
@RunWith(RobolectricTestRunner.class)
public class RetailCashierTest {

    private BackOfficeServer server;
    private MainActivity activity;

    @Before
    public void openCashier() throws Exception {
        server = BackOfficeServer.start();
        System.setProperty("pos.baseUrl", server.baseUrl());
        WtContext.getInstance().setShopId(1);
        WtContext.getInstance().setTotalShopId(1);
        WtContext.getInstance().setCashierId(11);
        try (InputStream in = new URL(server.baseUrl() + "login?username=cashier01&password=123456&shopId=1").openStream()) {
            JsonObject login = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            WtContext.getInstance().setAccessToken(login.get("token").getAsString());
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> grid().getAdapter() != null && grid().getAdapter().getItemCount() > 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tapGoodsAddsCartLineAndTotals() {
        CashierCommodityModel goods = ((CategoryCommodityListAdapter) grid().getAdapter()).getDatas().get(0);
        tapGrid(0);
        tapGrid(0);
        assertEquals(1, cart().getAdapter().getItemCount());
        assertEquals("2", text(R.id.tv_goods_count));
        assertEquals(String.format("%.2f", goods.getCommoditySalesPrice() * 2), text(R.id.tv_total_price));
    }

    private RetailCashierMainFragment retail() {
        for (Fragment root : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : root.getChildFragmentManager().getFragments()) {
                if (f instanceof RetailCashierMainFragment) return (RetailCashierMainFragment) f;
            }
        }
        throw new AssertionError("no retail cashier");
    }

    private Fragment child(Class<? extends Fragment> type) {
        for (Fragment f : retail().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private RecyclerView grid() {
        return child(CommodityListFragment.class).getView().findViewById(R.id.swipe_target);
    }

    private RecyclerView cart() {
        return child(RetailCommodityBillFragment.class).getView().findViewById(R.id.rcv_commodity_list);
    }

    private String text(int id) {
        return ((TextView) child(RetailCommodityBillFragment.class).getView().findViewById(id)).getText().toString();
    }

    private void tapGrid(int position) {
        layout(grid());
        grid().findViewHolderForAdapterPosition(position).itemView.performClick();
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
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
