package com.dravivia.pos.presentation.view.fragment.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravivia.pos.main.utils.SPGlobalUtils;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.main.helper.cashier.MobilePayConfigurationHelper;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;
import com.dravivia.pos.presentation.view.fragment.settle.quick.QuickSettleHandler;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuickPayTest extends SettleTestBase {

    @Test
    public void quickPayChargesTheScannedCodeAndPrintsWithoutTheSettlePage() throws Exception {
        // the receipt switch as the settle page leaves it on
        SPGlobalUtils.put("TICKET_PRINT_CASHIER_SETTLE", true);
        // init loads the phone pay configuration; startWork runs only after it reports phone pay
        // usable.
        MobilePayConfigurationHelper.getInstance().init();
        await(() -> MobilePayConfigurationHelper.getInstance().isCanUseMobilePay());
        SettleModel model = sale(OrderType.TYPE_CASHIER, 7.0, line(101, "Green Tea 500ml", 3.5, 2));
        model.setMobilePayCode("287654321098765432");

        // Created as an empty anonymous subclass and started with phone pay, with no activity
        // involved.
        new QuickSettleHandler() {
        }.startWork(model, SettlePayType.TYPE_PHONE);
        await(() -> {
            try {
                // Waits for the saved order to carry the pay code; orders() declares Exception, so
                // a failure is rethrown as AssertionError with its cause.
                return !orders().isEmpty() && orders().get(0).has("authCode");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JsonObject order = orders().get(0);
        assertEquals(2, order.get("payWay").getAsInt());
        assertEquals("287654321098765432", order.get("authCode").getAsString());

        server.store().markOrderPaid(order.get("orderNo").getAsString());
        await(() -> {
            // Each poll advances the looper by one second so the handler's payment status queries
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return printer.printed();
        });
        String receipt = printer.ticket();
        assertTrue(receipt, receipt.contains(order.get("orderNo").getAsString()));
        assertTrue(receipt, receipt.contains("手机支付"));
    }
}
