/*
 * Decides whether a pushed release is newer than the installed app. A purely numeric version code
 * is compared with the installed version code; otherwise the dotted version names are compared
 * segment by segment.
 */
package com.dravivia.pos.main.utils;

import com.blankj.utilcode.util.AppUtils;

/**
 * 版本比较: 推送来的新版本是否比已安装的新
 */
public class VersionUtil {

    /**
     * 有版本号时比版本号, 否则按点分的版本名逐段比较, 如 "2.10.0" 新于 "2.9.3"
     */
    public static boolean checkVersion(String newVersionCode, String newVersionNo) {
        if (newVersionCode != null && newVersionCode.trim().matches("\\d+")) {
            return Long.parseLong(newVersionCode.trim()) > AppUtils.getAppVersionCode();
        }
        if (newVersionNo == null) {
            return false;
        }
        String[] news = newVersionNo.trim().split("\\.");
        String[] curs = AppUtils.getAppVersionName().split("\\.");
        for (int i = 0; i < Math.max(news.length, curs.length); i++) {
            // A missing segment counts as 0, so "2.1" against an installed "2.1.0" never differs
            // and the method returns false.
            long n = i < news.length ? parse(news[i]) : 0;
            long c = i < curs.length ? parse(curs[i]) : 0;
            if (n != c) {
                return n > c;
            }
        }
        return false;
    }

    private static long parse(String part) {
        // Non-digits are dropped, so "3-beta" compares as 3 and a letters-only segment as 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
