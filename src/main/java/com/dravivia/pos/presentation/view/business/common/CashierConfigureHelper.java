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
    private OnConfigureObservble mObserver;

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

    /** 收银台显示配置, 未配置的项为 0 */
    public int getConfigure(CashierConfigure type) {
        return (int) SPGlobalUtils.get(type.name(), 0);
    }

    public void setOnConfigureObserver(OnConfigureObservble observer) {
        mObserver = observer;
    }

    /** The configuration query finished (OverAllConfigurationHandler). */
    void notifyConfigure(boolean ok) {
        OnConfigureObservble observer = mObserver;
        if (observer == null) {
            return;
        }
        if (ok) {
            observer.onConfigure();
        } else {
            observer.onError();
        }
    }

    public enum CashierConfigure {
        /** 1 大图(3 列), 其他 小图(4 列) */
        TYPE_IMAGE_SHOW
    }

    public interface OnConfigureObservble {
        void onConfigure();

        void onError();
    }
}
