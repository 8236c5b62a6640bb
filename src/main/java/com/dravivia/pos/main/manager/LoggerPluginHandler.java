/*
 * Sets up the Logger library's logcat output and sends stored error logs to the server. init
 * replaces every log adapter with one that logs only while the debug or logger flag is on.
 * uploadLogFile posts each file in the error-log folder on a new thread.
 */
package com.dravivia.pos.main.manager;

import android.content.Context;

import com.dravivia.base.AppConfiguration;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.dravivia.pos.main.config.Constant;
import com.dravivia.pos.main.url.WtUrl;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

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
                // The flags are read on every log call, so changing them at runtime takes effect
                // at once.
                return AppConfiguration.isDebug || AppConfiguration.isLogger;
            }
        });
    }

    /**
     * 服务端要求上传日志: 把错误日志目录下的文件逐个上传到日志地址
     */
    public void uploadLogFile() {
        File[] files = new File(Constant.ERROR_LOG).listFiles();
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // sent.
        if (files == null) {
            return;
        }
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            for (File file : files) {
                Request request = new Request.Builder().url(WtUrl.getLoggerHttpUrl())
                        .header("X-Log-File", file.getName())
                        .post(RequestBody.create(MediaType.parse("text/plain"), file)).build();
                try {
                    client.newCall(request).execute().close();
                } catch (Exception e) {
                    // A failed file is logged and skipped, and the loop goes on with the next
                    // file.
                    Logger.e("uploadLogFile " + file.getName() + " : " + e.getMessage());
                }
            }
        }).start();
    }
}
