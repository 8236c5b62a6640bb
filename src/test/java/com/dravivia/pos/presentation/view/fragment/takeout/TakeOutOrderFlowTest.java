package com.dravivia.pos.presentation.view.fragment.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutSettingModel;
import com.dravivia.pos.presentation.view.fragment.setting.LoopbackListener;
import com.dravivia.printer.universal.WtPrinterSdk;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.driver.net.NetPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Take-out orders from the back office: accepted, picked up, refused, refunded, through the app's handlers. */
@RunWith(RobolectricTestRunner.class)
public class TakeOutOrderFlowTest extends BackOfficeTestBase {

    private TakeOutOrderDetailModel detail(String orderNo) {
        AtomicReference<Object> got = new AtomicReference<>();
        new TakeOutOrderQueryHandler() {
            @Override
            protected void onSuccess(TakeOutOrderDetailModel result) {
                got.set(result);
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                got.set(errMsg);
            }
        }.query(orderNo);
        await(() -> got.get() != null);
        return (TakeOutOrderDetailModel) got.get();
    }

    /** "ok" or the error code of the action. */
    private String done(AtomicReference<String> result) {
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void storePickUpOrderIsAcceptedThenPickedUp() {
        AtomicReference<TakeOutSettingModel> setting = new AtomicReference<>();
        new TakeOutSettingQueryHandler() {
            @Override
            protected void onSuccess(TakeOutSettingModel result) {
                setting.set(result);
            }
        }.query();
        await(() -> setting.get() != null);
        assertEquals(15, setting.get().getTimeOut());

        AtomicReference<String> accepted = new AtomicReference<>();
        new ReceiptOrderHandler() {
            @Override
            protected void onSuccess() {
                accepted.set("ok");
            }
        }.receipt("HW8100002");
        done(accepted);
        assertEquals(10, detail("HW8100002").getStatus());

        AtomicReference<String> pickedUp = new AtomicReference<>();
        new UserDeliveryHandler() {
            @Override
            protected void onSuccess() {
                pickedUp.set("ok");
            }
        }.confirmDelivery("HW8100002");
        done(pickedUp);
        assertEquals(5, detail("HW8100002").getStatus());
    }

    @Test
    public void refusedOrderIsRefundedAndCannotBeAcceptedAfterwards() {
        AtomicReference<String> refused = new AtomicReference<>();
        new RefuseOrderHandler() {
            @Override
            protected void onSuccess() {
                refused.set("ok");
            }
        }.refuse(null, "HW8100001");
        done(refused);
        TakeOutOrderDetailModel order = detail("HW8100001");
        assertEquals(4, order.getStatus());
        assertEquals(19.0, order.getRefundAmount(), 0.001);

        AtomicReference<String> accepted = new AtomicReference<>();
        new ReceiptOrderHandler() {
            @Override
            protected void onSuccess() {
                accepted.set("ok");
            }

            @Override
            protected void onError(int code, String msg) {
                accepted.set(String.valueOf(code));
            }
        }.receipt("HW8100001");
        assertEquals("40010", done(accepted));
    }

    private void accept(String orderNo) {
        AtomicReference<String> accepted = new AtomicReference<>();
        new ReceiptOrderHandler() {
            @Override
            protected void onSuccess() {
                accepted.set("ok");
            }
        }.receipt(orderNo);
        done(accepted);
    }

    @Test
    public void acceptedOrderRefundedTheOriginalWayPrintsAReturnTicket() throws Exception {
        SPUtils.getInstance("printer_config").clear(true);
        WtPrinterSdk.getDefault().initialise(RuntimeEnvironment.getApplication());
        DevConnFeature network = new DevConnFeature();
        network.setId(1);
        network.setType(3);
        network.setFeatrue("127.0.0.1");
        TicketPrintCountModel counts = new TicketPrintCountModel();
        counts.setId(1);
        counts.setReturnOrderCount(1);
        TicketPrinterCfgModel cashierPrinter = new TicketPrinterCfgModel();
        cashierPrinter.setCfgId(1);
        cashierPrinter.setDevConnFeature(network);
        cashierPrinter.setPrintCountModel(counts);
        PrinterConfigDao.insert(cashierPrinter);

        accept("HW8100001");
        TakeOutOrderDetailModel order = detail("HW8100001");
        List<CashierCommodityModel> lines = TakeOutOrderDetailModel.convert(order.getTakeOutFoodOrderCommodityInfoVOS());
        lines.get(0).setRefundPrice(8.0);
        AtomicReference<Object> refunded = new AtomicReference<>();
        try (LoopbackListener printer = new LoopbackListener()) {
            NetPrinter.get().setPort(printer.port());
            TakeOutRefundHandler handler = new TakeOutRefundHandler() {
                @Override
                protected void onSuccess(CashierSettleOrderModel model) {
                    refunded.set(model);
                }

                @Override
                protected void onError(int errCode, String errMsg) {
                    refunded.set(errMsg);
                }
            };
            handler.refundWithOriginalWay(RuntimeEnvironment.getApplication(), handler.createRefundMakeOrderParam(order, 19.0, lines), 3.0);
            await(() -> refunded.get() != null);
            assertTrue(refunded.get().toString(), refunded.get() instanceof CashierSettleOrderModel);
            // the return ticket: amount and the original pay way (Alipay) as the refund way
            String ticket = printer.receivedGbk();
            assertTrue(ticket, ticket.contains("19.00") && ticket.contains("支付宝"));
        }
        order = detail("HW8100001");
        assertEquals(7, order.getStatus());
        assertEquals(19.0, order.getRefundAmount(), 0.001);
    }
}
