/*
 * Exercises the member dialogs as the AI cashier page opens them. It covers login by keypad and by
 * card, registration of an unknown phone, the member list with search and register, and the member
 * detail with login and statistics. It also covers a recharge with a gift and a times-card
 * purchase. Before each test a cashier of shop 1 logs in and the page is built. After it the
 * member is signed out, the login dialog destroyed, the ticket configuration cleaned and the page
 * torn down. loginDialog, memberList and detailOfLiLei chain into each other, each opening the
 * next screen from the one before. Results are checked on the dialogs, on MemberCache and by
 * reading members back from the back office.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.ai.self.cashier.ui.page.AiCashierPage;
import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.main.events.MemberLoginEvent;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.SPGlobalUtils;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.printer.universal.WtPrinterSdk;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import de.greenrobot.event.EventBus;

/** The member screens as the AI cashier page opens them, against the back-office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberDialogsTest extends BackOfficeTestBase {
    private ActivityController<AiCashierPage> page;
    private AiCashierPage host;

    @Before
    public void openPage() throws Exception {
        // Cashier cashier01 with password 123456 in shop 1; every member lookup below uses shop 1.
        loginCashier("cashier01", "123456", 1);
        // The AI cashier page, as the login page opens it once the shop is entered.
        page = Robolectric.buildActivity(AiCashierPage.class).setup();
        host = page.get();
    }

    @After
    public void closePage() {
        // Signing out and destroying the shared login dialog leave no member and no dialog for the
        // next test.
        MemberCache.getInstance().signOut();
        if (MemberLoginDialog.get() != null) {
            MemberLoginDialog.get().onDestory();
        }
        TicketConfigureHelper.getInstance().clean();
        page.pause().stop().destroy();
    }

    /** The member login, as the page's avatar opens it while no member is logged in. */
    private MemberLoginDialog loginDialog() {
        host.findViewById(R.id.avatar).performClick();
        // The dialog is read through the static get() rather than taken from the click.
        return MemberLoginDialog.get();
    }

    /** The member list, as the login's member archives button opens it. */
    private MemberListDialog memberList() {
        loginDialog().findViewById(R.id.tv_member_archives).performClick();
        MemberListDialog list = shown(MemberListDialog.class);
        // The list is handed back only once it shows the shop's two members.
        await(() -> ((RecyclerView) list.findViewById(R.id.swipe_target)).getAdapter().getItemCount() == 2);
        return list;
    }

    /** The detail of Li Lei, as a tap on his row of the member list opens it (newest member first). */
    private MemberDetailDialog detailOfLiLei() {
        // Position 1 because the list is newest first, so the member of 13800000001 is the second
        // row.
        tap(memberList().findViewById(R.id.swipe_target), 1);
        MemberDetailDialog detail = shown(MemberDetailDialog.class);
        // A non-empty total recharge amount is taken as the sign that the detail has loaded.
        await(() -> text(detail, R.id.tvTotalRechargeAmount).length() > 0);
        return detail;
    }

    private static void awaitToast(String part) {
        // The latest toast text is null before any toast has been shown, so it is null-checked
        // before contains.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static EditText field(Dialog dialog, String tag) {
        // The register form's fields are found by tag on the window's decor view. The result is
        // null until the form has been built, which callers wait for.
        return (EditText) dialog.getWindow().getDecorView().findViewWithTag(tag);
    }

    private JsonObject member(String phone) throws Exception {
        return get("EsMember/findByPhone/1/" + phone).getAsJsonObject("data");
    }

    @Test
    public void loginByPhoneOnTheKeypadAndByCardSwipe() {
        MemberLoginDialog dialog = loginDialog();
        press(dialog, "13800000001K");
        await(() -> MemberCache.getInstance().isLogin());
        // 13800000001 is member 1, and a successful login closes the dialog.
        assertEquals(1L, MemberCache.getInstance().getMemberId());
        assertFalse(dialog.isShowing());

        MemberCache.getInstance().signOut();
        dialog = loginDialog();
        ((EditText) dialog.findViewById(R.id.etMemberCardNo)).setText("NFC0002\n");
        await(() -> MemberCache.getInstance().isLogin());
        assertEquals("13800000002", MemberCache.getInstance().getMemberPhone());
    }

    @Test
    public void unknownPhoneIsOfferedRegistration() throws Exception {
        MemberLoginDialog dialog = loginDialog();
        // Five digits are refused with the phone-format error toast.
        press(dialog, "12345K");
        awaitToast(host.getString(R.string.cashier_text_member_login_phone_error));
        // The long press on delete is expected to clear the entry, so the next number is not
        // appended to 12345.
        dialog.findViewById(R.id.tv_keyboard_del).performLongClick();
        press(dialog, "13900000009K");
        // An unknown but well-formed number brings a confirm dialog instead of a login; its
        // positive button appearing is the sign the dialog is shown.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_positive) != null);
        assertFalse(MemberCache.getInstance().isLogin());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_positive).performClick();

        MemberRegistDialog register = shown(MemberRegistDialog.class);
        await(() -> field(register, "phone") != null);
        // The register form takes over the phone typed on the keypad.
        assertEquals("13900000009", field(register, "phone").getText().toString());
        field(register, "name").setText("Wang Wu");
        register.findViewById(R.id.tv_member_register).performClick();
        awaitToast(host.getString(R.string.text_member_str_10));
        // The member is read back by phone from the back office to show the registration was
        // saved.
        assertEquals("Wang Wu", member("13900000009").get("name").getAsString());
    }

    @Test
    public void memberListSearchesAndItsRegisterRefusesAMembersPhone() {
        MemberListDialog list = memberList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.swipe_target);
        ((EditText) list.findViewById(R.id.et_search)).setText("13800000002");
        // Advances the main looper's clock 600 ms so work posted with a delay up to that runs
        // before the rows are counted; one row, 13800000002, should remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> rows.getAdapter().getItemCount() == 1);

        list.findViewById(R.id.tv_member_register).performClick();
        MemberRegistDialog register = shown(MemberRegistDialog.class);
        await(() -> field(register, "phone") != null);
        // 13800000001 already belongs to a member, so registering it again must bring the "already
        // a member" toast and leave the form open.
        field(register, "phone").setText("13800000001");
        field(register, "name").setText("Li Lei");
        register.findViewById(R.id.tv_member_register).performClick();
        awaitToast("already a member");
        assertTrue(register.isShowing());
    }

    /** EventBus 2 subscriber of the login event. */
    public static class LoginEvents {
        public MemberLoginEvent event;

        /**
         * EventBus 2 finds this handler by its onEventMainThread name, so it must stay public;
         * only the latest event is kept for the test to poll.
         */
        public void onEventMainThread(MemberLoginEvent event) {
            this.event = event;
        }
    }

    @Test
    public void memberDetailShowsStatisticsAndLogsTheMemberIn() {
        MemberDetailDialog dialog = detailOfLiLei();
        assertEquals("Li Lei", text(dialog, R.id.tv_member_name));
        // The member of 13800000001 has a balance of 200.00.
        assertEquals("200.00", text(dialog, R.id.tv_member_balance));

        LoginEvents events = new LoginEvents();
        // Unregistering in finally keeps the subscriber off the default bus for later tests, even
        // when an assertion fails.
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
    public void memberDetailCountsTheRechargesApartFromTheVisits() throws Exception {
        // Li Lei has been served 3 times and has recharged once
        post("api/es-server/shop/member/recharge", "{memberId:1,shopId:1,money:50,payWay:1}");
        // One recharge of 50, posted to the back office, makes the recharge count 1; his 3 visits
        // are not counted in it.
        assertEquals("1", text(detailOfLiLei(), R.id.tvTotalRechargeTimes));
    }

    @Test
    public void rechargeTicketTotalsTheBalanceBeforeItWithTheRechargeAndTheGift() throws Exception {
        // The printer SDK and the cashier-settle ticket flag are set before the settle is reached.
        WtPrinterSdk.getDefault().initialise(RuntimeEnvironment.getApplication());
        SPGlobalUtils.put("TICKET_PRINT_CASHIER_SETTLE", true);
        TicketPrintCountModel counts = new TicketPrintCountModel();
        counts.setMemberRechargeCount(1);
        // Han Mei (balance 10.00) logs in on the page, whose balance button opens the recharge.
        MemberLoginDialog login = loginDialog();
        press(login, "13800000002K");
        await(() -> MemberCache.getInstance().isLogin());
        host.findViewById(R.id.member_money_linear).performClick();
        host.findViewById(R.id.member_money_linear).performClick();
        MemberRechargeDialog dialog = shown(MemberRechargeDialog.class);
        dialog.findViewById(R.id.et_recharge_amount).requestFocus();
        press(dialog, "35");
        dialog.findViewById(R.id.et_give_amount).requestFocus();
        press(dialog, "5K");
        // After the second entry the page has started the settle activity, and its SettleModel
        // extra must carry the member-recharge order type.
        assertEquals(OrderType.TYPE_HUYUANCHONGZHI,
                ((SettleModel) shadowOf(host).peekNextStartedActivity().getSerializableExtra(CashierSettlementActivity.SETTLE_DATA)).getOrderType());

        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            useTicketPrinter(printer.port(), counts);
            // Paying 35 in cash completes the recharge. The ticket's stored-value total is 10.00
            // before + 35 + the 5 gift = 50.00.
            payInCash(host, "35");
            String ticket = printer.receivedGbk();
            assertTrue(ticket, ticket.matches("(?s).*储值总额：\\s*50\\.00.*"));
        }
        // The page keeps the gift apart from the balance, as the back office does.
        assertEquals(45.0, MemberCache.getInstance().getBalance(), 0.001);
        // The balance of 45 is 10 + 35; the 5 gift is kept apart as giveBalance.
        assertEquals(45.0, member("13800000002").get("memberBalance").getAsDouble(), 0.001);
        assertEquals(5.0, member("13800000002").get("giveBalance").getAsDouble(), 0.001);
    }

    @Test
    public void timesCardBoughtFromTheMemberListGoesOnThatMember() throws Exception {
        MemberDetailDialog detail = detailOfLiLei();
        detail.findViewById(R.id.tv_member_buy_times_card).performClick();
        TimesCardPurchaseDialog dialog = shown(TimesCardPurchaseDialog.class);
        RecyclerView cards = (RecyclerView) dialog.findViewById(R.id.swipe_target);
        // The shop offers one times card, and it is selected before the purchase.
        await(() -> cards.getAdapter().getItemCount() == 1);
        tap(cards, 0);
        dialog.findViewById(R.id.tv_purchase).performClick();

        payInCash(host, "200");
        // The card was bought for the detail's member without a login on the page, and no member
        // is logged in after payment.
        assertFalse(MemberCache.getInstance().isLogin());
        // Reads the newest offline order of shop 1 from a first page of five. It is order type 3
        // for member 1, and the member's times-card count has become 2.
        JsonObject order = get("OrderOffline/appList?shopId=1&page=1&size=5").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(3, order.get("orderType").getAsInt());
        assertEquals(1, order.get("memberId").getAsLong());
        assertEquals(2, member("13800000001").get("timesCardCount").getAsInt());
    }
}
