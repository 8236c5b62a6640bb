/*
 * Returns the system ANDROID_ID as a device number, never null.
 */
package com.dravivia.base.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 旧版设备号方案
 */
public class DeviceNoUtil {

    /**
     * 旧版方案的设备号: 系统的 ANDROID_ID, 取不到时为空串
     */
    public static String getDeviceNoWithAliUtdidPlan(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty string replaces null so callers can concatenate or compare without a null
        // check.
        return id == null ? "" : id;
    }
}
