package com.dravivia.ai.sdk.client.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelay(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }
}
