/*
 * Routes debug and error messages to the logger adapter on the SDK's default instance when one is
 * set, and to android.util.Log otherwise. The adapter is looked up on every call, so setting or
 * clearing it takes effect from the next message.
 */
package com.dravivia.printer.universal.driver.base;

import com.dravivia.printer.universal.WtPrinterSdk;

/**
 * 打印SDK日志: 有日志适配器时交给适配器，否则写入系统日志
 */
public class Log {

    public static void d(String tag, String msg) {
        WtPrinterSdk.ILoggerAdapter adapter = WtPrinterSdk.getDefault().getLoggerAdapter();
        if (adapter != null) {
            adapter.logd(tag, msg);
        } else {
            android.util.Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        WtPrinterSdk.ILoggerAdapter adapter = WtPrinterSdk.getDefault().getLoggerAdapter();
        if (adapter != null) {
            adapter.loge(tag, msg);
        } else {
            android.util.Log.e(tag, msg);
        }
    }
}
