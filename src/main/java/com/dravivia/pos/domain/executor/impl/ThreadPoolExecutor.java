/*
 * Wraps one java.util.concurrent.ThreadPoolExecutor as an app-wide Executor. The instance is
 * created with the class and handed out by getInstance, and execute only forwards each task to the
 * wrapped pool.
 */
package com.dravivia.pos.domain.executor.impl;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池
 */
public class ThreadPoolExecutor implements Executor {

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_TIME = 120;

    private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor();

    private final java.util.concurrent.ThreadPoolExecutor mThreadPoolExecutor;

    private ThreadPoolExecutor() {
        // With an unbounded LinkedBlockingQueue, extra tasks wait in the queue once three threads
        // are busy, so the pool stays at CORE_POOL_SIZE threads.
        mThreadPoolExecutor = new java.util.concurrent.ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    public static ThreadPoolExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        mThreadPoolExecutor.execute(runnable);
    }
}
