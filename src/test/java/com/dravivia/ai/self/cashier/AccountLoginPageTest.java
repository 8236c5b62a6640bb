/*
 * Robolectric tests that drive AccountLoginPage against a BackOfficeServer started for each test,
 * whose base URL reaches the app through the pos.baseUrl system property. Each test binds the
 * device or not, enters credentials on the page, then polls the main looper with await until an
 * asynchronous result appears: WtContext shop state, a toast, an alert or a started activity.
 * nextPage reads started intents from the application's queue, and WtContext is a process-wide
 * singleton cleared before every test.
 */
package com.dravivia.ai.self.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.ai.self.cashier.ui.page.AccountLoginPage;
import com.dravivia.ai.self.cashier.ui.page.AiCashierPage;
import com.dravivia.ai.self.cashier.ui.page.ShopListPage;
import com.blankj.utilcode.util.SPUtils;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.printer.universal.driver.net.NetPrinter;
import com.google.gson.Gson;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.stub.backoffice.BackOfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Login, device binding and shop entry from the launcher page against the back-office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginPageTest {
    private BackOfficeServer server;

    @Before
    public void setUp() {
        server = BackOfficeServer.start();
        // Set after the server starts so the property carries its actual port, and before any page
        // is built so the app's requests go there.
        System.setProperty("pos.baseUrl", server.baseUrl());
        // WtContext outlives each test in the process; clearing it keeps a shop id or token from
        // an earlier test out of this one.
        WtContext.getInstance().clear();
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Binds this device to a shop in the back office, as the shop's manager would. */
    private static boolean expiredDialogShown() {
        // True only when the latest alert's message equals the txt_shop_expired_message string; no
        // alert, or an alert with another message, gives false.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && RuntimeEnvironment.getApplication().getString(R.string.txt_shop_expired_message)
                .equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    /** Runs the main looper until the condition holds; fails after 500 rounds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round; idling runs queued main-thread tasks and the
        // sleep gives background work such as HTTP responses time, so 500 rounds wait at least 5
        // seconds.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds, so tasks posted by the work that satisfied it
        // have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types on the page's own keyboard: the account, Next, the password, Login. */
    private AccountLoginPage login(String account, String password) {
        AccountLoginPage page = Robolectric.buildActivity(AccountLoginPage.class).setup().get();
        View keyboard = page.findViewById(R.id.ll_layout_keboard_container);
        // Each key is found by a tag equal to its character, so only characters with a key can be
        // typed this way; a character with no key gives a null view and a NullPointerException.
        for (char c : account.toCharArray()) keyboard.findViewWithTag(String.valueOf(c)).performClick();
        page.findViewById(R.id.tv_sure_in_keyboard_view).performClick();
        for (char c : password.toCharArray()) keyboard.findViewWithTag(String.valueOf(c)).performClick();
        page.findViewById(R.id.tv_sure_in_keyboard_view).performClick();
        return page;
    }

    private static Intent nextPage(Class<?> page) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so intents for other pages seen
        // before the match are discarded; null means the queue ran out without a match.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(page.getName())) return intent;
        }
        return null;
    }

    @Test
    public void boundDeviceLogsInAndEntersItsShop() throws Exception {
        // The device is bound to shop 1 before login, so login can go straight into that shop.
        CashierEntry.bind(server, "cashier01", 1);
        AccountLoginPage page = login("cashier01", "123456");
        await(() -> WtContext.getInstance().isIntoShop());
        assertNotNull(nextPage(AiCashierPage.class));
        assertTrue(page.isFinishing());
        assertEquals(1, WtContext.getInstance().getShopId());
        // Shop 1 and cashier id 11 are the values this test expects the server to return for
        // cashier01.
        assertEquals(11, WtContext.getInstance().getCashierId());
    }

    @Test
    public void anAccountWithAHashInItsNameSeesItsShop() throws Exception {
        // typed on the system keyboard: the page's own keys have no "#"
        AccountLoginPage page = Robolectric.buildActivity(AccountLoginPage.class).setup().get();
        ((EditText) page.findViewById(R.id.edt_input_username)).setText("cashier#04");
        page.findViewById(R.id.tv_sure_in_keyboard_view).performClick();
        ((EditText) page.findViewById(R.id.edt_input_password)).setText("123456");
        page.findViewById(R.id.tv_sure_in_keyboard_view).performClick();
        // Only waits for the ShopListPage intent; the list page below is built fresh without that
        // intent's extras.
        await(() -> nextPage(ShopListPage.class) != null);

        ShopListPage shops = Robolectric.buildActivity(ShopListPage.class).setup().get();
        RecyclerView list = shops.findViewById(R.id.rv_list_own);
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void logoutInTheSettingsCentrePrintsTheHandOverAndStaysOnTheLogin() throws Exception {
        // the shop's ticket printer, set to print the hand-over ticket, is a network printer on this machine
        LoopbackPrinter printer = new LoopbackPrinter();
        NetPrinter.get().setPort(printer.port());
        TicketPrinterCfgModel config = new Gson().fromJson("{cfgId:1,ticketPointType:0,devConnFeature:{id:1,type:3,featrue:'127.0.0.1'},"
                + "printCountModel:{id:1,handoverCount:1}}", TicketPrinterCfgModel.class);
        // Emptied before the config is inserted, and again in finally, so the test starts and ends
        // with nothing left in these preferences.
        SPUtils.getInstance("printer_config").clear(true);
        PrinterConfigDao.insert(config);
        CashierEntry.bind(server, "cashier01", 1);
        login("cashier01", "123456");
        await(() -> WtContext.getInstance().isIntoShop());
        // a cash sale of 8.00 in this shift
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "OrderOffline/save").post(RequestBody.create(MediaType.get("application/json"),
                "{shopId:1,userId:11,payWay:1,paidAmount:8,orderDetails:[{commodityId:102,count:1,price:8}]}")).build()).execute().close();
        // Built from the intent the login started, so the page gets the same extras it would in
        // the app.
        ActivityController<AiCashierPage> cashier = Robolectric.buildActivity(AiCashierPage.class, nextPage(AiCashierPage.class)).setup();
        try {
            cashier.get().findViewById(R.id.settings_center).performLongClick();
            Dialog settings = ShadowDialog.getLatestDialog();
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<View> logout = new ArrayList<>();
            // Collects views whose text matches the logout string; get(0) clicks the first, and an
            // empty list would throw IndexOutOfBoundsException.
            settings.getWindow().getDecorView().findViewsWithText(logout, cashier.get().getString(R.string.yg_ai_settings_center_logout), View.FIND_VIEWS_WITH_TEXT);
            logout.get(0).performClick();
            Intent[] next = new Intent[1];
            await(() -> (next[0] = nextPage(AccountLoginPage.class)) != null);
            String ticket = printer.receivedGbk();
            // The ticket text is the failure message so a mismatch shows the whole printout; the
            // expected lines keep their exact padding and newline.
            assertTrue(ticket, ticket.contains("销售单数：      1\n"));
            assertTrue(ticket, ticket.contains("现金支付：      8.00\n"));
            // the login page opened after the logout stays on the login
            ActivityController<AccountLoginPage> login = Robolectric.buildActivity(AccountLoginPage.class, next[0]).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(login.get().isFinishing());
            // No AiCashierPage was started after the login page opened, so the logout did not lead
            // back into the shop.
            assertNull(nextPage(AiCashierPage.class));
            assertEquals("", WtContext.getInstance().getAccessToken());
            login.pause().stop().destroy();
        } finally {
            // finally runs even when an assertion fails, so the page, the printer and the cached
            // config and templates are released for later tests.
            cashier.pause().stop().destroy();
            printer.close();
            // the printer and the ticket templates outlive the test in the app's caches
            SPUtils.getInstance("printer_config").clear(true);
            TicketConfigureHelper.getInstance().clean();
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        login("cashier01", "654321");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("wrong username or password", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the token empty and starts no cashier page.
        assertEquals("", WtContext.getInstance().getAccessToken());
        assertNull(nextPage(AiCashierPage.class));
    }

    @Test
    public void deviceBoundToAnExpiredShopIsNotLetIn() throws Exception {
        // Bound to shop 2, which this test expects the server to report as expired.
        CashierEntry.bind(server, "cashier01", 2);
        login("cashier01", "123456");
        await(AccountLoginPageTest::expiredDialogShown);
        assertTrue(expiredDialogShown());
        // The shop id stays 0 because the expired shop is never entered.
        assertEquals(0, WtContext.getInstance().getShopId());
        assertNull(nextPage(AiCashierPage.class));
    }

    @Test
    public void unboundDeviceIsBoundFromTheShopListButNotToAnExpiredShop() throws Exception {
        login("cashier01", "123456");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextPage(ShopListPage.class)) != null);
        assertNotNull(next[0]);

        ShopListPage shops = Robolectric.buildActivity(ShopListPage.class).setup().get();
        RecyclerView list = shops.findViewById(R.id.rv_list_own);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Lays the list out at 1000 by 1000 so view holders exist; before layout
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1000, 1000);
        ShadowAlertDialog.reset();
        // until the device's binding info is back too, a tap only asks to wait: tap again as a person would
        for (int i = 0; i < 50 && !expiredDialogShown(); i++) {
            // Cleared before each tap so the await below reacts to this tap's toast, not an older
            // one.
            ShadowToast.reset();
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            await(() -> expiredDialogShown() || ShadowToast.getLatestToast() != null);
            // give the binding info request time to come back before the next tap
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(expiredDialogShown());

        ShadowAlertDialog.reset();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the shop at position 0 shows a confirmation alert; its positive button confirms
        // the binding.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both are waited for together: the shop id becomes 1 and the list page sets RESULT_OK.
        await(() -> WtContext.getInstance().getShopId() == 1 && shadowOf(shops).getResultCode() == android.app.Activity.RESULT_OK);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(shops).getResultCode());
    }
}
