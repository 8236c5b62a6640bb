package com.dravivia.printer.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.printer.universal.driver.conn.AutoConnController.ConnType;
import com.dravivia.printer.universal.driver.conn.ConnectCallback;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.driver.net.NetPrinter;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.HandOverTicketParam;
import com.dravivia.printer.universal.ticket.param.OrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigItem;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;
import com.dravivia.printer.universal.ticket.param.TypeHandOverTicketConfigure;
import com.dravivia.printer.universal.ticket.param.TypeSaleTicketConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.printer.link.SerialLink;

@RunWith(RobolectricTestRunner.class)
public class WtPrinterSdkTest {

    private final List<String> connErrors = new ArrayList<>();
    private final ConnectCallback callback = new ConnectCallback() {
        @Override
        public void onConnSuccess() {
        }

        @Override
        public void onConnError(int code, String message) {
            connErrors.add(code + ":" + message);
        }
    };

    @Before
    public void setUp() {
        WtPrinterSdk.getDefault().initialise(RuntimeEnvironment.getApplication());
    }

    private static DevConnFeature feature(int type, String device) {
        DevConnFeature feature = new DevConnFeature();
        feature.setType(type);
        feature.setFeatrue(device);
        feature.setSpec(58);
        return feature;
    }

    private static Commodity commodity(String name, String price, String count, String total) {
        Commodity commodity = new Commodity();
        commodity.setName(name);
        commodity.setPrice(price);
        commodity.setCount(count);
        commodity.setTotalPrice(total);
        return commodity;
    }

    @Test
    public void receiptPrintedToNetworkPrinterCarriesGoodsAndTotals() throws Exception {
        OrderTicketParam param = new OrderTicketParam();
        param.setShopName("测试小店");
        param.setOrderNo("20261216001");
        param.setSettleType("现金支付");
        param.setCommodities(Arrays.asList(
                commodity("可乐", "3.00", "2", "6.00"),
                commodity("超长名字的进口有机纯牛奶", "12.50", "1", "12.50")));
        param.setShouldReceiveAmount("18.50");
        param.setPreferentialAmount("0.50");
        param.setActualReceiveAmount("18.00");
        param.setRecevieAmount("20.00");
        param.setChangeAmount("2.00");
        // The template turns the discount line off and everything else used here on.
        List<TicketConfigItem> items = new ArrayList<>();
        for (int type : new int[]{TypeSaleTicketConfigure.TYPE_SHOP_NAME, TypeSaleTicketConfigure.TYPE_ORDER_NO,
                TypeSaleTicketConfigure.TYPE_SETTLE_TYPE, TypeSaleTicketConfigure.TYPE_GOODS_INFO,
                TypeSaleTicketConfigure.TYPE_YINGSHOU_AMOUNT, TypeSaleTicketConfigure.TYPE_SHISHOU_AMOUNT,
                TypeSaleTicketConfigure.TYPE_SHOUKUAN_AMOUNT, TypeSaleTicketConfigure.TYPE_ZHAOLING_AMOUNT}) {
            items.add(new TicketConfigItem(type, true));
        }
        items.add(new TicketConfigItem(TypeSaleTicketConfigure.TYPE_YOUHUI_AMOUNT, false));
        TicketConfigureParm configureParm = new TicketConfigureParm();
        configureParm.setTicketConfigItems(items);
        param.setConfigureParam(configureParm);
        param.setCutPaper(true);

        String text = printedOnNetworkPrinter(param);

        assertTrue(connErrors.isEmpty());
        assertTrue(text.startsWith("\u001B@"));
        assertTrue(text.contains("测试小店"));
        assertTrue(text.contains("订单号：        20261216001\n"));
        assertTrue(text.contains("商品名     单价   数量  小计\n"));
        assertTrue(text.contains("可乐       3.00   2     6.00\n"));
        // A name wider than its column takes its own line; the figures follow under the columns.
        assertTrue(text.contains("超长名字的进口有机纯牛奶\n           12.50  1     12.50\n"));
        assertTrue(text.contains("应收金额：      18.50\n"));
        assertTrue(text.contains("实收金额：      18.00\n"));
        assertTrue(text.contains("找零金额：      2.00\n"));
        assertFalse(text.contains("优惠总计"));
    }

