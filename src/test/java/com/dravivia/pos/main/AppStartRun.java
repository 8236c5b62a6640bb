package com.dravivia.pos.main;

import android.app.Application;

import com.dravivia.base.NetServiceConfiguration;
import com.dravivia.printer.universal.WtPrinterSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn -B -ntp test -Dtest=AppStartRun): starts App in Robolectric and
 * reports what its start set up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRun {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long deadline = System.currentTimeMillis() + 10000;
        while (WtPrinterSdk.mContext == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        System.out.println("App started: " + app.getClass().getName() + " in " + app.getPackageName());
        System.out.println("Back-office base URL: " + NetServiceConfiguration.getBaseUrl());
        System.out.println("Printer SDK ready: " + (WtPrinterSdk.mContext != null));
    }
}
