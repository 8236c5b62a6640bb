package com.dravivia.pos.presentation.view.fragment.settle;

import static org.junit.Assert.assertTrue;

import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.cash.SettleCashRootFragment;
import com.dravivia.printer.universal.driver.net.NetPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The shop's receipt template, loaded by the login's entering of the shop and by the cashier started on the saved session. */
@RunWith(RobolectricTestRunner.class)
public class ShopTemplateReceiptTest extends SettleTestBase {

    private ActivityController<MainActivity> cashier;

    @After
    public void closeCashier() {
        CashierEntry.close(cashier);
    }

    /** A cash sale of Green Tea: its receipt. */
    private String receipt() throws Exception {
        try (LoopbackPrinter receipt = new LoopbackPrinter()) {
            NetPrinter.get().setPort(receipt.port());
            SettleModel model = sale(OrderType.TYPE_CASHIER, 7.0, line(101, "Green Tea 500ml", 3.5, 2));
            CashierSettlementActivity sale = open(model);
            tapPayTab(sale, 1);
            tapSettle(page(sale, SettleCashRootFragment.class));
            await(sale::isFinishing);
            return receipt.ticket();
        }
    }

    @Test
    public void receiptsAfterALoginAndOnTheSavedSessionCarryTheGoods() throws Exception {
        // none cached: the login loads it
        TicketConfigureHelper.getInstance().clean();
        CashierEntry.login(server, "cashier03", 3);
        await(() -> TicketConfigureHelper.getInstance().isQueryRequestFinish());
        String afterLogin = receipt();
        assertTrue(afterLogin, afterLogin.contains("Green Tea 500ml"));

        // a new start of the app has none cached: the cashier started on the saved session loads it
        TicketConfigureHelper.getInstance().clean();
        cashier = CashierEntry.open();
        await(() -> TicketConfigureHelper.getInstance().isQueryRequestFinish());
        String onTheSession = receipt();
        assertTrue(onTheSession, onTheSession.contains("Green Tea 500ml"));
    }
}
