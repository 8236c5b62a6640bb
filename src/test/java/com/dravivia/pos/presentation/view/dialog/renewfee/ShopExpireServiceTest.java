package com.dravivia.pos.presentation.view.dialog.renewfee;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.main.config.WtContext;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


/** An expired shop gets the renewal dialog; the renewal stays unpaid until the platform marks it paid. */
@RunWith(RobolectricTestRunner.class)
public class ShopExpireServiceTest extends BackOfficeTestBase {

    /** Lets five seconds of polling pass and the answer arrive. */
    private void pollOnce() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renewalStaysUnpaidUntilMarkedPaid() throws Exception {
        WtContext.getInstance().setShopId(2);   // seed: expired on 2026-06-30
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ShopExpireService(activity).execute(true);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView qrCode = dialog.findViewById(R.id.ivPaymentQrCode);
        await(() -> qrCode.getDrawable() != null);
        String orderNo = get("api/platform-server/platform/charge/record/list?shopId=2&status=1")
                .getAsJsonObject("data").getAsJsonArray("content").get(0).getAsJsonObject().get("orderNo").getAsString();

        for (int i = 0; i < 3; i++) pollOnce();
        assertTrue(dialog.isShowing());
        assertTrue(get("api/es-server/facilitator/get-shop-info?shopId=2").toString().contains("2026-06-30"));

        server.store().markRenewalPaid(orderNo);
        pollOnce();
        await(() -> !dialog.isShowing());
        assertFalse(get("api/es-server/facilitator/get-shop-info?shopId=2").toString().contains("2026-06-30"));
    }
}
