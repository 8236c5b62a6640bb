/*
 * Pairs one ReentrantLock with a Condition made from it, so await and signal need that lock held.
 */
package com.dravivia.pos.domain.executor;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 一把锁和它的等待条件，用于让一个线程等另一个线程的通知
 */
public class ThreadLock {
    public final Lock lock = new ReentrantLock();
    public final Condition condition = lock.newCondition();
}
