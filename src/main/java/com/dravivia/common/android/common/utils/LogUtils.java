/*
 * Sends debug messages to MLog under the fixed tag LogUtils, so the tag does not tell callers
 * apart.
 */
package com.dravivia.common.android.common.utils;

import com.dravivia.common.log.util.MLog;

/**
 * 简单日志 (固定标签)
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        MLog.d(TAG, msg);
    }
}
