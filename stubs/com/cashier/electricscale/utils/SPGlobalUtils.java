/*
 * Keeps values in one private preferences file, picking the typed putter or getter by the runtime
 * type of the value or default; other values are saved as text.
 */
package com.cashier.electricscale.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the electric scale library's preference store (a scale vendor library, not
 * served): values kept in the app's shared preferences; setContext must run first.
 */
public class SPGlobalUtils {

    private static final String FILE_NAME = "electric_scale";

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor edit = sp().edit();
        if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);
        } else {
            edit.putString(key, object == null ? null : object.toString());
        }
        edit.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
