package com.dravivia.pos.presentation.view.activity;

import static com.dravivia.pos.data.BackOfficeTestBase.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.ui.page.AccountLoginPage;
import com.dravivia.base.serialno.DeviceSerialNumberManager;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.stub.backoffice.BackOfficeServer;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The classic cashier as a user reaches it: a login on the launcher's login page saves the shop
 * session, then the cashier's own launcher entry opens MainActivity on that session.
 */
public final class CashierEntry {

    private CashierEntry() {
    }

    /**
     * Binds this device to the shop (as the shop's manager would), then logs the account in on the
     * login page with password 123456 and waits until the shop is entered; returns the page the
     * login opened (the AI cashier page).
     */
    public static Intent login(BackOfficeServer server, String account, long shopId) throws Exception {
        WtContext.getInstance().clear();
        ShadowEnvironment.addExternalDir("sdcard");
        bind(server, account, shopId);
        ActivityController<AccountLoginPage> page = Robolectric.buildActivity(AccountLoginPage.class).setup();
        View keyboard = page.get().findViewById(R.id.ll_layout_keboard_container);
        for (String typed : new String[]{account, "123456"}) {
            for (char c : typed.toCharArray()) keyboard.findViewWithTag(String.valueOf(c)).performClick();
            page.get().findViewById(R.id.tv_sure_in_keyboard_view).performClick();
        }
        await(() -> WtContext.getInstance().isIntoShop());
        page.pause().stop().destroy();
        // taken off Robolectric's lists of started pages, so a test sees only the pages started after it
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Binds this device to the shop with the account's token, as the shop's manager would. */
    public static void bind(BackOfficeServer server, String account, long shopId) throws Exception {
        await(() -> DeviceSerialNumberManager.getDefault().getSerailNumber() != null);
        OkHttpClient http = new OkHttpClient();
        String login = http.newCall(new Request.Builder().url(server.baseUrl() + "login?username=" + account + "&password=123456").build())
                .execute().body().string();
        String token = JsonParser.parseString(login).getAsJsonObject().get("token").getAsString();
        http.newCall(new Request.Builder().url(server.baseUrl() + "EsShopMac/bind?macNo=" + WtContext.getInstance().getDeviceNo() + "&shopId=" + shopId)
                .header("Authorization", token).post(RequestBody.create(null, "")).build()).execute().close();
    }

    /** MainActivity as its launcher entry starts it. */
    public static ActivityController<MainActivity> open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.equals(MainActivity.class.getName())) {
                ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                        launcher.setClassName(app, info.activityInfo.name)).setup();
                shadowOf(Looper.getMainLooper()).idle();
                return controller;
            }
        }
        throw new AssertionError("no launcher entry for MainActivity");
    }

    /** Closes the cashier and ends the session, leaving no shop template or printer saved for other tests. */
    public static void close(ActivityController<MainActivity> cashier) {
        if (cashier != null) {
            cashier.pause().stop().destroy();
        }
        await(() -> TicketConfigureHelper.getInstance().isQueryRequestFinish());
        TicketConfigureHelper.getInstance().clean();
        WtContext.getInstance().clear();
        SPUtils.getInstance("printer_config").clear(true);
    }

    /** Taps a view of the activity (a menu item of the cashier root, an entry of the settings page). */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The open page of this type, anywhere in the activity's fragments. */
    public static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
        F page = find(activity.getSupportFragmentManager(), type);
        if (page == null) throw new AssertionError(type.getSimpleName() + " is not open");
        return page;
    }

    private static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            F child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }
}
