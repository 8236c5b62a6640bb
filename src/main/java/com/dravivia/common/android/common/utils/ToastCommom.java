/*
 * Shows short toasts: both ToastShow overloads funnel into show, which drops a null context or a
 * null or empty message and posts the toast to the main thread.
 */
package com.dravivia.common.android.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.dravivia.base.thread.MainHandler;
import com.dravivia.pos.main.App;

/**
 * 提示工具, 任意线程可调用
 */
public class ToastCommom {

    public static void ToastShow(String msg) {
        show(App.getContext(), msg);
    }

    public static void ToastShow(Context context, String msg) {
        show(context, msg);
    }

    public static void show(Context context, String msg) {
        if (context == null || msg == null || msg.isEmpty()) {
            return;
        }
        // The posted task keeps the application context, not the caller's context such as an
        // Activity.
        final Context appContext = context.getApplicationContext();
        MainHandler.runOnUiThread(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
    }
}
