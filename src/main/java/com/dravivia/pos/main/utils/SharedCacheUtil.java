/*
 * Saves and reads the default weighed commodity id for the weigh-cashier mode in the default
 * SPUtils store.
 */
package com.dravivia.pos.main.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * 本机缓存: 称重收银模式下默认的称重商品
 */
public class SharedCacheUtil {
    private static final String KEY_WEIGHT_GOODS_ID = "KEY_WEIGHT_CASHIER_MODE_WEIGHT_GOODS_ID";
    private static final SharedCacheUtil INSTANCE = new SharedCacheUtil();

    public static SharedCacheUtil getInstance() {
        return INSTANCE;
    }

    public void saveWeightCashierModeWeightGoodsId(String commodityId) {
        // Overwrites any id saved before.
        SPUtils.getInstance().put(KEY_WEIGHT_GOODS_ID, commodityId);
    }

    public String getWeightCashierModeWeightGoodsId() {
        // "" when nothing has been saved.
        return SPUtils.getInstance().getString(KEY_WEIGHT_GOODS_ID, "");
    }
}
