package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.pos.main.utils.SPGlobalUtils;

/**
 * 收银配置
 */
public class CashierConfigureHelper {

    /** 储值支付时先扣补贴余额的开关 */
    public static final String KEY_FIRST_SUBSIDY = "CASHIER_FIRST_SUBSIDY";

    private static final CashierConfigureHelper INSTANCE = new CashierConfigureHelper();

    public static CashierConfigureHelper getInstance() {
        return INSTANCE;
    }

    /** 储值支付是否先使用补贴余额(补贴计入可用余额) */
    public boolean isFirstSubsidy() {
        return (boolean) SPGlobalUtils.get(KEY_FIRST_SUBSIDY, false);
    }
}
