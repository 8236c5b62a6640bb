/*
 * Shows short toasts with the application context. Empty or null text is dropped, and the toast
 * goes through TaskRunner so calls from background threads still show it on the main thread.
 */
package com.dravivia.ai.self.cashier.common;

import android.text.TextUtils;
import android.widget.Toast;

import com.dravivia.pos.main.App;

/**
 * 提示: 任意线程调用, 在主线程弹出 Toast
 */
public class Prompt {
    public static void toast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        TaskRunner.exeInMainThread(() -> Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void toast(int resId) {
        // The resource id is resolved to text on the calling thread.
        toast(App.getInstance().getString(resId));
    }
}
