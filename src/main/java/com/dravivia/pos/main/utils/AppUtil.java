/*
 * Static helpers that read process and package information from Android services. Both version
 * lookups go through getPackageInfo and fall back to "" or 0 when the app's own package is not
 * found.
 */
package com.dravivia.pos.main.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 应用与进程信息
 */
public class AppUtil {

    /**
     * 按进程号查进程名, 查不到返回 null
     */
    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, in which case the result is null, the same as
        // when no process matches.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static int getPid() {
        return android.os.Process.myPid();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The int versionCode field, compared elsewhere with server version codes.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 相机的默认 id: 1 托盘相机, 2 人脸相机. 相机 id 形如 "设备号_vendorId_productId",
     * 按包含比较. 没有固定的相机型号, 所以默认为空: 托盘相机取第一个不是人脸相机的 USB 相机,
     * 人脸相机要在人脸设置里选.
     */
    public static String getDefaultId(int type) {
        return "";
    }

    /**
     * Looks up this app's own package; NameNotFoundException gives null, which the callers turn
     * into their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
