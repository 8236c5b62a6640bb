/*
 * Reads the channel name from the app's manifest meta-data on each call and falls back to
 * DEFAULT_CHANNEL whenever no string is found, including when the package lookup fails.
 */
package com.dravivia.common.serviceprovider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 从清单的 meta-data "CHANNEL" 读取渠道, 未配置时为默认渠道
 */
public class ChannelProvider {

    public static final String DEFAULT_CHANNEL = "dravivia";

    public static Channel withChannel(Context context) {
        String name = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Bundle.getString yields null for a missing key or a non-string value, e.g. a
                // purely numeric entry, which ends in the default.
                name = info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Channel(name == null ? DEFAULT_CHANNEL : name);
    }
}
