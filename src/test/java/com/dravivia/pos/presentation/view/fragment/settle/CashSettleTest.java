/*
 * Settles sales in cash with the `SettleTestBase` helpers: `open(sale(...))` starts the settlement
 * activity and `tapPayTab(activity, 1)` picks the cash tab. Then the collected amount is typed and
 * `tapSettle` pays. Saved orders are read back as JSON through `orders()`, and the printed receipt
 * through `printer.ticket()`. The three tests cover change, a bare decimal point in the reduce and
 * discount fields, and too little cash.
 */
package com.dravivia.pos.presentation.view.fragment.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.cash.SettleCashRootFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashSettleTest extends SettleTestBase {

    @Test
    public void cashSaleSavesTheOrderGivesChangeAndPrintsTheReceipt() throws Exception {
        // Total 15.0 = 3.5 × 2 + 8.0 × 1.
        CashierSettlementActivity activity = open(sale(OrderType.TYPE_CASHIER, 15.0,
                line(101, "Green Tea 500ml", 3.5, 2), line(102, "Orange Juice 1L", 8.0, 1)));
        // Tab 1 is the cash page, found on the next line.
        tapPayTab(activity, 1);
        View cash = page(activity, SettleCashRootFragment.class);

        ((EditText) cash.findViewById(R.id.et_collection_amount)).setText("20");
        // Change is shown as soon as the amount is typed: 20 − 15 = 5.00.
        assertEquals("5.00", ((TextView) cash.findViewById(R.id.tv_zhaoling_amount)).getText().toString());
        tapSettle(cash);
        // The activity finishing marks the end of the settle.
        await(activity::isFinishing);

        List<JsonObject> orders = orders();
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        // Pay way 1 is what a cash sale stores.
        assertEquals(1, order.get("payWay").getAsInt());
        assertEquals(15.0, order.get("paidAmount").getAsDouble(), 0.001);
        assertEquals(20.0, order.get("collection").getAsDouble(), 0.001);
        assertEquals(5.0, order.get("changes").getAsDouble(), 0.001);

        String receipt = printer.ticket();
        assertTrue(receipt, receipt.contains(order.get("orderNo").getAsString()));
        assertTrue(receipt, receipt.contains("现金支付"));
        // `(?s)` lets `.*` span line breaks. The line must read name, unit price 3.50, quantity 2
        // and subtotal 7.00, separated by whitespace.
        assertTrue(receipt, receipt.matches("(?s).*Green Tea 500ml\\s+3\\.50\\s+2\\s+7\\.00.*"));
        assertTrue(receipt, receipt.matches("(?s).*找零金额：\\s+5\\.00.*"));
    }

    @Test
    public void aLonePointInTheReduceOrDiscountFieldTakesNothingOff() throws Exception {
        // One line totalling 8.0.
        CashierSettlementActivity activity = open(sale(OrderType.TYPE_CASHIER, 8.0, line(102, "Orange Juice 1L", 8.0, 1)));
        tapPayTab(activity, 1);
        View cash = page(activity, SettleCashRootFragment.class);

        ((EditText) cash.findViewById(R.id.et_reduce_amount)).setText(".");
        ((EditText) cash.findViewById(R.id.et_discount_amount)).setText(".");
        ((EditText) cash.findViewById(R.id.et_collection_amount)).setText("10");
        tapSettle(cash);
        await(activity::isFinishing);

        // The "." in both fields takes nothing off: the order is paid 8.0.
        assertEquals(8.0, orders().get(0).get("paidAmount").getAsDouble(), 0.001);
    }

    @Test
    public void tooLittleCashMakesNoOrder() throws Exception {
        CashierSettlementActivity activity = open(sale(OrderType.TYPE_CASHIER, 8.0, line(102, "Orange Juice 1L", 8.0, 1)));
        tapPayTab(activity, 1);
        View cash = page(activity, SettleCashRootFragment.class);

        ((EditText) cash.findViewById(R.id.et_collection_amount)).setText("5");
        // 5 is below the 8.0 total.
        tapSettle(cash);

        // Checked right after the tap: no order saved and the activity still open.
        assertTrue(orders().isEmpty());
        assertTrue(!activity.isFinishing());
    }
}
