package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.presentation.view.fragment.setting.LoopbackListener;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.config.DaHuaConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.yokeyword.fragmentation.SupportActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** DaHua scale hot keys: listed from the back office, one key's goods replaced, keys sent to the scale. */
@RunWith(RobolectricTestRunner.class)
public class EsBalanceHotkeyFragmentTest extends BackOfficeTestBase {

    private ListView list;
    private View root;

    @Before
    public void openScreen() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        EsBalanceHotkeyFragment fragment = EsBalanceHotkeyFragment.newInstance();
        activity.loadMultipleRootFragment(container.getId(), 0, fragment);
        shadowOf(Looper.getMainLooper()).idle();
        root = fragment.getRootView();
        list = root.findViewById(R.id.lv_hot_key);
        await(() -> list.getAdapter().getCount() == 2);
    }

    private String nameAt(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_commodity_name)).getText().toString();
    }

    @Test
    public void hotKeyGoodsReplacedAndKeysSentToTheScale() throws Exception {
        assertEquals("Apple", nameAt(0));
        assertEquals("Banana", nameAt(1));

        list.getChildAt(1).findViewById(R.id.tv_commodity_name).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_search_key)).setText("Pork");
        search.findViewById(R.id.tv_search).performClick();
        LinearLayout results = search.findViewById(R.id.ll_search_result);
        await(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        await(() -> "Pork Loin".equals(nameAt(1)));
        // the back office now binds key 2 to Pork Loin
        String keys = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "CommShopPlucode/list?shopId=1").build())
                .execute().body().string();
        assertTrue(keys, keys.contains("\"hotKey\":2,\"commodityId\":106"));

        try (LoopbackListener scale = new LoopbackListener()) {
            DaHuaConfig.saveServerIpAddress("127.0.0.1:" + scale.port());
            root.findViewById(R.id.tv_upload_hotkey).performClick();
            String sent = scale.receivedGbk();
            // PLUs 1 (Apple) and 3 (Pork Loin) in the first two slots, empty slots after them
            assertTrue(sent, sent.startsWith("!0L00A00010003null"));
            await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void unreachableScaleIsReported() throws Exception {
        int closedPort;
        try (LoopbackListener gone = new LoopbackListener()) {
            closedPort = gone.port();
        }
        DaHuaConfig.saveServerIpAddress("127.0.0.1:" + closedPort);
        root.findViewById(R.id.tv_upload_hotkey).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("连接失败"));
    }
}
