/*
 * Process-wide singleton holding bill state shared between views: cached total amount and item
 * count, a promotion-check flag, and bill callbacks keyed by tag. A bill registers with
 * setOnCommodityBillCallback, and other helpers fetch it by the same tag. cleanCache resets the
 * cached numbers and drops every registered callback, so a bill must register again after it.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left.handler;

import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.HangOrderModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车清单的共享状态: 结算金额/数量缓存, 促销活动校验状态, 各清单注册的操作回调
 */
public class CommodityBillHelper {

    private static final CommodityBillHelper INSTANCE = new CommodityBillHelper();

    /**
     * One callback per tag; registering the same tag again replaces the earlier callback.
     */
    private final Map<String, OnCommodityBillCallback> mCallbacks = new HashMap<>();
    private double mCommodityTotalAmount;
    private int mCommoditySize;
    /**
     * volatile so a read on another thread sees the latest value of the flag.
     */
    private volatile boolean mActivityChecking;
    private OnActivityCheckCallback mOnActivityCheckCallback;

    public static CommodityBillHelper getInstance() {
        return INSTANCE;
    }

    public void setCommodityTotalAmount(double commodityTotalAmount) {
        mCommodityTotalAmount = commodityTotalAmount;
    }

    public void setCommoditySize(int commoditySize) {
        mCommoditySize = commoditySize;
    }

    public int getCommoditySize() {
        return mCommoditySize;
    }

    /**
     * The check flag and the check-finish listener are not reset here.
     */
    public void cleanCache() {
        mCommodityTotalAmount = 0;
        mCommoditySize = 0;
        mCallbacks.clear();
    }

    public boolean isActivityChecking() {
        return mActivityChecking;
    }

    /** 校验结束时通知结算页 */
    public void setActivityChecking(boolean activityChecking) {
        mActivityChecking = activityChecking;
        // Every call with false notifies, even if the flag was already false. For example, two
        // calls with false in a row fire onCheckFinish twice.
        if (!activityChecking && mOnActivityCheckCallback != null) {
            mOnActivityCheckCallback.onCheckFinish();
        }
    }

    public void setOnActivityCheckCallback(OnActivityCheckCallback callback) {
        mOnActivityCheckCallback = callback;
    }

    public void setOnCommodityBillCallback(String tag, OnCommodityBillCallback callback) {
        mCallbacks.put(tag, callback);
    }

    public OnCommodityBillCallback getCallback(String tag) {
        return mCallbacks.get(tag);
    }

    /**
     * Returns null when no bill is registered under the tag, which callers must tell apart from an
     * empty bill.
     */
    public List<CashierCommodityModel> getBillCommdodity(String tag) {
        OnCommodityBillCallback callback = mCallbacks.get(tag);
        return callback == null ? null : callback.getBillCommodity();
    }

    public interface OnActivityCheckCallback {
        void onCheckFinish();
    }

    public interface OnCommodityBillCallback {
        List<CashierCommodityModel> getBillCommodity();

        void cleanBill();

        void toSettle();

        void setWaiter();

        void setNumberCard(int offset);

        void printLable();

        void returnGoods();

        HangOrderModel getHangOrderModel();
    }
}
