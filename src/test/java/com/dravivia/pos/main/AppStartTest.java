/*
 * Checks what App.onCreate sets up depending on the process it finds itself in. In the main
 * process it installs the base-URL getter and writes a token key to the shared process
 * preferences; the printer SDK context and the log folder are ready only once a worker thread
 * finishes. In other processes it returns before that setup. The second test fakes the process
 * name through the ActivityManager shadow and runs onCreate again.
 */
package com.dravivia.pos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravivia.common.network.HttpConfiguration;
import com.dravivia.pos.data.net_for_new.config.BaseUrlGetterConfiguration;
import com.dravivia.pos.main.config.Constant;
import com.dravivia.printer.universal.WtPrinterSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Preferences shared across processes; which keys they hold shows how far onCreate went.
     */
    private SharedPreferences processPreferences(Context context) {
        return context.getSharedPreferences("process_preferences", Context.MODE_MULTI_PROCESS);
    }

    @Test
    public void mainProcessStartSetsUpEveryPart() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(HttpConfiguration.get().getBaseUrlGetter() instanceof BaseUrlGetterConfiguration);
        assertTrue(processPreferences(app).contains("KEY_OVERALL_SITUATION_TOKEN"));
        // The sub-thread steps end with the printer SDK and face setup
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to 10 s, since the printer SDK context is set on another
        // thread.
        while (WtPrinterSdk.mContext == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertNotNull(WtPrinterSdk.mContext);
        assertTrue(new File(Constant.LOG_CONNECTOR).isDirectory());
    }

    @Test
    public void otherProcessesReturnBeforeTheMainSetUp() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Cleared first so only keys written by this onCreate run remain.
        processPreferences(app).edit().clear().commit();

        runOnCreateAs(app, app.getPackageName() + ":channel");
        // In the push channel process onCreate records its pid and stops before writing the token
        // key.
        assertEquals(android.os.Process.myPid(), processPreferences(app).getInt("KEY_UMENG_PUSH_CHANNEL_PROCESS_PID", -1));
        assertFalse(processPreferences(app).contains("KEY_OVERALL_SITUATION_TOKEN"));

        processPreferences(app).edit().clear().commit();
        runOnCreateAs(app, Constant.PROCESS_NAME_ADSERVICE);
        // The ad service process writes nothing to these preferences.
        assertTrue(processPreferences(app).getAll().isEmpty());
    }

    /**
     * Makes the ActivityManager report a single process with the given name and this pid, then
     * reruns onCreate so it picks up that name.
     */
    private void runOnCreateAs(App app, String processName) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = processName;
        info.pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(info));
        app.onCreate();
    }
}
