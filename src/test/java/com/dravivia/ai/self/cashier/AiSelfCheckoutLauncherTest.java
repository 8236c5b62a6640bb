/*
 * Robolectric tests that follow the AI self-checkout from the login page against a
 * BackOfficeServer, which also serves the plugin release through pos.aiPluginUrl. Pages are opened
 * through open, which records each controller so tearDown can destroy it, and next drains started
 * intents until the wanted page and opens it with that intent. The plugin tests register the
 * plugin package and its service binder with Robolectric's shadows. The shop and language tests
 * read the resulting lists and strings off the opened pages.
 */
package com.dravivia.ai.self.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.ai.sdk.aidl.AiPluginProtocol;
import com.dravivia.ai.sdk.client.DraviviaAiSDK;
import com.dravivia.ai.sdk.plugin.AiPluginService;
import com.dravivia.ai.self.cashier.ui.page.AccountLoginPage;
import com.dravivia.ai.self.cashier.ui.page.AiCashierPage;
import com.dravivia.ai.self.cashier.ui.page.ShopListPage;
import com.dravivia.base.serialno.DeviceSerialNumberManager;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.stub.backoffice.BackOfficeServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The AI self-checkout from its launcher: plugin install and upgrade, shop invitations, the language choice. */
@RunWith(RobolectricTestRunner.class)
public class AiSelfCheckoutLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller opened through open(), in order; tearDown pauses, stops and destroys each.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackOfficeServer server;

    @Before
    public void setUp() throws Exception {
        server = BackOfficeServer.start();
        System.setProperty("pos.baseUrl", server.baseUrl());
        // The plugin release endpoint on the same server, so the release check is answered by this
        // test's server.
        System.setProperty("pos.aiPluginUrl", server.baseUrl() + "AiAppRelease/getLastRelease");
        WtContext.getInstance().clear();
        ShadowEnvironment.addExternalDir("sdcard");
        // FileProvider keeps the roots it found for the process; each test here has new directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // tooOld() is called on the class itself, so reset() runs after every test, whichever way
        // it ended.
        DraviviaAiSDK.getInstance().unInitAiService();
        AiPluginService.reset();
        // the saved language outlives the test in SPUtils' cached preferences
        SPUtils.getInstance().remove("KEY_APP_LANGUAGE");
        server.stop();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // This loop idles before each check, so even a condition that already holds sees the
        // looper's queued work run first; the 501st check fails with the named wait.
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, i < 500);
            Thread.sleep(10);
        }
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        // A null intent is allowed, as the login page is opened that way; setup() drives the
        // activity to resumed.
        ActivityController<T> c = Robolectric.buildActivity(page, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The next page the app started, opened as the system would open it. */
    private <T extends Activity> T next(Class<T> page) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(page.getSimpleName(), () -> {
            Intent i;
            // Runs inside each await round: intents for other pages are consumed and dropped, and
            // once found[0] is set the draining stops, leaving intents queued after the match.
            while (found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(page.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Opened with the matched intent so its extras reach the page, and recorded for tearDown.
        return open(page, found[0]);
    }

    /** The shop's manager binds this device to shop 1 in the back office. */
    private void bindThisDeviceToShop1() throws Exception {
        // The bind request sends WtContext's device number, so it waits until the serial manager
        // has one.
        await("device number", () -> DeviceSerialNumberManager.getDefault().getSerailNumber() != null);
        OkHttpClient http = new OkHttpClient();
        // Logs in over plain HTTP; the token field of the JSON reply goes into the Authorization
        // header of the bind call.
        String login = http.newCall(new Request.Builder().url(server.baseUrl() + "login?username=cashier01&password=123456").build())
                .execute().body().string();
        // An empty POST body with no media type; the shop and device are in the query string.
        http.newCall(new Request.Builder().url(server.baseUrl() + "EsShopMac/bind?shopId=1&macNo=" + WtContext.getInstance().getDeviceNo())
                .header("Authorization", JsonParser.parseString(login).getAsJsonObject().get("token").getAsString())
                .post(RequestBody.create(null, "")).build()).execute().close();
    }

    /** cashier01 logs in on the page's own keyboard. */
    private static void logIn(AccountLoginPage page) {
        View keyboard = page.findViewById(R.id.ll_layout_keboard_container);
        for (char c : "cashier01".toCharArray()) keyboard.findViewWithTag(String.valueOf(c)).performClick();
        page.findViewById(R.id.tv_sure_in_keyboard_view).performClick();
        for (char c : "123456".toCharArray()) keyboard.findViewWithTag(String.valueOf(c)).performClick();
        page.findViewById(R.id.tv_sure_in_keyboard_view).performClick();
    }

    /** The plugin app is installed and its service can be bound. */
    private void installPluginApp() {
        // Registers a package named PLUGIN_PACKAGE with the shadow package manager, so the app
        // finds the plugin installed.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = AiPluginProtocol.PLUGIN_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(plugin);
        // Maps a bindService intent with ACTION_SERVICE and that package to
        // AiPluginService.BINDER, so binding from the app connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AiPluginProtocol.ACTION_SERVICE).setPackage(AiPluginProtocol.PLUGIN_PACKAGE),
                new ComponentName(AiPluginProtocol.PLUGIN_PACKAGE, AiPluginService.class.getName()), AiPluginService.BINDER);
    }

    private AiCashierPage openAiPage() throws Exception {
        // Binding comes first so the login leads to the AI page rather than the shop list.
        bindThisDeviceToShop1();
        logIn(open(AccountLoginPage.class, null));
        return next(AiCashierPage.class);
    }

    /** Confirms the plugin dialog the AI page shows and returns the package the app hands to the system installer. */
    private String confirmPluginDialogAndReadInstalledPackage(int message) throws Exception {
        await("plugin dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message tells whether the dialog offers an install or an upgrade; the resource id
        // passed in decides which is expected.
        assertEquals(app.getString(message), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent[] install = new Intent[1];
        // Started intents are consumed until one with ACTION_VIEW; earlier ones are dropped.
        await("system installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded file sits under the downloads directory in dravivia/, named by the last
        // path segment of the installer's URI.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dravivia/" + install[0].getData().getLastPathSegment());
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            // Only the first zip entry is read and returned as UTF-8 text; the tests look for the
            // release's versionName in it.
            zip.getNextEntry();
            return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aMissingPluginIsDownloadedAndInstalledThenBound() throws Exception {
        openAiPage();
        String release = confirmPluginDialogAndReadInstalledPackage(R.string.dravivia_ai_plugin_install_message);
        assertTrue(release, release.contains("\"versionName\":\"3.2.0\""));
        // the system installer installs it and announces the package
        installPluginApp();
        // The package and service are registered before the PACKAGE_ADDED broadcast, so they exist
        // when the app reacts to it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + AiPluginProtocol.PLUGIN_PACKAGE)));
        await("plugin bound", () -> DraviviaAiSDK.getInstance().checkBinderAlive());
    }

    @Test
    public void aPluginTooOldIsOfferedItsLastRelease() throws Exception {
        // The plugin is present but marked too old before the AI page opens, so the page offers
        // the upgrade rather than the install.
        installPluginApp();
        AiPluginService.tooOld();
        openAiPage();
        String release = confirmPluginDialogAndReadInstalledPackage(R.string.dravivia_ai_plugin_upgrade_message);
        assertTrue(release, release.contains("\"versionName\":\"3.2.0\""));
    }

    @Test
    public void anAcceptedInvitationAddsItsShopToTheList() throws Exception {
        // With no device binding the login leads to the shop list; the wait is for one invitation
        // and two own shops.
        logIn(open(AccountLoginPage.class, null));
        ShopListPage shops = next(ShopListPage.class);
        RecyclerView invitations = shops.findViewById(R.id.rv_list_invitation);
        RecyclerView own = shops.findViewById(R.id.rv_list_own);
        await("the invitation", () -> invitations.getAdapter().getItemCount() == 1 && own.getAdapter().getItemCount() == 2);
        // Laid out so the invitation row's view holder exists.
        invitations.layout(0, 0, 1000, 1000);
        invitations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_accept_action).performClick();
        View invitationSection = shops.findViewById(R.id.layout_account_shop_list_invite);
        // Accepting moves the shop into the own list, making three rows, and hides the invitation
        // section once none is left.
        await("shop 3 listed, no invitation left", () -> own.getAdapter().getItemCount() == 3 && invitationSection.getVisibility() == View.GONE);
        own.layout(0, 0, 1000, 1000);
        // The accepted shop is the last row, and the row's itemView is itself a TextView.
        assertEquals("Demo Store West", ((TextView) own.findViewHolderForAdapterPosition(2).itemView).getText().toString());
    }

    @Test
    public void englishChosenOnTheLoginPageShowsTheLoginAndAiPagesInEnglish() throws Exception {
        AccountLoginPage login = open(AccountLoginPage.class, null);
        // The hint starts in Chinese, the language before any choice is saved.
        assertEquals("账号", ((TextView) login.findViewById(R.id.edt_input_username)).getHint().toString());
        login.findViewById(R.id.checkChangeLanguage).performClick();
        PopupMenu languages = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the second item, which the assertions after the
        // relaunch show is English.
        shadowOf(languages).getOnMenuItemClickListener().onMenuItemClick(languages.getMenu().getItem(1));
        // the app relaunches on its launcher
        login = next(AccountLoginPage.class);
        assertEquals("Account", ((TextView) login.findViewById(R.id.edt_input_username)).getHint().toString());
        assertEquals("Password", ((TextView) login.findViewById(R.id.edt_input_password)).getHint().toString());

        bindThisDeviceToShop1();
        logIn(login);
        // The chosen language also holds after login, on the AI page.
        AiCashierPage page = next(AiCashierPage.class);
        assertEquals("Recognize again", ((TextView) page.findViewById(R.id.again_ai)).getText().toString());
        assertEquals("Pay", ((TextView) page.findViewById(R.id.wait_pay)).getText().toString());
    }
}
