/*
 * Runs the AI cashier page end to end under Robolectric against a back-office server started fresh
 * for each test. setUp logs a cashier in, makes the AI plugin's service bindable and attaches a
 * USB video device, and tearDown resets the app-wide singletons that the tests touch. Each test
 * opens the page through open(), which hands the tray preview a surface, then clicks views and
 * polls with await() until the page's background work shows on screen. Results are checked on the
 * page's views and, through plain HTTP reads of the server, in the back office's orders, member
 * balance and gallery. Tests that need recognition activate the plugin and put goods on the tray
 * before they call open().
 */
package com.dravivia.ai.self.cashier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.ai.sdk.aidl.AiPluginProtocol;
import com.dravivia.ai.sdk.client.DraviviaAiSDK;
import com.dravivia.ai.sdk.plugin.AiPluginService;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.ui.dialog.BillGoodsDialog;
import com.dravivia.ai.self.cashier.ui.dialog.ReplaceGoodsDialog;
import com.dravivia.ai.self.cashier.store.YgCache;
import com.dravivia.ai.self.cashier.ui.page.AiCashierPage;
import com.dravivia.ai.self.cashier.ui.page.LearnHomePage;
import com.dravivia.ai.self.cashier.ui.page.LearnSettingPage;
import com.dravivia.pos.data.disk.db.dao.UserPermissionDao;
import com.dravivia.pos.domain.model.model.cashier.AccountPermissionModel;
import com.dravivia.pos.main.aclas.ScaleManager;
import com.dravivia.common.network2.http.HttpConfig;
import com.dravivia.common.network2.http.HttpWorker;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.blankj.utilcode.util.SPUtils;
import com.dravivia.common.enums.BusinessMode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.helper.cashier.MobilePayConfigurationHelper;
import com.dravivia.pos.presentation.view.dialog.cashier.PhonePaySuccessDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.StoredValuePaySuccessDialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberLoginDialog;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.dialog.renewfee.RenewFeeDialog;
import com.dravivia.stub.backoffice.BackOfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import java.util.function.BooleanSupplier;

/** The AI cashier page as a cashier uses it: tray camera, AI plugin, bill. */
@RunWith(RobolectricTestRunner.class)
public class AiCashierPageTest {
    /**
     * The Robolectric application whose shadows receive the installed plugin package, the service
     * binding and the USB device in setUp.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackOfficeServer server;
    /**
     * Set only by open(), so tearDown winds the page down only in tests that opened it.
     */
    private ActivityController<AiCashierPage> controller;
    /**
     * Launch intent returned by the login; open() starts the page with it, so every test runs as
     * cashier01 of shop 1.
     */
    private Intent aiPage;

