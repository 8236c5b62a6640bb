/*
 * Each setter stores one session value under its fixed key through
 * ProcessPreferencesManager.get(context).save, so readers must use the same KEY_ constants; the
 * shop id is saved as a long.
 */
package com.dravivia.common.tray;

import android.content.Context;

/**
 * 写入子进程 (广告、推送) 读取的会话信息
 */
public class ProcessConfigruation {

    public static final String KEY_TOKEN = "KEY_OVERALL_SITUATION_TOKEN";
    public static final String KEY_CURRENT_SHOP_ID = "KEY_CURRENT_SHOP_ID";
    public static final String KEY_MAC_NO = "KEY_MAC_NO";

    public static void setToken(Context context, String token) {
        ProcessPreferencesManager.get(context).save(KEY_TOKEN, token);
    }

    public static void setCurrentShopId(Context context, long shopId) {
        ProcessPreferencesManager.get(context).save(KEY_CURRENT_SHOP_ID, shopId);
    }

    public static void setMacNo(Context context, String macNo) {
        ProcessPreferencesManager.get(context).save(KEY_MAC_NO, macNo);
    }
}