    /** The receipt printed to a network printer on this machine, as the printer receives it. */
    private String printedOnNetworkPrinter(OrderTicketParam param) throws Exception {
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            NetPrinter.get().setPort(printer.port());
            DevConnFeature feature = feature(3, "127.0.0.1");
            WtPrinterSdk.getDefault().connectDevice(ConnType.TYPE_NETWORK, feature, callback);
            WtPrinterSdk.getDefault().print(feature, param);
            return printer.receivedGbk();
        }
    }

    @Test
    public void receiptCarriesTheOrdersCustomFieldsWhateverTheirJsonType() throws Exception {
        OrderTicketParam param = new OrderTicketParam();
        param.setOrderNo("20261216002");
        param.setCommodities(Arrays.asList(commodity("可乐", "3.00", "1", "3.00")));
        param.setOtherField("{\"tableNo\":12,\"guest\":\"Li\"}");
        TicketConfigureParm configureParm = new TicketConfigureParm();
        configureParm.setTicketConfigItems(new ArrayList<>());
        param.setConfigureParam(configureParm);
        String text = printedOnNetworkPrinter(param);
        assertTrue(text, text.matches("(?s).*tableNo\\s+12\n.*") && text.matches("(?s).*guest\\s+Li\n.*"));
    }

    @Test
    public void unreachableNetworkPrinterReportsConnectError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        NetPrinter.get().setPort(closedPort);
        WtPrinterSdk.getDefault().connectDevice(ConnType.TYPE_NETWORK, feature(3, "127.0.0.1"), callback);

        assertEquals(1, connErrors.size());
        assertTrue(connErrors.get(0).startsWith(ConnectCallback.ERROR_CONNECT_FAIL + ":打印机连接失败"));
    }

    @Test
    public void handOverTicketOnSerialPrinterSumsMobilePayAndPrintsThanks() throws Exception {
        HandOverTicketParam param = new HandOverTicketParam();
        param.setCashierName("张三");
        param.setPhoneWeChatPayAmount("10.50");
        param.setPhoneAliPayAmount("3.00");
        param.setMobilePayPersonalAmount("2.00");
        param.setFaceWeChatPayAmount("0.00");
        param.setFaceAliPayAmount("1.25");
        param.setTakeOutPaidAmount("0.00");
        param.setThanksText("辛苦了");
        TicketConfigureParm configureParm = new TicketConfigureParm();
        configureParm.setTicketConfigItems(Arrays.asList(
                new TicketConfigItem(TypeHandOverTicketConfigure.TYPE_CASHIER, true),
                new TicketConfigItem(TypeHandOverTicketConfigure.TYPE_MOBILE_PAY_AMOUNT, true),
                new TicketConfigItem(TypeHandOverTicketConfigure.TYPE_THANK_TEXT, true)));
        param.setConfigureParam(configureParm);
        param.setOpenBox(true);

        DevConnFeature feature = feature(2, "/dev/ttyS1");
        SerialLink.get().takeWritten();
        WtPrinterSdk.getDefault().connectDevice(ConnType.TYPE_SERIAL, feature, callback);
        WtPrinterSdk.getDefault().print(feature, param);
        String text = new String(SerialLink.get().takeWritten(), Charset.forName("GBK"));

        assertTrue(connErrors.isEmpty());
        // The drawer is opened before the ticket.
        assertTrue(text.startsWith("\u001Bp\u0000\u0019"));
        assertTrue(text.contains("收银员：        张三\n"));
        assertTrue(text.contains("手机支付：      16.75\n"));
        assertTrue(text.contains("辛苦了"));
    }
}
