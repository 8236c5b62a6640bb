package com.dravivia.pos.presentation.view.fragment.retail.left.handler;

/**
 * 收银单状态: 商品活动是否正在验证; 验证结束时通知等待的页面(结算页)
 */
public class CommodityBillHelper {

    private static final CommodityBillHelper INSTANCE = new CommodityBillHelper();

    private volatile boolean activityChecking;
    private OnActivityCheckCallback onActivityCheckCallback;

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

    public interface OnActivityCheckCallback {
        void onCheckFinish();
    }
}
