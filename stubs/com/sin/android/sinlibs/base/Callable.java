package com.sin.android.sinlibs.base;

/**
 * Stand-in for sinlibs' Callable (a small utility library, not served): a call with arguments
 * that may be set beforehand.
 */
public abstract class Callable {

    public Object[] args;

    public abstract void call(Object... args);
}
