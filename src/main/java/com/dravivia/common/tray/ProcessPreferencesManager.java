/*
 * Stores int, long and string values in one SharedPreferences file opened with the multi-process
 * mode, so the app's processes read and write the same file. get builds a new wrapper on every
 * call, and every save commits.
 */
package com.dravivia.common.tray;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 跨进程共享的配置, 各进程读写同一个文件
 */
public class ProcessPreferencesManager {

    private static final String FILE_NAME = "process_preferences";

    private final SharedPreferences sp;

    private ProcessPreferencesManager(Context context) {
        // The application context is used, so the wrapper does not keep the caller's own context.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static ProcessPreferencesManager get(Context context) {
        return new ProcessPreferencesManager(context);
    }

    public void save(String key, int value) {
        // commit does not return until the write is finished; the long and string overloads work
        // the same way.
        sp.edit().putInt(key, value).commit();
    }

    public void save(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public void save(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
