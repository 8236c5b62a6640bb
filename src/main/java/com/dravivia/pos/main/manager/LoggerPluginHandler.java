package com.dravivia.pos.main.manager;

import android.content.Context;

import com.dravivia.base.AppConfiguration;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * Logger 日志插件: 调试或 Logger 模式下输出到 logcat
 */
public class LoggerPluginHandler {

    private static final LoggerPluginHandler INSTANCE = new LoggerPluginHandler();

    public static LoggerPluginHandler get() {
        return INSTANCE;
    }

    public void init(Context context) {
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return AppConfiguration.isDebug || AppConfiguration.isLogger;
            }
        });
    }
}
