package com.dravivia.pos.presentation.view.fragment.setting.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.presentation.view.fragment.setting.LoopbackListener;
import com.dravivia.printer.universal.WtPrinterSdk;
import com.dravivia.printer.universal.driver.conn.AutoConnController.ConnType;
import com.dravivia.printer.universal.driver.net.NetPrinter;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.OrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigItem;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;
import com.dravivia.printer.universal.ticket.param.TypeSaleTicketConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The ticket printer form (network printer) as a cashier fills it in, saves it and prints. */
@RunWith(RobolectricTestRunner.class)
public class PrinterSettingsTest extends BackOfficeTestBase {

    private View root;
    private String ipAddress = "127.0.0.1";

    @Before
    public void openForm() {
        SPUtils.getInstance("printer_config").clear(true);
        WtPrinterSdk.getDefault().initialise(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = LayoutInflater.from(activity).inflate(R.layout.layout_setting_printer_config, null);
        activity.setContentView(root);
        PrinterCommUiHelperV2[] ui = new PrinterCommUiHelperV2[1];
        BasePrinterHelperV2 helper = new BasePrinterHelperV2() {
            public PrinterCommUiHelperV2 getPrinterCommUiHelper() { return ui[0]; }
            public String getDeviceFeatureStr() { return ipAddress; }
            public TicketPrinterCfgModel getCfgModel() { return null; }
        };
        ui[0] = new PrinterCommUiHelperV2(activity, root) {
            protected void setupFragmentPop() { }
            protected void showSelectDevice() { }
            protected String getPrintOpenSwitchHint() { return "网络打印机"; }
            protected ConnType getPrinterType() { return ConnType.TYPE_NETWORK; }
            protected String getSetupDeviceHint() { return "IP"; }
            protected BasePrinterHelperV2 getBasePrinterHelper() { return helper; }
        };
        ((EditText) root.findViewById(R.id.et_printer_name)).setText("前台");
        // first print-count row: receipts of offline orders
        LinearLayout counts = root.findViewById(R.id.ll_ticket_print_count);
        ((EditText) ((LinearLayout) counts.getChildAt(0)).getChildAt(1)).setText("1");
    }

    @Test
    public void networkPrinterSavedTestPageAndReceiptPrinted() throws Exception {
        root.findViewById(R.id.bt_save).performClick();
        List<TicketPrinterCfgModel> saved = PrinterConfigDao.findAll();
        assertEquals(1, saved.size());
        assertEquals("127.0.0.1", saved.get(0).getDevConnFeature().getFeatrue());
        assertEquals(3, saved.get(0).getDevConnFeature().getType());
        assertEquals(0, saved.get(0).getOpenStatus());
        assertEquals(1, saved.get(0).getPrintCountModel().getOfflineOrderCount());

        try (LoopbackListener printer = new LoopbackListener()) {
            NetPrinter.get().setPort(printer.port());
            root.findViewById(R.id.bt_printer_test).performClick();
            assertTrue(printer.receivedGbk().contains("测试商品"));
        }

        OrderTicketParam receipt = new OrderTicketParam();
        receipt.setShopName("测试小店");
        receipt.setOrderNo("20261216009");
        Commodity tea = new Commodity();
        tea.setName("Green Tea");
        tea.setPrice("5.00");
        tea.setCount("2");
        tea.setTotalPrice("10.00");
        receipt.setCommodities(Collections.singletonList(tea));
        TicketConfigureParm shown = new TicketConfigureParm();
        shown.setTicketConfigItems(Arrays.asList(new TicketConfigItem(TypeSaleTicketConfigure.TYPE_ORDER_NO, true),
                new TicketConfigItem(TypeSaleTicketConfigure.TYPE_GOODS_INFO, true)));
        receipt.setConfigureParam(shown);
        try (LoopbackListener printer = new LoopbackListener()) {
            NetPrinter.get().setPort(printer.port());
            SerialPrinterHandler.create().excutePrintTask(TicketType.OFFLINE_ORDER, receipt, null, true, false, false);
            String printed = printer.receivedGbk();
            assertTrue(printed, printed.contains("20261216009"));
            assertTrue(printed.contains("Green Tea"));
        }
    }

    @Test
    public void formRefusesBadAddressAndUnreachablePrinterIsReported() throws Exception {
        ipAddress = "printer.local";
        root.findViewById(R.id.bt_save).performClick();
        assertTrue(PrinterConfigDao.findAll().isEmpty());
        await(() -> "IP地址格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        ipAddress = "127.0.0.1";
        int closedPort;
        try (LoopbackListener gone = new LoopbackListener()) {
            closedPort = gone.port();
        }
        NetPrinter.get().setPort(closedPort);
        root.findViewById(R.id.bt_printer_test).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("打印机连接失败"));
        assertFalse(PrinterConfigDao.findAll().size() > 0);
    }
}
