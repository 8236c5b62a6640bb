/*
 * A static wrapper over the private SharedPreferences file "sp_global". put picks the typed writer
 * from the value's runtime type, and get picks the typed reader from the default value's type, so
 * a key must be read back with a default of the same type it was written with.
 */
package com.dravivia.pos.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravivia.pos.main.App;

/**
 * 旧版全局配置 (明文保存), 新版数据迁移到 WtContextSpUtil
 */
public class SPGlobalUtils {

    private static final String FILE_NAME = "sp_global";

    /**
     * Set by setContext; while it is null, sp() falls back to App.getContext.
     */
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    private static SharedPreferences sp() {
        Context context = mContext != null ? mContext : App.getContext();
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor edit = sp().edit();
        if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);
        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);
        } else {
            // Double and any other type are stored as text, so put(k, 1.5d) stores "1.5" and must
            // be read with a String default.
            edit.putString(key, object == null ? null : object.toString());
        }
        // commit writes synchronously on the calling thread.
        edit.commit();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        // SharedPreferences throws ClassCastException when the stored type differs from the one
        // asked for.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default reads a string with null as the fallback; a default of another type, such
        // as Double, fails on this cast.
        return sp.getString(key, (String) defaultObject);
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static void remove(String key) {
        sp().edit().remove(key).commit();
    }
}
