/*
 * Holds the main process name, the ad-service subprocess name derived from it, and the local
 * folders under one storage root.
 */
package com.dravivia.pos.main.config;

import android.os.Environment;

/**
 * 进程名与本地目录
 */
public class Constant {

    /**
     * 收银主进程
     */
    public static final String PROCESS_NAME_CASHIER_MAIN = "com.dravivia.pos";

    /**
     * 广告服务子进程
     */
    public static final String PROCESS_NAME_ADSERVICE = PROCESS_NAME_CASHIER_MAIN + ":adservice";

    /**
     * Computed once when the class loads. Each folder path ends with "/" so a file name can be
     * appended directly.
     */
    public static final String MAIN_PATH = Environment.getExternalStorageDirectory().getPath() + "/dravivia/";
    public static final String ERROR_LOG = MAIN_PATH + "errorlog/";
    public static final String HEAD_IMAGE = MAIN_PATH + "headimage/";
    public static final String LOG_CONNECTOR = MAIN_PATH + "log/";
}
