/*
 * Logs through the Logger library under a tag, AiCashier by default; String.valueOf turns a null
 * message into the text "null" instead of failing.
 */
package com.dravivia.ai.self.cashier.common;

import com.orhanobut.logger.Logger;

public class YgLog {
    private static final String TAG = "AiCashier";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Logger.t(tag).d(String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Logger.t(tag).e(String.valueOf(msg));
    }
}
