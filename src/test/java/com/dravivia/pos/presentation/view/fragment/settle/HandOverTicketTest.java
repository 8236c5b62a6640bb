/*
 * Prints a hand-over ticket after one cash sale and checks its totals. The first stored printer
 * config is given a hand-over count of 1, and the server's `EsHandover/add` path is called with
 * this device's number. One 15.00 sale is then settled in cash. After the receipt is read, a fresh
 * loopback printer takes over the port. The hand-over info is queried, printed and read from that
 * printer.
 */
package com.dravivia.pos.presentation.view.fragment.settle;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.business.handover.HandOverInfoQuerier;
import com.dravivia.pos.presentation.view.business.handover.HandOverTicketHandler;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.cash.SettleCashRootFragment;
import com.dravivia.printer.universal.driver.net.NetPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandOverTicketTest extends SettleTestBase {

    @Test
    public void handOverTicketCarriesTheShiftTotals() throws Exception {
        // The first stored config is the one the base class set up; the hand-over copy count must
        // be above 0 for this ticket to print (see `PrintConfigurationHelperTest`).
        TicketPrinterCfgModel config = PrinterConfigDao.findAll().get(0);
        config.getPrintCountModel().setHandoverCount(1);
        PrinterConfigDao.update(config);
        get("EsHandover/add?userId=13&shopId=3&macNo=" + WtContext.getInstance().getDeviceNo());
        // 3.5 × 2 + 8.0 = 15.0, paid with exactly 15, so no change.
        CashierSettlementActivity activity = open(sale(OrderType.TYPE_CASHIER, 15.0,
                line(101, "Green Tea 500ml", 3.5, 2), line(102, "Orange Juice 1L", 8.0, 1)));
        tapPayTab(activity, 1);
        View cash = page(activity, SettleCashRootFragment.class);
        ((EditText) cash.findViewById(R.id.et_collection_amount)).setText("15");
        tapSettle(cash);
        await(activity::isFinishing);
        // The sale's receipt is read first so it cannot be taken for the hand-over ticket.
        printer.ticket();
        printer.close();
        // A new loopback printer on a new port, set on `NetPrinter` below, so only the hand-over
        // ticket reaches it; the field is reassigned so the base class refers to the new one.
        printer = new LoopbackPrinter();
        NetPrinter.get().setPort(printer.port());

        // A one-element array lets the anonymous subclass set the flag, since a captured local
        // variable cannot be assigned.
        boolean[] found = new boolean[1];
        HandOverInfoQuerier querier = new HandOverInfoQuerier(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onSuccess() {
                found[0] = true;
            }

            @Override
            protected void onError(int code, String msg) {
                // A failed query fails the test with the server's code and message.
                throw new AssertionError(code + " " + msg);
            }
        };
        querier.query();
        await(() -> found[0]);
        // Printing uses the info the querier holds after its success callback.
        HandOverTicketHandler.print(querier.getHandOverInfo());

        String ticket = printer.ticket();
        // Each label is padded with spaces to a fixed column and each line ends in `\n`; the
        // checks match that layout exactly.
        assertTrue(ticket, ticket.contains("收银员：        Cashier Three\n"));
        assertTrue(ticket, ticket.contains("销售单数：      1\n"));
        assertTrue(ticket, ticket.contains("实收金额：      15.00\n"));
        assertTrue(ticket, ticket.contains("现金支付：      15.00\n"));
    }
}
