/*
 * Reads the scale brand saved under KEY_ELECTRONIC_NAME in global preferences and maps it to a
 * code: 0, 1, or 2 for anything else, including nothing saved.
 */
package com.dravivia.pos.main.helper.electronic;

import android.content.Context;

import com.dravivia.pos.main.utils.SPGlobalUtils;

/**
 * 收银台连接的电子秤品牌 (电子秤设置中保存)
 */
public class ElectronicSPGLoballUtilsHellp {

    /** 保存的品牌: "dahua" 大华, "dingjian" 顶尖 */
    public static final String KEY_ELECTRONIC_NAME = "ElectronicName";

    private static final ElectronicSPGLoballUtilsHellp INSTANCE = new ElectronicSPGLoballUtilsHellp();

    public static ElectronicSPGLoballUtilsHellp getInstance() {
        return INSTANCE;
    }

    /**
     * @return 0 大华，1 顶尖，2 未设置或其他
     */
    public int judgeElectronicName(Context context) {
        // The preference helper is pointed at the passed context before every read.
        SPGlobalUtils.setContext(context);
        String name = (String) SPGlobalUtils.get(KEY_ELECTRONIC_NAME, "");
        if ("dahua".equals(name)) {
            return 0;
        }
        return "dingjian".equals(name) ? 1 : 2;
    }
}
