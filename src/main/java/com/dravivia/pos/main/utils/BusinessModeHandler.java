/*
 * Reads the device's business mode from the default SPUtils store.
 */
package com.dravivia.pos.main.utils;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.common.enums.BusinessMode;

/**
 * 本机的经营模式, 保存在本地设置中 (KEY_BUSINESS_MODE, 枚举名); 未设置时为 AI 识别收银
 */
public class BusinessModeHandler {
    private static final String KEY_BUSINESS_MODE = "KEY_BUSINESS_MODE";

    public static BusinessMode getBusinessMode() {
        // A stored name that matches no enum constant falls back to AI_CASHIER instead of
        // throwing.
        String mode = SPUtils.getInstance().getString(KEY_BUSINESS_MODE, BusinessMode.AI_CASHIER.name());
        try {
            return BusinessMode.valueOf(mode);
        } catch (IllegalArgumentException e) {
            return BusinessMode.AI_CASHIER;
        }
    }
}
