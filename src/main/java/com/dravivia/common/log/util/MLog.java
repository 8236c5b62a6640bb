/*
 * Wraps android.util.Log behind a static debug flag: d and v print only while it is set, e always
 * prints, and String.valueOf turns a null message into "null".
 */
package com.dravivia.common.log.util;

import android.util.Log;

import com.dravivia.base.AppConfiguration;

/**
 * 日志工具: 调试模式下输出 debug/verbose 日志, 错误日志始终输出
 */
public class MLog {

    private static boolean debug = AppConfiguration.isDebug;

    public static void init() {
        // Until init runs, only isDebug as read at class load counts; init adds isLogger, so call
        // it after both flags are set.
        debug = AppConfiguration.isDebug || AppConfiguration.isLogger;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
