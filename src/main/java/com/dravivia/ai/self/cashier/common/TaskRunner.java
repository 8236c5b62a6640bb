/*
 * Runs work on a shared cached pool of daemon threads named ai-task. Work for the main thread
 * either runs at once, when the caller is already there, or is posted to a main-looper Handler.
 */
package com.dravivia.ai.self.cashier.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池与主线程切换
 */
public class TaskRunner {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ai-task");
        // Daemon threads do not keep the JVM alive on their own.
        t.setDaemon(true);
        return t;
    });

    public static void async(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void exeInMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the task runs synchronously, before this method returns;
            // otherwise it runs later, in the Handler's queue order.
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void exeDelayedInMainThread(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption after the
            // sleep ends early.
            Thread.currentThread().interrupt();
        }
    }
}
