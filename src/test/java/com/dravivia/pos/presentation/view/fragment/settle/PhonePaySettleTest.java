package com.dravivia.pos.presentation.view.fragment.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dravivia.pos.R;
import com.dravivia.pos.main.broadcast.CashierInfoPushHandler;
import com.dravivia.pos.main.helper.cashier.MobilePayConfigurationHelper;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.dialog.cashier.PhonePaySuccessDialog;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.mobile.SettlePhonePayRootFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhonePaySettleTest extends SettleTestBase {

    @Test
    public void phonePayWaitsUntilTheCustomerHasPaid() throws Exception {
        CashierSettlementActivity activity = open(sale(OrderType.TYPE_CASHIER, 8.0, line(102, "Orange Juice 1L", 8.0, 1)));
        // Phone pay configuration loads after the page opens; tab 0 is tapped only once it reports
        // phone pay usable.
        await(() -> MobilePayConfigurationHelper.getInstance().isCanUseMobilePay());
        tapPayTab(activity, 0);
        tapSettle(page(activity, SettlePhonePayRootFragment.class));

        // The order is made unpaid and the scan page waits for the customer's pay code.
        await(() -> page(activity, SettlePhonePayRootFragment.class).findViewById(R.id.et_pay_code) != null);
        View scan = page(activity, SettlePhonePayRootFragment.class);
        EditText payCode = scan.findViewById(R.id.et_pay_code);
        payCode.setText("134567890123456789");
        // IME_ACTION_DONE submits the code as the end of a scan does.
        payCode.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        JsonObject order = orders().get(0);
        assertEquals(2, order.get("payWay").getAsInt());
        assertEquals(0, order.get("isPay").getAsInt());

        // Still paying: asked again every two seconds, and nothing is settled.
        for (int i = 0; i < 3; i++) {
            // Advances the main looper's clock by the two-second interval; the 200 ms sleep gives
            // the query's background work time before idle() runs what it posted back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(200);
            idle();
        }
        // After three rounds, six seconds of looper time, the order is still unpaid, so no success
        // dialog and no finish.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PhonePaySuccessDialog);
        assertFalse(activity.isFinishing());

        server.store().markOrderPaid(order.get("orderNo").getAsString());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // a page an earlier test left open may show its own success dialog: take this page's
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof PhonePaySuccessDialog && ((PhonePaySuccessDialog) latest).getActivity() == activity;
        });
        Dialog success = ShadowDialog.getLatestDialog();
        // Only the dialog's OK finishes the page; the receipt is read after that.
        success.findViewById(R.id.tv_pay_success_ok).performClick();
        await(activity::isFinishing);
        assertTrue(printer.ticket().contains("手机支付"));
    }

    @Test
    public void theMerchantsOwnPayCodesGoToTheCustomerScreen() throws Exception {
        // the back office sets shop 3's phone payment method: customers scan the merchant's own codes
        post("api/es-server/shopCode/updateShopId", "{shopId:3,userScanCodeWay:1,"
                + "merchantAlipayQrCodeImageUrl:'files/alipay-3.png',merchantWechantQrCodeImageUrl:'files/wechat-3.png'}");
        CashierSettlementActivity activity = open(sale(OrderType.TYPE_CASHIER, 8.0, line(102, "Orange Juice 1L", 8.0, 1)));
        // Waits until the configuration has picked up scan-code way 1, posted above, before the
        // tab is used.
        await(() -> MobilePayConfigurationHelper.getInstance().getUserScanCodeWay() == 1);
        tapPayTab(activity, 0);
        tapSettle(page(activity, SettlePhonePayRootFragment.class));

        // the customer screen is sent the merchant's Alipay and WeChat codes (pay type 3)
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(i -> String.valueOf(i.getStringExtra(CashierInfoPushHandler.EXTRA_DATA)))
                .anyMatch(data -> data.contains("\"mobilePayType\":3") && data.contains("files/alipay-3.png") && data.contains("files/wechat-3.png")));
    }
}
