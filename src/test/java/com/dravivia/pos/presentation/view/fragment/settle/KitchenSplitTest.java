package com.dravivia.pos.presentation.view.fragment.settle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityDao;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.setting.KitchenTicketPrintGoodModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.cash.SettleCashRootFragment;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KitchenSplitTest extends SettleTestBase {

    @Test
    public void saleSendsTheReceiptToTheCashierPrinterAndOnlyTheKitchensGoodsToTheKitchen() throws Exception {
        // A kitchen printer on 127.0.0.2 (same port) that prints only Green Tea.
        try (TicketPrinter kitchen = new TicketPrinter("127.0.0.2", printer.port())) {
            DevConnFeature feature = new DevConnFeature();
            feature.setId(2);
            feature.setType(3);
            feature.setFeatrue("127.0.0.2");
            TicketPrintCountModel counts = new TicketPrintCountModel();
            counts.setId(2);
            counts.setOfflineOrderCount(1);
            TicketPrinterCfgModel config = new TicketPrinterCfgModel();
            config.setCfgId(2);
            config.setDevConnFeature(feature);
            config.setPrintCountModel(counts);
            config.setTicketPointType(1);
            config.setPrintCommodityType(2);
            PrinterConfigDao.insert(config);
            KitchenTicketPrintGoodModel tea = new KitchenTicketPrintGoodModel();
            tea.setCfgId(2);
            tea.setShopId(3);
            tea.setCommodityId(101);
            tea.setCommodityName("Green Tea 500ml");
            KitchenCommodityDao.sava(tea);

            CashierSettlementActivity activity = open(sale(OrderType.TYPE_CASHIER, 15.0,
                    dish(line(101, "Green Tea 500ml", 3.5, 2)), dish(line(102, "Orange Juice 1L", 8.0, 1))));
            tapPayTab(activity, 1);
            View cash = page(activity, SettleCashRootFragment.class);
            ((EditText) cash.findViewById(R.id.et_collection_amount)).setText("15");
            tapSettle(cash);
            await(activity::isFinishing);

            String receipt = printer.ticket();
            assertTrue(receipt, receipt.contains("Green Tea 500ml") && receipt.contains("Orange Juice 1L"));
            String slip = kitchen.ticket();
            // big font: the name wraps
            assertTrue(slip, slip.contains("1.Green Tea 500m\nl"));
            assertFalse(slip, slip.contains("Orange"));
        } finally {
            // the saved printer list outlives the test in SPUtils' cache: keep only the cashier printer
            List<TicketPrinterCfgModel> configs = PrinterConfigDao.findAll();
            configs.removeIf(c -> c.getCfgId() == 2);
            SPUtils.getInstance("printer_config").put("ticket_printer_configs", new Gson().toJson(configs), true);
            KitchenCommodityDao.deleteByCfgId(2);
        }
    }

    /** A line made for the kitchen, as a restaurant order's lines are. */
    private static CashierCommodityModel dish(CashierCommodityModel line) {
        line.setCommodityExtraType(1);
        line.setUpdateType(1);
        return line;
    }
}
