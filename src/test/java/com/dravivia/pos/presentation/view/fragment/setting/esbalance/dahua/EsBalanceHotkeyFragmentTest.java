/*
 * Opens the cashier's scale settings before each test, and openHotKeys saves a scale address there
 * and opens the hot key page. The back office fills that page's list with two keys. One test
 * replaces a key's goods through the search dialog, checks the new binding by calling the back
 * office over HTTP with OkHttp, and uploads the keys to a LoopbackPrinter on 127.0.0.1. It then
 * reads back what arrived as GBK text. The other test opens and closes a LoopbackPrinter first, so
 * its port refuses the upload.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.data.LoopbackPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** DaHua scale hot keys from the scale settings: listed from the back office, one key's goods replaced, keys sent to the scale. */
@RunWith(RobolectricTestRunner.class)
public class EsBalanceHotkeyFragmentTest extends BackOfficeTestBase {

    private ActivityController<MainActivity> cashier;
    /**
     * Set by openHotKeys; nameAt and the tests need it called first.
     */
    private ListView list;
    private View root;

    @Before
    public void openScaleSettings() throws Exception {
        CashierEntry.login(server, "cashier01", 1);
        cashier = CashierEntry.open();
        CashierEntry.tap(cashier.get(), R.id.tv_menu_setting);
        CashierEntry.tap(cashier.get(), R.id.tv_setting_scale);
    }

    @After
    public void closeCashier() {
        CashierEntry.close(cashier);
    }

    /** The scale's address saved in the scale settings, then the hot keys opened from there. */
    private void openHotKeys(String scaleAddress) {
        ((EditText) cashier.get().findViewById(R.id.et_scale_ip)).setText(scaleAddress);
        CashierEntry.tap(cashier.get(), R.id.tv_save_scale_ip);
        CashierEntry.tap(cashier.get(), R.id.tv_scale_hot_key);
        // getRootView gives the window's root, from which both the list and the upload button are
        // found.
        root = CashierEntry.page(cashier.get(), EsBalanceHotkeyFragment.class).getRootView();
        list = root.findViewById(R.id.lv_hot_key);
        // The list loads from the back office asynchronously; two keys are expected.
        await(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * Measures and lays out the ListView at 800 × 1600 so its rows exist; getChildAt counts
     * visible rows, which match adapter positions here because the list is not scrolled.
     */
    private String nameAt(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_commodity_name)).getText().toString();
    }

    @Test
    public void hotKeyGoodsReplacedAndKeysSentToTheScale() throws Exception {
        LoopbackPrinter scale = new LoopbackPrinter();
        openHotKeys("127.0.0.1:" + scale.port());
        assertEquals("Apple", nameAt(0));
        assertEquals("Banana", nameAt(1));

        // Tapping a row's goods name opens the goods search dialog for that key.
        list.getChildAt(1).findViewById(R.id.tv_commodity_name).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_search_key)).setText("Pork");
        search.findViewById(R.id.tv_search).performClick();
        LinearLayout results = search.findViewById(R.id.ll_search_result);
        // The search runs asynchronously; "Pork" must give exactly one result.
        await(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        await(() -> "Pork Loin".equals(nameAt(1)));
        // the back office now binds key 2 to Pork Loin
        String keys = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "CommShopPlucode/list?shopId=1").build())
                .execute().body().string();
        // The whole body is the failure message, so a mismatch shows what the back office
        // returned.
        assertTrue(keys, keys.contains("\"hotKey\":2,\"commodityId\":106"));

        // Try-with-resources on the existing variable closes the listener once the upload has been
        // checked.
        try (scale) {
            root.findViewById(R.id.tv_upload_hotkey).performClick();
            String sent = scale.receivedGbk();
            // PLUs 1 (Apple) and 3 (Pork Loin) in the first two slots, empty slots after them
            assertTrue(sent, sent.startsWith("!0L00A00010003null"));
            await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void unreachableScaleIsReported() throws Exception {
        // Opening and closing a listener yields a local port with nothing listening on it.
        int closedPort;
        try (LoopbackPrinter gone = new LoopbackPrinter()) {
            closedPort = gone.port();
        }
        openHotKeys("127.0.0.1:" + closedPort);
        root.findViewById(R.id.tv_upload_hotkey).performClick();
        // String.valueOf keeps the check from failing on null before any toast has been shown;
        // startsWith allows text after the prefix.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("连接失败"));
    }
}