    @Before
    public void setUp() throws Exception {
        // The server starts before anything else so that its base URL can go into the system
        // property and HttpWorker before any request is made.
        server = BackOfficeServer.start();
        System.setProperty("pos.baseUrl", server.baseUrl());
        // App set its gallery client up before this test's server started
        HttpWorker.init(app, new HttpConfig(server.baseUrl()));
        // the cashier has logged in to shop 1 on the launcher's login page
        aiPage = CashierEntry.login(server, "cashier01", 1);
        // the AI plugin app is installed and its service can be bound
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = AiPluginProtocol.PLUGIN_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(plugin);
        // Maps the plugin's service action, restricted to the plugin package, to AiPluginService's
        // binder, so a bindService for that intent connects inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AiPluginProtocol.ACTION_SERVICE).setPackage(AiPluginProtocol.PLUGIN_PACKAGE),
                new ComponentName(AiPluginProtocol.PLUGIN_PACKAGE, AiPluginService.class.getName()), AiPluginService.BINDER);
        // a USB camera looks down at the tray
        UsbDevice tray = new UsbDevice.Builder("/dev/bus/usb/001/003", 0x3333, 0x4444, UsbConstants.USB_CLASS_VIDEO, 0, 0,
                null, null, "1.0", new UsbConfiguration[0], null, false, false, false, false, true).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "";
                    }
                });
        // The true flag registers the device with permission already granted, so opening it needs
        // no permission prompt.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(tray, true);
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy in that order give the page its normal shutdown callbacks before
        // the singletons below are reset and the server stops.
        if (controller != null) controller.pause().stop().destroy();
        // MemberCache is app-wide, so a member logged in by one test would otherwise still be
        // logged in for the next.
        MemberCache.getInstance().signOut();
        // the page loads the shop's ticket templates into this app-wide cache
        TicketConfigureHelper.getInstance().clean();
        // Unbinding the SDK and resetting the plugin service clear the activation and tray
        // contents, so a test that never calls activate() starts with an inactive plugin.
        DraviviaAiSDK.getInstance().unInitAiService();
        AiPluginService.reset();
        server.stop();
    }

    /** Lets the page run (its clock too) until the condition holds; fails after 400 rounds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once
        // without advancing the clock.
        for (int i = 0; !done.getAsBoolean(); i++) {
            // 400 rounds of 50 ms is 20 s of page time and at least 4 s of real time before the
            // test fails.
            if (i == 400) fail("timed out");
            // Advances the main looper's virtual clock, running due posts and timers such as
            // polling loops.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives background threads (HTTP calls, binder work) time to finish and
            // post their results to the main looper.
            Thread.sleep(10);
        }
    }

    /** The page on screen: its tray preview gets a surface, as the window system gives it. */
    private AiCashierPage open() {
        // setup() takes the page through create, start, resume and visible, so it is on screen
        // when the test starts clicking.
        controller = Robolectric.buildActivity(AiCashierPage.class, aiPage).setup();
        AiCashierPage page = controller.get();
        TextureView preview = page.findViewById(R.id.camera_preview);
        SurfaceTexture surface = new SurfaceTexture(0);
        // The surface is set on the view before the listener is called, so the view already
        // reports it as its own when the page reacts.
        preview.setSurfaceTexture(surface);
        // (the weight cashier has no tray camera)
        if (preview.getSurfaceTextureListener() != null) preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1280, 720);
        return page;
    }

    /** The shop's newest order in the back office. */
    private JsonObject lastOrder() {
        try {
            // Reads the first page of up to 50 orders and takes its first element as the newest.
            String reply = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "OrderOffline/appList?shopId=1&page=1&size=50").build())
                    .execute().body().string();
            JsonObject data = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
            // Accepts the order list under either "list" or "content", whichever key the reply
            // carries.
            com.google.gson.JsonArray list = data.getAsJsonArray(data.has("list") ? "list" : "content");
            // Returns null when the shop has no orders yet, which the auto-pay test checks before
            // reading any field.
            return list.size() == 0 ? null : list.get(0).getAsJsonObject();
        } catch (Exception e) {
            // Any failure becomes an unchecked AssertionError, so lambdas passed to await() can
            // call this without handling checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * Drains the application's queue of started activities in order and returns the first intent
     * with the given action, or null once the queue is empty.
     */
    private Intent started(String action) {
        Intent intent;
        // Each polled intent leaves the queue, so intents with other actions are discarded and a
        // match is never returned twice.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Comparing as action.equals(...) makes intents that have no action simply not match.
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    @Test
    public void renewalOfferedBeforeTheShopExpiresStaysUnpaidUntilThePlatformMarksItPaid() throws Exception {
        // With shop 1 near its expiry the page offers renewal on opening, which the await below
        // waits for.
        server.store().expireShopIn(1, 3);
        open();
        await(() -> ShadowDialog.getLatestDialog() instanceof RenewFeeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView qrCode = dialog.findViewById(com.dravivia.pos.R.id.ivPaymentQrCode);
        // The QR code's drawable appears once the renewal order exists, so the platform's record
        // list can be read only after this.
        await(() -> qrCode.getDrawable() != null);
        // Reads shop 1's charge records with the access token the logged-in app holds, and takes
        // the first record's order number as this dialog's renewal.
        String renewals = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "api/platform-server/platform/charge/record/list?shopId=1&status=1")
                .header("Authorization", WtContext.getInstance().getAccessToken()).build()).execute().body().string();
        String orderNo = JsonParser.parseString(renewals).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("content")
                .get(0).getAsJsonObject().get("orderNo").getAsString();
        // the dialog keeps asking the platform (every few seconds) while the renewal is unpaid
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(dialog.isShowing());

        // Once the platform reports the order paid, the next poll closes the dialog, which the
        // await checks.
        server.store().markRenewalPaid(orderNo);
        await(() -> !dialog.isShowing());
    }

    @Test
    public void trayFramesGoToThePluginWhichAsksForActivation() throws Exception {
        AiCashierPage page = open();
        // The plugin is not activated in this test, so the page's request for recognition leads
        // the plugin to start its activation screen.
        page.findViewById(R.id.again_ai).performClick();
        Intent[] activation = new Intent[1];
        // A one-element array carries the found intent out of the lambda, since a lambda can only
        // capture effectively final locals.
        await(() -> (activation[0] = started(AiPluginProtocol.ACTION_ACTIVATION)) != null);
        assertNotNull(activation[0]);
        // The activation intent names the plugin package explicitly, so it reaches the plugin app
        // and no other.
        assertEquals(AiPluginProtocol.PLUGIN_PACKAGE, activation[0].getPackage());
    }

    @Test
    public void recognizedGoodsFillTheBill() throws Exception {
        AiPluginService.activate();
        AiPluginService.putOnTray("6901234567892", "Green Tea 500ml", 3.5);
        // Two goods on the tray give the total 3.50 + 2.50 = 6.00 and a count of 2.
        AiPluginService.putOnTray("6901234567915", "Cola 330ml", 2.5);
        AiCashierPage page = open();
        page.findViewById(R.id.again_ai).performClick();
        TextView total = page.findViewById(R.id.real_pay_amount);
        await(() -> "6.00".equals(total.getText().toString()));
        assertEquals("6.00", total.getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.total_count)).getText().toString());
    }

    @Test
    public void goodsSearchedByCategoryAndSubCategoryAreAddedToTheBill() throws Exception {
        AiCashierPage page = open();
        page.findViewById(R.id.add_to_bill).performClick();
        // Other dialogs may also be showing, so the BillGoodsDialog is picked by type; get()
        // throws if it never opened.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BillGoodsDialog).findFirst().get();
        RecyclerView first = dialog.findViewById(R.id.one_category_list);
        RecyclerView second = dialog.findViewById(R.id.two_category_list);
        RecyclerView grid = dialog.findViewById(R.id.recycler_view);
        // The first-level category list loads asynchronously; the test waits until it has at least
        // one entry.
        await(() -> first.getAdapter().getItemCount() > 0);
        // Drinks: its goods (Cola, and those of its sub-categories Tea and Juice), and the sub-categories
        layout(first).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        // Drinks shows 2 sub-categories (Tea and Juice) and 4 goods in the grid: Cola plus those
        // of both sub-categories.
        await(() -> second.getAdapter().getItemCount() == 2 && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        // Juice: Orange Juice only
        layout(second).findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> grid.getAdapter().getItemCount() == 1);
        View juice = layout(grid).findViewHolderForAdapterPosition(0).itemView;
        juice.performClick();
        // A second click on the same goods raises its quantity instead of adding another line.
        juice.performClick();
        dialog.dismiss();
        // Runs the posts queued by the clicks and the dismissal, so the page's bill shows the
        // added goods before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout manual = page.findViewById(R.id.manual_goods_list);
        // one manual goods line (twice the same goods) before the add button
        assertEquals(2, manual.getChildCount());
        assertEquals("2", ((TextView) page.findViewById(R.id.total_count)).getText().toString());
        // Two Orange Juice at 8.00 each give 16.00.
        assertEquals("16.00", ((TextView) page.findViewById(R.id.real_pay_amount)).getText().toString());
    }

    /**
     * RecyclerView creates view holders only during layout, so this measures and lays the list out
     * before findViewHolderForAdapterPosition is used, and returns it for chaining.
     */
    private static RecyclerView layout(RecyclerView list) {
        // Measure specs of 0 mean unspecified size, so the list is not constrained.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The cashier, allowed to log members in, logs member 13800000001 in on the page's keypad. */
    private void memberLogin(AiCashierPage page) throws InterruptedException {
        // Stores the member-login permission for shop 1 and user 11 in the local permission store
        // before the avatar is tapped.
        UserPermissionDao.save(Collections.singletonList(new Gson().fromJson(
                "{shopId:1,userId:11,permissionCode:'MEMBER_USE_MEMBER_LOGIN'}", AccountPermissionModel.class)));
        page.findViewById(R.id.avatar).performClick();
        Dialog dialog = MemberLoginDialog.get();
        // Taps the digits of 13800000001 and then ok on the dialog's keypad.
        for (String key : new String[]{"1", "3", "8", "0", "0", "0", "0", "0", "0", "0", "1", "ok"}) {
            // Each key's id is looked up by its name "tv_keyboard_<key>" in the page's package at
            // run time.
            dialog.findViewById(page.getResources().getIdentifier("tv_keyboard_" + key, "id", page.getPackageName())).performClick();
        }
        TextView name = page.findViewById(R.id.member_name);
        // Login is done when the page shows the member's name as the back office holds it.
        await(() -> "Li Lei".contentEquals(name.getText()));
    }

    @Test
    public void memberLogsInOnThePageKeypad() throws Exception {
        AiCashierPage page = open();
        memberLogin(page);
        assertEquals("Li Lei", ((TextView) page.findViewById(R.id.member_name)).getText().toString());
        assertEquals("13800000001", ((TextView) page.findViewById(R.id.member_phone)).getText().toString());
    }

    @Test
    public void payButtonTakesTheBillToTheSettlementPageWhereItIsPaid() throws Exception {
        AiPluginService.activate();
        AiPluginService.putOnTray("6901234567892", "Green Tea 500ml", 3.5);
        AiCashierPage page = open();
        page.findViewById(R.id.again_ai).performClick();
        TextView total = page.findViewById(R.id.real_pay_amount);
        await(() -> "3.50".equals(total.getText().toString()));
        // the pay button answers two taps in a row (a single stray touch does nothing)
        View pay = page.findViewById(R.id.wait_pay);
        pay.performClick();
        // The second tap is what takes the bill to settlement, as the comment above says.
        pay.performClick();
        Intent[] settle = new Intent[1];
        await(() -> {
            // The for-result queue is popped each round; the array keeps the intent once found, so
            // a later empty poll does not lose it.
            ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
            if (next != null) settle[0] = next.intent;
            return settle[0] != null;
        });
        assertEquals(CashierSettlementActivity.class.getName(), settle[0].getComponent().getClassName());
        // Robolectric does not start activities by itself, so the settlement page is built from
        // the captured intent.
        ActivityController<CashierSettlementActivity> settling = Robolectric.buildActivity(CashierSettlementActivity.class, settle[0]).setup();
        try {
            CashierSettlementActivity activity = settling.get();
            // Mobile pay settings load asynchronously, so the pay way is chosen only once they say
            // mobile pay can be used.
            await(() -> MobilePayConfigurationHelper.getInstance().isCanUseMobilePay());
            ((ViewGroup) activity.findViewById(com.dravivia.pos.R.id.tabview_pay_way)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(com.dravivia.pos.R.id.tv_keyboard_ok).performClick();
            // the order is made unpaid; the scan page takes the customer's pay code
            await(() -> activity.findViewById(com.dravivia.pos.R.id.et_pay_code) != null);
            EditText payCode = activity.findViewById(com.dravivia.pos.R.id.et_pay_code);
            payCode.setText("134567890123456789");
            // IME_ACTION_DONE submits the typed pay code as the scanner's enter key would.
            payCode.onEditorAction(EditorInfo.IME_ACTION_DONE);
            JsonObject order = lastOrder();
            // The back office already holds the order with the bill's 3.50 before it is marked
            // paid.
            assertEquals(3.5, order.get("paidAmount").getAsDouble(), 0.001);
            // Marking the order paid on the server is what the page's polling waits for before it
            // shows the success dialog.
            server.store().markOrderPaid(order.get("orderNo").getAsString());
            await(() -> lastOrder().get("isPay").getAsInt() == 1 && ShadowDialog.getLatestDialog() instanceof PhonePaySuccessDialog);
        } finally {
            // The settlement page is torn down in finally even when an assertion fails; the
            // cashier page is left to tearDown.
            settling.pause().stop().destroy();
        }
    }

    @Test
    public void payCodesScannedWithAutoPayOnPayOneCustomerAfterAnother() throws Exception {
        AiPluginService.activate();
        AiPluginService.putOnTray("6901234567892", "Green Tea 500ml", 3.5);
        AiCashierPage page = open();
        // Auto pay is on when the page opens, so a scanned code pays without any pay button.
        assertTrue(page.findViewById(R.id.zhifu_switch).isSelected());
        TextView total = page.findViewById(R.id.real_pay_amount);
        EditText scan = page.findViewById(R.id.receive_scan_code);
        // Two customers in a row, each with its own pay code and the same one-item bill.
        for (String code : new String[]{"134567890123456789", "284567890123456789"}) {
            // The previous sale cleared the bill, so recognition is asked for again for each
            // customer.
            page.findViewById(R.id.again_ai).performClick();
            await(() -> "3.50".equals(total.getText().toString()));
            scan.setText(code);
            scan.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // The order's authCode equal to this round's code shows a new order was made for this
            // customer; the null check covers the time before any order exists.
            await(() -> lastOrder() != null && lastOrder().has("authCode") && code.equals(lastOrder().get("authCode").getAsString()));
            server.store().markOrderPaid(lastOrder().get("orderNo").getAsString());
            await(() -> lastOrder().get("isPay").getAsInt() == 1 && ShadowDialog.getLatestDialog() instanceof PhonePaySuccessDialog);
            // the customer's OK ends the sale and clears the bill for the next customer
            ShadowDialog.getLatestDialog().findViewById(com.dravivia.pos.R.id.tv_pay_success_ok).performClick();
            // The settled toast confirms the bill was cleared after the customer's OK.
            await(() -> page.getString(R.string.yg_ai_cashier_settled).equals(ShadowToast.getTextOfLatestToast()));
            // Clears the toast record, so the next round's await cannot match the previous
            // customer's toast.
            ShadowToast.reset();
        }
    }

    /** Member 13800000001 logged in, Green Tea on the tray and recognized: the bill at its member price. */
    private AiCashierPage greenTeaBilledToTheMember() throws InterruptedException {
        AiPluginService.activate();
        AiPluginService.putOnTray("6901234567892", "Green Tea 500ml", 3.5);
        AiCashierPage page = open();
        memberLogin(page);
        page.findViewById(R.id.again_ai).performClick();
        // 3.20 is Green Tea's member price, against its 3.50 shelf price.
        await(() -> "3.20".equals(((TextView) page.findViewById(R.id.real_pay_amount)).getText().toString()));
        return page;
    }

    /** The member's stored-value balance in the back office. */
    private double memberBalance() throws Exception {
        // Looks the member up by shop 1 and phone 13800000001.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "EsMember/findByPhone/1/13800000001").build())
                .execute().body().string();
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("memberBalance").getAsDouble();
    }

    @Test
    public void memberPaysTheBillFromStoredValue() throws Exception {
        AiCashierPage page = greenTeaBilledToTheMember();
        // the member price of the goods
        assertEquals("3.20", ((TextView) page.findViewById(R.id.real_pay_amount)).getText().toString());
        page.findViewById(R.id.wallet_pay).performClick();
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof StoredValuePaySuccessDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof StoredValuePaySuccessDialog));
        // 196.8 after the 3.20 purchase means the balance was 200.00 before it.
        assertEquals(196.8, memberBalance(), 0.001);
    }

    @Test
    public void walletPayTappedTwiceWhileThePlateIsGeneratedChargesTheMemberOnce() throws Exception {
        // shop 1 generates number plates, and the page has none yet
        AiCashierPage page = greenTeaBilledToTheMember();
        page.findViewById(R.id.wallet_pay).performClick();
        // The second tap comes while the first payment is still in progress.
        page.findViewById(R.id.wallet_pay).performClick();
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof StoredValuePaySuccessDialog));
        // A further 20 rounds (1 s of page time) give a second charge, if one were made, time to
        // reach the server before the balance is read.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The same 196.8 as in the single-tap test shows the member was charged 3.20 only once.
        assertEquals(196.8, memberBalance(), 0.001);
    }

    @Test
    public void refreshMemberInTheSettingsCentreShowsTheBackOfficesData() throws Exception {
        AiCashierPage page = open();
        memberLogin(page);
        // the member's name is changed in the back office
        OkHttpClient http = new OkHttpClient();
        String member = http.newCall(new Request.Builder().url(server.baseUrl() + "EsMember/findByPhone/1/13800000001").build()).execute().body().string();
        // The member's back-office id is needed for the modify call.
        String id = JsonParser.parseString(member).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        http.newCall(new Request.Builder().url(server.baseUrl() + "EsMember/modify?id=" + id)
                .post(RequestBody.create(MediaType.get("application/json"), "{name:'Li Lei Jr'}")).build()).execute().close();
        // A long click on the settings centre opens its dialog; the refresh entry is then found by
        // its text rather than an id.
        page.findViewById(R.id.settings_center).performLongClick();
        ArrayList<View> refresh = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(refresh,
                page.getString(R.string.yg_ai_settings_center_refresh_member), View.FIND_VIEWS_WITH_TEXT);
        refresh.get(0).performClick();
        TextView name = page.findViewById(R.id.member_name);
        await(() -> "Li Lei Jr".contentEquals(name.getText()));
    }

    @Test
    public void membersBestUsableCouponComesOffTheBill() throws Exception {
        AiPluginService.activate();
        // Four Orange Juice at the 7.50 member price give 30.00, as the comment below works
        // through.
        for (int i = 0; i < 4; i++) AiPluginService.putOnTray("6901234567908", "Orange Juice 1L", 8.0);
        AiCashierPage page = open();
        memberLogin(page);
        page.findViewById(R.id.again_ai).performClick();
        TextView total = page.findViewById(R.id.real_pay_amount);
        // 4 x 7.50 member price = 30.00: "5 off 30" applies, "10 off 80" does not
        await(() -> "25.00".equals(total.getText().toString()));
        assertEquals("25.00", total.getText().toString());
        assertEquals("5 off 30", ((TextView) page.findViewById(R.id.tv_coupon_name)).getText().toString());
    }

    @Test
    public void weightCashierModeChargesTheWeighedGoodsByTheScale() throws Exception {
        // The business mode is read from SPUtils when the page opens, so it is set first and
        // removed in finally even if an assertion fails.
        SPUtils.getInstance().put("KEY_BUSINESS_MODE", BusinessMode.WEIGHT_CASHIER.name());
        try {
            AiCashierPage page = open();
            TextView unitPrice = page.findViewById(R.id.tvWeightGoodsUnitPrice);
            // the shop's earliest created weighed goods (Banana, 9.90 a kilo) is on the scale
            await(() -> "9.90".contentEquals(unitPrice.getText()));
            // 0.5 kg at 9.90 a kilo gives 4.95, and the weight is shown to three decimals as
            // 0.500.
            ScaleManager.getInstance().report(true, 0.5);
            // Runs the posts the scale report queued, so both views are updated before they are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("0.500", ((TextView) page.findViewById(R.id.tvWeightValue)).getText().toString());
            assertEquals("4.95", ((TextView) page.findViewById(R.id.real_pay_amount)).getText().toString());
        } finally {
            SPUtils.getInstance().remove("KEY_BUSINESS_MODE");
        }
    }

    @Test
    public void goodsLearnedOnTheLearningPageGoToTheShopsGallery() throws Exception {
        AiPluginService.activate();
        AiPluginService.putOnTray("YG0001", "unknown", 0);
        AiCashierPage page = open();
        // The learning page is opened only once the SDK's binder to the plugin is alive.
        await(() -> DraviviaAiSDK.getInstance().checkBinderAlive());
        page.findViewById(R.id.open_learn_page).performClick();
        // The learning page is built from the intent the cashier page started when the button was
        // clicked.
        ActivityController<LearnHomePage> learning = Robolectric.buildActivity(LearnHomePage.class, shadowOf(page).getNextStartedActivity()).setup();
        LearnHomePage learn = learning.get();
        TextureView preview = learn.findViewById(R.id.camera_preview);
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        // Unlike open(), the listener is called without a null check, since the learning page
        // always has its preview.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1280, 720);
        // the cashier picks the goods to learn in the search grid, then captures the tray
        RecyclerView grid = learn.findViewById(R.id.search_list).findViewById(R.id.recycler_view);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // (two pictures of it)
        learn.findViewById(R.id.capture_learn).performClick();
        RecyclerView images = learn.findViewById(R.id.image_list);
        // Each capture adds one picture to the image list, so the count is awaited after each.
        await(() -> images.getAdapter().getItemCount() == 1);
        learn.findViewById(R.id.capture_learn).performClick();
        await(() -> images.getAdapter().getItemCount() == 2);
        learn.findViewById(R.id.save_only).performClick();
        // Saving is complete when the page clears the name of the goods to learn.
        await(() -> ((TextView) learn.findViewById(R.id.learn_name)).getText().length() == 0);
        JsonObject gallery = gallery();
        assertEquals(2, gallery.getAsJsonArray("urlList").size());
        // The saved goods' barcode is also recorded in the local learn list.
        assertTrue(YgCache.get().isInLearnList(gallery.get("barcode").getAsString()));
        // deleting a picture in learning management deletes the gallery's copy too
        learn.findViewById(R.id.open_learn_list).performClick();
        // The management page is built from the intent the learning page started.
        ActivityController<LearnSettingPage> manage = Robolectric.buildActivity(LearnSettingPage.class, shadowOf(learn).getNextStartedActivity()).setup();
        RecyclerView learned = manage.get().findViewById(R.id.learn_list);
        await(() -> learned.getAdapter().getItemCount() == 1);
        learned.measure(0, 0);
        learned.layout(0, 0, 1000, 2000);
        RecyclerView pictures = learned.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nest_image_list);
        // Deletes the first picture of the only learned goods through the delete button of its
        // nested item.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_self).performClick();
        await(() -> gallery().getAsJsonArray("urlList").size() == 1);
        // Both extra pages are torn down in the reverse order of opening.
        manage.pause().stop().destroy();
        learning.pause().stop().destroy();
    }

    /** The shop's (one) gallery goods on the stand-in. */
    private JsonObject gallery() {
        try {
            // Takes the first goods of the shop's gallery list; an empty list throws instead of
            // returning null.
            String reply = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "AiGoodsGallery/list?shopId=1").build()).execute().body().string();
            return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("content").get(0).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aWronglyRecognizedBoxIsReplacedByTheRightGoods() throws Exception {
        AiPluginService.activate();
        AiPluginService.putOnTray("6901234567892", "Green Tea 500ml", 3.5);
        AiCashierPage page = open();
        page.findViewById(R.id.again_ai).performClick();
        TextView total = page.findViewById(R.id.real_pay_amount);
        await(() -> "3.50".equals(total.getText().toString()));
        // the cashier taps the box (no similar goods came with it, so the replace list opens at once)
        // and picks the goods really on the tray
        ViewGroup boxes = page.findViewById(R.id.result_container);
        // The first child of the result container is the box drawn for the recognized Green Tea.
        boxes.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ReplaceGoodsDialog).findFirst().get();
        ArrayList<View> cola = new ArrayList<>();
        // The replace dialog's entry for Cola is found by its visible text.
        dialog.getWindow().getDecorView().findViewsWithText(cola, "Cola 330ml", View.FIND_VIEWS_WITH_TEXT);
        cola.get(0).performClick();
        // 2.50 instead of 6.00 shows Green Tea was replaced by Cola, not joined by it.
        await(() -> "2.50".equals(total.getText().toString()));
        assertEquals("2.50", total.getText().toString());
    }
}
