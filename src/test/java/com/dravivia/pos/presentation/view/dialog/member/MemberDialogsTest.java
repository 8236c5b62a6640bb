package com.dravivia.pos.presentation.view.dialog.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.data.disk.db.dao.UserPermissionDao;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.cashier.AccountPermissionModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.domain.model.model.member.MemberRechargeResult;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.MemberLoginEvent;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.SPGlobalUtils;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.fragment.setting.LoopbackListener;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.cash.SettleCashRootFragment;
import com.dravivia.printer.universal.WtPrinterSdk;
import com.dravivia.printer.universal.driver.net.NetPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The member dialogs used as a cashier uses them, against the back-office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberDialogsTest extends BackOfficeTestBase {
    private AppCompatActivity host;

    @Before
    public void openHost() {
        WtContext.getInstance().setAccessToken("token-11");
        List<AccountPermissionModel> granted = new ArrayList<>();
        for (UserPermission permission : UserPermission.values()) {
            granted.add(param(AccountPermissionModel.class, "{shopId:1,userId:11,permissionCode:'" + permission.name() + "'}"));
        }
        UserPermissionDao.save(granted);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        host = controller.setup().get();
    }

    @After
    public void logOut() {
        MemberCache.getInstance().signOut();
        if (MemberLoginDialog.get() != null) {
            MemberLoginDialog.get().onDestory();
        }
        TicketConfigureHelper.getInstance().clean();
    }

    private static void press(Dialog dialog, String keys) {
        for (char key : keys.toCharArray()) {
            String name = key == 'K' ? "ok" : String.valueOf(key);
            int id = dialog.getContext().getResources().getIdentifier("tv_keyboard_" + name, "id", "com.dravivia.pos");
            dialog.findViewById(id).performClick();
        }
    }

    private static void awaitToast(String part) {
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static MemberInfoModel login(String phone) {
        new MemberLoginHandler().login(phone, false);
        await(() -> MemberCache.getInstance().isLogin());
        return MemberCache.getInstance().getMemberInfo();
    }

    /** Pays the checkout the dialog opened in cash on the settlement page. */
    private static void payInCash(Intent checkout, String amount) {
        ActivityController<CashierSettlementActivity> controller = Robolectric.buildActivity(CashierSettlementActivity.class, checkout).setup();
        CashierSettlementActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View cash = null;
        for (Fragment root : page.getSupportFragmentManager().getFragments()) {
            if (root instanceof SettleCashRootFragment) {
                List<Fragment> children = root.getChildFragmentManager().getFragments();
                cash = children.get(children.size() - 1).getView();
            }
        }
        ((EditText) cash.findViewById(R.id.et_collection_amount)).setText(amount);
        cash.findViewById(R.id.tv_keyboard_ok).performClick();
        await(page::isFinishing);
        controller.pause().stop().destroy();
    }

    @Test
    public void loginByPhoneOnTheKeypadAndByCardSwipe() {
        MemberLoginDialog dialog = MemberLoginDialog.get(host);
        dialog.show();
        press(dialog, "13800000001K");
        await(() -> MemberCache.getInstance().isLogin());
        assertEquals(1L, MemberCache.getInstance().getMemberId());
        assertFalse(dialog.isShowing());

        MemberCache.getInstance().signOut();
        dialog.show();
        ((EditText) dialog.findViewById(R.id.etMemberCardNo)).setText("NFC0002\n");
        await(() -> MemberCache.getInstance().isLogin());
        assertEquals("13800000002", MemberCache.getInstance().getMemberPhone());
    }

    @Test
    public void unknownOrMalformedPhoneLogsNobodyIn() {
        MemberLoginDialog dialog = MemberLoginDialog.get(host);
        dialog.show();
        press(dialog, "12345K");
        awaitToast(host.getString(R.string.cashier_text_member_login_phone_error));
        dialog.findViewById(R.id.tv_keyboard_del).performLongClick();
        press(dialog, "13900000009K");
        awaitToast("not found");
        assertFalse(MemberCache.getInstance().isLogin());
        assertTrue(dialog.isShowing());
    }

    private MemberRegistDialog openRegister() {
        MemberRegistDialog dialog = new MemberRegistDialog(host);
        dialog.show();
        await(() -> dialog.findViewById(R.id.ll_member_must_fill_attrs).findViewWithTag("phone") != null);
        return dialog;
    }

    @Test
    public void registerAMemberThenTheSamePhoneIsRefused() {
        MemberRegistDialog dialog = openRegister();
        ((EditText) dialog.getWindow().getDecorView().findViewWithTag("phone")).setText("13800000009");
        ((EditText) dialog.getWindow().getDecorView().findViewWithTag("name")).setText("Wang Wu");
        dialog.findViewById(R.id.tv_member_register).performClick();
        awaitToast(host.getString(R.string.text_member_str_10));
        assertFalse(dialog.isShowing());
        assertEquals("Wang Wu", login("13800000009").getName());

        MemberRegistDialog again = openRegister();
        ((EditText) again.getWindow().getDecorView().findViewWithTag("phone")).setText("13800000001");
        ((EditText) again.getWindow().getDecorView().findViewWithTag("name")).setText("Li Lei");
        again.findViewById(R.id.tv_member_register).performClick();
        awaitToast("already a member");
        assertTrue(again.isShowing());
    }

    @Test
    public void memberListLoadsAndSearches() {
        MemberListDialog dialog = new MemberListDialog(host);
        dialog.show();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) dialog.findViewById(R.id.et_search)).setText("13800000002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    /** EventBus 2 subscriber of the login event. */
    public static class LoginEvents {
        public MemberLoginEvent event;

        public void onEventMainThread(MemberLoginEvent event) {
            this.event = event;
        }
    }

    @Test
    public void memberDetailShowsStatisticsAndLogsTheMemberIn() {
        MemberDetailDialog dialog = new MemberDetailDialog(host);
        dialog.show();
        dialog.setMemberInfo("13800000001");
        await(() -> text(dialog, R.id.tvTotalRechargeAmount).length() > 0);
        assertEquals("Li Lei", text(dialog, R.id.tv_member_name));
        assertEquals("200.00", text(dialog, R.id.tv_member_balance));

        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        try {
            dialog.findViewById(R.id.tv_member_login).performClick();
            await(() -> events.event != null);
            assertTrue(events.event.isLoginSuccess);
            assertEquals(1L, MemberCache.getInstance().getMemberId());
            assertFalse(dialog.isShowing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void rechargeGoesToCheckoutAndPrintsItsTicketWhenPaid() throws Exception {
        MemberInfoModel member = login("13800000002");
        WtPrinterSdk.getDefault().initialise(RuntimeEnvironment.getApplication());
        SPGlobalUtils.put("TICKET_PRINT_CASHIER_SETTLE", true);
        PrinterConfigDao.insert(param(TicketPrinterCfgModel.class,
                "{cfgId:1,openStatus:0,devConnFeature:{type:3,featrue:'127.0.0.1'},printCountModel:{memberRechargeCount:1}}"));
        MemberRechargeDialog dialog = new MemberRechargeDialog(host);
        Object[] result = new Object[1];
        dialog.setResultCallback2(data -> result[0] = data);
        dialog.show();
        dialog.setMemberInfo(member);
        dialog.findViewById(R.id.et_recharge_amount).requestFocus();
        press(dialog, "50K");
        Intent checkout = shadowOf(host).getNextStartedActivity();
        SettleModel settle = (SettleModel) checkout.getSerializableExtra("SETTLE_DATA");
        assertEquals(OrderType.TYPE_HUYUANCHONGZHI, settle.getOrderType());
        assertEquals(50.0, settle.getCashierSettleDataModel().getSettleOrderAmount(), 0.001);

        try (LoopbackListener printer = new LoopbackListener()) {
            NetPrinter.get().setPort(printer.port());
            payInCash(checkout, "50");
            await(() -> result[0] != null);
            assertEquals(50.0, ((MemberRechargeResult) result[0]).getRechargeAmount(), 0.001);
            String ticket = printer.receivedGbk();
            assertTrue(ticket, ticket.contains("13800000002") && ticket.contains("50.00") && ticket.contains("60.00"));
        }
        MemberCache.getInstance().signOut();
        assertEquals(60.0, login("13800000002").getMemberBalance(), 0.001);
    }

    @Test
    public void timesCardPurchaseGoesToCheckoutWithTheSelectedCards() {
        MemberInfoModel member = login("13800000001");
        TimesCardPurchaseDialog dialog = new TimesCardPurchaseDialog(host);
        Object[] result = new Object[1];
        dialog.setResultCallback2(data -> result[0] = data);
        dialog.show();
        dialog.setMemberInfoModel(member);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 600, 400);
        assertNotNull(list.findViewHolderForAdapterPosition(0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.tv_purchase).performClick();
        Intent checkout = shadowOf(host).getNextStartedActivity();
        SettleModel settle = (SettleModel) checkout.getSerializableExtra("SETTLE_DATA");
        assertEquals(OrderType.TYPE_goumaicika, settle.getOrderType());
        assertEquals(200.0, settle.getCashierSettleDataModel().getSettleOrderAmount(), 0.001);

        payInCash(checkout, "200");
        await(() -> result[0] != null);
        assertEquals(TimesCardPurchaseDialog.PURCHASE_SUCCESS, result[0]);
        MemberCache.getInstance().signOut();
        assertEquals("2", login("13800000001").getTimesCardCount());
    }
}
