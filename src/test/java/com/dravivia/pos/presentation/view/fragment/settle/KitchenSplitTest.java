package com.dravivia.pos.presentation.view.fragment.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityDao;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.fragment.setting.printer.PrinterSettingsTest;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.cash.SettleCashRootFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KitchenSplitTest extends SettleTestBase {

    @Test
    public void goodsChosenForTheKitchenPrinterOnItsPageAreTheOnlyOnesOnTheKitchenSlipOfASale() throws Exception {
        // A kitchen printer on 127.0.0.2 (same port), set up on the printer page to print two dishes.
        try (LoopbackPrinter kitchen = new LoopbackPrinter("127.0.0.2", printer.port())) {
            // The printer page is opened over this cashier with the helpers from
            // `PrinterSettingsTest`.
            MainActivity cashier = launch(MainActivity.class, new Intent());
            PrinterSettingsTest.openPrinterPage(cashier);
            View form = PrinterSettingsTest.addNetworkPrinter(cashier, "后厨", "127.0.0.2");
            form.findViewById(R.id.rl_ticket_type_setup).performClick();
            // Option 1 of the ticket-type dialog sets point type 1, as `PrinterSettingsTest`
            // asserts.
            PrinterSettingsTest.choose(1); // 后厨打印
            PrinterSettingsTest.setCount(form, 0, "1");
            // The check box switches the form to choosing single products.
            form.findViewById(R.id.bt_select_commodity_check_box).performClick();
            form.findViewById(R.id.bt_select_commodity).performClick();
            Dialog chosen = ShadowDialog.getLatestDialog();
            // The chosen-goods dialog opens an add dialog where products are picked from a list.
            chosen.findViewById(R.id.tv_add).performClick();
            Dialog append = ShadowDialog.getLatestDialog();
            RecyclerView goods = append.findViewById(R.id.swipe_target);
            // The product list loads after the dialog opens, so it is polled until a row exists.
            await(() -> row(goods, "Beef Noodles") != null);
            row(goods, "Milk Tea").performClick();
            row(goods, "Beef Noodles").performClick();
            // The left list holds the picked products; two rows mean both taps took effect.
            RecyclerView picked = append.findViewById(R.id.left_list_view);
            await(() -> picked.getAdapter().getItemCount() == 2);
            // Each dialog is finished in turn, innermost first, with an idle so its result reaches
            // the dialog or form below.
            append.findViewById(R.id.tv_finish).performClick();
            idle();
            chosen.findViewById(R.id.tv_finish).performClick();
            idle();
            // The form's count reads "已选商品: 2".
            assertEquals("已选商品: 2", ((TextView) form.findViewById(R.id.tv_has_select_commoity)).getText().toString());
            form.findViewById(R.id.bt_save).performClick();
            idle();

            // 12 + 18 + 22 = 52, paid with exactly 52. Each line goes through `dish` so it counts
            // as a kitchen line.
            CashierSettlementActivity activity = open(sale(OrderType.TYPE_CASHIER, 52.0, dish(line(301, "Milk Tea", 12.0, 1)),
                    dish(line(302, "Fried Rice", 18.0, 1)), dish(line(303, "Beef Noodles", 22.0, 1))));
            tapPayTab(activity, 1);
            View cash = page(activity, SettleCashRootFragment.class);
            ((EditText) cash.findViewById(R.id.et_collection_amount)).setText("52");
            tapSettle(cash);
            await(activity::isFinishing);

            // The receipt lists every line.
            String receipt = printer.ticket();
            assertTrue(receipt, receipt.contains("Milk Tea") && receipt.contains("Fried Rice") && receipt.contains("Beef Noodles"));
            String slip = kitchen.ticket();
            assertTrue(slip, slip.contains("Milk Tea") && slip.contains("Beef Noodles"));
            // "Fried Rice" was not chosen on the kitchen printer's page, so it must not be on the
            // slip.
            assertFalse(slip, slip.contains("Fried Rice"));
        } finally {
            // the saved printer list outlives the test in SPUtils' cache: keep only the cashier printer
            List<TicketPrinterCfgModel> configs = PrinterConfigDao.findAll();
            // Kitchen-goods records are removed for every config except `cfgId` 1, the receipt
            // printer.
            for (TicketPrinterCfgModel config : configs) {
                if (config.getCfgId() != 1) {
                    KitchenCommodityDao.deleteByCfgId(config.getCfgId());
                }
            }
            configs.removeIf(c -> c.getCfgId() != 1);
            // The filtered list is written back as JSON under "ticket_printer_configs" with an
            // immediate commit, so later tests see only config 1.
            SPUtils.getInstance("printer_config").put("ticket_printer_configs", new Gson().toJson(configs), true);
        }
    }

    /** Lays a dialog's list out so its rows exist, then returns the row showing {@code name}. */
    private static View row(RecyclerView list, String name) {
        // Measured and laid out at 1000×2000 px so the dialog's list creates its row views; only
        // rows in that area are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Each row must have a `tv_name` `TextView`, or the cast or `getText` fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.tv_name)).getText().toString())) {
                return child;
            }
        }
        // Null while the list has no matching row yet; the awaits above poll on this.
        return null;
    }

    /** A line made for the kitchen, as a restaurant order's lines are. */
    private static CashierCommodityModel dish(CashierCommodityModel line) {
        // Commodity extra type 1 and update type 1 are the values set on every kitchen line here.
        line.setCommodityExtraType(1);
        line.setUpdateType(1);
        return line;
    }
}
