package com.dravivia.pos.presentation.view.fragment.retail.left.handler;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银单状态: 商品活动是否正在验证; 验证结束时通知等待的页面(结算页). 以及当前账单的商品
 * (the retail bill that fills them is not in the build yet, so the bill stays empty and point
 * deduction asks for goods first).
 */
public class CommodityBillHelper {

    private static final CommodityBillHelper INSTANCE = new CommodityBillHelper();

    private volatile boolean activityChecking;
    private OnActivityCheckCallback onActivityCheckCallback;
    private final List<CashierCommodityModel> commodities = new ArrayList<>();

    public static CommodityBillHelper getInstance() {
        return INSTANCE;
    }

    public boolean isActivityChecking() {
        return activityChecking;
    }

    public void setActivityChecking(boolean activityChecking) {
        this.activityChecking = activityChecking;
        if (!activityChecking && onActivityCheckCallback != null) {
            onActivityCheckCallback.onCheckFinish();
        }
    }

    public void setOnActivityCheckCallback(OnActivityCheckCallback callback) {
        this.onActivityCheckCallback = callback;
    }

    public int getCommoditySize() {
        return commodities.size();
    }

    public interface OnActivityCheckCallback {
        void onCheckFinish();
    }
}
