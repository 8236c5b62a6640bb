package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.pos.main.utils.SPGlobalUtils;

/**
 * 收银配置
 */
public class CashierConfigureHelper {

    /** 储值支付时先扣补贴余额的开关 */
    public static final String KEY_FIRST_SUBSIDY = "CASHIER_FIRST_SUBSIDY";

    /** 会员补贴余额开关 */
    public static final String KEY_SUBSIDY = "CASHIER_SUBSIDY";

    private static final CashierConfigureHelper INSTANCE = new CashierConfigureHelper();

    public static CashierConfigureHelper getInstance() {
        return INSTANCE;
    }

    /** 储值支付是否先使用补贴余额(补贴计入可用余额) */
    public boolean isFirstSubsidy() {
        return (boolean) SPGlobalUtils.get(KEY_FIRST_SUBSIDY, false);
    }

    /** 是否启用会员补贴余额 */
    public boolean isSubsidy() {
        return (boolean) SPGlobalUtils.get(KEY_SUBSIDY, false);
    }

    private OnCurrencyUnitChangedListener currencyUnitChangedListener;

    public void setOnCurrencyUnitChangedListener(OnCurrencyUnitChangedListener listener) {
        currencyUnitChangedListener = listener;
    }

    public interface OnCurrencyUnitChangedListener {
        void onChanged();
    }
}
