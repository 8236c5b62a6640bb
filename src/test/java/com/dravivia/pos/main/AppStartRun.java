package com.dravivia.pos.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravivia.base.NetServiceConfiguration;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.printer.universal.WtPrinterSdk;
import com.dravivia.stub.backoffice.BackOfficeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B -ntp test -Dtest=AppStartRun): starts the back-office
 * stand-in and App in Robolectric, opens both launcher entries (the login page, then the cashier on
 * the session a login saved), saves each screen to a PNG in target/ and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w1280dp-h800dp-land-mdpi")
public class AppStartRun {

    @Test
    public void start() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        BackOfficeServer server = BackOfficeServer.start();
        System.setProperty("pos.baseUrl", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            long deadline = System.currentTimeMillis() + 10000;
            while (WtPrinterSdk.mContext == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            System.out.println("App started: " + app.getClass().getName() + " in " + app.getPackageName());
            System.out.println("Back-office base URL: " + NetServiceConfiguration.getBaseUrl());

            // Both launcher entries: the AI self-checkout's login page, then the classic cashier, which
            // works on the shop session the last login saved (a login on the login page comes first).
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
                Class<? extends Activity> page = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                Activity activity;
                if (page == MainActivity.class) {
                    System.out.println("Logging in as cashier01 to shop 1 on the login page; the cashier opens on that session");
                    CashierEntry.login(server, "cashier01", 1);
                    activity = CashierEntry.open().get();
                } else {
                    activity = Robolectric.buildActivity(page, launcher).setup().get();
                }
                // the page's first queries (goods, categories) come back before the screen is drawn
                for (int i = 0; i < 100; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                save(activity, new File(page == MainActivity.class ? "target/start-cashier-screen.png" : "target/start-screen.png"));
            }
        } finally {
            server.stop();
        }
    }

    /** Draws the activity's screen to a PNG and prints the texts on it. */
    private static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ") saved to " + png.getPath() + "; its texts:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!"null".equals(shown) && !shown.trim().isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
