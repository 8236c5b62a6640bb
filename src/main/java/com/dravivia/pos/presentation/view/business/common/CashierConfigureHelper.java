/*
 * Singleton cache of the shop's cashier configuration flags, keyed by CashierConfigure name and
 * holding integer statuses. The query side stores each result with save, then reports the outcome
 * through notifyConfigure, which forwards it to the single registered observer. The boolean
 * helpers read flags through getConfigure, where a missing key counts as 0.
 */
package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.pos.domain.model.model.cashier.CashierConfigureModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 收银配置: 门店最近一次查到的收银台配置项 (OverAllConfigurationHandler 查询)
 */
public class CashierConfigureHelper {

    private static final CashierConfigureHelper INSTANCE = new CashierConfigureHelper();
    private OnConfigureObservble mObserver;
    /**
     * A ConcurrentHashMap so getConfigure can be called from other threads while save refills it.
     */
    private final Map<String, Integer> configures = new ConcurrentHashMap<>();

    public static CashierConfigureHelper getInstance() {
        return INSTANCE;
    }

    /** 储值支付是否先使用补贴余额(补贴计入可用余额) */
    public boolean isFirstSubsidy() {
        // True only for status 1; a missing item or any other value means the subsidy balance is
        // not used first.
        return getConfigure(CashierConfigure.TYPE_FIRST_SUBSIDY) == 1;
    }

    /** 是否启用会员补贴余额 */
    public boolean isSubsidy() {
        return getConfigure(CashierConfigure.TYPE_SUBSIDY) == 1;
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
        Integer value = configures.get(type.name());
        return value == null ? 0 : value;
    }

    /** Keeps the shop's configuration items the query answered. */
    void save(List<CashierConfigureModel> data) {
        // Cleared first so items missing from the new reply fall back to 0 instead of keeping
        // their old values.
        configures.clear();
        for (CashierConfigureModel item : data) {
            configures.put(item.getCode(), item.getStatus());
        }
    }

    public void setOnConfigureObserver(OnConfigureObservble observer) {
        mObserver = observer;
    }

    /** The configuration query finished (OverAllConfigurationHandler). */
    void notifyConfigure(boolean ok) {
        // Copied to a local so a concurrent setOnConfigureObserver(null) cannot clear it between
        // the null check and the call.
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
        TYPE_IMAGE_SHOW,
        /** 1 启用会员补贴余额 */
        TYPE_SUBSIDY,
        /** 1 储值支付先使用补贴余额 */
        TYPE_FIRST_SUBSIDY
    }

    public interface OnConfigureObservble {
        void onConfigure();

        void onError();
    }
}
