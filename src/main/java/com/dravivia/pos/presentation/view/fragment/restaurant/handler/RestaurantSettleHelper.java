/*
 * Process-wide singleton that lets the ordering page lend its table logic to the settle page
 * without either holding the other. The page registers an IHelper, the settle page reads it
 * through getHelper, and releaseHelper clears it. Only one helper is held; a later setHelper
 * replaces the earlier one, and getHelper returns null when none is registered.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

/**
 * 餐厅结算前的桌台处理: 餐厅点单页登记自己的处理器(setHelper), 结算页下单前通过它把未下单菜品先下到桌台
 */
public class RestaurantSettleHelper {

    private static final RestaurantSettleHelper INSTANCE = new RestaurantSettleHelper();

    private IHelper helper;

    public static RestaurantSettleHelper getInstance() {
        return INSTANCE;
    }

    public void setHelper(IHelper helper) {
        this.helper = helper;
    }

    public void releaseHelper() {
        helper = null;
    }

    public IHelper getHelper() {
        return helper;
    }

    public interface IHelper {
        /** 是否有尚未下单到桌台的菜品 */
        boolean isExsitUnOrder();

        void unOrderGoodsMakeTableOrder(ICallback callback);

        void saveTableOrderWithMemberLogin(ICallback callback);

        /** 结算的桌台 id, 逗号分隔 */
        String deskIds();

        /** 桌台类型: 0 单桌, 1 联台, 2 合台 */
        int deskType();

        /** 桌台的预订单 id, 逗号分隔 */
        String preOrderId();
    }

    /**
     * 桌台处理的回调; 调用方按需覆盖
     */
    public static class ICallback {
        /**
         * No-op defaults, so a caller overrides only the events it needs.
         */
        public void onSuccess() {
        }

        public void onError() {
        }

        public void onShowProgress() {
        }

        public void onHideProgress() {
        }
    }
}
