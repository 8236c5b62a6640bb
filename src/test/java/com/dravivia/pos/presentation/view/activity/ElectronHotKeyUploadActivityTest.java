/*
 * Drives the cashier from its settings to the scale upload page and checks what a scale listening
 * on a local port receives. The LoopbackPrinter's port is saved as the scale address, and the
 * upload activity is built from the intent the cashier starts. The hot-key upload is clicked once
 * three weighed goods and two hot keys are listed. The main looper is then advanced until data
 * arrives, and the GBK text is matched against the expected commands.
 */
package com.dravivia.pos.presentation.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.data.LoopbackPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Weighed goods and hot keys sent to the DaHua scale whose address the scale settings give. */
@RunWith(RobolectricTestRunner.class)
public class ElectronHotKeyUploadActivityTest extends BackOfficeTestBase {

    private ActivityController<MainActivity> cashier;

    @After
    public void closeCashier() {
        CashierEntry.close(cashier);
    }

    @Test
    public void weighedGoodsAndHotKeysSentToTheScale() throws Exception {
        CashierEntry.login(server, "cashier01", 1);
        cashier = CashierEntry.open();
        CashierEntry.tap(cashier.get(), R.id.tv_menu_setting);
        CashierEntry.tap(cashier.get(), R.id.tv_setting_scale);
        try (LoopbackPrinter scale = new LoopbackPrinter()) {
            ((EditText) cashier.get().findViewById(R.id.et_scale_ip)).setText("127.0.0.1:" + scale.port());
            CashierEntry.tap(cashier.get(), R.id.tv_save_scale_ip);
            CashierEntry.tap(cashier.get(), R.id.tv_scale_upload);
            // Robolectric records started activities without launching them, so the upload page is
            // built from the cashier's own intent.
            Intent intent = shadowOf(cashier.get()).getNextStartedActivity();
            ActivityController<ElectronHotKeyUploadActivity> upload = Robolectric.buildActivity(ElectronHotKeyUploadActivity.class, intent).setup();
            ElectronHotKeyUploadActivity activity = upload.get();
            TextView count = activity.findViewById(R.id.tv_upload_goods_count);
            ListView hotKeys = activity.findViewById(R.id.lv_hot_key);
            await(() -> count.getText().toString().startsWith("(3") && hotKeys.getAdapter().getCount() == 2);
            activity.findViewById(R.id.rl_upload_hotkey).performClick();
            // the upload starts 3 s after the scale connects
            for (int i = 0; i < 100 && !scale.hasReceived(); i++) {
                // Each pass moves the looper clock 500 ms, so the 3 s delay passes in about six of
                // them; the cap of 100 passes allows 50 s of looper time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(50);
            }
            String sent = scale.receivedGbk();
            // a PLU command per weighed goods (Apple at 12.80 first), then the hot-key block (keys 1, 2)
            assertTrue(sent, sent.startsWith("!0V2000001A0002000001001280"));
            assertTrue(sent, sent.contains("!0V2000003A"));
            assertTrue(sent, sent.contains("!0L00A00010002null"));
            upload.pause().stop().destroy();
        }
    }
}
