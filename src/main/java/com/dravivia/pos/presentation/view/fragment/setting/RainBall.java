/*
 * Debug helper. canUse is true for every environment except PRODUCTION, and run shows the
 * environment, base URL and device number in a dialog.
 */
package com.dravivia.pos.presentation.view.fragment.setting;

import android.app.Activity;
import android.app.AlertDialog;

import com.dravivia.base.AppConfiguration;
import com.dravivia.base.NetServiceConfiguration;
import com.dravivia.pos.main.config.WtContext;

/**
 * 调试框: 非正式环境下显示运行环境、接口地址和设备号
 */
public class RainBall {

    public static boolean canUse() {
        return AppConfiguration.environment != AppConfiguration.Environment.PRODUCTION;
    }

    public void run(Activity activity) {
        // The OK button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Debug")
                .setMessage("environment: " + AppConfiguration.environment
                        + "\nbaseUrl: " + NetServiceConfiguration.getBaseUrl()
                        + "\ndeviceNo: " + WtContext.getInstance().getDeviceNo())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
