/*
 * Package-private singleton whose getContext asks utilcode's Utils.getApp for the application
 * Context on every call instead of caching one.
 */
package com.dravivia.common.network2.http;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 网络层取提示文字等资源时使用的应用 Context
 */
class AndroidRuntimeResource {

    private static final AndroidRuntimeResource INSTANCE = new AndroidRuntimeResource();

    static AndroidRuntimeResource getInstance() {
        return INSTANCE;
    }

    Context getContext() {
        return Utils.getApp();
    }
}
