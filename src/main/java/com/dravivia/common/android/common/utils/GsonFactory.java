/*
 * Shares one Gson instance that reads and writes dates as yyyy-MM-dd HH:mm:ss.
 */
package com.dravivia.common.android.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson 实例: 日期按 "yyyy-MM-dd HH:mm:ss" 读写
 */
public class GsonFactory {

    /**
     * Built once at class load; a Gson instance can be shared across threads.
     */
    private static final Gson CUSTOM_WITH_DATE_FORMAT = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static Gson getCustomWhitDateFormat() {
        return CUSTOM_WITH_DATE_FORMAT;
    }
}
