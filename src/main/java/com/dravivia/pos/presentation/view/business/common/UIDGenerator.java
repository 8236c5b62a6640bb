/*
 * Hands out increasing numeric ids as strings from one shared instance; an atomic update keeps
 * them unique across threads.
 */
package com.dravivia.pos.presentation.view.business.common;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 清单行的本地 id: 毫秒时间戳后接 3 位序号, 同一进程内不重复
 */
public class UIDGenerator {

    private static final UIDGenerator INSTANCE = new UIDGenerator();
    private final AtomicLong mLast = new AtomicLong();

    public static UIDGenerator get() {
        return INSTANCE;
    }

    public String generate() {
        // At t ms the first id is t×1000, and a second call in the same ms gives t×1000+1. Past
        // 1000 calls in one ms the count runs ahead of the clock but still only grows.
        long next = mLast.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1000));
        return String.valueOf(next);
    }
}
