/*
 * Builds a device serial from the system ANDROID_ID, and reports it together with brand, model and
 * SDK level through a callback that is called synchronously.
 */
package com.dravivia.base.serialno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

/**
 * 从设备读取序列号: "WT" + 系统 ANDROID_ID (取不到时用随机值), 大写, 不超过 30 个字符
 */
public class DeviceSerialNumberUtil {

    public interface ICallback {
        void onResult(String deviceInfo);
    }

    @SuppressLint("HardwareIds")
    public static String getUniqueDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            // The fallback is random on each call, so without an ANDROID_ID two calls give
            // different serials.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        // Locale.ROOT keeps upper-casing independent of the device language; e.g. id "a1b2" gives
        // "WTA1B2", and anything past 30 characters is cut.
        String serial = "WT" + id.toUpperCase(Locale.ROOT);
        return serial.length() > 30 ? serial.substring(0, 30) : serial;
    }

    public static void printDeviceSerialNumberInfo(Context context, ICallback callback) {
        callback.onResult("brand=" + Build.BRAND + ", model=" + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT
                + ", serial=" + getUniqueDeviceId(context));
    }
}
